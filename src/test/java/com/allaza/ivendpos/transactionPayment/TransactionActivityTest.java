/*
 * Runs the tablet TransactionActivity and the phone payment screens under Robolectric against the
 * local API server. It covers cash with change, a gift certificate split with cash, store credit,
 * on-account limits and part amounts, a card swipe, a demo-mode custom tender, a payment offer and
 * loyalty points. setUp rebuilds the database from the demo copy, starts the server and registers
 * the device before every test. sale puts the 11.00 cart and transaction into the IvendPOSApp
 * singleton, where the screens read them. Server calls finish asynchronously, so tests poll:
 * awaitAuthorization waits for an alert or an authorisation code, and loops wait for the local
 * iVendTransactionKey set by the background post. recall then fetches the posted transaction back
 * as text, and local reads single values from the device database.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.SparseArray;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.applicationSettings.SetupTestDevice;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;
import com.allaza.ivendpos.zphoneTransaction.PhCashAmountScreen;
import com.allaza.ivendpos.zphoneTransaction.PhLoyaltyScreen;
import com.allaza.ivendpos.zphoneTransaction.PhTenderScreen;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment screens of tablet and phone: cash entered with the cash tender, Complete
 * saves the sale with its change, opens the payment-complete screen and posts the sale to the
 * server, whose key the device stores; on the phone, loyalty points redeemed with the shipped
 * loyalty tender pay the sale; a store credit issued by a refund pays a later sale.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest {

    /**
     * Set in setUp and used by item, local and the intents of the phone tests.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        Files.copy(app.getDatabasePath("iVendMobileDemo.sqlite").toPath(), app.getDatabasePath("iVendMobile.sqlite").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        int port = IvendApiServer.start(0);
        AppSharedPreferences.putBoolean("DemoMode", false);
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putString("UDID", "TABLET");
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        HttpURLConnection register = (HttpURLConnection) new URL(NetworkUtils.getPostURL("Register")).openConnection();
        assertEquals(200, register.getResponseCode());
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    /**
     * Same cart and totals as PostedSale.sale, but no customer id is set. The lines work out to
     * 5.00 + 5.00 = 10.00 with 1.00 tax, for 11.00.
     */
    private TrxTransaction sale() {
        LinkedHashMap<String, AddProductItemData> cart = new LinkedHashMap<>();
        cart.put("1", item("1", "Coffee", 2.5, 2));
        cart.put("2", item("2", "Sandwich", 5, 1));
        IvendPOSApp.getSingletonObject().setItemDetails(cart);
        TrxTransaction trx = new TrxTransaction();
        trx.setTransactionKey(UUID.randomUUID().toString());
        trx.setTrxType("Sale");
        trx.setStoreKey("1");
        trx.setPOSKey("1");
        trx.setUserKey("1");
        trx.setCustomerKey("1");
        trx.setBusinessDate("2026-01-01");
        trx.setActualDate(CommonMethods.getDate());
        trx.setSubTotal(10);
        trx.setTotalTax(1);
        trx.setTotalAmt(11);
        trx.setNewOrUpdate(1);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trx);
        IvendPOSApp.getSingletonObject().setPaymentDetails(new SparseArray<TenderDetails>());
        IvendPOSApp.getSingletonObject().setCustomerKey("1");

        return trx;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void cashWithChangeCompletesAndPostsTheSaleOnTablet() throws Exception {
        TrxTransaction trx = sale();
        TransactionActivity activity = paymentScreen(trx);
        // The cash tender: 20.00 tendered.
        payCash(activity, "20");
        // One payment entry means the cash was taken as a single tender.
        assertEquals(1, IvendPOSApp.getSingletonObject().getPaymentDetails().size());

        activity.findViewById(R.id.iv_completeTransaction).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Complete opens PaymentMainActivity. Robolectric only records the intent, so the test
        // checks its class name.
        assertEquals(PaymentMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertSavedWithChangeAndPosted(trx);
    }

    /**
     * Unlike PostedSale.paymentScreen, the transaction type extra is taken from the transaction,
     * which lets the refund test open the screen as a refund.
     */
    private TransactionActivity paymentScreen(TrxTransaction trx) {
        Intent intent = new Intent(app, TransactionActivity.class)
                .putExtra("CustomerName", "CASH:Cash Customer").putExtra("CustomerID", "CASH")
                .putExtra("BusinessDate", "2026-01-01").putExtra("POSCode", "POS01").putExtra("UserName", "admin")
                .putExtra("TransactionType", trx.getTrxType()).putExtra("TransactionID", trx.getTransactionKey())
                .putExtra("PreviousActivity", "ProductTransaction").putExtra("IsSuspended", 0).putExtra("TotalAmount", 11.0);
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void payCash(TransactionActivity activity, String amount) {
        // Calls the screen's list-click handler directly with position 0, the cash tender type,
        // tender id CASH and payment type key 1, instead of tapping the tender list. The amount
        // typed into et_expdate is then confirmed with the toolbar button.
        activity.onListItemClick(0, IvendEnums.TenderType.Cash.getValue(), "CASH", "1", false);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_expdate)).setText(amount);
        activity.findViewById(R.id.filter_btn_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Authorises the gift certificate GC1 for the amount, as GiftCardFragment asks the screen to. */
    private static String authorizeGiftCertificate(TransactionActivity activity, double amount) throws Exception {
        // Amount, paid amount and net payable are all set to the same value, so the tender asks
        // for exactly that amount from certificate GC1.
        TenderDetails gc = new TenderDetails();
        gc.setPaymentTypeKey("3");
        gc.setTenderID("GIFT");
        gc.setTenderType(IvendEnums.TenderType.GiftCertificate.getValue());
        gc.setAmount(amount);
        gc.setPaidAmount(amount);
        gc.setNetPayableAmt(amount);
        gc.setGiftCardNum("GC1");
        gc.setGiftCardId("GC1");
        // The dialog showing before the call is kept, so awaitAuthorization can tell a new alert
        // from an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onAuthorizePayment(gc, -1);
        return awaitAuthorization(before);
    }

    /** Waits for the server's answer to an authorisation: the alert's text, or "" when the tender is authorised. */
    private static String awaitAuthorization(Dialog before) throws Exception {
        // Polls every 50 ms for up to 20 seconds, idling the main looper so the posted answer can
        // run. A new OK alert is checked first: its visible texts are joined and it is dismissed.
        // Otherwise a first tender carrying an authorisation code counts as success and returns an
        // empty string. If neither happens in time, the test fails.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown != before && shown instanceof CustomDialogForSimpleClassUseWithOk) {
                StringBuilder texts = new StringBuilder();
                collect(shown.getWindow().getDecorView(), texts);
                shown.dismiss();
                return texts.toString();
            }
            if (IvendPOSApp.getSingletonObject().getPaymentDetails().size() > 0
                    && IvendPOSApp.getSingletonObject().getPaymentDetails().valueAt(0).getAuthorizationCode() != null)
                return "";
        }
        throw new AssertionError("no answer to the authorisation");
    }

    /**
     * Walks the view tree depth first and appends the text of each visible TextView on its own
     * line. Only the TextView's own visibility is checked, so children of a hidden group are still
     * visited.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void splitTenderOfGiftCertificateAndCashTakesTheCertificateBalance() throws Exception {
        // The server holds 8 on GC1, so a request for 11.00 is over the balance.
        IvendApiServer.execute("INSERT INTO StubBalance(Kind,Id,Balance) VALUES('GiftCertificate','GC1',8)");
        TrxTransaction trx = sale();
        TransactionActivity activity = paymentScreen(trx);

        // More than the certificate holds: declined, and the user is told what it can pay.
        String declined = authorizeGiftCertificate(activity, 11);
        // The decline names the 8.0 balance after the app's currency symbol, and no tender is
        // added.
        assertTrue(declined, declined.contains("Authorised amount: " + IvendPOSApp.getSingletonObject().getCurrencySymbol() + "8.0"));
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());

        // The certificate pays its 8.00 (authorised on the server), cash the remaining 3.00.
        authorizeGiftCertificate(activity, 8);
        assertEquals(1, IvendPOSApp.getSingletonObject().getPaymentDetails().size());
        // Cash of 3 covers the rest, since 8.00 + 3.00 = 11.00, so no change is due.
        payCash(activity, "3");
        activity.findViewById(R.id.iv_completeTransaction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String key = null;
        // Waits up to 20 seconds, 100 ms apart, for the background post to store the server key.
        for (long end = System.currentTimeMillis() + 20_000; key == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            key = local("SELECT iVendTransactionKey FROM TrxTransaction WHERE TransactionKey = ?", trx.getTransactionKey());
        }
        String posted = recall(key);
        // contains matches prefixes, so the amounts 8 and 3 pass whether the server writes them as
        // 8, 8.0 or 8.00.
        assertTrue(posted, posted.contains("<TenderType>GiftCertificate</TenderType>") && posted.contains("<Amount>8") && posted.contains("<Amount>3"));
        // Nothing is left on the certificate on the server (asked for a new tender of the next sale).
        IvendPOSApp.getSingletonObject().setPaymentDetails(new SparseArray<TenderDetails>());
        // The payments were emptied first, so awaitAuthorization takes the next answer as this
        // one's and not as the earlier authorised tender. A request for 0.01 is refused because 8
        // - 8 = 0 is left.
        String empty = authorizeGiftCertificate(activity, 0.01);
        assertTrue(empty, empty.contains("no balance left"));
    }

    /** A refund paid by store credit left without a number gets one from the server, and a later sale pays with it. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void storeCreditIssuedWithoutANumberPaysALaterSale() throws Exception {
        // The same cart is opened as a refund, and Store Credit is picked and confirmed without a
        // number.
        TrxTransaction trx = sale();
        trx.setTrxType("Refund");
        TransactionActivity activity = paymentScreen(trx);
        PostedSale.pickTender(activity, "Store Credit");
        activity.findViewById(R.id.filter_btn_toolbar).performClick();
        // waitFor blocks until the approval dialog's text appears, and OK closes it before
        // Complete is pressed.
        SetupTestDevice.waitFor(() -> SetupTestDevice.dialogText().contains("Payment approved"));
        SetupTestDevice.press(app.getString(R.string.Common_OK));
        activity.findViewById(R.id.iv_completeTransaction).performClick();
        String key = null;
        for (long end = System.currentTimeMillis() + 20_000; key == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            key = local("SELECT iVendTransactionKey FROM TrxTransaction WHERE TransactionKey = ?", trx.getTransactionKey());
        }
        String refund = recall(key);
        // Reads the number the server gave the store credit from the first AccountNumber element
        // of the posted refund. \w+ takes letters, digits and underscores up to the next tag.
        Matcher number = Pattern.compile("<AccountNumber>(\\w+)<").matcher(refund);
        assertTrue(refund, number.find());

        // A new sale on the same database enters that number as a gift certificate, and approval
        // is the pass condition.
        trx = sale();
        activity = paymentScreen(trx);
        PostedSale.pickTender(activity, "Gift Certificate");
        ((EditText) activity.findViewById(R.id.gift_card_number_values)).setText(number.group(1));
        activity.findViewById(R.id.filter_btn_toolbar).performClick();
        SetupTestDevice.waitFor(() -> SetupTestDevice.dialogText().contains("Payment approved"));
    }

    /** The credit limit is checked (as shipped): the server refuses an on-account tender over the customer's limit. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void onAccountTenderOverTheCreditLimitIsRefused() throws Exception {
        // The back office lowers John Smith's credit limit (500 as shipped) to 10.00.
        IvendApiServer.execute("UPDATE ArrAccountsReceivable SET CreditLimit = 10 WHERE CustomerKey = '2'");
        // Customer key 2 is set both on the transaction and on the singleton, so the screen and
        // the sale refer to the same customer.
        TrxTransaction trx = sale();
        trx.setCustomerKey("2");
        IvendPOSApp.getSingletonObject().setCustomerKey("2");
        TransactionActivity activity = paymentScreen(trx);
        // The dialog showing before the tap is captured so only the answer to this tender is read.
        Dialog before = ShadowDialog.getLatestDialog();
        PostedSale.pickTender(activity, "On Account");
        activity.findViewById(R.id.filter_btn_toolbar).performClick();
        String refused = awaitAuthorization(before);
        // 11.00 against a limit of 10 is refused with the customer's code in the text, and no
        // tender is kept.
        assertTrue(refused, refused.contains("The credit limit of customer C0001 is exceeded"));
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());
    }

    /** An on-account tender of part of the sale (5.00 typed over the 11.00 offered) is taken for 5.00 throughout. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void onAccountTenderOfATypedPartAmountIsTakenForThatAmount() throws Exception {
        TrxTransaction trx = sale();
        trx.setCustomerKey("2");
        IvendPOSApp.getSingletonObject().setCustomerKey("2");
        TransactionActivity activity = paymentScreen(trx);
        Dialog before = ShadowDialog.getLatestDialog();
        PostedSale.pickTender(activity, "On Account");
        ((EditText) activity.findViewById(R.id.et_expdate)).setText("5");
        // The 5 typed over the offered 11.00 is confirmed. Only the end of the wait matters here,
        // not the answer's text.
        activity.findViewById(R.id.filter_btn_toolbar).performClick();
        awaitAuthorization(before);
        // Both the amount and the net payable hold 5.00, not the 11.00 first offered.
        TenderDetails onAccount = IvendPOSApp.getSingletonObject().getPaymentDetails().valueAt(0);
        assertEquals(5.0, onAccount.getAmount(), 1e-9);
        assertEquals(5.0, onAccount.getNetPayableAmt(), 1e-9);
    }

    /** A gift card swiped on the wired reader, with the Bluetooth reader not in use, fills in its number. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void giftCardSwipedOnTheWiredReaderFillsInItsNumber() {
        TrxTransaction trx = sale();
        TransactionActivity activity = paymentScreen(trx);
        PostedSale.pickTender(activity, "Gift Certificate");
        SwipeCardDetail swipe = new SwipeCardDetail();
        swipe.setTrack2Data("GC1");
        // onReceiveData is called directly with track 2 data GC1. No server is involved, and only
        // the number field is checked.
        activity.onReceiveData(swipe);
        assertEquals("GC1", ((EditText) activity.findViewById(R.id.gift_card_number_values)).getText().toString());
    }

    /** In demo mode a custom tender that asks for authorization gets no answer from a server and is added on the device. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void customTenderNeedingAuthorizationIsAddedInDemoMode() {
        // The screen is opened before demo mode is switched on, so only the authorisation below
        // runs in demo mode.
        TransactionActivity activity = paymentScreen(sale());
        AppSharedPreferences.putBoolean("DemoMode", true);
        TenderDetails custom = new TenderDetails();
        custom.setTenderType(IvendEnums.TenderType.Custom.getValue());
        custom.setAmount(11);
        custom.setPaidAmount(11);
        custom.setHasAuthorization(true);
        // With HasAuthorization set, the tender is still added on the device after one looper
        // idle, with no polling.
        activity.onAuthorizePayment(custom, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, IvendPOSApp.getSingletonObject().getPaymentDetails().size());
    }

    /** Cash offers a discount of 1.00 and the 2.00 service charge: the offer shows 11.00 - 1.00 + 2.00 to pay. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void paymentOfferWithDiscountAndSurchargeShowsBothInThePayableAmount() {
        // Rows are written straight into the device database before the screen opens: a discount
        // of 1 and a surcharge for payment type key 1, both enabled over a range that covers the
        // sale.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("INSERT INTO PmtPaymentTypeDiscount (PaymentTypeDiscountKey, PaymentTypeKey, DiscountType, Discount, FromDate, ToDate, IsEnabled, MinValue)"
                    + " VALUES ('1', '1', 1, 1, '2000-01-01', '2099-12-31', 1, 0)");
            db.execSQL("INSERT INTO PmtPaymentTypeSurcharge (PaymentTypeSurchargeKey, PaymentTypeKey, SurchargeTypeKey, FromDate, ToDate, IsEnabled, MinValue)"
                    + " VALUES ('1', '1', '1', '2000-01-01', '2099-12-31', 1, 100)");
        }
        // Opening the screen shows the offer dialog. Its first row's payable amount is 11.00 -
        // 1.00 + 2.00 = 12.0, shown with one decimal after the currency symbol.
        paymentScreen(sale());
        ListView offers = ShadowDialog.getLatestDialog().findViewById(R.id.paymentDetaillist);
        TextView payable = offers.getAdapter().getView(0, null, offers).findViewById(R.id.payableAmount);
        assertEquals(IvendPOSApp.getSingletonObject().getCurrencySymbol() + "12.0", payable.getText().toString());
    }

    /**
     * Asks X_GetTransaction for the posted transaction by its server key and returns the whole
     * body as UTF-8 text, which the tests search with contains.
     */
    private static String recall(String key) throws Exception {
        HttpURLConnection recall = (HttpURLConnection) new URL(NetworkUtils.getPostURL("X_GetTransaction") + "&TransactionKey=" + key).openConnection();
        try (InputStream in = recall.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void cashWithChangeCompletesAndPostsTheSaleOnPhone() throws Exception {
        // On the phone, the cash screen adds the tender to the singleton itself before the amount
        // screen is opened, so the tender is there when that screen starts.
        TrxTransaction trx = sale();
        Intent cash = new Intent(app, PhCashAmountScreen.class).putExtra("TransactionType", IvendEnums.TenderType.Cash.getValue())
                .putExtra("TenderID", "CASH").putExtra("PaymentTypeKey", "1").putExtra("TotalAmt", 11.0);
        PhCashAmountScreen cashScreen = Robolectric.buildActivity(PhCashAmountScreen.class, cash).setup().get();
        ((EditText) cashScreen.findViewById(R.id.et_expdate)).setText("20");
        cashScreen.findViewById(R.id.filter_btn_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, IvendPOSApp.getSingletonObject().getPaymentDetails().size());

        PhTransactionAmountScreen amountScreen = phoneAmountScreen(trx);
        amountScreen.findViewById(R.id.iv_completeTransaction).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Complete on the phone opens PhPaymentCompleteScreen and not the tablet's
        // PaymentMainActivity, and the saved and posted checks are the same as on the tablet.
        assertEquals(PhPaymentCompleteScreen.class.getName(), shadowOf(amountScreen).getNextStartedActivity().getComponent().getClassName());
        assertSavedWithChangeAndPosted(trx);
    }

    /**
     * The customer name uses the phone's key : name form, and the transaction type is fixed to
     * Sale.
     */
    private PhTransactionAmountScreen phoneAmountScreen(TrxTransaction trx) {
        Intent intent = new Intent(app, PhTransactionAmountScreen.class)
                .putExtra("CustomerName", "1 : Cash Customer").putExtra("CustomerID", "CASH")
                .putExtra("BusinessDate", "2026-01-01").putExtra("POSCode", "POS01").putExtra("UserName", "admin")
                .putExtra("TransactionType", "Sale").putExtra("TransactionID", trx.getTransactionKey())
                .putExtra("PreviousActivity", "ProductTransaction").putExtra("IsSuspended", 0).putExtra("TotalAmount", 11.0);
        PhTransactionAmountScreen amountScreen = Robolectric.buildActivity(PhTransactionAmountScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return amountScreen;
    }

    @Test
    public void loyaltyPointsRedeemedAsTenderPayThePhoneSale() throws Exception {
        // The customer's loyalty card holds 20 points on the server.
        IvendApiServer.execute("INSERT INTO StubBalance(Kind,Id,Balance) VALUES('Loyalty','LC1000001',20)");
        TrxTransaction trx = sale();
        PhTransactionAmountScreen amountScreen = phoneAmountScreen(trx);
        // The add-tender tap only records an intent, and the tender screen is built from it.
        amountScreen.findViewById(R.id.iv_addTender).performClick();
        PhTenderScreen tenders = Robolectric.buildActivity(PhTenderScreen.class, shadowOf(amountScreen).getNextStartedActivity()).setup().get();
        ListView list = tenders.findViewById(R.id.listView1);
        // The loyalty tender of the shipped rows.
        int row = -1;
        // Finds the first row whose visible text contains Loyalty. row is reset to -1 on each
        // miss, so the loop stops only on a match.
        for (int i = 0; i < list.getCount() && row < 0; i++) {
            StringBuilder text = new StringBuilder();
            collect(list.getAdapter().getView(i, null, list), text);
            row = text.toString().contains("Loyalty") ? i : -1;
        }
        assertTrue("no loyalty tender", row >= 0);
        // The loyalty screen is then built from the intent this click recorded.
        list.performItemClick(null, row, 0);
        PhLoyaltyScreen loyalty = Robolectric.buildActivity(PhLoyaltyScreen.class, shadowOf(tenders).getNextStartedActivity()).setup().get();
        ((EditText) loyalty.findViewById(R.id.check_loyalty_number_values)).setText("LC1000001");
        loyalty.findViewById(R.id.filter_btn_toolbar).performClick();
        SetupTestDevice.waitFor(() -> SetupTestDevice.dialogText().contains("Payment approved"));
        SetupTestDevice.press(app.getString(R.string.Common_OK));
        SparseArray<TenderDetails> payments = IvendPOSApp.getSingletonObject().getPaymentDetails();
        // The only tender is a loyalty tender, and the server's balance drops from 20 by 11 to 9,
        // which comes back as the text 9.0.
        assertEquals(IvendEnums.TenderType.Loyalty.getValue(), payments.valueAt(0).getTenderType());
        // The server took the 11 points of the tender from the card.
        assertEquals("9.0", IvendApiServer.value("SELECT Balance FROM StubBalance WHERE Kind = 'Loyalty' AND Id = 'LC1000001'"));

        amountScreen.findViewById(R.id.iv_completeTransaction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PhPaymentCompleteScreen.class.getName(), shadowOf(amountScreen).getNextStartedActivity().getComponent().getClassName());
        String key = null;
        for (long end = System.currentTimeMillis() + 20_000; key == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            key = local("SELECT iVendTransactionKey FROM TrxTransaction WHERE TransactionKey = ?", trx.getTransactionKey());
        }
        String posted = recall(key);
        // The posted sale carries the loyalty tender and a total beginning with 11.
        assertTrue(posted, posted.contains("<TenderType>Loyalty</TenderType>") && posted.contains("<Total>11"));
    }

    /**
     * Shared check for both cash tests: the change of 20 - 11 = 9 on the payment row, the server
     * key once the background post ends, the flag cleared, the server copy with document D00001
     * and total 11, and a server key on every sale line.
     */
    private void assertSavedWithChangeAndPosted(TrxTransaction trx) throws Exception {
        // ChangeAmount is read as text and parsed, so a missing row gives null and parseDouble
        // throws.
        assertEquals(9.0, Double.parseDouble(local("SELECT ChangeAmount FROM TrxTransactionPayment WHERE TransactionKey = ?", trx.getTransactionKey())), 1e-9);
        // The post runs in the background: wait for the server key.
        String key = null;
        for (long end = System.currentTimeMillis() + 20_000; key == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            key = local("SELECT iVendTransactionKey FROM TrxTransaction WHERE TransactionKey = ?", trx.getTransactionKey());
        }
        assertNotNull(key);
        // The sale took the first number of the POS series and reached the server with it, its
        // lines keyed by the server.
        assertEquals("00001", local("SELECT CurrentNumber FROM RtlPOSDocumentNumberSeries WHERE POSDocumentNumberSeriesKey = '1'"));
        assertEquals("0", local("SELECT NewOrUpdate FROM TrxTransaction WHERE TransactionKey = ?", trx.getTransactionKey()));
        String posted = recall(key);
        assertTrue(posted, posted.contains("<TransactionId>D00001</TransactionId>") && posted.contains("<Total>11"));
        // The query finds a line whose server item key is null or empty, since IFNULL makes both
        // count alike. assertNull passes only when no such line exists.
        assertNull(local("SELECT 1 FROM TrxTransactionSaleItem WHERE TransactionKey = ? AND IFNULL(iVendTransactionItemKey, '') = ''",
                trx.getTransactionKey()));
    }

    private AddProductItemData item(String productKey, String description, double price, double quantity) {
        InvProduct product = new InvProduct();
        product.setDiscountsAllowed(1);
        product.setSaleDiscountsAllowed(1);
        TaxCode tax = new TaxCode();
        tax.setTaxCodeKey("1");
        tax.setTaxRate(10);
        AddProductItemData item = new AddProductItemData();
        item.setProductKey(productKey);
        item.setDescription(description);
        item.setInvProductData(product);
        item.setTaxCodeData(tax);
        item.setOriginalPrice(price);
        item.setProductPrice(price);
        item.setTotalQuantity(quantity);
        // Leaves the line's totals and tax to ItemEditDiscountTaxCalculation, as in
        // PostedSale.item.
        return new ItemEditDiscountTaxCalculation(app).getTotalItemEdit(item, null);
    }

    private String local(String sql, String... args) {
        // Opens the database read-only for each query and returns the first column of the first
        // row as text, or null when there is no row. Both handles close before returning, so each
        // pass of a polling loop reopens the file and sees rows the background post has written.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
