/*
 * Checks the lookups used by the sale screens against a fresh copy of the demo database, with the
 * logged-in user set to key 1. Each test uses the InvProductDBHelper opened in setUp, and some
 * also open and close a TransactionDBHelper, UpdateInventoryDBHelper or BarcodeScannerHelper of
 * their own. Seed rows are written through a raw DBAdapter from DBUtils.createDB, which is closed
 * before the helper under test reads. The cases cover customer, user, POS and store lookups, price
 * and stock, the sale number series, line attributes, refunding a batch quantity, and finding a
 * product by barcode.
 */
package com.allaza.ivendpos.dbhelper;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TrxIDGeneration;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The lookups the sale screens make through AddProductTransactionDBHelper and InvProductDBHelper,
 * on the demo database.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleLookupsDBHelperTest {

    private InvProductDBHelper helper;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        // The user key is set before the helper opens; getUserId is later asked about the same key
        // 1.
        AppSharedPreferences.putString("LoginUserKey", "1");
        helper = new InvProductDBHelper().open();
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void customerUserPosAndStore() {
        // Customer key 2 and customer code C0001 differ, so name lookups take the key and
        // getCustomerIdByKey maps the key to the code.
        assertEquals("John Smith", helper.getCustomerName("2"));
        assertEquals("C0001", helper.getCustomerIdByKey("2"));
        assertNull(helper.getCustomerName("no-such-customer"));
        assertEquals("Demo Admin", helper.getUserName());
        assertEquals("admin", helper.getUserId("1"));
        assertEquals("POS01", helper.getPOS());
        assertEquals("1", helper.getRtlStoreKey());
        // The warehouse description is looked up with the key the helper itself returns, so the
        // two calls must agree on the warehouse.
        assertEquals("Main Warehouse", helper.getWarehouseDescription(helper.getWarehouseKey()));

        helper.updateRtlStoreBusinessDate("2026-02-03 00:00:00");
        // The business date is stored as a full timestamp and returned as a two-digit day, a short
        // month name and a four-digit year.
        assertEquals("03-Feb-2026", helper.getBusinessDate());
    }

    @Test
    public void productPriceStockAndList() {
        // Product 1 at quantity 1.0 is priced at 2.50 in the demo price list.
        assertEquals(2.50, helper.getPriceForItem("1", 1.0), 1e-9);
        InvProduct shirt = helper.getProductDetailByKey("3", 15.0);
        assertEquals("T-Shirt", shirt.getDescription());
        // The inclusive-tax flag comes back as the integer 1, not as a boolean.
        assertEquals(1, shirt.getIsInclusiveTaxed());
        assertEquals(20.0, shirt.getAvailableQuantity(), 1e-9);
        // An unknown product key gives null.
        assertNull(helper.getProductDetailByKey("no-such-product", 0));
        // Available quantity for product 1 in warehouse 1 comes back as a string: 100.
        assertEquals("100", helper.getAvailableQtyForInvInventoryItem("1", "1", "Sale"));

        // The three products and the gift certificate (saleable); store credit is not.
        assertEquals(4, helper.getAllProductsForTransactionType("Sale", null, "Id", "0,10000", null).size());

        // The demo store does not allow stock to go below zero.
        assertFalse(helper.isNegativeInventoryAllowed());

        // The product list loader, filtered the way ProductFilterUtils filters it; closing its cursor closes the connection.
        Bundle args = new Bundle();
        args.putString("functionName", "getAllProductsForTransactionTypeCursor");
        args.putString("TrxType", "Sale");
        // The filter runs over Id, Description and UPC, so %SAND% matches the SANDWICH product by
        // its code or its description. The result is one row.
        args.putString("Selection", "(Id like ?  ESCAPE '\\' OR Description like ?  ESCAPE '\\' OR UPC like ?  ESCAPE '\\')");
        args.putStringArray("SelectionArgs", new String[]{"%SAND%", "%SAND%", "%SAND%"});
        args.putString("OrderBy", "Id");
        helper.openDB();   // as the loader opens it
        // Because closing this cursor also closes the connection, the test opens the connection
        // itself just beforehand.
        Cursor cursor = helper.getItems(args);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("SANDWICH", cursor.getString(cursor.getColumnIndex("Id")));
        // The cursor carries Price and AvailableQuantity columns, so the list shows price and
        // stock without another query.
        assertEquals(5.0, cursor.getDouble(cursor.getColumnIndex("Price")), 1e-9);
        assertEquals(50.0, cursor.getDouble(cursor.getColumnIndex("AvailableQuantity")), 1e-9);
        cursor.close();
    }

    @Test
    public void saleNumberComesFromTheDefaultSeries() {
        // This second helper has its own connection, and the finally block closes it even when an
        // assertion fails.
        TransactionDBHelper transactions = new TransactionDBHelper().open();
        try {
            // The Sale series for this POS gives prefix D and current number 00000 as strings, so
            // the leading zeros are kept.
            TrxIDGeneration series = transactions.generateTrxIDForTransaction(helper.getPOSKey(), "Sale");
            assertEquals("D", series.getPrefix());
            assertEquals("00000", series.getCurrentNumber());
            // A POS key with no series gives null rather than a default series.
            assertNull(transactions.generateTrxIDForTransaction("no-such-pos", "Sale"));
        } finally {
            transactions.close();
        }
    }

    @Test
    public void lineAttributesFollowTheTransactionType() {
        DBAdapter adapter = DBUtils.createDB();
        // A1 is active for Sale only, A2 is active for refunds only, and A3 is inactive on both.
        // The adapter is closed before the helper reads.
        adapter.getWritableDatabase().execSQL("INSERT INTO CfgLineAttribute (LineAttributeKey, Name, Sequence, Required,"
                + " IsActive, Sale, SaleRefund, IsDeleted) VALUES ('A1', 'Serial note', '2', 1, 1, 1, 0, 0),"
                + " ('A2', 'Return reason', '1', 1, 1, 0, 1, 0), ('A3', 'Retired', '3', 0, 0, 1, 1, 0)");
        adapter.close();
        // Only A1 comes back for Sale: A2 is not a sale attribute and A3 is inactive.
        ArrayList<AttributeList> sale = helper.getLineAttributeList("Sale");
        assertEquals(1, sale.size());
        assertEquals("Serial note", sale.get(0).getName());
        // The transaction type Refund selects rows by the SaleRefund column, so A2 is returned.
        assertEquals("Return reason", helper.getLineAttributeList("Refund").get(0).getName());
        assertEquals("A2", helper.getLineAttributeListById("A2").getAttributeKey());
        // Looking up by id also skips inactive rows, so A3 gives null even though the row exists.
        assertNull(helper.getLineAttributeListById("A3"));
    }

    @Test
    public void refundOfASoldOutBatchGivesBackItsReleasedQuantity() {
        // Batch B1 of the coffee sold down to nothing (NotAvailable): 5 released, 0 available.
        DBAdapter adapter = DBUtils.createDB();
        // Batch B1 of product 1 in warehouse 1 has 0 available and 5 released, with Status 0.
        adapter.getWritableDatabase().execSQL("INSERT INTO InvBatch (BatchKey, BatchNumber, WarehouseKey, ProductKey,"
                + " AvailableQuantity, ReleasedQuantity, Status) VALUES ('B1', 'B1', '1', '1', 0, 5, 0)");
        adapter.close();
        // The refund line carries only the batch-tracked flag, the batch number and a quantity of
        // 2, so the batch is found by its number.
        InvProduct coffee = new InvProduct();
        coffee.setIsBatchTracked(1);
        InvBatch batch = new InvBatch();
        batch.setBatchNumber("B1");
        AddProductItemData line = new AddProductItemData();
        line.setInvProductData(coffee);
        line.setInvBatch(batch);
        line.setTotalQuantity(2);
        UpdateInventoryDBHelper inventory = new UpdateInventoryDBHelper().open();
        // The refund goes through a separate inventory helper that is opened and closed around the
        // one call.
        inventory.updateInventoryForRefund("Refund", "1", line);
        inventory.close();

        adapter = DBUtils.createDB();
        Cursor c = adapter.getReadableDatabase().rawQuery("SELECT AvailableQuantity, ReleasedQuantity FROM InvBatch WHERE BatchKey = 'B1'", null);
        c.moveToFirst();
        // The refund moves the line quantity back: available goes from 0 plus 2 to 2, and released
        // goes from 5 minus 2 to 3.
        assertEquals(2.0, c.getDouble(0), 1e-9);
        assertEquals(3.0, c.getDouble(1), 1e-9);
        c.close();
        adapter.close();
    }

    @Test
    public void productWithAnEmptyGiftCertificateTypeIsFoundByItsUpc() {
        DBAdapter adapter = DBUtils.createDB();
        // The gift certificate type of product 1 is set to an empty string before scanning.
        adapter.getWritableDatabase().execSQL("UPDATE InvProduct SET GiftCertificateType = '' WHERE ProductKey = '1'");
        adapter.close();
        BarcodeScannerHelper scanner = new BarcodeScannerHelper().open();
        // The scan looks up a UPC for a sale, and the test expects the first product found to be
        // COFFEE.
        BarcodeScanResult result = scanner.getBarcodeScanResult("100000000001", "Sale");
        scanner.close();
        assertEquals("COFFEE", result.getProductArrayList().get(0).getId());
    }
}
