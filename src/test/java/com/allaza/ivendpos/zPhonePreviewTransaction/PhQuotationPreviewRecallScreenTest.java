/*
 * Drives the phone quotation flow on a freshly copied demo database in demo mode. The first test
 * saves quotation Q1 from the cart and adds a cash sale so the list holds two rows. It filters the
 * list to quotations, recalls Q1, converts it to a sale, pays it, and reads the device tables
 * directly. The second test posts a quotation to the IvendApiServer stub through
 * TransactionCallAsyncTask and waits until the stored row is marked posted. It then cancels the
 * quotation from its recall screen and checks both the server and the device. next(...) supplies
 * the intent each screen starts, and that intent is used to build the next screen.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.transactionPayment.TransactionCallAsyncTask;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: a quotation saved from the cart (one coffee 2.50 and one sandwich 5.00, demo
 * DB) is picked out of the preview list with the type filter, recalled with its arrow and converted
 * to a sale: the sale screen opens as a Sale holding the quotation's lines, and once paid the sale
 * is stored with them and the quotation is marked converted. A quotation posted to the back office
 * is cancelled there and on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PhQuotationPreviewRecallScreenTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Links the data directory and copies the bundled database without overwriting, before the
        // preferences are set.
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        // Demo mode is on for every test here, so saves follow the demo-mode path.
        AppSharedPreferences.putBoolean("DemoMode", true);
        AppSharedPreferences.putBoolean("SwitchFastScanningMode", true);
        AppSharedPreferences.putString("AppMode", "Phone");   // as the splash screen sets it
        AppSharedPreferences.putString("LoginUserKey", "1");
        CommonMethods.deleteLocalAppData();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        IvendApiServer.stop();
    }

    @Test
    public void quotationIsRecalledAndConvertedToSale() throws Exception {
        // The quotation, made on the cart the home menu opens in Quotation mode and saved.
        Application app = RuntimeEnvironment.getApplication();
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        AddProductTransactionDBHelper lookups = new AddProductTransactionDBHelper();
        lookups.open();
        String businessDate = lookups.getBusinessDate();
        lookups.close();
        // Same setup as a sale, but with type Quotation and id Q1, so the cart opens in Quotation
        // mode.
        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("Q1", CommonMethods.getDate(), businessDate, "Quotation", "CustomerSelection"));
        Intent quote = new Intent(app, PhSaleDetailScreen.class).putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("TransactionType", "Quotation").putExtra("BusinessDate", businessDate)
                .putExtra("POSCode", "POS1").putExtra("TransactionID", "Q1").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        PhSaleDetailScreen cart = Robolectric.buildActivity(PhSaleDetailScreen.class, quote).setup().get();
        cart.onDataArrived("100000000001".toCharArray());   // coffee 2.50
        cart.onDataArrived("100000000002".toCharArray());   // sandwich 5.00
        // Tapping the total area saves the quotation, and the screen it starts is consumed with
        // next(cart).
        cart.findViewById(R.id.ll_TotalAmt).performClick();
        next(cart);

        // A cash sale also in the list (saved as the payment screen saves it).
        TrxTransaction other = PostedSale.sale();
        // Stored the same way the payment screen stores a sale, with an iVend id generated for the
        // POS, so the list holds two rows to filter.
        new DBTransactionDataHandler(app).insertTransactionData(other, "CustomerSelection",
                CommonMethods.getIvendTrxID(other.getPOSKey(), "Sale").getiVendTrxId(), 0, other.getTotalAmt());
        CommonMethods.deleteLocalAppData();

        // Preview list -> type filter "Quotation" -> the quotation's arrow -> the quotation screen
        // -> convert to sale.
        Activity list = Robolectric.buildActivity(PhPreViewTransactionSelScreen.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_transactionSelection);
        assertEquals(2, rows.getAdapter().getCount());
        // This button opens the type filter screen, whose result is fed back to the list below.
        list.findViewById(R.id.saveButton).performClick();
        Intent filter = next(list);
        Activity types = Robolectric.buildActivity(PhPreviewTransactionType.class, filter).setup().get();
        ListView typeRows = types.findViewById(R.id.lv_transactiontype);
        // Index 7 of the type list is the Quotation entry; if the list order changes, this index
        // must change with it.
        typeRows.getAdapter().getView(7, null, typeRows).findViewById(R.id.layout_surcharge).performClick();   // Quotation
        types.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        // Delivers the filter screen's result to the list, as the system would after that screen
        // finishes.
        shadowOf(list).receiveResult(filter, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        // The list is looked up again after the result is delivered.
        rows = list.findViewById(R.id.lv_transactionSelection);
        assertEquals(1, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.quotationArrowImgView).performClick();
        Intent recall = next(list);
        assertEquals(PhQuotationPreviewRecallScreen.class.getName(), recall.getComponent().getClassName());
        Activity quotation = Robolectric.buildActivity(PhQuotationPreviewRecallScreen.class, recall).setup().get();
        assertEquals(2, ((ListView) quotation.findViewById(R.id.lvProductItems)).getAdapter().getCount());
        quotation.findViewById(R.id.convertToSaleQuotationBtn).performClick();
        Intent sale = next(quotation);
        assertEquals(PhSaleDetailScreen.class.getName(), sale.getComponent().getClassName());
        // The sale intent carries the quotation id, which links the new sale back to Q1.
        assertEquals("Q1", sale.getStringExtra("TransactionQuotationId"));

        PhSaleDetailScreen converted = Robolectric.buildActivity(PhSaleDetailScreen.class, sale).setup().get();
        // Building the screen switches the singleton transaction to type Sale, with the
        // quotation's two lines.
        assertEquals("Sale", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
        assertEquals(2, ((ListView) converted.findViewById(R.id.lvProductItems)).getAdapter().getCount());

        // Paid in cash: a new Sale with the quotation's lines is stored and the quotation is marked
        // converted (status 1).
        converted.findViewById(R.id.tv_quick_cash).performClick();
        // Waits up to 100 rounds of 100 ms looper time plus a 50 ms sleep for the cash
        // confirmation dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof CustomDialogForSimpleClassUse); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        next(converted);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(IvendPOSApp.getSingletonObject().getDBName()).getPath(),
                null, SQLiteDatabase.OPEN_READONLY)) {
            // Exactly one group, Sale with 2 items, for the new transaction key taken from the
            // sale intent's TransactionID extra.
            assertEquals("Sale:2|", rows(db, "SELECT Type || ':' || COUNT(*) FROM TrxTransactionSaleItem WHERE TransactionKey = ? GROUP BY Type",
                    sale.getStringExtra("TransactionID")));
            // Every TrxTransactionQuotation row for Q1 has status 1, meaning converted.
            assertEquals("1|", rows(db, "SELECT Status FROM TrxTransactionQuotation WHERE TransactionKey = ? GROUP BY Status", "Q1"));
        }
    }

    @Test
    public void postedQuotationIsCancelledOnServerAndDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called before the quotation is posted, as in the other server-backed tests.
        PostedSale.registerDevice();
        // A quotation saved and posted to the back office as its save does
        // (TransactionValidateAsyncTask.startPaymentCompleteScreen outside demo mode).
        TrxTransaction q = PostedSale.sale();
        // A stored sale retyped as Quotation before it is inserted and posted.
        q.setTrxType("Quotation");
        new DBTransactionDataHandler(app).insertTransactionData(q, "CustomerSelection",
                CommonMethods.getIvendTrxID(q.getPOSKey(), "Quotation").getiVendTrxId(), 0, q.getTotalAmt());
        new TransactionCallAsyncTask(q.getTransactionKey(), "Quotation").execute();
        String serverKey = null;
        // Polls up to 200 rounds; serverKey stays null until the stored row's NewOrUpdate becomes
        // 0, and only then is its iVendTransactionKey taken.
        for (int i = 0; i < 200 && serverKey == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            TransactionDBHelper helper = new TransactionDBHelper();
            helper.open();
            TrxTransaction stored = helper.getTransactionDetails(q.getTransactionKey());
            helper.close();
            serverKey = stored.getNewOrUpdate() == 0 ? stored.getiVendTransactionKey() : null;
        }
        // Before cancellation the server holds the quotation as Open.
        assertEquals("Open", IvendApiServer.value("SELECT Status FROM StubTransaction WHERE TransactionKey = ?", serverKey));
        CommonMethods.deleteLocalAppData();

        Activity list = Robolectric.buildActivity(PhPreViewTransactionSelScreen.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_transactionSelection);
        // Only one row exists here, so index 0 is the posted quotation.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.quotationArrowImgView).performClick();
        Intent recall = next(list);
        Activity quotation = Robolectric.buildActivity(PhQuotationPreviewRecallScreen.class, recall).setup().get();
        quotation.findViewById(R.id.cancelQuotationBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // The cancel work runs in the background; the loop waits until the recall screen starts
        // finishing.
        for (int i = 0; i < 200 && !quotation.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Passing the recall screen's result back lets the list refresh that row.
        shadowOf(list).receiveResult(recall, Activity.RESULT_OK, shadowOf(quotation).getResultIntent());

        // Cancelled on the back office and on the device: the row reads Cancelled, without its arrow.
        assertEquals("Cancelled", IvendApiServer.value("SELECT Status FROM StubTransaction WHERE TransactionKey = ?", serverKey));
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Cancelled", ((TextView) row.findViewById(R.id.isSuspendedType)).getText().toString());
        // A cancelled quotation row shows Cancelled and hides its arrow, so it can no longer be
        // recalled.
        assertEquals(View.GONE, row.findViewById(R.id.quotationArrowImgView).getVisibility());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(IvendPOSApp.getSingletonObject().getDBName()).getPath(),
                null, SQLiteDatabase.OPEN_READONLY)) {
            // Status 3 on every device quotation row marks it cancelled.
            assertEquals("3|", rows(db, "SELECT Status FROM TrxTransactionQuotation WHERE TransactionKey = ? GROUP BY Status", q.getTransactionKey()));
        }
    }

    /**
     * Joins the first column of every result row, each followed by '|', so "Sale:2|" means one row
     * and an empty string means none.
     */
    private static String rows(SQLiteDatabase db, String sql, String arg) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, new String[]{arg})) {
            while (c.moveToNext())
                out.append(c.getString(0)).append('|');
        }
        return out.toString();
    }
}
