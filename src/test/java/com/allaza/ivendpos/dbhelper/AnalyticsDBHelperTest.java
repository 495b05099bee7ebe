/*
 * Seeds the freshly copied demo database with three transactions on one day. It checks the figures
 * AnalyticsDBHelper derives from them, and the server keys SyncServerToDeviceDBHelper writes onto
 * a posted transaction, its lines, and lines made from quotations. Each helper is opened, used and
 * closed in turn. Raw reads go through a DBAdapter from DBUtils.createDB that is closed
 * afterwards. assertOrigin reads the original document and detail keys of the first matching row.
 */
package com.allaza.ivendpos.dbhelper;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.datamodule.AnalyticNetQuantitySold;
import com.allaza.ivendpos.datamodule.AnalyticTrxData;
import com.allaza.ivendpos.datamodule.TopSellingObj;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The analytics figures computed from the transactions stored on the device, and the server keys
 * SyncServerToDeviceDBHelper writes back once a transaction is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDBHelperTest {

    /**
     * Every seeded transaction uses this business date, and the ranges in the tests are chosen
     * around it.
     */
    private static final String DAY = "2026-02-03";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        // A completed sale paid in cash (20 tendered, 9 change), a completed refund, and a
        // suspended sale that must not count; stored as the sale screens store them (IsSuspended
        // -1, IsVoided empty).
        DBAdapter adapter = DBUtils.createDB();
        SQLiteDatabase db = adapter.getWritableDatabase();
        // Each row binds DAY once through the Object array. T1 totals 11.0 including 1.0 tax, T2
        // totals 2.75, and the suspended T3 totals 100.
        db.execSQL("INSERT INTO TrxTransaction (TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, BusinessDate,"
                + " IsSuspended, IsTrxInProgress, NewOrUpdate, Tax, Total) VALUES"
                + " ('T1', '1', '1', '1', '2', ?, -1, 0, 1, 1.0, 11.0), ('T2', '1', '1', '1', '2', ?, -1, 0, 1, 0, 2.75),"
                + " ('T3', '1', '1', '1', '2', ?, 1, 0, 1, 0, 100)", new Object[]{DAY, DAY, DAY});
        // T1's two lines sum to 11.0. The refund line is negative in both quantity and total. T3's
        // line belongs to the suspended sale.
        db.execSQL("INSERT INTO TrxTransactionSaleItem (TransactionItemKey, TransactionKey, WarehouseKey, ProductKey,"
                + " InventoryItemKey, Type, Quantity, Total) VALUES ('I1', 'T1', '1', '1', '1', 'Sale', 2, 5.5),"
                + " ('I2', 'T1', '1', '2', '2', 'Sale', 1, 5.5), ('I3', 'T2', '1', '1', '1', 'Refund', -1, -2.75),"
                + " ('I4', 'T3', '1', '3', '3', 'Sale', 1, 100)");
        // One cash payment on T1: 20 tendered less 9 change leaves 11.
        db.execSQL("INSERT INTO TrxTransactionPayment (TransactionPaymentKey, TransactionKey, PaymentTypeKey, TenderType,"
                + " Amount, ChangeAmount, IsVoided) VALUES ('P1', 'T1', '1', '0', 20, 9, '')");
        adapter.close();
    }

    @Test
    public void netSalesCountOnlyCompletedTransactionsByType() {
        AnalyticsDBHelper helper = new AnalyticsDBHelper().open();
        // Only T1 and T2 count, one entry per type. T3's 100 appears nowhere.
        ArrayList<AnalyticTrxData> netSales = helper.getNetSales(DAY, DAY);
        HashMap<String, Double> byType = new HashMap<>();
        for (AnalyticTrxData data : netSales) {
            byType.put(data.getTransactionType(), data.getTotal());
        }
        assertEquals(2, byType.size());
        assertEquals(11.0, byType.get("Sale"), 1e-9);
        assertEquals(2.75, byType.get("Refund"), 1e-9);

        // One bar per day of the range: sales less refunds, nothing on the other days.
        ArrayList<AnalyticNetQuantitySold> daily = helper.getSellingValueDateWise("2026-02-02", "2026-02-04");
        assertEquals(3, daily.size());
        assertEquals(0, daily.get(0).getTotalAmount(), 1e-9);
        assertEquals(8.25, daily.get(1).getTotalAmount(), 1e-9);
        assertEquals(2.0, helper.getSellingQuantityDateWise(DAY, DAY).get(0).getQuantity(), 1e-9);

        // Cash kept after change, filed under the sale.
        assertEquals(11.0, helper.tenderDonutChartQuery(DAY, DAY).get("CASH").get("Sale"), 1e-9);
        assertEquals("Cash", helper.getPaymentTypeDetails("CASH"));
        // A range with no transactions returns an empty list.
        assertTrue(helper.getNetSales("2026-01-01", "2026-01-31").isEmpty());
        helper.close();
    }

    @Test
    public void postedTransactionTakesTheServerKeys() {
        SyncServerToDeviceDBHelper sync = new SyncServerToDeviceDBHelper().open();
        // T1 and its line I1 take the server keys SRV-T1 and SRV-I1.
        sync.updateDataToTransactionTableNewOrUpdate("T1", "SRV-T1");
        sync.updateDataToTrxTransactionSaleItem(null, "SRV-I1", "I1", "T1", "SRV-T1");
        sync.close();

        CustomerFragmentDbHelper<?> customers = new CustomerFragmentDbHelper<>().open();
        // T1 left the upload queue; T2 and the suspended T3 still wait for it.
        assertEquals(2, customers.getNewTransactionCount());
        customers.close();
        DBAdapter adapter = DBUtils.createDB();
        // Joins on the local keys, so exactly one row comes back, carrying both server keys.
        android.database.Cursor c = adapter.getReadableDatabase().rawQuery("SELECT T.iVendTransactionKey, I.iVendTransactionItemKey"
                + " FROM TrxTransaction T JOIN TrxTransactionSaleItem I ON I.TransactionKey = T.TransactionKey"
                + " WHERE I.TransactionItemKey = 'I1'", null);
        assertTrue(c.moveToFirst());
        assertEquals("SRV-T1", c.getString(0));
        assertEquals("SRV-I1", c.getString(1));
        assertFalse(c.moveToNext());
        c.close();
        adapter.close();
    }

    @Test
    public void topSellingKeepsProductsThatShareADescription() {
        DBAdapter adapter = DBUtils.createDB();
        // Products 1 and 2 now share a description, yet the result must still keep two entries
        // whose values add up to T1's 11.0.
        adapter.getWritableDatabase().execSQL("UPDATE InvProduct SET Description = 'Lunch' WHERE ProductKey IN ('1', '2')");
        adapter.close();
        AnalyticsDBHelper helper = new AnalyticsDBHelper().open();
        HashMap<String, TopSellingObj> top = helper.getTopSellingProductList(DAY, DAY);
        helper.close();
        assertEquals(2, top.size());
        double total = 0;
        for (TopSellingObj obj : top.values()) {
            total += obj.getValue();
        }
        assertEquals(11.0, total, 1e-9);
    }

    @Test
    public void orderLineMadeFromAQuotationTakesTheServerKeys() {
        // The order line holds the quotation line's key in OriginalDetailKey, as the cart saves it.
        DBAdapter adapter = DBUtils.createDB();
        // Order O1 of T4 refers to the quotation line only by its local key QL1.
        adapter.getWritableDatabase().execSQL("INSERT INTO TrxTransactionOrder (TransactionOrderKey, TransactionKey,"
                + " WarehouseKey, ProductKey, InventoryItemKey, Type, OriginalDetailKey) VALUES ('O1', 'T4', '1', '1', '1', 'Order', 'QL1')");
        adapter.close();
        SyncServerToDeviceDBHelper sync = new SyncServerToDeviceDBHelper().open();
        // Looked up through QL1, O1 must end with OriginalDocumentKey SRV-Q1 and OriginalDetailKey
        // SRV-QL1.
        sync.updateDataToTrxTransactionOrderQuotation(null, "SRV-QL1", "QL1", "T4", "SRV-Q1");
        sync.close();

        assertOrigin("TrxTransactionOrder WHERE TransactionOrderKey = 'O1'", "SRV-Q1", "SRV-QL1");

        // A quotation line recalled into the cart and saved as a sale, as the app converts it.
        adapter = DBUtils.createDB();
        adapter.getWritableDatabase().execSQL("INSERT INTO TrxTransactionQuotation (TransactionQuotationKey, TransactionKey,"
                + " WarehouseKey, ProductKey, InventoryItemKey, Type, Price, Quantity, ManualDiscountType)"
                + " VALUES ('QL2', 'Q2', '1', '1', '1', 'Quotation', '5.5', '1', 'None')");
        adapter.close();
        TransactionDBHelper trx = new TransactionDBHelper().open();
        // Q2's quotation lines go into the singleton's item details. insertSaleItems then saves
        // them as T5's sale lines, which assertOrigin checks below.
        IvendPOSApp.getSingletonObject().setItemDetails(trx.getTrxTransactionQuotationItem("Q2"));
        trx.getWarehouseKey();
        trx.insertSaleItems("T5", "Sale", "", null);
        trx.close();
        sync = new SyncServerToDeviceDBHelper().open();
        // The sale line made from QL2 is found through T5 and must take SRV-Q2 and SRV-QL2.
        sync.updateDataToTrxTransactionSaleItemQuotation(null, "SRV-QL2", "QL2", "T5", "SRV-Q2");
        sync.close();

        assertOrigin("TrxTransactionSaleItem WHERE TransactionKey = 'T5'", "SRV-Q2", "SRV-QL2");
    }

    /** The first line of "table WHERE ..." points at that server document and detail. */
    private static void assertOrigin(String lines, String document, String detail) {
        DBAdapter adapter = DBUtils.createDB();
        // lines is appended after FROM. It must therefore name a table and may carry a WHERE
        // clause; only the first row is checked.
        android.database.Cursor c = adapter.getReadableDatabase().rawQuery("SELECT OriginalDocumentKey, OriginalDetailKey FROM " + lines, null);
        assertTrue(c.moveToFirst());
        assertEquals(document, c.getString(0));
        assertEquals(detail, c.getString(1));
        c.close();
        adapter.close();
    }
}
