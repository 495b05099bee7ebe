/*
 * Checks two ways of adding a tip of 10 per hundred to a sale of 150 major units: including it at
 * Auth time, or adding it only in the Conf. Each test uses one Client for an Auth followed by a
 * Conf. The CardEase reference is carried from the approved Auth response into the Conf request,
 * so the Auth assertions must pass before the Conf is sent. Any exception raised during either
 * request is caught and turned into a test failure.
 */
package com.tellalix.tests.junit;

import com.tellalix.AmountUnit;
import com.tellalix.Client;
import com.tellalix.Request;
import com.tellalix.RequestType;
import com.tellalix.ResultCode;

import java.math.BigDecimal;
import java.util.Random;

import junit.framework.Assert;

import org.junit.Test;

public class TestTip
{
    /**
     * Sends the tip-inclusive total and the tip with the Auth, then confirms with a Conf that sets
     * no amounts at all.
     */
    @Test
    public void testGoodTipAtAuth()
    {
        try
        {
            BigDecimal amount = new BigDecimal("150");
            // 150 divided by 100 is exactly 1.5, and times 10 gives 15.0 at scale 1. So tip is
            // 15.0 and totalAmount is 165.0, and toString sends "15.0" and "165.0". A base whose
            // hundredth does not terminate would make divide throw ArithmeticException, since no
            // MathContext is given.
            BigDecimal tip = amount.divide(new BigDecimal("100")).multiply(new BigDecimal("10"));
            BigDecimal totalAmount = amount.add(tip);

            Client client = new Client();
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
            // The user reference is random and may be negative; each request draws its own value.
            client.getRequest().setUserReference(Integer.toString((new Random()).nextInt()));
            client.getRequest().setAmountUnit(AmountUnit.Major);
            // The amount carries the total including the tip, and the tip is also sent on its own,
            // both in major units.
            client.getRequest().setAmount(totalAmount.toString());
            client.getRequest().setAmountTip(tip.toString());
            client.processRequest();

            Assert.assertNotNull(client.getResponse().getAuthCode());
            Assert.assertNotNull(client.getResponse().getCardEaseReference());
            Assert.assertNotNull(client.getResponse().getCardHash());
            Assert.assertNotNull(client.getResponse().getCardReference());
            Assert.assertNotNull(client.getResponse().getCardScheme());
            // An empty error list is required alongside the Approved result code below.
            Assert.assertTrue(client.getResponse().getErrors().size() == 0);
            Assert.assertNotNull(client.getResponse().getExpiryDate());
            Assert.assertNotNull(client.getResponse().getExpiryDateFormat());
            Assert.assertNotNull(client.getResponse().getLocalDateTime());
            Assert.assertNotNull(client.getResponse().getPAN());
            Assert.assertEquals(ResultCode.Approved, client.getResponse().getResultCode());
            Assert.assertNotNull(client.getResponse().getUserReference());

            // The new Request starts without the Auth fields. No PAN, expiry or amount is set on
            // it, so the Conf identifies the transaction only by the CardEase reference.
            client.setRequest(new Request());
            client.getRequest().setRequestType(RequestType.Conf);
            client.getRequest().setSoftwareName(TestCommonDetail.SOFTWARE_NAME);
            client.getRequest().setSoftwareVersion(TestCommonDetail.SOFTWARE_VERSION);
            client.getRequest().setTerminalID(TestCommonDetail.TERMINAL_ID);
            client.getRequest().setTransactionKey(TestCommonDetail.TRANSACTION_KEY);
            client.getRequest().setBatchReference(TestCommonDetail.BATCH_REFERENCE);
            client.getRequest().setMachineReference(TestCommonDetail.MACHINE_REFERENCE);
            client.getRequest().setUserReference(Integer.toString((new Random()).nextInt()));
            // This is read before the second processRequest call, so getResponse() still yields
            // the Auth response and its reference.
            client.getRequest().setCardEaseReference(client.getResponse().getCardEaseReference());
            client.processRequest();

            // For the Conf, only the reference, time, errors, result and user reference are
            // asserted.
            Assert.assertNotNull(client.getResponse().getCardEaseReference());
            Assert.assertTrue(client.getResponse().getErrors().size() == 0);
            Assert.assertNotNull(client.getResponse().getLocalDateTime());
            Assert.assertEquals(ResultCode.Approved, client.getResponse().getResultCode());
            Assert.assertNotNull(client.getResponse().getUserReference());
        }
        catch(Exception e)
        {
            // Exceptions from either request become a test failure with a printed stack trace.
            // Assert failures are Errors and are not caught here.
            e.printStackTrace();
            Assert.fail();
        }
    }

    /**
     * Authorises only the base amount of 150, then raises it at Conf time to 165.0, which includes
     * a tip of 15.0.
     */
    @Test
    public void testGoodTipAtConfirm()
    {
        try
        {
            BigDecimal amount = new BigDecimal("150");

            Client client = new Client();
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
            client.getRequest().setUserReference(Integer.toString((new Random()).nextInt()));
            client.getRequest().setAmountUnit(AmountUnit.Major);
            client.getRequest().setAmount(amount.toString());
            // No tip is set on the Auth, so the authorised amount sent is "150".
            client.processRequest();

            Assert.assertNotNull(client.getResponse().getAuthCode());
            Assert.assertNotNull(client.getResponse().getCardEaseReference());
            Assert.assertNotNull(client.getResponse().getCardHash());
            Assert.assertNotNull(client.getResponse().getCardReference());
            Assert.assertNotNull(client.getResponse().getCardScheme());
            Assert.assertTrue(client.getResponse().getErrors().size() == 0);
            Assert.assertNotNull(client.getResponse().getExpiryDate());
            Assert.assertNotNull(client.getResponse().getExpiryDateFormat());
            Assert.assertNotNull(client.getResponse().getLocalDateTime());
            Assert.assertNotNull(client.getResponse().getPAN());
            Assert.assertEquals(ResultCode.Approved, client.getResponse().getResultCode());
            Assert.assertNotNull(client.getResponse().getUserReference());

            client.setRequest(new Request());
            client.getRequest().setRequestType(RequestType.Conf);
            client.getRequest().setSoftwareName(TestCommonDetail.SOFTWARE_NAME);
            client.getRequest().setSoftwareVersion(TestCommonDetail.SOFTWARE_VERSION);
            client.getRequest().setTerminalID(TestCommonDetail.TERMINAL_ID);
            client.getRequest().setTransactionKey(TestCommonDetail.TRANSACTION_KEY);
            client.getRequest().setBatchReference(TestCommonDetail.BATCH_REFERENCE);
            client.getRequest().setMachineReference(TestCommonDetail.MACHINE_REFERENCE);
            client.getRequest().setUserReference(Integer.toString((new Random()).nextInt()));
            // As in the first test, this reads the Auth response's reference before the Conf is
            // sent.
            client.getRequest().setCardEaseReference(client.getResponse().getCardEaseReference());
            // The tip is computed only at this point, from the same base of 150: 1.5 times 10
            // gives 15.0, so the total is 165.0. The Conf amount is thus larger than the amount
            // the Auth sent.
            BigDecimal tip = amount.divide(new BigDecimal("100")).multiply(new BigDecimal("10"));
            BigDecimal totalAmount = amount.add(tip);
            // The Conf carries 165.0 with the 15.0 tip sent separately, in major units. The Auth,
            // by contrast, sent 150 with no tip.
            client.getRequest().setAmountTip(tip.toString());
            client.getRequest().setAmount(totalAmount.toString());
            client.getRequest().setAmountUnit(AmountUnit.Major);
            client.processRequest();

            Assert.assertNotNull(client.getResponse().getCardEaseReference());
            Assert.assertTrue(client.getResponse().getErrors().size() == 0);
            Assert.assertNotNull(client.getResponse().getLocalDateTime());
            // The test passes only if this Conf, with a total above the authorised amount, comes
            // back Approved with no errors.
            Assert.assertEquals(ResultCode.Approved, client.getResponse().getResultCode());
            Assert.assertNotNull(client.getResponse().getUserReference());
        }
        catch(Exception e)
        {
            // Any exception fails the test after its stack trace is printed; assertion Errors
            // propagate past this block.
            e.printStackTrace();
            Assert.fail();
        }
    }
}
