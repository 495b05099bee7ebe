/*
 * Drives PhOrderCancellationScreen end to end against the IvendApiServer stub. The test seeds an
 * open special order on the server and in the device SQLite database, taps delete and OK, then
 * polls until the list empties. It checks that the device order row reads cancel, and that a
 * second raw CancelSalesOrder POST for the same key is refused. tearDown stops the stub server
 * after each test.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An open special order is cancelled from the phone: the back office cancels it and the device
 * marks it cancelled and drops it from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PhOrderCancellationScreenTest {

    @After
    public void tearDown() {
        // Stopped after every test so stub data and state do not carry over into the next test.
        IvendApiServer.stop();
    }

    @Test
    public void openSpecialOrderIsCancelledOnServerAndDevice() throws Exception {
        PostedSale.registerDevice();
        // Server side: an Open transaction SO-KEY with one SalesOrderList line, which the
        // cancellation call will act on.
        IvendApiServer.execute("INSERT INTO StubTransaction(TransactionKey, TransactionId, Kind, Status, Total)"
                + " VALUES ('SO-KEY', 'SO00001', 'Transaction', 'Open', 5)");
        IvendApiServer.execute("INSERT INTO StubTransactionLine(TransactionKey, ItemKey, List, ProductId, Quantity)"
                + " VALUES ('SO-KEY', 'SO-ITEM', 'SalesOrderList', 'P2', 1)");
        // The device database file is opened directly, so rows can be seeded and the result read
        // back without the app's helpers.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The device transaction links to the server one through iVendTransactionId SO00001 and
        // iVendTransactionKey SO-KEY.
        db.execSQL("INSERT INTO TrxTransaction(TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, IsSuspended,"
                + " NewOrUpdate, iVendTransactionId, iVendTransactionKey) VALUES ('T-SO', '1', '1', '1', '2', 0, 0, 'SO00001', 'SO-KEY')");
        // An open Special Order row for T-SO; this is the one row the screen must list.
        db.execSQL("INSERT INTO TrxTransactionOrder(TransactionOrderKey, TransactionKey, WarehouseKey, ProductKey,"
                + " InventoryItemKey, Type, Status) VALUES ('TO-1', 'T-SO', '1', '2', '2', 'Special Order', 'open')");

        Activity screen = Robolectric.buildActivity(PhOrderCancellationScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_orderCancellation);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_del_row).performClick();
        // The delete button opens a confirmation dialog, and only its OK button starts the
        // cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        // The cancellation runs off the main thread, so for up to 20 s real time the loop advances
        // the main looper 100 ms at a time and sleeps 50 ms until the row disappears.
        long end = System.currentTimeMillis() + 20_000;
        while (list.getAdapter().getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(0, list.getAdapter().getCount());
        try (Cursor c = db.rawQuery("SELECT Status FROM TrxTransactionOrder WHERE TransactionKey = 'T-SO'", null)) {
            c.moveToFirst();
            // On the device the order status changes from open to cancel.
            assertEquals("cancel", c.getString(0));
        }
        db.close();

        // Already cancelled on the server: a second cancellation is refused.
        HttpURLConnection again = (HttpURLConnection) new URL(NetworkUtils.getPostURL("CancelSalesOrder")).openConnection();
        again.setRequestMethod("POST");
        again.setDoOutput(true);
        again.setRequestProperty("Content-Type", "application/xml");
        try (OutputStream out = again.getOutputStream()) {
            out.write("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">SO-KEY</string>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = again.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains(">false<"));
        }
    }
}
