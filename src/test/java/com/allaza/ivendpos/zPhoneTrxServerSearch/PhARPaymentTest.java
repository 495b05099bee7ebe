package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhARPaymentPreviewScreen;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhPreViewTransactionSelScreen;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sale put on the customer's account is found on the phone by server search with its open
 * balance, the balance is paid in cash as an AR payment and posted (the back office's balance of
 * the sale drops to zero), and the AR payment preview lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhARPaymentTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    public void openBalanceIsFoundPaidPostedAndPreviewed() throws Exception {
        PostedSale.registerDevice();
        String trxId = PostedSale.post(IvendEnums.TenderType.OnAccount);
        CommonMethods.deleteLocalAppData();     // the sale is done: the next transaction starts clean
        assertEquals("11.0", IvendApiServer.value("SELECT Balance FROM StubTransaction WHERE TransactionId = ?", trxId));

        Activity search = Robolectric.buildActivity(PhTransactionServerSearchScreen.class).setup().get();
        ((EditText) search.findViewById(R.id.trxIdEdTrxServerSearch)).setText(trxId);
        search.findViewById(R.id.searchBtnTrxServerSearch).performClick();
        Activity list = Robolectric.buildActivity(PhTransactionSearchResultScreen.class, next(search)).setup().get();
        ListView rows = list.findViewById(R.id.lv_transactionSelection);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        list.findViewById(R.id.getTrxBtn).performClick();
        Activity selection = Robolectric.buildActivity(PhRefundExchangeItemSelection.class, next(list)).setup().get();

        // the sale payment asks for the amount, offering the whole open balance
        assertTrue(selection.findViewById(R.id.SalePaymentTrxItemSel).isEnabled());
        Thread.sleep(1000);     // local transaction keys are timestamps to the second: the payment comes a moment after the fetch
        selection.findViewById(R.id.SalePaymentTrxItemSel).performClick();
        assertEquals("11.00", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInputEditText)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent pay = next(selection);
        assertEquals(PhTransactionAmountScreen.class.getName(), pay.getComponent().getClassName());
        assertEquals("ARPayment", pay.getStringExtra("TransactionType"));
        assertEquals(11.0, pay.getDoubleExtra("TotalAmount", 0), 0.001);

        Activity amount = Robolectric.buildActivity(PhTransactionAmountScreen.class, pay).setup().get();
        amount.findViewById(R.id.iv_quickComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(PhPaymentCompleteScreen.class.getName(), next(amount).getComponent().getClassName());

        // posted: the AR payment is kept, paid in full (total, balance), and the sale has no open balance left
        waitFor(() -> "0.0".equals(IvendApiServer.value("SELECT Balance FROM StubTransaction WHERE TransactionId = ?", trxId)));
        assertEquals("11.0 0.0", IvendApiServer.value("SELECT Total || ' ' || Balance FROM StubTransaction WHERE Xml LIKE '%<ARPaymentItem>%'"));

        // the preview list shows the AR payment; its preview, the amount paid against the sale
        Activity previews = Robolectric.buildActivity(PhPreViewTransactionSelScreen.class).setup().get();
        ListView trxRows = previews.findViewById(R.id.lv_transactionSelection);
        int row = arPaymentRow(trxRows);
        trxRows.performItemClick(trxRows.getAdapter().getView(row, null, trxRows), row, 0);
        previews.findViewById(R.id.tv_preview_call).performClick();
        Intent preview = shadowOf(previews).getNextStartedActivity();
        assertEquals(PhARPaymentPreviewScreen.class.getName(), preview.getComponent().getClassName());
        Activity ar = Robolectric.buildActivity(PhARPaymentPreviewScreen.class, preview).setup().get();
        ListView lines = ar.findViewById(R.id.lv_taxcode_items);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("AR-Sale", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.arPaymentType)).getText().toString());
        assertEquals("$11.00", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.arPaymentAmount)).getText().toString());
    }

    /** The position of the preview list's one AR payment row. */
    public static int arPaymentRow(ListView rows) {
        int found = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView type = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_transactionType);
            if (type.getText().toString().endsWith("ARPayment")) {
                assertEquals("one AR payment row", -1, found);
                found = i;
            }
        }
        assertTrue("no AR payment row", found >= 0);
        return found;
    }

    /** Lets background work and the main looper run until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Lets the screen's background work finish and returns the screen it starts next. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
