package com.tellalix.tests.junit;

import com.tellalix.stub.CardEaseGatewayStub;

/**
 * Details shared by the CardEase XML tests. The server is the gateway stand-in, started once on
 * a free loopback port; its certificate is trusted for the run.
 */
public class TestCommonDetail
{
    public static final CardEaseGatewayStub GATEWAY = startGateway();
    public static final String URL = GATEWAY.getUrl();
    /** Read timeout in milliseconds. */
    public static final int TIMEOUT = 45000;
    public static final String SOFTWARE_NAME = "CardEaseXMLTests";
    public static final String SOFTWARE_VERSION = "1.0.0";
    public static final String TERMINAL_ID = "99999999";
    public static final String TRANSACTION_KEY = "TESTKEY123456789";
    /** A Visa test number that passes the Luhn check. */
    public static final String VISA_PAN = "4111111111111111";
    /** yyMM, December 2049. */
    public static final String VISA_EXPIRY_DATE = "4912";
    public static final String BATCH_REFERENCE = "batch1";
    public static final String MACHINE_REFERENCE = "machine1";

    private static CardEaseGatewayStub startGateway()
    {
        try
        {
            CardEaseGatewayStub gateway = CardEaseGatewayStub.start();
            gateway.trustCertificate();
            return gateway;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot start the CardEase gateway stand-in", e);
        }
    }
}
