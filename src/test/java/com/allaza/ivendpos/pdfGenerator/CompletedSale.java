/*
 * Builds the fixture for the PDF and print tests. It prepares the demo database and inserts one
 * completed transaction with two sale lines and one cash payment, all keyed under KEY. create must
 * run before any code reads the sale. addCashPayment is package-visible so GeneratePDFTest can add
 * a second tender to the same transaction.
 */
package com.allaza.ivendpos.pdfGenerator;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import org.robolectric.RuntimeEnvironment;


/**
 * A completed sale in the demo DB, as the completion screens leave it: customer C0001 buys 2 x
 * Coffee at 2.50 and 1 x Sandwich at 5.00 (sub total 10.00, tax 1.00, total 11.00) and pays 20.00
 * cash (change 9.00).
 */
public final class CompletedSale {

    /**
     * Every line and payment key is built on this prefix. For example, item "1" becomes TRX-1-1
     * and payment P1 becomes TRX-1-P1.
     */
    public static final String KEY = "TRX-1";
    /**
     * The receipt tests search the PDF text and the HTML for this exact string.
     */
    public static final String NUMBER = "STORE01-POS01-1001";
    public static final String CUSTOMER_ID = "C0001";

    private CompletedSale() {
    }

    /** Makes the demo DB (as the splash does) and records the sale in it. */
    public static String create() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The data directory is linked and the database copied before anything is inserted,
        // because insertOrThrow needs the tables to exist.
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);

        // The database name comes from the app singleton. try-with-resources closes the handle
        // once the three inserts are done.
        try (SQLiteDatabase db = app.openOrCreateDatabase(IvendPOSApp.getSingletonObject().getDBName(), Context.MODE_PRIVATE, null)) {
            ContentValues trx = new ContentValues();
            trx.put("TransactionKey", KEY);
            trx.put("iVendTransactionId", NUMBER);
            trx.put("StoreKey", "1");
            trx.put("POSKey", "1");
            trx.put("UserKey", "1");
            trx.put("CustomerKey", "2");
            trx.put("TaxCodeKey", "1");
            trx.put("ActualDate", "2026-01-15 10:30:00");
            trx.put("BusinessDate", "2026-01-15");
            // These totals agree with the lines. Sub total is 2 x 2.50 + 1 x 5.00 = 10.00, tax is
            // 0.50 per line = 1.00, and the total is 11.00.
            trx.put("SubTotal", 10.0);
            trx.put("DiscountAmount", 0.0);
            trx.put("DiscountPercent", 0.0);
            trx.put("SurchargeTotal", 0.0);
            trx.put("Tax", 1.0);
            trx.put("Total", 11.0);
            trx.put("IsSuspended", -1);
            trx.put("IsCompleted", 1);
            trx.put("HasSales", 1);
            // insertOrThrow turns a column or constraint mismatch into an exception, so the test
            // fails at setup rather than on a missing row.
            db.insertOrThrow("TrxTransaction", null, trx);
            addItem(db, "1", "1", "Coffee", 2.5, 2, 0.5);
            addItem(db, "2", "2", "Sandwich", 5.0, 1, 0.5);
            // 20.00 tendered against the 11.00 total leaves the 9.00 change stored here.
            addCashPayment(db, "P1", 20.0, 9.0);
        }
        return KEY;
    }

    /**
     * SubTotal and Total are both price times quantity, since no discount or surcharge is set. For
     * example, Coffee gives 2.5 x 2 = 5.0. Tax is stored as passed and is not added into the line
     * Total.
     */
    private static void addItem(SQLiteDatabase db, String itemKey, String productKey, String description, double price, double quantity, double tax) {
        ContentValues item = new ContentValues();
        item.put("TransactionItemKey", KEY + "-" + itemKey);
        item.put("TransactionKey", KEY);
        item.put("WarehouseKey", "1");
        item.put("ProductKey", productKey);
        item.put("InventoryItemKey", productKey);
        item.put("Type", "Sale");
        item.put("Description", description);
        item.put("Price", price);
        item.put("Quantity", quantity);
        item.put("SubTotal", price * quantity);
        item.put("DiscountAmount", 0.0);
        item.put("ManualDiscountAmount", 0.0);
        item.put("SurchargeTotal", 0.0);
        item.put("TaxCodeKey", "1");
        item.put("Tax", tax);
        item.put("Total", price * quantity);
        db.insertOrThrow("TrxTransactionSaleItem", null, item);
    }

    /** A cash tender of the sale, under key KEY-paymentKey. */
    static void addCashPayment(SQLiteDatabase db, String paymentKey, double amount, double change) {
        ContentValues payment = new ContentValues();
        payment.put("TransactionPaymentKey", KEY + "-" + paymentKey);
        payment.put("TransactionKey", KEY);
        payment.put("PaymentTypeKey", "1");
        payment.put("TenderType", "0");
        payment.put("Amount", amount);
        payment.put("ChangeAmount", change);
        payment.put("IsVoided", "");
        db.insertOrThrow("TrxTransactionPayment", null, payment);
    }
}
