/*
 * Drives the phone preview list, PhPreViewTransactionSelScreen, against the IvendApiServer stub.
 * Each sale is built through the real cart: cart() scans two products into PhSaleDetailScreen, and
 * the sale is then suspended or paid in cash. One test posts a suspended sale, swipes its row and
 * deletes it, then checks both the server and the device. Another previews a paid sale, prints it
 * to the captured Printer output, and e-mails it as a PDF. The two delivery tests open
 * PhFulfillmentPreviewRecall directly from an intent. waitFor polls the main looper while
 * background work completes.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.net.Uri;
import android.widget.TextView;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.serverToDeviceSync.JSONSyncDeviceData;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.epson.epos2.printer.Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: a sale suspended on the cart (coffee 2.50 and sandwich 5.00, demo rows) and
 * posted to the back office by the sync is swiped left in the preview list, and its delete button
 * deletes it on the back office, on the device and from the list; the same sale paid in cash is
 * previewed from the list, reprinted as a duplicate receipt and re-sent as a PDF to a mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class PhPreViewTransactionSelScreenTest {

    @Before
    public void setUp() throws Exception {
        // Preferences are set before any screen is built, because the screens read them when they
        // are created.
        PostedSale.registerDevice();
        AppSharedPreferences.putBoolean("SwitchFastScanningMode", true);
        AppSharedPreferences.putString("AppMode", "Phone");   // as the splash screen sets it
        AppSharedPreferences.putString("LoginUserKey", "1");
        // Local app data is cleared before each test, and again in the tests after the sale is
        // stored and before the list opens.
        CommonMethods.deleteLocalAppData();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    public void swipedSuspendedSaleIsDeletedOnServerAndDevice() throws Exception {
        // The sale, suspended on the cart the home menu opens, then posted by the sync.
        PhSaleDetailScreen cart = cart();
        // Suspend opens a confirmation dialog, and the looper is idled before and after OK so the
        // dialog exists and its work has run.
        cart.findViewById(R.id.tv_suspend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Posts the stored transactions to the stub; the server key is then read back from device
        // transaction S1.
        new JSONSyncDeviceData(null, null).postTransactionToServer();
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        String serverKey = helper.getTransactionDetails("S1").getiVendTransactionKey();
        helper.close();
        // The server records the posted sale as Suspended, which is the state the later delete
        // must remove.
        assertEquals("Suspended", IvendApiServer.value("SELECT Status FROM StubTransaction WHERE TransactionKey = ?", serverKey));
        CommonMethods.deleteLocalAppData();

        // Preview list -> a left swipe on the row shows its delete button -> delete -> OK.
        Activity list = Robolectric.buildActivity(PhPreViewTransactionSelScreen.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_transactionSelection);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
        // The list as a phone screen lays it out (the placeholder layout leaves it no height).
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 400);
        // The gesture runs along the vertical middle of the first row.
        float y = rows.getChildAt(0).getTop() + rows.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN 10 px from the right edge, MOVE to the middle, UP 10 px from the left: a
        // right-to-left swipe over 40 ms.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rows.getWidth() - 10, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, rows.getWidth() / 2f, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The screen keeps the swiped row index in a static field; 0 means the first row now shows
        // its delete button.
        assertEquals(0, PhPreViewTransactionSelScreen.getSwipedPosition());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_del_row_transactionList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);

        // A null Status means the server no longer has the transaction at all.
        assertNull(IvendApiServer.value("SELECT Status FROM StubTransaction WHERE TransactionKey = ?", serverKey));
        helper = new TransactionDBHelper();
        helper.open();
        // LIKE "%%" matches every non-null id and the OR covers null ids, so an empty result means
        // no transaction items remain on the device.
        assertTrue(helper.getPrevTrxItemDetails(" WHERE iVendTransactionId Like ? OR  iVendTransactionId IS NULL", new String[]{"%%"}).isEmpty());
        helper.close();
    }

    @Test
    public void completedSaleIsPreviewedReprintedAndEmailed() throws Exception {
        // The sale, paid in cash on the cart the home menu opens.
        PhSaleDetailScreen cart = cart();
        cart.findViewById(R.id.tv_quick_cash).performClick();
        // Cash payment finishes asynchronously; the first wait is for the confirmation dialog, the
        // second for the next screen to start.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogForSimpleClassUse);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        // Consumes the started payment-complete intent so the cart's queue is empty.
        shadowOf(cart).getNextStartedActivity();   // the payment-complete screen
        CommonMethods.deleteLocalAppData();

        // Preview list -> the sale's row -> preview, print (Epson Wi-Fi printer), e-mail.
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        AppSharedPreferences.putString("BT:PaperType", "3 inch");
        // Cleared so the size check below counts only this test's receipt.
        Printer.PRINTED.clear();
        Activity list = Robolectric.buildActivity(PhPreViewTransactionSelScreen.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_transactionSelection);
        assertEquals(1, rows.getAdapter().getCount());
        // The row is selected first; the preview, print and e-mail buttons act on the selected
        // sale.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        list.findViewById(R.id.tv_preview_call).performClick();
        Intent recall = shadowOf(list).getNextStartedActivity();
        assertEquals(PhPreviewRecallScreen.class.getName(), recall.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PhPreviewRecallScreen.class, recall).setup().get();
        assertEquals(2, ((ListView) preview.findViewById(R.id.lvProductItems)).getAdapter().getCount());
        // The total shown is $8.25 while the two items cost 2.50 and 5.00.
        assertEquals("$8.25", ((TextView) preview.findViewById(R.id.tv_total_val)).getText().toString());

        list.findViewById(R.id.tv_print_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Printer.PRINTED.size());
        String receipt = Printer.PRINTED.get(0);
        assertTrue(receipt, receipt.contains("Duplicate Receipt"));
        // (?s) lets .* cross lines; the pattern needs a TOTAL line whose value ends in 8.25, with
        // an optional currency prefix before it.
        assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*8\\.25\n.*"));

        list.findViewById(R.id.tv_email_receipt).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The started activity wraps the real ACTION_SEND intent in EXTRA_INTENT, and the PDF Uri
        // is read from that inner intent.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(pdf.toString(), pdf.toString().endsWith("/PDFReceipt/Receipt.pdf"));
    }

    @Test
    public void deliveryPreviewShowsStoredBusinessDateInUiFormat() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhFulfillmentPreviewRecall.class)
                .putExtra("TransactionType", "FulFillment").putExtra("BusinessDate", "2016-05-04")
                .putExtra("POSCode", "POS1").putExtra("UserName", "admin");
        Activity preview = Robolectric.buildActivity(PhFulfillmentPreviewRecall.class, open).setup().get();
        // The stored date "2016-05-04" is shown as dd-MMM-yyyy after the label prefix ":   ".
        assertEquals(":   04-May-2016", ((TextView) preview.findViewById(R.id.businessDateTxt_value)).getText().toString());
    }

    @Test
    public void deliveryPreviewShowsTotalWithTwoDecimals() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhFulfillmentPreviewRecall.class)
                .putExtra("TransactionType", "FulFillment").putExtra("BusinessDate", "2016-05-04")
                .putExtra("POSCode", "POS1").putExtra("UserName", "admin").putExtra("TotalAmount", 12.5);
        Activity preview = Robolectric.buildActivity(PhFulfillmentPreviewRecall.class, open).setup().get();
        // A double extra of 12.5 is shown with the app's currency symbol and two decimals, as
        // 12.50.
        assertEquals(IvendPOSApp.getSingletonObject().getCurrencySymbol() + "12.50",
                ((TextView) preview.findViewById(R.id.totalTxtValuesFulfillment)).getText().toString());
    }

    /** The cart the home menu opens for a sale, holding a coffee 2.50 and a sandwich 5.00. */
    private static PhSaleDetailScreen cart() {
        Application app = RuntimeEnvironment.getApplication();
        // Customer key and transaction S1 go into the app singleton before the screen starts,
        // because the cart reads its transaction from there.
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        AddProductTransactionDBHelper lookups = new AddProductTransactionDBHelper();
        lookups.open();
        // The business date comes from the device database, so the transaction and the intent use
        // the same date.
        String businessDate = lookups.getBusinessDate();
        lookups.close();
        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("S1", CommonMethods.getDate(), businessDate, "Sale", "CustomerSelection"));
        Intent open = new Intent(app, PhSaleDetailScreen.class).putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("TransactionType", "Sale").putExtra("BusinessDate", businessDate)
                .putExtra("POSCode", "POS1").putExtra("TransactionID", "S1").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        PhSaleDetailScreen cart = Robolectric.buildActivity(PhSaleDetailScreen.class, open).setup().get();
        // Each char array acts as one barcode scan; the two codes add the coffee and the sandwich.
        cart.onDataArrived("100000000001".toCharArray());
        cart.onDataArrived("100000000002".toCharArray());
        // Idling the main looper runs the posted work that adds the scanned lines before the cart
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return cart;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each advancing the looper 100 ms and sleeping 50 ms, which is about
        // 15 s of real time before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Asserted once more, so a condition still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
