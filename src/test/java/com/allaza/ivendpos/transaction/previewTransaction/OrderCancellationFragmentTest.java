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
        IvendApiServer.execute("INSERT INTO StubTransaction(TransactionKey, TransactionId, Kind, Status, Total)"
                + " VALUES ('SO-KEY', 'SO00001', 'Transaction', 'Open', 5)");
        IvendApiServer.execute("INSERT INTO StubTransactionLine(TransactionKey, ItemKey, List, ProductId, Quantity)"
                + " VALUES ('SO-KEY', 'SO-ITEM', 'SalesOrderList', 'P2', 1)");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO TrxTransaction(TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, IsSuspended,"
                + " NewOrUpdate, iVendTransactionId, iVendTransactionKey) VALUES ('T-SO', '1', '1', '1', '2', 0, 0, 'SO00001', 'SO-KEY')");
        db.execSQL("INSERT INTO TrxTransactionOrder(TransactionOrderKey, TransactionKey, WarehouseKey, ProductKey,"
                + " InventoryItemKey, Type, Status) VALUES ('TO-1', 'T-SO', '1', '2', '2', 'Special Order', 'open')");

        // as CustomerSelectionFragment.startPrevTrxActivity("Special Order Cancellation", false) opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewTransactionActivity.class)
                .putExtra("TransactionType", "Special Order Cancellation").putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("POSCode", "POS01").putExtra("BusinessDate", "01/01/2026").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        preview = Robolectric.buildActivity(PreviewTransactionActivity.class, intent).setup();
        Activity screen = preview.get();
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.product_item_Fragment_addProducts) instanceof OrderCancellationFragment);
        ListView list = screen.findViewById(R.id.lv_orderCancellation);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_del_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        System.gc();            // the tasks hold their listeners weakly

        long end = System.currentTimeMillis() + 20_000;
        while (list.getAdapter().getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(0, list.getAdapter().getCount());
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
        for (int i = 1; i <= 3; i++) {
            IvendApiServer.execute("INSERT INTO StubTransaction(TransactionKey, TransactionId, Kind, Status, Total)"
                    + " VALUES ('SO-KEY" + i + "', 'SO0000" + i + "', 'Transaction', 'Open', 5)");
            IvendApiServer.execute("INSERT INTO StubTransactionLine(TransactionKey, ItemKey, List, ProductId, Quantity)"
                    + " VALUES ('SO-KEY" + i + "', 'SO-ITEM" + i + "', 'SalesOrderList', 'P2', 1)");
            db.execSQL("INSERT INTO TrxTransaction(TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, IsSuspended,"
                    + " NewOrUpdate, iVendTransactionId, iVendTransactionKey) VALUES ('T-SO" + i + "', '1', '1', '1', '2', 0, 0, 'SO0000" + i + "', 'SO-KEY" + i + "')");
            db.execSQL("INSERT INTO TrxTransactionOrder(TransactionOrderKey, TransactionKey, WarehouseKey, ProductKey,"
                    + " InventoryItemKey, Type, Status) VALUES ('TO-" + i + "', 'T-SO" + i + "', '1', '2', '2', 'Special Order', 'open')");
        }
        db.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewTransactionActivity.class)
                .putExtra("TransactionType", "Special Order Cancellation").putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("POSCode", "POS01").putExtra("BusinessDate", "01/01/2026").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        preview = Robolectric.buildActivity(PreviewTransactionActivity.class, intent).setup();
        ListView list = preview.get().findViewById(R.id.lv_orderCancellation);
        assertEquals(3, list.getAdapter().getCount());
        // The third order is cancelled, then the first, before either server result is back.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_del_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_del_row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        System.gc();            // the tasks hold their listeners weakly

        long end = System.currentTimeMillis() + 20_000;
        while (list.getAdapter().getCount() > 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SO00002", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_transactionID)).getText().toString());
    }
}
