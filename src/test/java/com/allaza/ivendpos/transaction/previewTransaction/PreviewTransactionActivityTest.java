package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.serverToDeviceSync.JSONSyncDeviceData;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.epson.epos2.printer.Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet: a cash sale made on the sale screen (coffee 2.50 and sandwich 5.00, demo
 * rows) is picked in the preview list, reprinted as a duplicate receipt on the Epson Wi-Fi printer,
 * re-sent as a PDF receipt to a mail app and previewed; a sale suspended there and posted to the back office
 * by the sync is swiped left in the list and deleted on the back office, the device and the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PreviewTransactionActivityTest {

    @Before
    public void setUp() throws Exception {
        PostedSale.registerDevice();   // the demo rows as the device DB, registered with the back-office stand-in
        AppSharedPreferences.putBoolean("SwitchFastScanningMode", true);
        AppSharedPreferences.putString("AppMode", "Tablet");   // as the splash screen sets it
        AppSharedPreferences.putString("LoginUserKey", "1");
        CommonMethods.deleteLocalAppData();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    public void completedSaleIsReprintedEmailedAndPreviewed() throws Exception {
        next(quickCashSale());
        CommonMethods.deleteLocalAppData();

        // Preview Transactions -> the sale's row -> print, then e-mail.
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        AppSharedPreferences.putString("BT:PaperType", "3 inch");
        Printer.PRINTED.clear();
        Activity screen = preview();
        ListView rows = screen.findViewById(R.id.lv_transactionSelection);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        screen.findViewById(R.id.tv_print_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Printer.PRINTED.size());
        String receipt = Printer.PRINTED.get(0);
        assertTrue(receipt, receipt.contains("Duplicate Receipt"));
        assertTrue(receipt, receipt.matches("(?s).*1 x Coffee +\\S*2\\.75\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*8\\.25\n.*"));

        screen.findViewById(R.id.tv_email_receipt).performClick();
        Intent send = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(pdf.toString(), pdf.toString().endsWith("/PDFReceipt/Receipt.pdf"));

        // Previewed in the details pane: its two lines and total.
        screen.findViewById(R.id.tv_preview_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) screen.findViewById(R.id.lvProductItems)).getAdapter().getCount());
        assertEquals("$8.25", ((TextView) screen.findViewById(R.id.tv_total_val)).getText().toString());
    }

    /** A row tapped, then a search that rebuilds the list: Print waits for a row of the new list. */
    @Test
    public void searchAfterTappingARowForgetsTheRow() throws Exception {
        next(quickCashSale());
        TrxTransaction other = PostedSale.sale();   // a second cash sale, saved as the payment screen saves it
        other.setTransactionKey("OTHER");
        new DBTransactionDataHandler(RuntimeEnvironment.getApplication()).insertTransactionData(other, "CustomerSelection",
                CommonMethods.getIvendTrxID(other.getPOSKey(), "Sale").getiVendTrxId(), 0, other.getTotalAmt());
        CommonMethods.deleteLocalAppData();
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        AppSharedPreferences.putString("BT:PaperType", "3 inch");
        Printer.PRINTED.clear();

        Activity screen = preview();
        ListView rows = screen.findViewById(R.id.lv_transactionSelection);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        EditText search = screen.findViewById(R.id.et_search_transactionSelection);
        search.setText("OTHER");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        rows = screen.findViewById(R.id.lv_transactionSelection);
        assertEquals(1, rows.getAdapter().getCount());
        screen.findViewById(R.id.tv_print_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Printer.PRINTED.size());

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        screen.findViewById(R.id.tv_print_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Printer.PRINTED.size());
    }

    @Test
    public void swipedSuspendedSaleIsDeletedOnServerAndDevice() throws Exception {
        // The sale, suspended on the sale screen, then posted by the sync.
        ProductTransactionActivity cart = cart();
        cart.findViewById(R.id.tv_suspend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        new JSONSyncDeviceData(null, null).postTransactionToServer();
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        String serverKey = helper.getTransactionDetails("S1").getiVendTransactionKey();
        helper.close();
        assertEquals("Suspended", IvendApiServer.value("SELECT Status FROM StubTransaction WHERE TransactionKey = ?", serverKey));
        CommonMethods.deleteLocalAppData();

        // Preview Transactions -> a left swipe on the row shows its delete button -> delete -> OK.
        Activity screen = preview();
        ListView rows = screen.findViewById(R.id.lv_transactionSelection);
        assertEquals(1, rows.getAdapter().getCount());
        // The list as a tablet screen lays it out (the placeholder layout leaves it no height).
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 400);
        float y = rows.getChildAt(0).getTop() + rows.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 590, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, TransactionSelectionFragment.getSwipedPosition());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_del_row_transactionList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        for (int i = 0; i < 200 && rows.getAdapter().getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertEquals(0, rows.getAdapter().getCount());
        assertNull(IvendApiServer.value("SELECT Status FROM StubTransaction WHERE TransactionKey = ?", serverKey));
        helper = new TransactionDBHelper();
        helper.open();
        assertTrue(helper.getPrevTrxItemDetails(" WHERE iVendTransactionId Like ? OR  iVendTransactionId IS NULL", new String[]{"%%"}).isEmpty());
        helper.close();
    }

    /** The sale of cart(), paid with quick cash on the sale screen (8.25 with tax); returns the sale screen. */
    public static ProductTransactionActivity quickCashSale() throws InterruptedException {
        return payByQuickCash(cart());
    }

    /** Quick cash on the sale screen, its alert confirmed; returns the sale screen. */
    public static ProductTransactionActivity payByQuickCash(ProductTransactionActivity cart) throws InterruptedException {
        cart.findViewById(R.id.tv_quick_cash).performClick();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof CustomDialogForSimpleClassUse); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        return cart;
    }

    /**
     * The sale screen the home menu opens, holding a coffee 2.50 and a sandwich 5.00; first the AsyncTasks that earlier
     * tests left queued (an analytics grid's 5 s DelayAsyncTask) have run, as the sale's own tasks queue behind them.
     */
    public static ProductTransactionActivity cart() throws InterruptedException {
        Screens.awaitQueuedAsyncTasks();
        Application app = RuntimeEnvironment.getApplication();
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("S1", CommonMethods.getDate(), businessDate(), "Sale", "CustomerSelection"));
        Intent open = new Intent(app, ProductTransactionActivity.class).putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("TransactionType", "Sale").putExtra("BusinessDate", businessDate())
                .putExtra("POSCode", "POS1").putExtra("TransactionID", "S1").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        ProductTransactionActivity cart = Robolectric.buildActivity(ProductTransactionActivity.class, open).setup().get();
        cart.onBarCodeReceived("100000000001");
        cart.onBarCodeReceived("100000000002");
        shadowOf(Looper.getMainLooper()).idle();
        return cart;
    }

    /** Preview Transactions, as the home menu opens it (CustomerSelectionFragment.startPrevTrxActivity). */
    private static Activity preview() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PreviewTransactionActivity.class)
                .putExtra("TransactionType", "Preview Transactions").putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("POSCode", "POS1").putExtra("BusinessDate", businessDate()).putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        Activity screen = Robolectric.buildActivity(PreviewTransactionActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String businessDate() {
        AddProductTransactionDBHelper lookups = new AddProductTransactionDBHelper();
        lookups.open();
        String date = lookups.getBusinessDate();
        lookups.close();
        return date;
    }
}
