/*
 * Runs one end-to-end currency-conversion payment against the server configured in
 * TestCommonDetail. It first sends an Auth request carrying both local and converted amounts, then
 * a Conf request that adds a tip and points back at the approved Auth. Both steps share one
 * Client. The Conf's CardEase reference is read from the Auth response, so the Auth must succeed
 * before the Conf is built. Any exception thrown along the way fails the test.
 */
package com.tellalix.tests.junit;

import com.tellalix.AmountUnit;
import com.tellalix.Client;
import com.tellalix.DCC;
import com.tellalix.Request;
import com.tellalix.RequestType;
import com.tellalix.ResultCode;

import java.math.BigDecimal;
import java.util.Random;

import junit.framework.Assert;

import org.junit.Test;

public class TestDCC
{
    @Test
    public void testGood()
    {
        try
        {
            // The amounts are built from strings, so each BigDecimal holds an exact decimal value.
            // A tip of 0 means the Auth's converted tip is converted from zero.
            BigDecimal amount = new BigDecimal("150"), tip = new BigDecimal("0"), exchangeRate = new BigDecimal("0.725800"), marginRate = new BigDecimal("3.25");
            // finalRate is derived once and reused for every ConvertTo call in both requests, so
            // the Auth and Conf converted amounts come from the same rate.
            BigDecimal finalRate = DCC.CalculateFinalRate(exchangeRate, marginRate, 6);

            Client client = new Client();
            // The same client, with this one server URL, serves both the Auth and the Conf.
            client.addServerURL(TestCommonDetail.URL, TestCommonDetail.TIMEOUT);

            client.getRequest().setRequestType(RequestType.Auth);
            client.getRequest().setSoftwareName(TestCommonDetail.SOFTWARE_NAME);
            client.getRequest().setSoftwareVersion(TestCommonDetail.SOFTWARE_VERSION);
            client.getRequest().setTerminalID(TestCommonDetail.TERMINAL_ID);
            client.getRequest().setTransactionKey(TestCommonDetail.TRANSACTION_KEY);
            client.getRequest().setPAN(TestCommonDetail.VISA_PAN);
            client.getRequest().setExpiryDate(TestCommonDetail.VISA_EXPIRY_DATE);
            client.getRequest().setBatchReference(TestCommonDetail.BATCH_REFERENCE);
            client.getRequest().setMachineReference(TestCommonDetail.MACHINE_REFERENCE);
            // Random.nextInt may return a negative number, so the reference can start with a minus
            // sign; each request draws a new value.
            client.getRequest().setUserReference(Integer.toString((new Random()).nextInt()));
            // In major units, amount.toString() sends "150" and tip.toString() sends "0".
            client.getRequest().setAmountUnit(AmountUnit.Major);
            client.getRequest().setAmount(amount.toString());
            client.getRequest().setAmountTip(tip.toString());
            // The DCC block repeats the amount, tip and unit in the converted currency. Each
            // converted value is ConvertTo of the local value with finalRate and 2 as its last
            // argument. The raw exchange and margin rates are sent alongside.
            client.getRequest().getDCC().setCurrencyCode("978");
            client.getRequest().getDCC().setAmountUnit(AmountUnit.Major);
            client.getRequest().getDCC().setAmount(DCC.ConvertTo(amount, finalRate, 2).toString());
            client.getRequest().getDCC().setAmountTip(DCC.ConvertTo(tip, finalRate, 2).toString());
            client.getRequest().getDCC().setExchangeRate(exchangeRate.toString());
            client.getRequest().getDCC().setMarginRate(marginRate.toString());
            client.processRequest();

            Assert.assertNotNull(client.getResponse().getAuthCode());
            Assert.assertNotNull(client.getResponse().getCardEaseReference());
            Assert.assertNotNull(client.getResponse().getCardHash());
            Assert.assertNotNull(client.getResponse().getCardReference());
            Assert.assertNotNull(client.getResponse().getCardScheme());
            // Errors are checked alongside the result code, so an Approved result that still
            // reports errors fails the test.
            Assert.assertTrue(client.getResponse().getErrors().size() == 0);
            Assert.assertNotNull(client.getResponse().getExpiryDate());
            Assert.assertNotNull(client.getResponse().getExpiryDateFormat());
            Assert.assertNotNull(client.getResponse().getLocalDateTime());
            Assert.assertNotNull(client.getResponse().getPAN());
            Assert.assertEquals(ResultCode.Approved, client.getResponse().getResultCode());
            Assert.assertNotNull(client.getResponse().getUserReference());

            // The fresh Request starts without the Auth fields, and no PAN or expiry is set on it.
            // The Conf is therefore tied to the card only through the CardEase reference.
            client.setRequest(new Request());
            // With amount 150, dividing by 100 gives 1.5 and multiplying by 10 gives 15.0, so
            // tipAmount is 15.0 and totalAmount is 165.0. The divide call has no MathContext, so a
            // base whose hundredth does not terminate would throw ArithmeticException.
            BigDecimal tipAmount = amount.divide(new BigDecimal("100")).multiply(new BigDecimal("10"));
            BigDecimal totalAmount = amount.add(tipAmount);
            client.getRequest().setAmountUnit(AmountUnit.Major);
            client.getRequest().setAmount(totalAmount.toString());
            client.getRequest().setAmountTip(tipAmount.toString());
            client.getRequest().getDCC().setCurrencyCode("978");
            client.getRequest().getDCC().setAmountUnit(AmountUnit.Major);
            // The Conf sends the tip-inclusive total, so the converted total and tip are
            // recomputed from 165.0 and 15.0 with the Auth's finalRate.
            client.getRequest().getDCC().setAmount(DCC.ConvertTo(totalAmount, finalRate, 2).toString());
            client.getRequest().getDCC().setAmountTip(DCC.ConvertTo(tipAmount, finalRate, 2).toString());
            client.getRequest().getDCC().setExchangeRate(exchangeRate.toString());
            client.getRequest().getDCC().setMarginRate(marginRate.toString());
            client.getRequest().setRequestType(RequestType.Conf);
            client.getRequest().setSoftwareName(TestCommonDetail.SOFTWARE_NAME);
            client.getRequest().setSoftwareVersion(TestCommonDetail.SOFTWARE_VERSION);
            client.getRequest().setTerminalID(TestCommonDetail.TERMINAL_ID);
            client.getRequest().setTransactionKey(TestCommonDetail.TRANSACTION_KEY);
            client.getRequest().setBatchReference(TestCommonDetail.BATCH_REFERENCE);
            client.getRequest().setMachineReference(TestCommonDetail.MACHINE_REFERENCE);
            client.getRequest().setUserReference(Integer.toString((new Random()).nextInt()));
            // This reads getResponse() before the Conf is processed, so it takes the reference
            // from the approved Auth.
            client.getRequest().setCardEaseReference(client.getResponse().getCardEaseReference());
            client.processRequest();

            // Only identifiers, time, errors and result are asserted for the Conf; card details
            // are not checked.
            Assert.assertNotNull(client.getResponse().getCardEaseReference());
            Assert.assertTrue(client.getResponse().getErrors().size() == 0);
            Assert.assertNotNull(client.getResponse().getLocalDateTime());
            Assert.assertEquals(ResultCode.Approved, client.getResponse().getResultCode());
            Assert.assertNotNull(client.getResponse().getUserReference());
        }
        catch(Exception e)
        {
            // Catching Exception turns any exception from building or sending either request into
            // a test failure with its stack trace. Assert failures are Errors, not Exceptions, so
            // they pass through this block unchanged.
            e.printStackTrace();
            Assert.fail();
        }
    }
}
