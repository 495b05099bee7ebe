/*
 * Runs cash sales and a TMS update through the CardEaseMobile library under Robolectric, against
 * an HTTPS gateway stub on loopback that the whole class shares. Before each test the library is
 * initialised with a password supplied by the listener, and test-mode terminal, key, currency and
 * server URL are saved in its properties. After each test the library is disposed. cashSale starts
 * a sale and blocks on a latch until cashTransactionCompleted records the result and errors, which
 * the tests then check along with the request the gateway last received.
 */
package com.tellalix.cardeasemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tellalix.stub.CardEaseGatewayStub;
import com.tellalix.stub.CardEaseTmsStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sales through CardEaseMobile, from initialisation with the store password to the result the
 * listener gets, against the CardEase gateway stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// The library's HTTPS runs on the JDK's TLS, as the gateway stand-in's does: with Robolectric's Conscrypt first among
// the security providers, the JDK's TLS classes fail to initialise (Conscrypt's EC parameters refuse binary-field
// curves) unless a plain JUnit test run earlier in the same JVM (TestDCC, TestTip) initialised them.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CardEaseMobileTest {
    /**
     * Started once for the class and stopped after all tests. Tests read its lastRequest or point
     * the server URL elsewhere.
     */
    private static CardEaseGatewayStub gateway;

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh latch. With a count of
     * one, cashSale can be used only once per test.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * These are volatile because the listener may write them on another thread; the test reads
     * them after the latch opens.
     */
    private volatile TransactionResult result;
    private volatile List<CardEaseMobileErrorCode> errors;
    /**
     * Stays null until cemInitialisationCompleted runs, so a missing callback shows as null rather
     * than false.
     */
    private volatile Boolean initialised;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = CardEaseGatewayStub.start();
        gateway.trustCertificate();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void initialiseWithTestTerminal() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The initialisation listener answers both a new-password request and a password request
        // with the same "1234", so both a first run and later runs get through.
        CardEaseMobile.initialise(new ICardEaseMobileInitialisationListener() {
            public void newPasswordRequired() {
                CardEaseMobile.setPassword("1234", context);
            }

            public void passwordRequired(int attemptsRemaining) {
                CardEaseMobile.setPassword("1234", context);
            }

            public void cemInitialisationCompleted(boolean success, CardEaseMobileErrorCode.StorageErrorCode errorCode) {
                initialised = success;
            }
        }, context, context.getPackageName());
        // This is checked right after initialise returns, so the completion callback must already
        // have run by then.
        assertEquals(Boolean.TRUE, initialised);
        assertTrue(CardEaseMobile.isInitialised());

        // Changes take effect only after save, so later tests that alter properties save them
        // again.
        CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        properties.setLiveMode(false);
        properties.setTestCardEaseTerminalId("99999999");
        properties.setTestTransactionKey("TESTKEY123");
        // The first field of this string is what the request carries as CurrencyCode, as the
        // approved-sale test checks.
        properties.setCurrency("826,GBP,2,\u00a3");
        properties.setServerUrl(gateway.getUrl());
        properties.save();
    }

    @After
    public void dispose() throws Exception {
        CardEaseMobile.dispose();
    }

    private void cashSale(String amount) throws InterruptedException {
        // The amount is a string in minor units: "1250" goes out as Amount unit="Minor" 1250. The
        // reference is "sale-" followed by the amount.
        CardEaseMobile.getInstance().processCashTransaction(amount, "sale-" + amount, TransactionTypeEnum.SALE, new ListenerAdapter() {
            @Override
            public void cashTransactionCompleted(TransactionResult r, List<CardEaseMobileErrorCode> e) {
                result = r;
                errors = e;
                done.countDown();
            }
        });
        // Waits at most 30 seconds; on a timeout the test fails with this message.
        assertTrue("no result from CardEaseMobile", done.await(30, TimeUnit.SECONDS));
    }

    @Test
    public void cashSaleIsApprovedByTheGateway() throws Exception {
        cashSale("1250");

        assertTrue(errors.isEmpty());
        assertEquals(TransactionResultEnum.Approved, result.transactionResult());
        assertNotNull(result.cardEaseReference());
        assertEquals("1250", result.amount());
        String request = gateway.lastRequest;
        // Checks the raw request the stub received: an autoconfirmed cash Auth carrying the
        // amount, currency and test terminal saved in setup.
        assertTrue(request, request.contains("<MessageType autoconfirm=\"true\" subtype=\"Cash\">Auth</MessageType>"));
        assertTrue(request, request.contains("<Amount unit=\"Minor\">1250</Amount>"));
        assertTrue(request, request.contains("<CurrencyCode>826</CurrencyCode>"));
        assertTrue(request, request.contains("<TerminalID>99999999</TerminalID>"));
    }

    @Test
    public void contactlessSignatureChecksOutliveARestart() throws Exception {
        CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        // This is saved before the restart, so the flag read below comes from the properties
        // stored and then loaded by the new initialisation.
        properties.setRefundSignatureCheckRequired("0,0,1,1");
        properties.save();

        CardEaseMobile.dispose();
        // Calling the @Before method directly runs initialise again and saves the test terminal
        // again; @After then disposes this second session.
        initialiseWithTestTerminal();

        assertTrue(CardEaseMobileProperties.fetch().isContactlessSignatureRequired());
    }

    @Test
    public void saleOverTheGatewayLimitIsDeclined() throws Exception {
        // A decline still arrives through cashTransactionCompleted with an empty error list,
        // unlike a communication failure.
        cashSale("600000");

        assertTrue(errors.isEmpty());
        assertEquals(TransactionResultEnum.Declined, result.transactionResult());
    }

    @Test
    public void unreachableServerGivesCommunicationError() throws Exception {
        int freePort;
        // Port 0 asks the system for a free port. Closing the socket at once leaves nothing
        // listening there when the sale connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        properties.setServerUrl("https://127.0.0.1:" + freePort + "/generic.cex");
        properties.save();

        cashSale("1250");

        // On a communication failure the listener gets no result object, only the single error.
        assertNull(result);
        assertEquals(1, errors.size());
        assertEquals(CardEaseMobileErrorCode.TransactionErrorCode.ServerCommunicationError, errors.get(0));
    }

    private CardEaseMobileErrorCode updateFromTmsFails() throws InterruptedException {
        final CountDownLatch updated = new CountDownLatch(1);
        // The one-element array lets the anonymous listener hand the code back. It stays null if
        // updateFinished is called instead, so the method returns null on success.
        final CardEaseMobileErrorCode[] failure = new CardEaseMobileErrorCode[1];
        CardEaseMobile.getInstance().updateFromTms(new ITmsUpdateListener() {
            public void updateFinished(Date nextUpdate) { updated.countDown(); }
            public void updateFailed(CardEaseMobileErrorCode errorCode) { failure[0] = errorCode; updated.countDown(); }
        }, true, true);
        // Both callbacks open the latch, and the wait is bounded to 30 seconds.
        assertTrue("no result from the TMS update", updated.await(30, TimeUnit.SECONDS));
        return failure[0];
    }

    @Test
    public void tmsUpdateFailsForAnUnknownTerminalOrAValueFailingItsCheck() throws Exception {
        CardEaseTmsStub tms = CardEaseTmsStub.start();
        try {
            // Before any terminal is registered on the TMS stub, the update fails at the HTTP
            // request.
            assertEquals(CardEaseMobileErrorCode.ConnectionErrorCode.UnsuccessfulHttpRequest, updateFromTmsFails());

            // The process type must be one digit: nothing of the update is kept.
            tms.addTerminal("99999999", "TESTKEY123", Collections.singletonMap("processType", "12"));
            assertEquals(CardEaseMobileErrorCode.TmsConfigurationErrorCode.ProcessType, updateFromTmsFails());
            // The rejected update leaves nothing behind: the process type stays unset and an
            // update is still reported as required.
            assertNull(CardEaseMobileProperties.fetch().getProcessType());
            assertTrue(CardEaseMobile.getInstance().isUpdateRequired());
        } finally {
            // The finally block stops the TMS stub even when an assertion above fails.
            tms.stop();
        }
    }

    /** Fails the test on any callback a cash sale must not make. */
    private abstract static class ListenerAdapter implements ICardEaseMobileListener {
        public void testCheckComplete(boolean r, List<CardEaseMobileErrorCode.TransactionErrorCode> e) { throw new AssertionError(); }
        public void chequeTransactionCompleted(TransactionResult r, List<CardEaseMobileErrorCode> e) { throw new AssertionError(); }
        public void confirmPartialApproval(String a, boolean c) { throw new AssertionError(); }
        public void cardDetails(String p, String d, String s, boolean emv, List<CardEaseMobileErrorCode> e) { throw new AssertionError(); }
        /**
         * Progress updates can arrive during any sale, so this callback is ignored instead of
         * failing the test.
         */
        public void progressUpdated(ProcessUpdate u) { }
        public void standaloneTransactionCompleted(StandaloneTransactionResult r, List<CardEaseMobileErrorCode> e) { throw new AssertionError(); }
        public void verifySignature(boolean m, boolean s, boolean k, ReceiptData d) { throw new AssertionError(); }
        public void voiceReferral(boolean d, String n, boolean c) { throw new AssertionError(); }
        public void closeTransactionCompleted(boolean r, String i, List<CardEaseMobileErrorCode.TransactionErrorCode> e) { throw new AssertionError(); }
        public void refundCompleted(TransactionResult r, List<CardEaseMobileErrorCode.TransactionErrorCode> e) { throw new AssertionError(); }
        public void forceAcceptance(boolean c) { throw new AssertionError(); }
        public void verifyID(boolean ok) { throw new AssertionError(); }
    }
}
