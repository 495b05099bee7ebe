package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.transactionPayment.PostedSale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet the home row "Special Order Cancellation" opens the preview screen with the open
 * special orders on its left panel; one is cancelled on the back office and on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class OrderCancellationFragmentTest {

    /**
     * Kept so tearDown can take the screen through pause, stop and destroy. It stays null if a
     * test fails before the screen is opened.
     */
    private ActivityController<PreviewTransactionActivity> preview;

    @After
    public void tearDown() {
        if (preview != null)
            preview.pause().stop().destroy();
        IvendApiServer.stop();
    }

    @Test
    public void openSpecialOrderIsCancelledOnServerAndDevice() throws Exception {
        PostedSale.registerDevice();
        // Opens the device database file read-write, so rows can be added next to the ones the
        // registration wrote.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // An empty suffix gives the keys 'SO-KEY' and 'T-SO' and the id SO00001; the queries at
        // the end of this test depend on those keys.
        addOpenOrder(db, "", 1);

        Activity screen = openCancellation();
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.product_item_Fragment_addProducts) instanceof OrderCancellationFragment);
        ListView list = screen.findViewById(R.id.lv_orderCancellation);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a new row for position 0. Clicking that row's
        // delete button opens the confirm dialog whose OK is pressed next.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_del_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        // The row only leaves the list once the server result is handled, so the checks below wait
        // for it.
        awaitRows(list, 0);
        try (Cursor c = db.rawQuery("SELECT Status FROM TrxTransactionOrder WHERE TransactionKey = 'T-SO'", null)) {
            c.moveToFirst();
            assertEquals("cancel", c.getString(0));
        }
        db.close();
        assertEquals("Cancelled", IvendApiServer.value("SELECT Status FROM StubTransaction WHERE TransactionKey = 'SO-KEY'"));
    }

    @Test
    public void eachServerResultDropsItsOwnOrder() throws Exception {
        PostedSale.registerDevice();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Suffixes "1" to "3" keep the keys unique: order 2, for example, is 'SO-KEY2', 'T-SO2'
        // and SO00002.
        for (int i = 1; i <= 3; i++) {
            addOpenOrder(db, "" + i, i);
        }
        db.close();
        ListView list = openCancellation().findViewById(R.id.lv_orderCancellation);
        assertEquals(3, list.getAdapter().getCount());
        // The third order is cancelled, then the first, before either server result is back.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_del_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The list has not shrunk yet, so position 0 is still SO00001.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_del_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        System.gc();            // the tasks hold their listeners weakly

        // If results removed rows by position rather than by order, the wrong row could be left;
        // only SO00002 should survive.
        awaitRows(list, 1);
        assertEquals("SO00002", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_transactionID)).getText().toString());
    }

    /** Open special order SO0000n, keyed by suffix, on the server stand-in and on the device. */
    private static void addOpenOrder(SQLiteDatabase db, String suffix, int n) throws Exception {
        // n is joined after "SO0000", so ids have the SO0000n form only for n from 1 to 9; 10
        // would give SO000010.
        IvendApiServer.execute("INSERT INTO StubTransaction(TransactionKey, TransactionId, Kind, Status, Total)"
                + " VALUES ('SO-KEY" + suffix + "', 'SO0000" + n + "', 'Transaction', 'Open', 5)");
        IvendApiServer.execute("INSERT INTO StubTransactionLine(TransactionKey, ItemKey, List, ProductId, Quantity)"
                + " VALUES ('SO-KEY" + suffix + "', 'SO-ITEM" + suffix + "', 'SalesOrderList', 'P2', 1)");
        // iVendTransactionKey ties the device sale to its server row, and iVendTransactionId is
        // the id the list shows.
        db.execSQL("INSERT INTO TrxTransaction(TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, IsSuspended,"
                + " NewOrUpdate, iVendTransactionId, iVendTransactionKey) VALUES ('T-SO" + suffix + "', '1', '1', '1', '2', 0, 0, 'SO0000" + n + "', 'SO-KEY" + suffix + "')");
        // The order key uses n, not the suffix: suffix "" with n 1 gives 'TO-1'.
        db.execSQL("INSERT INTO TrxTransactionOrder(TransactionOrderKey, TransactionKey, WarehouseKey, ProductKey,"
                + " InventoryItemKey, Type, Status) VALUES ('TO-" + n + "', 'T-SO" + suffix + "', '1', '2', '2', 'Special Order', 'open')");
    }

    /** The screen as CustomerSelectionFragment.startPrevTrxActivity("Special Order Cancellation", false) opens it. */
    private Activity openCancellation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewTransactionActivity.class)
                .putExtra("TransactionType", "Special Order Cancellation").putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("POSCode", "POS01").putExtra("BusinessDate", "01/01/2026").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        // setup() drives the activity through create, start and resume, so the fragment and its
        // list exist when this returns.
        preview = Robolectric.buildActivity(PreviewTransactionActivity.class, intent).setup();
        return preview.get();
    }

    /** Lets the server results come back until the list holds that many rows, then checks it. */
    private static void awaitRows(ListView list, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // Loops only while the list holds more rows than wanted, for up to 20 s. idleFor advances
        // the main looper by 100 ms to run due tasks, and the sleep gives background work real
        // time. A list that is already too short falls straight through to the assertion.
        while (list.getAdapter().getCount() > rows && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(rows, list.getAdapter().getCount());
    }
}
