/*
 * Checks that a sale completed while the API server is down stays on the device as a transaction
 * still to sync. Before each test, setUp puts the demo database under the device database name,
 * starts a local API server and points the app's server settings at it. The test builds the sale
 * and a cash tender in the IvendPOSApp singleton, then saves the sale locally. It stops the server
 * and runs the posting task on the test thread. The helpers at the end read the local database
 * directly and make plain HTTP calls.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.UUID;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Completion of a sale as TransactionActivity does it once the tenders cover the total
 * (the screens themselves: TransactionActivityTest): the transaction is saved locally with a
 * document number of the POS series, then TransactionCallAsyncTask posts it with
 * X_SaveTransaction. Here the post while the server is away. The sale is the one the sale screens leave in IvendPOSApp:
 * two coffees and a sandwich of the demo database, 11.00 with 10% tax.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionCallAsyncTaskTest {

    private Application app;
    private int port;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        // The device's database as downloaded at set-up: here the demo one.
        new CopyDBAdapter(app).createDataBase(false);
        // Each run starts from fresh demo data because the copy overwrites any database left by an
        // earlier run.
        Files.copy(app.getDatabasePath("iVendMobileDemo.sqlite").toPath(), app.getDatabasePath("iVendMobile.sqlite").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        // The port the server returns is used to build the server address below, so the app's
        // calls reach this in-process server.
        port = IvendApiServer.start(0);
        // With demo mode off and SSL off, requests go over plain http to the address set below.
        AppSharedPreferences.putBoolean("DemoMode", false);
        AppSharedPreferences.putBoolean("EnableSSL", false);
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putString("UDID", "PAYMENT-DEVICE");
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        // A 200 reply to Register shows that the settings reach the server, so a later failure
        // comes from stopping it and not from a wrong address.
        assertEquals(200, get(NetworkUtils.getPostURL("Register")).code);
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    @Test
    public void offlineCompletionIsKeptForSync() throws Exception {
        TrxTransaction trx = sale();
        tenders(cash(11, 0));
        complete(trx);
        // The server is stopped only after the local save, so the save works as before and only
        // the post fails.
        IvendApiServer.stop();

        // doInBackground is called directly, so the post attempt finishes before the asserts run.
        new TransactionCallAsyncTask(trx.getTransactionKey(), "Sale").doInBackground();

        // With no reply from the server, the row gets no server key and the column reads null.
        assertNull(local("SELECT iVendTransactionKey FROM TrxTransaction WHERE TransactionKey = ?", trx.getTransactionKey()));
        CustomerFragmentDbHelper pending = new CustomerFragmentDbHelper();
        pending.open();
        // The expected count of 1 assumes the fresh demo copy holds no other pending transactions,
        // so the count is this sale alone.
        assertEquals(1, pending.getNewTransactionCount());
        pending.close();
    }

    // ------------------------------------------------------------------ the sale as the sale screen leaves it

    private TrxTransaction sale() {
        // A LinkedHashMap keeps the items in the order they were put in, key "1" for the coffees
        // and key "2" for the sandwich.
        LinkedHashMap<String, AddProductItemData> cart = new LinkedHashMap<>();
        cart.put("1", item("1", "Coffee", 2.5, 2));
        cart.put("2", item("2", "Sandwich", 5, 1));
        IvendPOSApp.getSingletonObject().setItemDetails(cart);
        TrxTransaction trx = new TrxTransaction();
        trx.setTransactionKey(UUID.randomUUID().toString());
        trx.setTrxType("Sale");
        trx.setStoreKey("1");
        trx.setPOSKey("1");
        trx.setUserKey("1");
        trx.setCustomerKey("1");
        trx.setBusinessDate("2026-01-01");
        trx.setActualDate(CommonMethods.getDate());
        // The totals match the cart: 2 × 2.50 + 1 × 5.00 = 10.00, 10% tax on that is 1.00, so the
        // total is 11.00.
        trx.setSubTotal(10);
        trx.setTotalTax(1);
        trx.setTotalAmt(11);
        // The singleton holds the transaction next to the cart, where the completion step and the
        // task find them.
        trx.setNewOrUpdate(1);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trx);
        return trx;
    }

    private AddProductItemData item(String productKey, String description, double price, double quantity) {
        InvProduct product = new InvProduct();
        product.setDiscountsAllowed(1);
        product.setSaleDiscountsAllowed(1);
        TaxCode tax = new TaxCode();
        tax.setTaxCodeKey("1");
        tax.setTaxRate(10);
        AddProductItemData item = new AddProductItemData();
        item.setProductKey(productKey);
        item.setDescription(description);
        item.setInvProductData(product);
        item.setTaxCodeData(tax);
        item.setOriginalPrice(price);
        item.setProductPrice(price);
        item.setTotalQuantity(quantity);
        // The item is returned as ItemEditDiscountTaxCalculation gives it back, with its line
        // totals worked out from the price, quantity and tax code set above.
        return new ItemEditDiscountTaxCalculation(app).getTotalItemEdit(item, null);
    }

    /**
     * cash(11, 0) pays the 11.00 total exactly, so there is no change.
     */
    private static TenderDetails cash(double amount, double change) {
        TenderDetails cash = tender("1", IvendEnums.TenderType.Cash.getValue(), amount);
        cash.setChangeAmount(change);
        return cash;
    }

    /**
     * The payment type key also serves as the tender ID. Amount, paid amount and net payable are
     * all set to the same value.
     */
    private static TenderDetails tender(String paymentTypeKey, int type, double amount) {
        TenderDetails tender = new TenderDetails();
        tender.setPaymentTypeKey(paymentTypeKey);
        tender.setTenderID(paymentTypeKey);
        tender.setTenderType(type);
        tender.setAmount(amount);
        tender.setPaidAmount(amount);
        tender.setNetPayableAmt(amount);
        return tender;
    }

    private static void tenders(TenderDetails... tenders) {
        SparseArray<TenderDetails> payments = new SparseArray<>();
        // Tenders are keyed from 1 upward in the order they are passed.
        for (int i = 0; i < tenders.length; i++)
            payments.put(i + 1, tenders[i]);
        IvendPOSApp.getSingletonObject().setPaymentDetails(payments);
    }

    /** What TransactionActivity.setDataToDB does on completion; returns the document number. */
    private String complete(TrxTransaction trx) {
        // The document number comes from the POS's Sale series for this transaction's POS key.
        String trxId = CommonMethods.getIvendTrxID(trx.getPOSKey(), "Sale").getiVendTrxId();
        new DBTransactionDataHandler(app).insertTransactionData(trx, "ProductTransaction", trxId, 0, trx.getTotalAmt());
        return trxId;
    }

    // ------------------------------------------------------------------ reading back

    private String local(String sql, String... args) {
        // The database is opened read-only, and try-with-resources closes the cursor and the
        // database even when the query fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("iVendMobile.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            // Returns the first column of the first row, or null when the query finds no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static final class Reply {
        int code;
        String body;
    }

    private static Reply get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        Reply reply = new Reply();
        reply.code = connection.getResponseCode();
        // For replies other than 200, the body is read from the error stream.
        try (InputStream in = reply.code == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            // A null stream gives an empty body instead of an exception.
            reply.body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return reply;
    }
}
