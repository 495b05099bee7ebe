/*
 * Drives the sale, payment-complete and phone card screens under Robolectric against
 * GeniusTerminalStub and MerchantwareStub, then checks the calls and transactions those record.
 * Each test writes the Cayan preferences it needs. tearDown closes every screen, stops both stubs
 * and IvendApiServer, and turns the Cayan flag back off. Background work is awaited by idling the
 * main looper in 50 ms steps until a condition holds or a deadline passes; the condition is then
 * asserted. Card payments go through saveCardAndAwaitResult, which returns the flattened text of
 * the result dialog built by texts.
 */
package com.allaza.ivendpos.cayanPayment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zphoneTransaction.PhCardPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import geniusced.GeniusTerminalStub;
import ivendapi.IvendApiServer;
import merchantware.MerchantwareStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Cayan Genius terminal on the LAN, reached through the Cayan settings: the sale screen
 * opens the order on the terminal and the payment-complete screen ends it; the card tender is
 * charged through the terminal at Merchantware (tablet and phone) and voided there when taken off
 * (its fixed hosts point at the stand-in through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CayanRestSoapCallTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        GeniusTerminalStub.stop();
        MerchantwareStub.stop();
        IvendApiServer.stop();
        AppSharedPreferences.putBoolean("CayanPaymentSwitch", false);
    }

    @Test
    public void saleOpensTheOrderOnTheTerminalAndCompletionEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        AppSharedPreferences.putString("LoginUserKey", "1");
        CommonMethods.deleteLocalAppData();
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        int port = GeniusTerminalStub.start(0);
        AppSharedPreferences.putBoolean("CayanPaymentSwitch", true);
        AppSharedPreferences.putString("CayanIpAddressValue", "127.0.0.1");
        AppSharedPreferences.putString("CayanPortNumberValue", String.valueOf(port));

        // Loads T1's sale data into the singleton before the screen is built. This matches the
        // TransactionID extra passed below.
        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("T1", CommonMethods.getDate(), CommonMethods.getUIDate(), "Sale", "CustomerSelection"));
        Intent sale = new Intent(app, ProductTransactionActivity.class).putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("TransactionType", "Sale").putExtra("BusinessDate", CommonMethods.getUIDate()).putExtra("POSCode", "POS1")
                .putExtra("TransactionID", "T1").putExtra("UserName", "admin").putExtra("CustomerName", "Cash Customer");
        Robolectric.buildActivity(ProductTransactionActivity.class, sale).setup();
        // The order opens asynchronously, so the test idles the looper for up to 10 s until the
        // stub reports order '1' open.
        for (long end = System.currentTimeMillis() + 10_000; !GeniusTerminalStub.isOpen("1") && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GeniusTerminalStub.isOpen("1"));

        // With a zero total on the payment-complete screen, setting it up is expected to end the
        // order on the terminal.
        Intent done = new Intent(app, PaymentMainActivity.class).putExtra("TotalAmount", "$0.00").putExtra("TransactionType", "Sale")
                .putExtra("BusinessDate", CommonMethods.getUIDate()).putExtra("POSCode", "POS1").putExtra("TransactionID", "T1")
                .putExtra("UserName", "admin").putExtra("CustomerID", "CASH").putExtra("CustomerName", "Cash Customer");
        Robolectric.buildActivity(PaymentMainActivity.class, done).setup();
        awaitEndOrder();
        List<String> calls = GeniusTerminalStub.calls();
        // StartOrder must be the first recorded call and EndOrder the last, both for order '1'.
        assertEquals("StartOrder 1", calls.get(0));
        assertEquals("EndOrder 1", calls.get(calls.size() - 1));
        assertFalse(GeniusTerminalStub.isOpen("1"));
    }

    /**
     * Waits up to 10 s for EndOrder 1. It then idles once more, so any work posted to the main
     * thread in the meantime runs before the asserts.
     */
    private static void awaitEndOrder() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !GeniusTerminalStub.calls().contains("EndOrder 1") && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Merchantware services and the terminal, and the Cayan settings of a merchant. */
    private static void cayanSettings() throws Exception {
        // Starts Merchantware with its certificate trusted before the terminal. It then stores the
        // merchant credentials, the terminal id and the terminal's local address and port.
        PostedSale.registerDevice();
        MerchantwareStub.start();
        MerchantwareStub.trustCertificate();
        int port = GeniusTerminalStub.start(0);
        AppSharedPreferences.putBoolean("CayanPaymentSwitch", true);
        AppSharedPreferences.putString("CayanMerchantNameValue", "Test Store");
        AppSharedPreferences.putString("CayanMerchantSiteIdValue", "SITE1");
        AppSharedPreferences.putString("CayanmerchantKeyValue", "KEY-1");
        AppSharedPreferences.putString("CayanterMinalIdValue", "01");
        AppSharedPreferences.putString("CayanIpAddressValue", "127.0.0.1");
        AppSharedPreferences.putString("CayanPortNumberValue", String.valueOf(port));
    }

    @Test
    public void cardTenderIsChargedThroughTheTerminalAtMerchantware() throws Exception {
        cayanSettings();
        TrxTransaction trx = PostedSale.sale();
        TransactionActivity activity = PostedSale.paymentScreen(trx);

        // A card the gateway declines (fails the card number check): nothing is tendered.
        GeniusTerminalStub.presentCard("4111111111111112", "1230", "JANE DOE");
        String declined = payByCard(activity);
        // The dialog text doubles as the assert message, so a failure shows what the screen
        // displayed.
        assertTrue(declined, declined.contains("Declined"));
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());

        // The customer's card, swiped on the terminal: approved for the 11.00 and tendered.
        GeniusTerminalStub.presentCard("4111111111111111", "1230", "JANE DOE");
        String approved = payByCard(activity);
        // The sale's 11.0 total must appear in the approval text.
        assertTrue(approved, approved.contains("Approved 11.0"));
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        assertEquals(1, tenders.size());
        TenderDetails card = tenders.valueAt(0);
        // Strips the 8-character 'Payment ' prefix to get the transport key. reduce((a, b) -> b)
        // takes the last such call, which belongs to the approved attempt that ran second.
        String transportKey = GeniusTerminalStub.calls().stream().filter(c -> c.startsWith("Payment ")).reduce((a, b) -> b).get().substring(8);
        // The Merchantware record for that key must show approval and the amount as the string
        // 11.00. Its token and authorization code must match those stored on the tender.
        MerchantwareStub.Transaction charged = MerchantwareStub.transaction(transportKey);
        assertNotNull(charged);
        assertEquals("APPROVED", charged.status);
        assertEquals("11.00", charged.amount);
        assertEquals(charged.token, card.getPaymentReferenceNumber());
        assertEquals(charged.authorizationCode, card.getAuthorizationCode());
        assertEquals(11.0, card.getAmount(), 1e-9);

        // Taking the card tender off the sale voids the charge at Merchantware.
        ListView paid = activity.getFragmentManager().findFragmentByTag("TransactionAmountFragment").getView().findViewById(R.id.lvTransactionPaidItems);
        // The trash icon is found on the adapter's view for paid row 0. OK on the confirm dialog
        // then starts the removal.
        paid.getAdapter().getView(0, null, paid).findViewById(R.id.deleteTrashIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // Removal is awaited for up to 20 s, until the payment list is empty, before checking that
        // the charge was voided.
        for (long end = System.currentTimeMillis() + 20_000; IvendPOSApp.getSingletonObject().getPaymentDetails().size() > 0
                && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, IvendPOSApp.getSingletonObject().getPaymentDetails().size());
        assertTrue(charged.voided);
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void cardTenderOnPhoneIsChargedThroughTheTerminalAtMerchantware() throws Exception {
        cayanSettings();
        TrxTransaction trx = PostedSale.sale();
        // The card tender as the phone's tender list opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhCardPaymentActivity.class)
                .putExtra("TotalAmt", 11.0).putExtra("TenderID", "CARD").putExtra("PaymentTypeKey", "2")
                .putExtra("TransactionID", trx.getTransactionKey()).putExtra("TransactionType", IvendEnums.TenderType.CreditCard.getValue())
                .putExtra("PreviousActivity", "ProductTransaction").putExtra("IsSuspended", 0);
        PhCardPaymentActivity screen = Robolectric.buildActivity(PhCardPaymentActivity.class, intent).setup().get();
        // Idles once so work posted during setup runs before CardTransactionFragment is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();

        GeniusTerminalStub.presentCard("5555555555554444", "1230", "JOHN ROE");
        String approved = saveCardAndAwaitResult(screen.getFragmentManager().findFragmentByTag("CardTransactionFragment").getView());
        assertTrue(approved, approved.contains("Approved 11.0"));
        SparseArray<TenderDetails> tenders = IvendPOSApp.getSingletonObject().getPaymentDetails();
        assertEquals(1, tenders.size());
        // Only one card is presented in this test, so the first Payment call is the charged one.
        String transportKey = GeniusTerminalStub.calls().stream().filter(c -> c.startsWith("Payment ")).findFirst().get().substring(8);
        assertEquals(MerchantwareStub.transaction(transportKey).token, tenders.valueAt(0).getPaymentReferenceNumber());
    }

    /** Picks the card tender, saves its amount and answers the Cayan choice; returns the result shown. */
    private static String payByCard(TransactionActivity activity) throws InterruptedException {
        // Clicks the first row whose visible text contains 'Card'. If no row matches, nothing is
        // clicked and the CardFragment lookup finds nothing.
        ListView tenders = activity.findViewById(R.id.listView1);
        for (int i = 0; i < tenders.getCount(); i++) {
            View row = tenders.getAdapter().getView(i, null, tenders);
            if (texts(row).contains("Card")) {
                tenders.performItemClick(row, i, i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return saveCardAndAwaitResult(activity.getFragmentManager().findFragmentByTag("CardFragment").getView());
    }

    /** Saves the card tender's amount, answers the Cayan choice and returns the result shown. */
    private static String saveCardAndAwaitResult(View cardScreen) throws InterruptedException {
        // Clicks the toolbar button, then idles so the Cayan choice dialog is showing before it is
        // answered.
        cardScreen.findViewById(R.id.filter_btn_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice: No, the card is read on the terminal (Yes keys it in there).
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        // The dialog on top right after the answer is taken as the progress dialog. The loop waits
        // up to 30 s for a different showing dialog, reads its text, closes it with its single OK
        // button and returns the text.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != progress && shown.isShowing()) {
                String text = texts(shown.getWindow().getDecorView());
                shown.findViewById(R.id.single_ok_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return text;
            }
        }
        // No result dialog within 30 s fails the test.
        throw new AssertionError("no payment result");
    }

    /**
     * Walks the tree depth-first and adds each visible TextView's text followed by a newline.
     * Visibility is checked per view only, so a visible TextView inside a hidden parent is still
     * included.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
