/*
 * Hosts CardTransactionFragment in a small Host activity and checks what it does with each card
 * payment outcome. Before each test, setUp copies the database, puts an 11.00 Sale with no tenders
 * in the IvendPOSApp singleton, and adds the fragment with card tender arguments. The CardEase
 * tests first pair a fake Bluetooth pin pad and configure the library from the TMS stub, which is
 * started once per class. They then save the tender and run CardEasePaymentActivity until it
 * finishes. Its result goes back through onReceivePaymentResponse, and the gateway stub's last
 * request is inspected. The other tests hand built responses straight to the fragment's handlers.
 */
package com.allaza.ivendpos.transactionPayment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.HandpointPayment.CardEasePaymentActivity;
import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.cayanPayment.CayanInitiateTrxResObj;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.interfacePkg.OnPaymentSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.IvendEnums;

import com.tellalix.cardeasemobile.CardEaseMobile;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileProperties;
import com.tellalix.cardeasemobile.ITmsUpdateListener;
import com.tellalix.stub.CardEaseGatewayStub;
import com.tellalix.stub.CardEaseTmsStub;
import com.tellalix.stub.PosMatePinPadStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card tender as the payment screens host it: the outcome the card reader screen
 * (Handpoint, CardEase) hands back is shown to the user; an approval becomes the card tender of
 * the sale, a decline adds nothing. Tablet and phone host the same fragment. The CardEase screen
 * runs for real: its terminal configured from the TMS stand-in, a card swiped on the PosMate pin
 * pad stand-in (the paired Bluetooth device) and authorised at the CardEase gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// The library's HTTPS runs on the JDK's TLS, as the stand-ins' does (see CardEaseMobileTest).
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CardTransactionFragmentTest {
    /**
     * Used both as the bonded Bluetooth device's name and as the pin pad chosen in the CardEase
     * properties, which ties the two together.
     */
    private static final String PIN_PAD = "PosMate-0001";
    /**
     * Static and started once for the class. Every test reads their lastRequest after a payment.
     */
    private static CardEaseGatewayStub gateway;
    private static CardEaseTmsStub tms;
    /**
     * Created only in setUpCardEase. It stays null in tests that never use CardEase, hence the
     * null check in closeCardEase.
     */
    private PosMatePinPadStub pinPad;

    @BeforeClass
    public static void startCardEaseHosts() throws Exception {
        // Both hosts start before any test and run until stopCardEaseHosts.
        gateway = CardEaseGatewayStub.start();
        tms = CardEaseTmsStub.start();
        gateway.trustCertificate();
        // The configuration the TMS returns for the test terminal. serverUrl sends authorisation
        // to the gateway stub. The serial number, merchant id, category code and country code
        // reappear in the first message to the pin pad.
        Map<String, String> configuration = new HashMap<String, String>();
        configuration.put("terminalSerialNumber", "PM000001");
        configuration.put("merchantAccount", "12345,MERCHANT01,99999999");
        configuration.put("merchantAccounts", "<MerchantAccounts><MerchantAccount><Merchant id=\"MERCHANT01\">Demo Store</Merchant>"
                + "<Acquirer id=\"12345\">Demo Acquirer</Acquirer><Provider id=\"1\">Demo Provider</Provider></MerchantAccount></MerchantAccounts>");
        configuration.put("merchantCategoryCode", "5999");
        configuration.put("countryCode", "826");
        configuration.put("currency", "826,GBP,2,\u00a3");
        configuration.put("timeOut1", "60");
        configuration.put("merchantNameAddress", "Demo Store, 1 High Street");
        configuration.put("processType", "1");
        configuration.put("posModeEntryCode", "90");
        configuration.put("maximumDaysBetweenConfigUpdates", "30");
        configuration.put("serverUrl", gateway.getUrl());
        // Registered under the terminal id and key that setUpCardEase writes into the CardEase
        // properties.
        tms.addTerminal("99999999", "TESTKEY123", configuration);
    }

    @AfterClass
    public static void stopCardEaseHosts() {
        gateway.stop();
        tms.stop();
    }

    /** The host the fragment needs: TransactionActivity (tablet) and PhCardPaymentActivity (phone) are not in the build. */
    public static class Host extends BaseActivity implements OnPaymentSelectionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate so the AppCompat theme is in place before
            // BaseActivity builds anything.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        /**
         * The listener callbacks these tests never reach are left empty. Only
         * onCardEaseSaveBtnClick records anything.
         */
        @Override public void OnLoyaltyScanClick() { }
        @Override public void initiateCustomPayment(double amountToPay, String tenderId, String paymentTransactionId, String trxType) { }
        @Override public void onAuthorizePayment(TenderDetails tenderDetails, int index) { }
        @Override public void onBtnClick() { }
        /** What the card tender handed to the CardEase screen, as TransactionActivity starts it. */
        Intent cardEaseScreen;

        @Override public void onCardEaseSaveBtnClick(String transactionId, double amount) {
            // The Intent is only kept, not started; payByCardEase reads it back and builds the
            // screen itself.
            cardEaseScreen = new Intent(this, CardEasePaymentActivity.class).putExtra("TrxId", transactionId).putExtra("Amount", amount);
        }
        @Override public void onCayanSaveBtnClick(String cayanPaymentType, double amount, boolean isExternalPinPadActive) { }
        @Override public void onForeignCurrencyRowClick(String exchangeRateKey) { }
        @Override public void onGiftCardScan() { }
        @Override public void onGiftCardSelected(int tenderType) { }
        @Override public void onHandpointSaveBtnClick(String transactionId, double amount) { }
        @Override public void onSaveClick() { }
    }

    private CardTransactionFragment fragment;
    private Host host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The data directory is linked and the database created before any setting or tender is
        // read.
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        // Demo mode is on by default. payByCardEase turns it off, alongside the CardEase switch.
        AppSharedPreferences.putBoolean("DemoMode", true);
        TrxTransaction trx = new TrxTransaction();
        // A random key per test; the same key goes to the fragment as TransactionID, and the total
        // 11 matches TotalAmt 11.0.
        trx.setTransactionKey(UUID.randomUUID().toString());
        trx.setTrxType("Sale");
        trx.setTotalAmt(11);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trx);
        // An empty tender list, so the counts checked after each outcome start from zero.
        IvendPOSApp.getSingletonObject().setPaymentDetails(new SparseArray<TenderDetails>());

        host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        // The fragment is opened as the CreditCard tender.
        args.putInt("TransactionType", IvendEnums.TenderType.CreditCard.getValue());
        args.putString("TenderID", "CARD");
        args.putString("PaymentTypeKey", "2");
        args.putString("TransactionID", trx.getTransactionKey());
        args.putDouble("TotalAmt", 11.0);
        args.putString("PreviousActivity", "ProductTransaction");
        fragment = new CardTransactionFragment();
        fragment.setArguments(args);
        // commitNow adds the fragment at once under the activity's content view, so
        // fragment.getView() is ready when setUp returns.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "CardFragment").commitNow();
    }

    @After
    public void closeCardEase() throws Exception {
        // The switch is reset in every case. The library is disposed only if it was initialised,
        // and the pin pad stopped only if one was made.
        AppSharedPreferences.putBoolean("CardEasePaymentSwitch", false);
        if (CardEaseMobile.isInitialised()) {
            CardEaseMobile.dispose();
        }
        if (pinPad != null) {
            pinPad.stop();
        }
    }

    /**
     * CardEase as the settings leave it: the PosMate pin pad paired (its socket's far end is the
     * pin pad stand-in), the test terminal chosen, its configuration (gateway URL too) fetched from
     * the TMS.
     */
    private void setUpCardEase() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT is granted so the bonded device list can be read.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(device).setName(PIN_PAD);
        // The PIN_PAD device is the only bonded device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        // The pin pad stub reads what is written to this socket and answers through its input
        // feeder.
        pinPad = new PosMatePinPadStub(socket.getOutputStreamSink(), socket.getInputStreamFeeder());

        CardEaseMobile.initialise(new com.tellalix.cardeasemobile.ICardEaseMobileInitialisationListener() {
            // Both password prompts are answered with the same password; the completion callback
            // is ignored.
            public void newPasswordRequired() { CardEaseMobile.setPassword("1234", app); }
            public void passwordRequired(int attemptsRemaining) { CardEaseMobile.setPassword("1234", app); }
            public void cemInitialisationCompleted(boolean success, CardEaseMobileErrorCode.StorageErrorCode errorCode) { }
        }, app, app.getPackageName());
        CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        // Test mode, with the terminal id and key that tms.addTerminal registered and the pin pad
        // chosen by name.
        properties.setLiveMode(false);
        properties.setTestCardEaseTerminalId("99999999");
        properties.setTestTransactionKey("TESTKEY123");
        properties.setPinPad(PIN_PAD);
        properties.save();

        // updateFromTms answers on a callback, so a latch waits up to 30 seconds. outcome holds a
        // Date on success or the error code on failure, and String.valueOf puts either one in the
        // failure message.
        final CountDownLatch updated = new CountDownLatch(1);
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        // An update is needed before the TMS fetch and no longer needed after it.
        assertTrue(CardEaseMobile.getInstance().isUpdateRequired());
        CardEaseMobile.getInstance().updateFromTms(new ITmsUpdateListener() {
            public void updateFinished(Date nextUpdate) { outcome.set(nextUpdate); updated.countDown(); }
            public void updateFailed(CardEaseMobileErrorCode errorCode) { outcome.set(errorCode); updated.countDown(); }
        }, true, true);
        assertTrue(updated.await(30, TimeUnit.SECONDS));
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof Date);
        // The TMS request named the test terminal's id.
        assertTrue(tms.lastRequest, tms.lastRequest.contains("<TerminalId>99999999</TerminalId>"));
        assertEquals(false, CardEaseMobile.getInstance().isUpdateRequired());
    }

    /** A track 2 of a card that expires next year, service code 101. */
    private static String track2(String pan) {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // Builds the track as ';', PAN, '=', the expiry as yyMM one year ahead, service code 101
        // and fixed extra digits, then '?'. With the expiry a year ahead, the card is never out of
        // date when the test runs.
        return ";" + pan + "=" + new SimpleDateFormat("yyMM", Locale.US).format(nextYear.getTime()) + "1011234567890?";
    }

    /**
     * Card tender 11.00 saved with CardEase on: the CardEase screen opens and the card is swiped;
     * the screen's result goes back to the card tender as TransactionActivity and
     * PhCardPaymentActivity hand it on.
     */
    private ShadowActivity payByCardEase(String pan) throws Exception {
        setUpCardEase();
        // Demo mode off and the CardEase switch on make the save go to the host's
        // onCardEaseSaveBtnClick, which the amount check below confirms.
        AppSharedPreferences.putBoolean("DemoMode", false);
        AppSharedPreferences.putBoolean("CardEasePaymentSwitch", true);
        // Saving the tender passes the whole 11.0 to the host.
        fragment.getView().findViewById(com.allaza.ivendpos.R.id.filter_btn_toolbar).performClick();
        assertEquals(11.0, host.cardEaseScreen.getDoubleExtra("Amount", 0), 1e-9);
        // The swipe is queued on the pin pad stub before the CardEase screen starts.
        pinPad.swipe(track2(pan));
        ShadowActivity result = runCardEaseScreen(host.cardEaseScreen);
        FinancialTransaction ft = result.getResultIntent().getParcelableExtra("FinancialTransactionObj");
        // The success flag comes from RESULT_OK, and the screen's FinancialTransaction goes to the
        // fragment as TransactionActivity would pass it.
        fragment.onReceivePaymentResponse(2, result.getResultCode() == Activity.RESULT_OK, ft);
        return result;
    }

    /** Opens the CardEase screen and waits until it finishes with its result. */
    private ShadowActivity runCardEaseScreen(Intent intent) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(CardEasePaymentActivity.class, intent).setup().get();
        // Polls for up to 60 seconds of wall-clock time, idling the main looper each round. On
        // timeout, the message shows the pin pad's display.
        long end = System.currentTimeMillis() + 60000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the CardEase screen did not finish; pin pad shows " + pinPad.display, screen.isFinishing());
        return shadowOf(screen);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void cardEaseSaleApprovedByTheGatewayIsTheCardTender() throws Exception {
        // The PAN passes the Luhn check, so the gateway stub approves it.
        ShadowActivity screen = payByCardEase("4111111111111111");

        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertEquals("Approved", pinPad.display);
        // The pin pad was set up with the TMS configuration and sent the swiped track for 11.00.
        assertTrue(pinPad.received.get(0), pinPad.received.get(0).startsWith("121PM000001MERCHANT015999826"));
        // The gateway's last request is the confirmation, and the tender's reference number must
        // match the CardEaseReference sent in it.
        String request = gateway.lastRequest;
        assertTrue(request, request.contains(">Conf</MessageType>"));
        assertTrue(shownMessage(), shownMessage().contains("Approved 11.0"));
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        // An approval adds exactly one tender for the full 11.0, with authorisation and a
        // six-digit authorisation code.
        assertEquals(1, tenders.size());
        TenderDetails card = tenders.valueAt(0);
        assertEquals(11.0, card.getAmount(), 1e-9);
        assertTrue(card.isHasAuthorization());
        assertTrue(card.getAuthorizationCode(), card.getAuthorizationCode().matches("\\d{6}"));
        assertTrue(card.getPaymentReferenceNumber(), request.contains("<CardEaseReference>" + card.getPaymentReferenceNumber() + "</CardEaseReference>"));
    }

    @Test
    public void cardEaseTenderDeletedFromTheSaleIsVoidedAtTheGateway() throws Exception {
        payByCardEase("5555555555554444");
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        TenderDetails card = tenders.valueAt(0);

        // Deleting the card tender from the payments list voids it on the CardEase screen.
        new com.allaza.ivendpos.zphoneTransaction.PaymentListLogic(host, "Sale", null).deletePayment(card, tenders.keyAt(0), 11.0);
        // Deleting the tender starts CardEasePaymentActivity. Only once that screen finishes OK is
        // the last gateway request a Void for the same reference, with the tender list empty.
        Intent voidScreen = shadowOf(host).getNextStartedActivity();
        assertEquals(CardEasePaymentActivity.class.getName(), voidScreen.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, runCardEaseScreen(voidScreen).getResultCode());
        String request = gateway.lastRequest;
        assertTrue(request, request.contains(">Void</MessageType>"));
        assertTrue(request, request.contains("<CardEaseReference>" + card.getPaymentReferenceNumber() + "</CardEaseReference>"));
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());
    }

    @Test
    public void cardEaseSaleWithACardFailingTheGatewayChecksIsDeclined() throws Exception {
        // The card number fails the Luhn check.
        ShadowActivity screen = payByCardEase("4111111111111112");

        // A decline finishes the screen as RESULT_CANCELED and adds no tender.
        assertEquals(Activity.RESULT_CANCELED, screen.getResultCode());
        assertEquals("Declined", pinPad.display);
        // The amount goes to the gateway in minor units: 11.00 × 100 = 1100.
        assertTrue(gateway.lastRequest, gateway.lastRequest.contains("<Amount unit=\"Minor\">1100</Amount>"));
        assertTrue(shownMessage(), shownMessage().contains("Declined 11.0"));
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());
    }

    /** A custom payment approved for 12.75 keeps its cents in the card tender's record, in minor units as the readers' are. */
    @Test
    public void customPaymentApprovedWithCentsKeepsTheCents() {
        // Amounts arrive in major units and are stored in minor units: 12.75 × 100 = 1275. Exact
        // BigInteger equality means a value rounded to 1274 fails.
        fragment.handleCustomPayment(new Intent().putExtra("IsSuccess", true).putExtra("CardHolder", "VISA")
                .putExtra("AuthorizationCode", "A1").putExtra("TrxID", "EFT1").putExtra("ApprovedAmount", 12.75).putExtra("RequestedAmount", 12.75));
        FinancialTransaction ft = IvendPOSApp.getSingletonObject().getPaymentDetails().valueAt(0).getFt();
        assertEquals(BigInteger.valueOf(1275), ft.getOnlineAuthAmount());
        assertEquals(BigInteger.valueOf(1275), ft.getAmount());
    }

    /** A Cayan sale approved for 12.75 (the processor's amount in major units) keeps its cents in the card tender's record. */
    @Test
    public void cayanPaymentApprovedWithCentsKeepsTheCents() {
        CayanInitiateTrxResObj response = new CayanInitiateTrxResObj();
        response.setCardholder("VISA");
        // Here the approved amount arrives as the string "12.75" and must come out as 1275 minor
        // units.
        response.setAmountApproved("12.75");
        response.setAuthorizationCode("A1");
        response.setToken("T1");
        response.setStatus("APPROVED");
        fragment.handleCayanPayment(response);
        FinancialTransaction ft = IvendPOSApp.getSingletonObject().getPaymentDetails().valueAt(0).getFt();
        assertEquals(BigInteger.valueOf(1275), ft.getOnlineAuthAmount());
    }

    private static String shownMessage() {
        // The latest dialog must be showing. Its visible texts are gathered one per line, so
        // contains can match any label in it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only visible TextViews add text, but the walk goes into every ViewGroup child in order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    private void declinedThenApproved() {
        // The reader screen came back without a result: declined, shown, and no card tender.
        fragment.onReceivePaymentResponse(1, false, null);
        assertTrue(shownMessage(), shownMessage().contains("Declined 11.0"));
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());

        // An approval carries the reader's authorisation into the card tender.
        FinancialTransaction approved = new FinancialTransaction();
        approved.setStatus("AUTHORISED");
        approved.setAuthorizationCode("A123");
        approved.setEftTransactionId("EFT1");
        approved.setCardSchemeName("VISA");
        approved.setAmount(BigInteger.valueOf(1100));
        approved.setCustomerReceipt("VISA SALE 11.00 AUTHORISED");
        fragment.onReceivePaymentResponse(1, true, approved);
        assertTrue(shownMessage(), shownMessage().contains("Approved 11.0"));
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        assertEquals(1, tenders.size());
        TenderDetails card = tenders.valueAt(0);
        assertEquals("A123", card.getAuthorizationCode());
        assertEquals("EFT1", card.getPaymentReferenceNumber());
        assertEquals(11.0, card.getAmount(), 1e-9);
        assertTrue(card.isHasAuthorization());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void cardOutcomeIsShownOnTablet() {
        // The same scenario under the tablet qualifiers; the phone test runs it with the default
        // configuration.
        declinedThenApproved();
    }

    @Test
    public void cardOutcomeIsShownOnPhone() {
        declinedThenApproved();
    }
}
