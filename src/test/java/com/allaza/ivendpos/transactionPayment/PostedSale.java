/*
 * Shared fixture for the payment tests. registerDevice rebuilds the working database from the demo
 * copy, starts the local API server, points the app's preferences at it and registers the device.
 * sale fills the IvendPOSApp singleton with a two-line cart and an unpaid transaction.
 * paymentScreen and pickTender drive the tablet payment screen, and post saves a fully paid sale
 * and runs the posting task on the calling thread. The methods share state only through the
 * singleton, the shared preferences and the database files, so registerDevice must run first and
 * sale must run before a screen is opened for it.
 */
package com.allaza.ivendpos.transactionPayment;

import android.app.Application;
import android.util.SparseArray;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.UUID;

import ivendapi.IvendApiServer;

/**
 * A device registered with the back-office stand-in, and a cash sale completed on it and posted
 * (2 x Coffee 2.50 + 1 x Sandwich 5.00, 11.00 with tax, document D00001), as the sale and payment
 * screens leave it.
 */
public final class PostedSale {

    /**
     * Holds static helpers only and cannot be instantiated.
     */
    private PostedSale() {
    }

    /** Starts the stand-in and registers the device on it; returns the port. */
    public static int registerDevice() throws Exception {
        // The data directory and the demo database must exist before the copy. REPLACE_EXISTING
        // overwrites a working database left by an earlier test, so every call starts from the
        // shipped rows.
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        Files.copy(app.getDatabasePath("iVendMobileDemo.sqlite").toPath(), app.getDatabasePath("iVendMobile.sqlite").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The server is started with port 0, and the port it returns is put into the server
        // address below.
        int port = IvendApiServer.start(0);
        // With demo mode off the app calls the server at ServerAddress. SSL is off to match the
        // plain http address.
        AppSharedPreferences.putBoolean("DemoMode", false);
        AppSharedPreferences.putBoolean("EnableSSL", false);
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putString("UDID", "BACKOFFICE-DEVICE");
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        // The request is sent when getResponseCode is read. Any status other than 200 stops the
        // test here rather than later inside a screen.
        HttpURLConnection register = (HttpURLConnection) new URL(NetworkUtils.getPostURL("Register")).openConnection();
        if (register.getResponseCode() != 200)
            throw new IllegalStateException("Register answered " + register.getResponseCode());
        return port;
    }

    /** Completes the sale on the device and posts it; returns its document number. */
    public static String post() {
        return post(IvendEnums.TenderType.Cash);
    }

    /** Completes the sale paid in full with the given tender (OnAccount: a sale on account) and posts it. */
    public static String post(IvendEnums.TenderType tender) {
        // Only the tender type varies between callers. The payment type key, tender id and the
        // three amounts of 11 stay the same and match the 11.00 sale, so nothing is left to pay
        // and no change is due.
        Application app = RuntimeEnvironment.getApplication();
        TrxTransaction trx = sale();
        TenderDetails cash = new TenderDetails();
        cash.setPaymentTypeKey("1");
        cash.setTenderID("1");
        cash.setTenderType(tender.getValue());
        cash.setAmount(11);
        cash.setPaidAmount(11);
        cash.setNetPayableAmt(11);
        SparseArray<TenderDetails> payments = new SparseArray<>();
        payments.put(1, cash);
        // The tender goes into the singleton before the save, since insertTransactionData below is
        // given the transaction but no payment list.
        IvendPOSApp.getSingletonObject().setPaymentDetails(payments);
        // Asks for the next sale document number of the sale's POS key. On the fresh database from
        // registerDevice this is the first number of the series.
        String trxId = CommonMethods.getIvendTrxID(trx.getPOSKey(), "Sale").getiVendTrxId();
        new DBTransactionDataHandler(app).insertTransactionData(trx, "ProductTransaction", trxId, 0, trx.getTotalAmt());
        // doInBackground is called directly, so the post runs on the test thread and has finished
        // when this method returns.
        new TransactionCallAsyncTask(trx.getTransactionKey(), "Sale").doInBackground();
        return trxId;
    }

    /** The sale (11.00) in the cart, not yet paid. */
    public static TrxTransaction sale() {
        Application app = RuntimeEnvironment.getApplication();
        LinkedHashMap<String, AddProductItemData> cart = new LinkedHashMap<>();
        // Each line's amounts come from the app's own item calculation: 2 x 2.50 = 5.00 plus 1 x
        // 5.00 gives 10.00, and the tax rate of 10 adds 1.00. The header totals set below repeat
        // these figures by hand.
        cart.put("1", item(app, "1", "Coffee", 2.5, 2));
        cart.put("2", item(app, "2", "Sandwich", 5, 1));
        IvendPOSApp.getSingletonObject().setItemDetails(cart);
        TrxTransaction trx = new TrxTransaction();
        // A random key for each call keeps sales from different tests, or from repeated calls,
        // apart in the same database.
        trx.setTransactionKey(UUID.randomUUID().toString());
        trx.setTrxType("Sale");
        trx.setStoreKey("1");
        trx.setPOSKey("1");
        trx.setUserKey("1");
        trx.setCustomerKey("1");
        trx.setCustomerId("CASH");
        trx.setBusinessDate("2026-01-01");
        trx.setActualDate(CommonMethods.getDate());
        trx.setSubTotal(10);
        trx.setTotalTax(1);
        trx.setTotalAmt(11);
        // TransactionActivityTest expects this flag to read 0 once the sale has been posted.
        trx.setNewOrUpdate(1);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trx);
        // Payments are reset to an empty array so a tender left by an earlier sale in the
        // singleton is not counted against this one.
        IvendPOSApp.getSingletonObject().setPaymentDetails(new SparseArray<TenderDetails>());
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        return trx;
    }

    /** The tablet payment screen of the sale, as the sale screen opens it. */
    public static TransactionActivity paymentScreen(TrxTransaction trx) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), TransactionActivity.class)
                .putExtra("CustomerName", "CASH:Cash Customer").putExtra("CustomerID", "CASH")
                .putExtra("BusinessDate", "2026-01-01").putExtra("POSCode", "POS01").putExtra("UserName", "admin")
                .putExtra("TransactionType", "Sale").putExtra("TransactionID", trx.getTransactionKey())
                .putExtra("PreviousActivity", "ProductTransaction").putExtra("IsSuspended", 0).putExtra("TotalAmount", 11.0);
        // setup runs the activity through create, start and resume. Idling afterwards runs work
        // the screen posted during start-up before the test touches it.
        TransactionActivity activity = org.robolectric.Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the tender of this description in the payment screen's tender list. */
    public static void pickTender(TransactionActivity activity, String description) {
        // Every row is built from the adapter and its tenderItemTxt text is compared with the
        // description. A matching row is clicked, and if nothing matches nothing is clicked.
        android.widget.ListView tenders = activity.findViewById(com.allaza.ivendpos.R.id.listView1);
        for (int i = 0; i < tenders.getCount(); i++) {
            android.view.View row = tenders.getAdapter().getView(i, null, tenders);
            if (((android.widget.TextView) row.findViewById(com.allaza.ivendpos.R.id.tenderItemTxt)).getText().toString().equals(description))
                tenders.performItemClick(row, i, i);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Runs the line through ItemEditDiscountTaxCalculation so its totals and tax are worked out as
     * the sale screen would work them. Discounts are allowed on the product, and tax code 1
     * carries rate 10.
     */
    private static AddProductItemData item(Application app, String productKey, String description, double price, double quantity) {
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
        item.setUomQuantity(quantity);
        return new ItemEditDiscountTaxCalculation(app).getTotalItemEdit(item, null);
    }
}
