/*
 * Exercises the tablet's two-panel server search screen under Robolectric in three cases. The
 * first checks custom language captions on the search fields. The second finds, fetches and partly
 * refunds a posted sale. The third runs the end-of-day form and checks that it moves the store's
 * business date. start() supplies the extras all three share, and each test adds its own
 * TransactionType. The screen controllers are fields so tearDown can shut down whichever were
 * built, and IvendApiServer is stopped after every test. fragment and waitFor are the shared
 * helpers for reading a panel and for polling.
 */
package com.allaza.ivendpos.transaction.transactionServerSearch;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet's two-panel server search: a sale posted to the back office is found in the left
 * panel, fetched into the right panel, and one of its lines refunded in part on the sale screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TransactionServerSearchActivityTest {

    /**
     * Each stays null when a test never builds that screen, and tearDown skips nulls.
     */
    private ActivityController<?> search, sale;

    @After
    public void tearDown() {
        // The sale screen, opened later, is paused, stopped and destroyed before the search
        // screen.
        for (ActivityController<?> c : new ActivityController<?>[]{sale, search})
            if (c != null)
                c.pause().stop().destroy();
        IvendApiServer.stop();
    }

    /** The screen as CustomerSelectionFragment.startPrevTrxActivity opens it. */
    private static Intent start() {
        // Extras without a TransactionType; each test appends the mode it needs.
        return new Intent(RuntimeEnvironment.getApplication(), TransactionServerSearchActivity.class).putExtra("POSCode", "POS01")
                .putExtra("BusinessDate", "01/01/2026").putExtra("UserName", "admin").putExtra("CustomerName", "Cash Customer");
    }

    /** With a custom language file, the captions of the three search fields show its texts for them. */
    @Test
    public void searchFieldCaptionsTakeTheirCustomLanguageTexts() throws Exception {
        PostedSale.registerDevice();
        // The map is keyed by caption key. Only the three search field captions are asserted; the
        // print, email receipt and preview texts are supplied but not checked here.
        HashMap<String, String> texts = new HashMap<>();
        texts.put("Transaction_TransactionID", "Belegnummer");
        texts.put("Customer_CustomerCode", "Kundennummer");
        texts.put("Transaction_BusinessDate", "Geschäftstag");
        texts.put("CompleteSale_Print", "Drucken");
        texts.put("CompleteSale_EmailReceipt", "Beleg mailen");
        texts.put("Transaction_Preview", "Vorschau");
        // The try block closes the returned AutoCloseable when it ends, which undoes the custom
        // texts.
        try (AutoCloseable customTexts = Screens.customTexts(texts)) {
            search = Robolectric.buildActivity(TransactionServerSearchActivity.class,
                    start().putExtra("TransactionType", "TransactionServerSearch")).setup();
            Activity screen = search.get();
            assertEquals("Belegnummer", ((TextView) screen.findViewById(R.id.trxIdTrxServerSearch)).getText().toString());
            assertEquals("Kundennummer", ((TextView) screen.findViewById(R.id.custIdTrxServerSearch)).getText().toString());
            assertEquals("Geschäftstag", ((TextView) screen.findViewById(R.id.businessDateTrxServerSearch)).getText().toString());
        }
    }

    @Test
    public void postedSaleIsFoundFetchedAndRefundedInPart() throws Exception {
        PostedSale.registerDevice();
        // post() with no tender type gives the sale whose subtotal and total are checked below.
        String trxId = PostedSale.post();

        search = Robolectric.buildActivity(TransactionServerSearchActivity.class,
                start().putExtra("TransactionType", "TransactionServerSearch")).setup();
        Activity screen = search.get();
        // search on the left, the transaction on the right
        assertTrue(screen.findViewById(R.id.product_history_Fragment).getLeft() > 0);
        ((EditText) screen.findViewById(R.id.trxIdEdTrxServerSearch)).setText(trxId);
        // The search runs in the background, so the result is awaited through the left panel's
        // fragment type.
        screen.findViewById(R.id.searchBtnTrxServerSearch).performClick();
        waitFor(() -> fragment(screen, R.id.product_item_Fragment_addProducts) instanceof TransactionServerResultFragment);

        ListView rows = screen.findViewById(R.id.lv_transactionSelection);
        // The search is by one transaction id, so exactly one row comes back.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        screen.findViewById(R.id.getTrxBtn).performClick();
        // The fetch is finished once the right panel's fragment carries a TransactionID argument.
        waitFor(() -> fragment(screen, R.id.product_history_Fragment).getArguments().getString("TransactionID") != null);

        // the fetched sale fills the right panel: its subtotal, total and two lines
        assertEquals("$10.00", ((TextView) screen.findViewById(R.id.tv_subTotal_val)).getText().toString());
        // The fetched sale fills the right panel with a 10.00 subtotal, an 11.00 total and two
        // lines.
        assertEquals("$11.00", ((TextView) screen.findViewById(R.id.tv_total_val)).getText().toString());
        ListView lines = screen.findViewById(R.id.lvProductItems);
        assertEquals(2, lines.getAdapter().getCount());
        // Clicking rowLayout selects the first line only. refundTrxItemSel then starts the sale
        // screen in Refund mode and finishes the search screen.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.rowLayout).performClick();
        screen.findViewById(R.id.refundTrxItemSel).performClick();
        Intent refund = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductTransactionActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("Refund", refund.getStringExtra("TransactionType"));
        assertTrue(screen.isFinishing());
        // The app singleton holds just the selected line, not both lines of the sale.
        assertEquals(1, IvendPOSApp.getSingletonObject().getItemDetails().size());

        // on the tablet sale screen the line's editor opens in the right panel; its quantity is lowered to 1
        sale = Robolectric.buildActivity(ProductTransactionActivity.class, refund).setup();
        // The refund Intent recorded above is built into the sale screen by hand.
        Activity saleScreen = sale.get();
        ListView saleLines = saleScreen.findViewById(R.id.lvProductItems);
        assertEquals(1, saleLines.getAdapter().getCount());
        // The arrow opens the line's editor as a fragment tagged ProductItemEditFragment.
        saleLines.getAdapter().getView(0, null, saleLines).findViewById(R.id.imageArrowOneTimeCustomer).performClick();
        // Idling commits the fragment transaction, so its view exists on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        View edit = saleScreen.getFragmentManager().findFragmentByTag("ProductItemEditFragment").getView();
        TextView quantity = edit.findViewById(R.id.tv_itmeQuantity_val);
        waitFor(() -> quantity.getText().length() > 0);      // the editor loads the line in the background
        // One decrease, then save. The assertion below expects the saved quantity to be 1.0.
        edit.findViewById(R.id.img_decrease).performClick();
        edit.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The singleton holds a single line, so the iterator's first value is that line.
        AddProductItemData line = IvendPOSApp.getSingletonObject().getItemDetails().values().iterator().next();
        assertEquals(1.0, line.getTotalQuantity(), 0.001);
        // The transaction stays a Refund after the line is edited.
        assertEquals("Refund", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
    }

    @Test
    public void eodMovesTheBusinessDate() throws Exception {
        PostedSale.registerDevice();
        // The app's SQLite database is opened directly to read RtlStore once EOD is done.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        AppSharedPreferences.putString("LoginUserKey", "1");

        // the drawer's EOD row opens the two-panel screen with the EOD form on the left
        search = Robolectric.buildActivity(TransactionServerSearchActivity.class,
                start().putExtra("TransactionType", "EOD").putExtra("IsFromEOD", true)).setup();
        Activity screen = search.get();
        // The EOD mode puts EODFragment in the left panel. Its next business date field already
        // shows the value that the result Intent returns below.
        assertTrue(fragment(screen, R.id.product_item_Fragment_addProducts) instanceof EODFragment);
        assertEquals("02-Jan-2026", ((TextView) screen.findViewById(R.id.next_b_date_eod_values)).getText().toString());
        screen.findViewById(R.id.start_btn_eod).performClick();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded. The wait ends at the
        // first other alert shown after the background run.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The positive button closes the alert, and idling lets the screen finish with its result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // The result Intent carries the new date in display form, while RtlStore keeps it as a
        // date-time string.
        assertEquals("02-Jan-2026", shadowOf(screen).getResultIntent().getStringExtra("BusinessDate"));
        try (Cursor c = db.rawQuery("SELECT BusinessDate FROM RtlStore", null)) {
            // Only the first RtlStore row is read.
            c.moveToFirst();
            assertEquals("2026-01-02T00:00:00", c.getString(0));
        }
        db.close();
    }

    private static Fragment fragment(Activity screen, int panel) {
        // Looks a panel up by id in the platform FragmentManager; the result is null while the
        // panel is empty.
        return screen.getFragmentManager().findFragmentById(panel);
    }

    /** Lets background work and the main looper run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The polling matches ARPaymentTest.waitFor: a 20-second wall-clock deadline, 100 ms
        // looper steps and 50 ms real sleeps.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
