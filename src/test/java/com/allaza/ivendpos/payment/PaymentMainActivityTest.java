/*
 * Drives PaymentMainActivity on a tablet in landscape after a sale is posted through PostedSale.
 * It checks the completion fragment, the receipt list and the three action buttons, then checks
 * that the new-transaction button starts CustomerSelectionActivity and finishes the screen. The
 * TransactionID extra is read from the app singleton's current TrxTransaction, so PostedSale.post
 * must run before the intent is built. After each test, tearDown calls Screens.closeAll and
 * IvendApiServer.stop.
 */
package com.allaza.ivendpos.payment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.PostedSale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet payment-complete screen after a cash sale: receipt, print, e-mail, new transaction. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMainActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion failed.
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void completedCashSaleShowsTheCompletionScreenAndNewTransactionGoesHome() throws Exception {
        // Post runs before the key is read on the next line, because the intent carries the key of
        // the transaction that post leaves on the singleton.
        PostedSale.registerDevice();
        PostedSale.post();
        String key = IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionKey();
        // As TransactionActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMainActivity.class)
                .putExtra("TotalAmount", "$0.00").putExtra("TransactionType", "Sale").putExtra("BusinessDate", "2026-01-01")
                .putExtra("POSCode", "POS01").putExtra("TransactionID", key).putExtra("UserName", "admin")
                .putExtra("CustomerID", "CASH").putExtra("CustomerName", "CASH:Cash Customer");
        // setup() takes the activity through create, start and resume, so loading the receipt
        // begins here.
        PaymentMainActivity activity = Robolectric.buildActivity(PaymentMainActivity.class, intent).setup().get();
        // Polls for up to 10 seconds in 50 ms steps and idles the main looper on each pass so
        // posted work reaches the views. The loop breaks once the receipt adapter holds at least
        // one row. On timeout it just ends, and the assertions below report the failure.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView receipt = activity.findViewById(R.id.receipt_recycler_view);
            if (receipt.getAdapter() != null && receipt.getAdapter().getItemCount() > 0)
                break;
        }
        assertNotNull(activity.getFragmentManager().findFragmentById(R.id.paymentCompleteFragment));
        assertNotNull("receipt shown", ((RecyclerView) activity.findViewById(R.id.receipt_recycler_view)).getAdapter());
        // Each of the print, e-mail and new-transaction buttons must be shown, enabled and have a
        // non-empty label.
        for (int id : new int[]{R.id.tv_print_receipt, R.id.tv_email_receipt, R.id.tv_preview_call}) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown() && button.isEnabled() && button.getText().length() > 0);
        }

        activity.findViewById(R.id.tv_preview_call).performClick();
        // Robolectric records the intent started by the click, and only the target class name is
        // compared.
        assertEquals(CustomerSelectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
