package com.allaza.ivendpos.transaction.previewTransaction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet: a quotation saved from the sale screen (one coffee 2.50 and one sandwich
 * 5.00, demo rows) and posted to the back office is picked out of the preview list with the type
 * filter, recalled with its arrow and converted to a sale: the sale screen opens as a Sale holding
 * the quotation's lines, and once paid the sale is stored with them, the quotation is marked
 * converted, and the back office gets the sale's lines taken from the quotation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class QuotationPreviewRecallsFragmentTest {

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
    public void quotationIsRecalledAndConvertedToSale() throws Exception {
        // The quotation, made on the sale screen the home menu opens in Quotation mode and saved.
        Application app = RuntimeEnvironment.getApplication();
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        AddProductTransactionDBHelper lookups = new AddProductTransactionDBHelper();
        lookups.open();
        String businessDate = lookups.getBusinessDate();
        lookups.close();
        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("Q1", CommonMethods.getDate(), businessDate, "Quotation", "CustomerSelection"));
        Intent quote = new Intent(app, ProductTransactionActivity.class).putExtra("PreviousActivity", "CustomerSelection")
                .putExtra("TransactionType", "Quotation").putExtra("BusinessDate", businessDate)
                .putExtra("POSCode", "POS1").putExtra("TransactionID", "Q1").putExtra("UserName", "admin")
                .putExtra("CustomerName", "Cash Customer");
        ProductTransactionActivity cart = Robolectric.buildActivity(ProductTransactionActivity.class, quote).setup().get();
        cart.onBarCodeReceived("100000000001");   // coffee 2.50
        cart.onBarCodeReceived("100000000002");   // sandwich 5.00
        shadowOf(Looper.getMainLooper()).idle();
        cart.findViewById(R.id.ll_TotalAmt).performClick();
        next(cart);
        String quotationKey = null;   // the back office's key of the quotation, once posted
        for (int i = 0; i < 200 && quotationKey == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            TransactionDBHelper helper = new TransactionDBHelper();
            helper.open();
            TrxTransaction stored = helper.getTransactionDetails("Q1");
            helper.close();
            quotationKey = stored.getNewOrUpdate() == 0 ? stored.getiVendTransactionKey() : null;
        }

        // A cash sale also in the list (saved as the payment screen saves it).
        TrxTransaction other = PostedSale.sale();
        new DBTransactionDataHandler(app).insertTransactionData(other, "CustomerSelection",
                CommonMethods.getIvendTrxID(other.getPOSKey(), "Sale").getiVendTrxId(), 0, other.getTotalAmt());
        CommonMethods.deleteLocalAppData();

        // Preview Transactions (CustomerSelectionFragment.startPrevTrxActivity) -> type filter
        // "Quotation" -> the quotation's arrow -> the quotation pane -> convert to sale.
        Intent open = new Intent(app, PreviewTransactionActivity.class).putExtra("TransactionType", "Preview Transactions")
                .putExtra("PreviousActivity", "CustomerSelection").putExtra("POSCode", "POS1")
                .putExtra("BusinessDate", businessDate).putExtra("UserName", "admin").putExtra("CustomerName", "Cash Customer");
        Activity preview = Robolectric.buildActivity(PreviewTransactionActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = preview.findViewById(R.id.lv_transactionSelection);
        assertEquals(2, rows.getAdapter().getCount());
        preview.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView typeRows = preview.findViewById(R.id.lv_transactiontype);
        typeRows.getAdapter().getView(7, null, typeRows).findViewById(R.id.layout_surcharge).performClick();   // Quotation
        preview.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = preview.findViewById(R.id.lv_transactionSelection);
        assertEquals(1, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.quotationArrowImgView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) preview.findViewById(R.id.lvProductItems)).getAdapter().getCount());
        preview.findViewById(R.id.convertToSaleQuotationBtn).performClick();
        Intent sale = next(preview);
        assertEquals(ProductTransactionActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("Sale", sale.getStringExtra("TransactionType"));
        assertEquals("Q1", sale.getStringExtra("TransactionQuotationId"));

        ProductTransactionActivity converted = Robolectric.buildActivity(ProductTransactionActivity.class, sale).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sale", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
        assertEquals(2, ((ListView) converted.findViewById(R.id.lvProductItems)).getAdapter().getCount());

        // Paid in cash: a new Sale with the quotation's lines is stored and the quotation is marked
        // converted (status 1); the sale posted to the back office takes its lines from the
        // quotation there.
        next(PreviewTransactionActivityTest.payByQuickCash(converted));
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(IvendPOSApp.getSingletonObject().getDBName()).getPath(),
                null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals("Sale:2|", rows(db, "SELECT Type || ':' || COUNT(*) FROM TrxTransactionSaleItem WHERE TransactionKey = ? GROUP BY Type",
                    sale.getStringExtra("TransactionID")));
            assertEquals("1|", rows(db, "SELECT Status FROM TrxTransactionQuotation WHERE TransactionKey = ? GROUP BY Status", "Q1"));
        }
        String posted = null;
        for (int i = 0; i < 200 && posted == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            posted = IvendApiServer.value("SELECT group_concat(ProductId) FROM StubTransactionLine WHERE List = 'SaleItemList' AND OriginalDocumentKey = ?", quotationKey);
        }
        assertEquals("COFFEE,SANDWICH", posted);
    }

    private static String rows(SQLiteDatabase db, String sql, String arg) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, new String[]{arg})) {
            while (c.moveToNext())
                out.append(c.getString(0)).append('|');
        }
        return out.toString();
    }
}
