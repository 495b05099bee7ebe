/*
 * Drives one accounts-receivable payment from start to finish on the tablet layout. A sale
 * tendered on account is posted to the back-office server, then found again by its id on the
 * server search screen. Part of its 11.00 open balance, 4.00, is paid and posted, and the payment
 * is then opened in the preview screen. Robolectric only records the Intent an activity starts, so
 * each next screen is built by hand from that Intent. The server and the open screens are global,
 * so tearDown closes them after the test. waitFor polls each condition while background work and
 * the main looper move on.
 */
package com.allaza.ivendpos.transaction.transactionServerSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.transaction.previewTransaction.ARPaymentPreviewFragment;
import com.allaza.ivendpos.transaction.previewTransaction.PreviewTransactionActivity;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zPhoneTrxServerSearch.PhARPaymentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet, a sale put on the customer's account is found by server search, its open balance
 * is paid in part (4.00 of 11.00) as an AR payment and posted, the back office keeps the rest
 * open, and the AR payment preview lists the payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ARPaymentTest {

    @After
    public void tearDown() {
        // Closing every screen and stopping the server after each test keeps their state out of
        // the next test in the same JVM.
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    public void openBalanceIsPaidInPartPostedAndPreviewed() throws Exception {
        PostedSale.registerDevice();
        // The sale is tendered on account, so it keeps an open balance to pay against. Its
        // returned id is what the search field is filled with below.
        String trxId = PostedSale.post(IvendEnums.TenderType.OnAccount);
        CommonMethods.deleteLocalAppData();     // the sale is done: the next transaction starts clean

        // The search panel is chosen by TransactionType set to TransactionServerSearch, the same
        // value the other server search test uses.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransactionServerSearchActivity.class).putExtra("POSCode", "POS01")
                .putExtra("BusinessDate", "01/01/2026").putExtra("UserName", "admin").putExtra("CustomerName", "Cash Customer")
                .putExtra("TransactionType", "TransactionServerSearch");
        // setup() runs create, start and resume, so the views can be looked up at once.
        Activity screen = Robolectric.buildActivity(TransactionServerSearchActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.trxIdEdTrxServerSearch)).setText(trxId);
        screen.findViewById(R.id.searchBtnTrxServerSearch).performClick();
        // The result list only appears once the background search returns, hence polling rather
        // than a direct lookup.
        waitFor(() -> screen.findViewById(R.id.lv_transactionSelection) != null);
        ListView rows = screen.findViewById(R.id.lv_transactionSelection);
        // Clicking row 0 selects it, and getTrxBtn then fetches that selected transaction.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        screen.findViewById(R.id.getTrxBtn).performClick();
        // The fetch counts as done once the right panel's fragment carries a TransactionID
        // argument.
        waitFor(() -> screen.getFragmentManager().findFragmentById(R.id.product_history_Fragment).getArguments().getString("TransactionID") != null);

        Thread.sleep(1000);     // local transaction keys are timestamps to the second: the payment comes a moment after the fetch
        // The payment button opens an amount dialog filled with the whole open balance, 11.00.
        screen.findViewById(R.id.SalePaymentTrxItemSel).performClick();
        EditText amount = ShadowDialog.getLatestDialog().findViewById(R.id.userInputEditText);
        assertEquals("11.00", amount.getText().toString());
        amount.setText("11.01");        // more than the open balance: refused
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // No started activity means the 11.01 entry was turned down. The same button then reopens
        // the dialog for a second try.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.SalePaymentTrxItemSel).performClick();
        amount = ShadowDialog.getLatestDialog().findViewById(R.id.userInputEditText);
        // 4 is within the 11.00 balance, so OK starts TransactionActivity in ARPayment mode.
        amount.setText("4");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("ARPayment", pay.getStringExtra("TransactionType"));

        // Quick complete, then OK in its confirmation dialog, finishes the payment and moves on to
        // PaymentMainActivity.
        Activity payment = Robolectric.buildActivity(TransactionActivity.class, pay).setup().get();
        waitFor(() -> payment.findViewById(R.id.iv_quickComplete) != null);
        payment.findViewById(R.id.iv_quickComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(PaymentMainActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());

        // posted: the back office keeps the AR payment and 7.00 still open on the sale
        waitFor(() -> "7.0".equals(IvendApiServer.value("SELECT Balance FROM StubTransaction WHERE TransactionId = ?", trxId)));
        // The open balance polled above is 11.00 - 4.00 = 7.0. The payment's own row is found by
        // its XML, and SQLite's || joins its Total and Balance into one string, "4.0 0.0".
        assertEquals("4.0 0.0", IvendApiServer.value("SELECT Total || ' ' || Balance FROM StubTransaction WHERE Xml LIKE '%<ARPaymentItem>%'"));

        // Preview Transactions lists the AR payment; its preview, the amount paid against the sale
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreviewTransactionActivity.class)
                .putExtra("TransactionType", "Preview Transactions").putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("POSCode", "POS01").putExtra("BusinessDate", "01-Jan-2026").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        // The preview list is built from the same POS code, user and customer as the search
        // screen.
        Activity previews = Robolectric.buildActivity(PreviewTransactionActivity.class, open).setup().get();
        // Idling runs the posted main-thread work that fills the list.
        shadowOf(Looper.getMainLooper()).idle();
        ListView trxRows = previews.findViewById(R.id.lv_transactionSelection);
        // PhARPaymentTest.arPaymentRow finds the payment's row. That index is used both for the
        // row view and for the click position.
        int row = PhARPaymentTest.arPaymentRow(trxRows);
        trxRows.performItemClick(trxRows.getAdapter().getView(row, null, trxRows), row, 0);
        previews.findViewById(R.id.tv_preview_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview button puts ARPaymentPreviewFragment in the right panel, and its list holds
        // one line: the 4.00 paid against the sale.
        assertTrue(previews.getFragmentManager().findFragmentById(R.id.product_history_Fragment) instanceof ARPaymentPreviewFragment);
        ListView lines = previews.findViewById(R.id.lv_taxcode_items);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("AR-Sale", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.arPaymentType)).getText().toString());
        assertEquals("$4.00", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.arPaymentAmount)).getText().toString());
    }

    /** Lets background work and the main looper run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 20-second deadline is wall-clock time, so a condition that never holds fails with
        // "timed out" rather than hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // idleFor moves the looper's clock 100 ms ahead and runs the tasks that fall due. The
            // real 50 ms sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
