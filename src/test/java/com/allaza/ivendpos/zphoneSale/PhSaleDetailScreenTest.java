/*
 * Sets up the demo database with a barcode mask that packs a product id and a quantity into one
 * code. It opens PhSaleDetailScreen the way the home menu does and feeds scanned codes through
 * onDataArrived. Cart state lives in the IvendPOSApp singleton, so helpers such as lines() read
 * the line map from there, and each test builds its own cart through cartController. Linked
 * screens (item edit, sale edit, surcharge and salesperson pickers, product list, payment) are
 * built from the intents the cart starts. Their results are handed back with receiveResult, and
 * the cart is then paused and resumed so it recalculates. Suspended sales and layby plans are
 * checked directly in the device SQLite database.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.DBAdapter;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transactionPayment.PostedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;
import com.allaza.ivendpos.zphoneTransaction.PhCashAmountScreen;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: scanned products and a barcode-mask item make the cart's tax and total
 * (demo DB: coffee 2.50, sandwich 5.00, T-shirt 15.00 tax inclusive, 10% tax, no negative stock)
 * with a line discount given on the item edit screen, a quantity over the stock is refused, a suspended sale comes back from the database, and each
 * mode of the home menu opens the cart with its own transaction type; the tax stored on the lines of a
 * tax-inclusive product (the receipt's breakdown) agrees with the total, a salesperson picked on the sale
 * edit screen is kept, the product info of the product list shows the price and the product view
 * its tax code, a button of the button panel adds its product, a layby takes the store's plan, and a sale
 * validated by the back office keeps its lines.
 */
@RunWith(RobolectricTestRunner.class)
public class PhSaleDetailScreenTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        AppSharedPreferences.putBoolean("SwitchFastScanningMode", true);
        CommonMethods.deleteLocalAppData();
        DBAdapter adapter = DBUtils.createDB();
        // Mask M1 starts with the sentinel '21'. The 12 characters after it split into three parts
        // by the detail rows: 6 characters naming the product Id, 1 character, and a 5-digit
        // quantity divided by the factor 1000. For example, 21COFFEE-02000 gives COFFEE and 02000
        // / 1000 = 2.
        adapter.getWritableDatabase().execSQL("INSERT INTO CfgBarCodeMask (BarcodeMaskKey, Id, MaskType, Delimiter, StartSentinel, Length, IsDeleted)"
                + " VALUES ('M1', 'QTY', 1, '', '21', 12, 0)");
        adapter.getWritableDatabase().execSQL("INSERT INTO CfgBarCodeMaskDetail (BarcodeMaskDetailKey, BarCodeMaskKey, MaskOrder, ValueType, Length, Factor, IsDeleted)"
                + " VALUES ('D1', 'M1', 1, 0, 6, 1, 0), ('D2', 'M1', 2, 3, 1, 1, 0), ('D3', 'M1', 3, 2, 5, 1000, 0)");
        // Links the mask to the COFFEE and TSHIRT products so that mask scans can name them by Id.
        adapter.getWritableDatabase().execSQL("UPDATE InvProduct SET BarCodeMaskKey='M1' WHERE Id IN ('COFFEE', 'TSHIRT')");
        adapter.close();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Scans and clicks post their work to the main looper. Assertions that follow them need this
     * call to run that work first.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cart as the home menu opens it for a mode (PhCustomerSelectionScreen.startTransactionActivity). */
    public static PhSaleDetailScreen openCart(String mode) {
        // Returns only the activity, for tests that never need to pause, resume or recreate the
        // cart.
        return cartController(mode).get();
    }

    /**
     * Writes the login user, the customer key and a fresh transaction T1 of the given mode into
     * the preferences and the singleton. It then builds the screen with the extras it reads. The
     * controller is returned so that tests can pause and resume the cart to make it redraw its
     * totals.
     */
    static org.robolectric.android.controller.ActivityController<PhSaleDetailScreen> cartController(String mode) {
        Application app = RuntimeEnvironment.getApplication();
        // As after login (user 1, the demo store's business date as login passes it) and the home
        // screen's cash customer of the store.
        AppSharedPreferences.putString("LoginUserKey", "1");
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        // The transaction is stored before the activity is built, so the cart opens on T1 with the
        // requested mode. eachModeStartsItsOwnTransactionType checks this.
        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("T1", CommonMethods.getDate(), "01-Jan-2026", mode, "CustomerSelection"));
        Intent intent = new Intent(app, PhSaleDetailScreen.class);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("TransactionType", mode);
        intent.putExtra("BusinessDate", CommonMethods.getUIDate());
        intent.putExtra("POSCode", "POS1");
        intent.putExtra("TransactionID", "T1");
        intent.putExtra("UserName", "admin");
        intent.putExtra("CustomerName", "Cash Customer");
        return Robolectric.buildActivity(PhSaleDetailScreen.class, intent).setup();
    }

    /**
     * Passes the code as characters, the way a scanner delivers data, then idles so the line
     * exists before the call returns.
     */
    public static void scan(PhSaleDetailScreen cart, String code) {
        cart.onDataArrived(code.toCharArray());
        idle();
    }

    static String text(PhSaleDetailScreen cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that appends every TextView's text followed by a newline. Tests search the
     * result for a phrase, such as a label followed by its value.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /**
     * A null line map means no line has been added yet, so it counts as 0 lines.
     */
    public static int lines() {
        return IvendPOSApp.getSingletonObject().getItemDetails() == null ? 0 : IvendPOSApp.getSingletonObject().getItemDetails().size();
    }

    @Test
    public void buttonPanelAddsTheProductOfAButton() throws InterruptedException {
        // Default product add mode: the touch button panel (the demo's default grid).
        AppSharedPreferences.putInt("ProductDefaultAddMode", 2);
        PhSaleDetailScreen cart = openCart("Sale");
        cart.findViewById(R.id.addNewProduct).performClick();
        // With this add mode, the add button starts the button panel, not the product list.
        Intent panelIntent = Screens.next(cart);
        assertEquals(PhSaleButtonPanelScreen.class.getName(), panelIntent.getComponent().getClassName());
        PhSaleButtonPanelScreen panel = Robolectric.buildActivity(PhSaleButtonPanelScreen.class, panelIntent).setup().get();
        // The panel's buttons are read from the database in the background.
        View button = null;
        // Polls for up to 10 seconds of real time, idling and sleeping 50 ms each round, until a
        // grid button exists. If none appears, button stays null and the next line throws.
        for (long end = System.currentTimeMillis() + 10_000; button == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            button = panel.findViewById(R.id.gridButtonLayout);
        }
        // Two levels above the button is the grid cell, which also holds the product's description
        // view.
        View item = (View) button.getParent().getParent();
        assertEquals("Coffee", ((TextView) item.findViewById(R.id.product_description_txt_view)).getText().toString());

        // Fast scanning mode: a tap adds the button's product to the sale.
        button.performClick();
        idle();
        assertEquals(1, lines());
        // ProductKey "1" is the coffee whose caption was checked above.
        assertEquals("1", IvendPOSApp.getSingletonObject().getItemDetails().values().iterator().next().getInvProductData().getProductKey());
    }

    /** The button panel, recreated by the system (e.g. a keyboard attached), still shows and adds its products. */
    @Test
    public void recreatedButtonPanelStillAddsItsProducts() throws InterruptedException {
        AppSharedPreferences.putInt("ProductDefaultAddMode", 2);
        PhSaleDetailScreen cart = openCart("Sale");
        cart.findViewById(R.id.addNewProduct).performClick();
        org.robolectric.android.controller.ActivityController<PhSaleButtonPanelScreen> controller =
                Robolectric.buildActivity(PhSaleButtonPanelScreen.class, Screens.next(cart)).setup();
        for (long end = System.currentTimeMillis() + 10_000; controller.get().findViewById(R.id.gridButtonLayout) == null && System.currentTimeMillis() < end; Thread.sleep(50))
            idle();
        // recreate destroys and rebuilds the panel like a configuration change. The panel must
        // load its buttons again, so a second poll waits for them.
        controller.recreate();
        View button = null;
        for (long end = System.currentTimeMillis() + 10_000; button == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            button = controller.get().findViewById(R.id.gridButtonLayout);
        }
        button.performClick();
        idle();
        assertEquals(1, lines());
    }

    @Test
    public void scannedProductsMaskItemAndLineDiscountMakeTheTotal() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<PhSaleDetailScreen> controller = cartController("Sale");
        PhSaleDetailScreen cart = controller.get();
        scan(cart, "100000000001");          // coffee 2.50
        scan(cart, "100000000002");          // sandwich 5.00
        // Worked totals: 2.50 + 5.00 + 2 × 2.50 = 12.50, tax 10 % = 1.25, total 13.75.
        scan(cart, "21COFFEE-02000");        // mask: 2 x coffee = 5.00
        assertEquals(3, lines());
        assertEquals("$1.25", text(cart, R.id.tv_tax_val));
        assertEquals("$13.75", text(cart, R.id.tv_total_val));

        // 10 % off the sandwich line, on the item edit screen that the line's edit button opens
        // (PhPurchaseProductListAdapter): 4.50 + 10 % tax.
        Intent edit = new Intent(cart, ProductItemEditActivity.class);
        // Index 1 of the key list is taken as the sandwich line, the second one scanned.
        edit.putExtra("PositionSelString", new ArrayList<>(IvendPOSApp.getSingletonObject().getItemDetails().keySet()).get(1));
        edit.putExtra("TransactionType", "Sale");
        edit.putExtra("IsFromEdit", true);
        ProductItemEditActivity editor = Robolectric.buildActivity(ProductItemEditActivity.class, edit).setup().get();
        // The screen loads the line in the background (io scheduler) and fills its fields after.
        for (int i = 0; i < 200 && ((EditText) editor.findViewById(R.id.et_itemCode)).getText().length() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        editor.findViewById(R.id.layout_frm_manualDiscount).performClick();
        ((EditText) editor.findViewById(R.id.et_amount_value_customDialog)).setText("10");
        // The manual discount dialog takes 10 as the percent off the sandwich line, so 5.00
        // becomes 4.50. Subtotal 2.50 + 4.50 + 5.00 = 12.00, tax 1.20, total 13.20.
        editor.findViewById(R.id.btn_ok_customDialog).performClick();
        editor.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // Pausing and resuming the cart makes it read the edited line and recalculate.
        controller.pause().resume();
        idle();
        assertEquals("$1.20", text(cart, R.id.tv_tax_val));
        assertEquals("$13.20", text(cart, R.id.tv_total_val));
    }

    /**
     * The service charge picked on the sale edit screen's surcharge list (a fixed 2.00, not
     * taxed) is added to the total.
     */
    @Test
    public void saleSurchargeChangesTheTotal() {
        org.robolectric.android.controller.ActivityController<PhSaleDetailScreen> controller = cartController("Sale");
        PhSaleDetailScreen cart = controller.get();
        scan(cart, "100000000001");          // coffee 2.50 + 10 % tax
        // One coffee: 2.50 + 0.25 tax = 2.75.
        assertEquals("$2.75", text(cart, R.id.tv_total_val));

        cart.findViewById(R.id.tv_sales_edit).performClick();
        // Every screen in the chain is built from the intent its parent started for a result.
        // Results flow back in reverse order: surcharge picker to list, list to sale edit, sale
        // edit to cart.
        Intent toEdit = shadowOf(cart).getNextStartedActivityForResult().intent;
        SaleEditActivity edit = Robolectric.buildActivity(SaleEditActivity.class, toEdit).setup().get();
        idle();
        edit.findViewById(R.id.salesEditSurchargeFrameLayout).performClick();
        Intent toList = shadowOf(edit).getNextStartedActivityForResult().intent;
        TransactionSurchargeList list = Robolectric.buildActivity(TransactionSurchargeList.class, toList).setup().get();
        list.findViewById(R.id.saveButton).performClick();
        Intent toSurcharges = shadowOf(list).getNextStartedActivityForResult().intent;
        PhSurchargeScreen surcharges = Robolectric.buildActivity(PhSurchargeScreen.class, toSurcharges).setup().get();
        android.widget.ListView rows = surcharges.findViewById(R.id.lv_surchargeScreen);
        assertEquals(1, rows.getAdapter().getCount());
        // Clicking the only row picks the fixed 2.00 charge, and the toolbar back button returns
        // it as the picker's result.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.layout_surcharge).performClick();
        surcharges.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(list).receiveResult(toSurcharges, android.app.Activity.RESULT_OK, shadowOf(surcharges).getResultIntent());
        list.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(edit).receiveResult(toList, android.app.Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
        edit.findViewById(R.id.saveButton).performClick();
        idle();
        shadowOf(cart).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        controller.pause().resume();
        idle();
        // 2.75 + 2.00 untaxed surcharge = 4.75.
        assertEquals("$4.75", text(cart, R.id.tv_total_val));
    }

    @Test
    public void quantityOverStockIsRefused() {
        PhSaleDetailScreen cart = openCart("Sale");
        // 20000 / 1000 = 20 shirts, the whole stock, at 15.00 each, giving 300.00.
        scan(cart, "21TSHIRT-20000");        // the 20 T-shirts in stock
        assertEquals(1, lines());
        // One more shirt would make 21, which is more than the stock. The line count stays at 1, a
        // dialog shows the refusal, and the total stays at 300.00.
        scan(cart, "100000000003");          // one more than the stock
        assertEquals(1, lines());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This quantity is not available."));
        assertEquals("$300.00", text(cart, R.id.tv_total_val));
    }

    @Test
    public void suspendedSaleComesBack() {
        PhSaleDetailScreen cart = openCart("Sale");
        scan(cart, "100000000001");
        scan(cart, "100000000002");
        cart.findViewById(R.id.tv_suspend).performClick();
        idle();
        // Suspend asks for confirmation in a dialog. OK saves the sale, clears the lines and
        // returns to customer selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        idle();
        assertEquals(PhCustomerSelectionScreenName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, lines());

        String key;
        File db = RuntimeEnvironment.getApplication().getDatabasePath(IvendPOSApp.getSingletonObject().getDBName());
        // Exactly one suspended transaction must exist, and its key is used for the recall.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT TransactionKey FROM TrxTransaction WHERE IsSuspended=1", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            key = c.getString(0);
        }
        // Recalled as the preview does (PhPreViewTransactionSelScreen.previewRecall).
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        // Loads the header and lines into the singleton before building the screen. The
        // PreviewTransaction and IsSuspended extras tell the screen where the sale came from.
        IvendPOSApp.getSingletonObject().setTrxTransaction(helper.getTransactionDetails(key));
        IvendPOSApp.getSingletonObject().setItemDetails(helper.getSaleItems(key, false));
        helper.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhSaleDetailScreen.class);
        intent.putExtra("PreviousActivity", "PreviewTransaction");
        intent.putExtra("TransactionType", "Sale");
        intent.putExtra("BusinessDate", CommonMethods.getUIDate());
        intent.putExtra("IsSuspended", 1);
        intent.putExtra("TransactionID", key);
        PhSaleDetailScreen recalled = Robolectric.buildActivity(PhSaleDetailScreen.class, intent).setup().get();
        assertEquals(2, lines());
        // 2.50 + 5.00 = 7.50, plus 0.75 tax, gives 8.25.
        assertEquals("$8.25", text(recalled, R.id.tv_total_val));
    }

    /** A recalled sale line keeps its refunded and fulfilled quantities apart. */
    @Test
    public void recalledSaleLineKeepsRefundedAndFulfilledApart() {
        PhSaleDetailScreen cart = openCart("Sale");
        scan(cart, "100000000001");
        String key = suspend(cart);
        DBAdapter adapter = DBUtils.createDB();
        // The two columns get different values, 1 and 0, so the assertions show which column feeds
        // which getter.
        adapter.getWritableDatabase().execSQL("UPDATE TrxTransactionSaleItem SET RefundedQuantity=1, FullfilledQuantity=0 WHERE TransactionKey=?", new Object[]{key});
        adapter.close();
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        AddProductItemData line = helper.getSaleItems(key, false).values().iterator().next();
        helper.close();
        assertEquals(1.0, line.getRefundedQuantity(), 1e-9);
        assertEquals(0.0, line.getFulfilledQuantity(), 1e-9);
    }

    /** A recalled layby line keeps its refunded and fulfilled quantities apart. */
    @Test
    public void recalledLaybyLineKeepsRefundedAndFulfilledApart() {
        PhSaleDetailScreen cart = openCart("Layby");
        scan(cart, "100000000001");
        String key = suspend(cart);
        DBAdapter adapter = DBUtils.createDB();
        // Same check as the sale line, but on the layaway line table and its own reader.
        adapter.getWritableDatabase().execSQL("UPDATE TrxTransactionLayaway SET RefundedQuantity=1, FullfilledQuantity=0 WHERE TransactionKey=?", new Object[]{key});
        adapter.close();
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        AddProductItemData line = helper.getTrxTransactionLayawayItem(key).values().iterator().next();
        helper.close();
        assertEquals(1.0, line.getRefundedQuantity(), 1e-9);
        assertEquals(0.0, line.getFulfilledQuantity(), 1e-9);
    }

    /** A sale validated by the back office before payment keeps each line's own key and original price. */
    @Test
    public void saleValidatedByTheServerKeepsItsLines() throws Exception {
        PostedSale.registerDevice();
        // The finally block stops the server even when an assertion fails, because registerDevice
        // started it and this class has no @After that stops it.
        try {
            AppSharedPreferences.putString("AppMode", "Phone");   // as the splash screen sets it
            AppSharedPreferences.putBoolean("AutoValidateTransaction", true);
            PhSaleDetailScreen cart = openCart("Sale");
            scan(cart, "100000000001");          // coffee 2.50 + 10 % tax
            String lineKey = IvendPOSApp.getSingletonObject().getItemDetails().values().iterator().next().getTransactionItemKey();
            cart.findViewById(R.id.ll_TotalAmt).performClick();
            // Screens.next takes the payment intent that the tap started. The line read after that
            // must still carry the key recorded before the tap and the 2.50 price.
            Screens.next(cart);
            AddProductItemData line = IvendPOSApp.getSingletonObject().getItemDetails().values().iterator().next();
            assertEquals(lineKey, line.getTransactionItemKey());
            assertEquals(2.5, line.getOriginalPrice(), 1e-9);
        } finally {
            IvendApiServer.stop();
        }
    }

    private static String PhCustomerSelectionScreenName() {
        // The fully qualified name of the customer selection screen, compared with the class name
        // of the started component.
        return "com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen";
    }

    @Test
    public void eachModeStartsItsOwnTransactionType() {
        // Opens a fresh cart for each mode. The singleton's transaction type must equal the mode,
        // and the header label must end with it.
        for (String mode : new String[]{"Sale", "Refund", "Special Order", "Layby", "Gift Certificate", "Coupon Issue", "Quotation"}) {
            PhSaleDetailScreen cart = openCart(mode);
            assertEquals(mode, IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
            assertTrue(mode, text(cart, R.id.tv_transactionType_payment_complete_value).endsWith(mode));
        }
    }

    /**
     * A layby takes the store's plan (as shipped): a product is added, the payment asks the
     * plan's 20 % deposit, and the deposit paid completes the layby with its plan.
     */
    @Test
    public void giftCertificateScannedAsksForItsNumber() {
        // The shipped certificate is serial tracked: scanned in its mode, the line edit takes its number.
        PhSaleDetailScreen cart = openCart("Gift Certificate");
        scan(cart, "100000000004");
        // Scanning the certificate (ProductKey 4) starts the item edit screen to take its number,
        // instead of only adding a line.
        Intent edit = shadowOf(cart).getNextStartedActivity();
        assertEquals(ProductItemEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("4", edit.getStringExtra("ProductKey"));
    }

    @Test
    public void laybySaleTakesTheStoresPlan() throws InterruptedException {
        AppSharedPreferences.putString("AppMode", "Phone");   // as the splash screen sets it
        PhSaleDetailScreen cart = openCart("Layby");
        scan(cart, "100000000001");          // coffee 2.50 + 10 % tax
        assertEquals(1, lines());
        cart.findViewById(R.id.ll_TotalAmt).performClick();
        Intent pay = Screens.next(cart);
        // Coffee total 2.75 × the plan's 20 % deposit = 0.55.
        assertEquals(0.55, pay.getDoubleExtra("TotalAmount", 0), 1e-9);
        // The deposit paid in cash completes the layby, stored with its plan.
        Intent cash = new Intent(cart, PhCashAmountScreen.class).putExtra("TransactionType", 0).putExtra("TenderID", "CASH")
                .putExtra("PaymentTypeKey", "1").putExtra("TotalAmt", 0.55);
        // The cash screen is built directly with the 0.55 deposit, and its toolbar button confirms
        // the tender before the amount screen opens.
        Robolectric.buildActivity(PhCashAmountScreen.class, cash).setup().get().findViewById(R.id.filter_btn_toolbar).performClick();
        PhTransactionAmountScreen amount = Robolectric.buildActivity(PhTransactionAmountScreen.class, pay).setup().get();
        idle();
        amount.findViewById(R.id.iv_completeTransaction).performClick();
        idle();
        // Completing the layby starts payment complete, and the layby row for T1 must then hold
        // plan key 1.
        assertEquals(PhPaymentCompleteScreen.class.getName(), shadowOf(amount).getNextStartedActivity().getComponent().getClassName());
        File db = RuntimeEnvironment.getApplication().getDatabasePath(IvendPOSApp.getSingletonObject().getDBName());
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT LayawayPlanKey FROM TrxTransactionLayaway WHERE TransactionKey='T1'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1", c.getString(0));
        }
    }

    /** The suspended sale of the cart, as the suspend button saves it; returns its key. */
    private static String suspend(PhSaleDetailScreen cart) {
        // Follows the same confirm-dialog flow as suspendedSaleComesBack. It returns the key of
        // the first suspended row, which relies on the cart being the only sale suspended in the
        // test.
        cart.findViewById(R.id.tv_suspend).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        idle();
        File db = RuntimeEnvironment.getApplication().getDatabasePath(IvendPOSApp.getSingletonObject().getDBName());
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT TransactionKey FROM TrxTransaction WHERE IsSuspended=1", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The receipt's tax breakdown (per tax code, from the lines) agrees with its tax total for a tax-inclusive product. */
    @Test
    public void inclusiveTaxBreakdownAgreesWithTheTotal() {
        PhSaleDetailScreen cart = openCart("Sale");
        // Tax inside one 15.00 shirt is 15.00 − 15.00 / 1.1 ≈ 1.364, so two shirts ≈ 2.727. Adding
        // the coffee's 0.25 gives ≈ 2.977, shown as $2.98.
        scan(cart, "100000000003");          // 2 T-shirts at 15.00, tax included: 2.73 of it
        scan(cart, "100000000003");
        scan(cart, "100000000001");          // coffee 2.50 + 0.25
        assertEquals("$2.98", text(cart, R.id.tv_tax_val));
        String key = suspend(cart);

        // The receipt's breakdown (CommonPrinterClasses.Main) adds up the lines' stored tax.
        TransactionDBHelper helper = new TransactionDBHelper();
        helper.open();
        // The map is keyed by tax code. The 0.005 delta absorbs rounding of the summed line tax.
        Map<String, Double> breakdown = helper.getTaxTaxCodeDetailQuery(key);
        helper.close();
        assertEquals(2.98, breakdown.get("TAX10"), 0.005);
    }

    /** The salesperson picked on the sale edit screen is kept on the sale. */
    @Test
    public void salespersonPickedOnSaleEditIsKept() {
        DBAdapter adapter = DBUtils.createDB();
        // Makes user 1 a salesperson named Demo Admin, so the picker can list that user.
        adapter.getWritableDatabase().execSQL("UPDATE LbrUser SET IsSalesPerson=1, StoreKey='0', FirstName='Demo', LastName='Admin' WHERE UserKey='1'");
        adapter.close();
        PhSaleDetailScreen cart = openCart("Sale");
        scan(cart, "100000000001");
        Intent intent = new Intent(cart, SaleEditActivity.class).putExtra("TransactionType", "Sale").putExtra("PreviousActivity", "CustomerSelection");
        org.robolectric.android.controller.ActivityController<SaleEditActivity> controller = Robolectric.buildActivity(SaleEditActivity.class, intent).setup();
        SaleEditActivity saleEdit = controller.get();
        idle();
        saleEdit.findViewById(R.id.salesEditSalesPersonFrameLayout).performClick();
        Intent pick = shadowOf(saleEdit).getNextStartedActivity();
        PhSalesPersonScreen people = Robolectric.buildActivity(PhSalesPersonScreen.class, pick).setup().get();
        ListView list = people.findViewById(R.id.lv_sales_personItem_salesEditScreen);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_surcharge).performClick();
        people.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        // Pausing before the result and resuming after it matches a return to the screen; the name
        // field is checked after the resume.
        controller.pause();
        shadowOf(saleEdit).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        controller.resume();
        idle();
        assertEquals("Demo Admin", ((TextView) saleEdit.findViewById(R.id.et_salesPerson_name_SalesEditScreen)).getText().toString());
        saleEdit.findViewById(R.id.saveButton).performClick();
        idle();
        // The stored salesperson is identified by the user's Id, admin, not by the displayed name.
        assertEquals("admin", IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData().getId());
    }

    /** A long press on a product of the product list opens its info with its price. */
    @Test
    public void productInfoShowsThePrice() throws InterruptedException {
        openCart("Sale");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhAddProductScreen.class).putExtra("TransactionType", "Sale");
        PhAddProductScreen products = Robolectric.buildActivity(PhAddProductScreen.class, intent).setup().get();
        RecyclerView list = products.findViewById(R.id.lv_section_product);
        // Polls up to 200 times, 20 ms apart, until the adapter has items.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            idle();
        }
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 480 by 800 before position 0 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The row's long-click listener may sit on a child view, so the helper searches below the
        // item view.
        assertTrue(longClick(list.findViewHolderForAdapterPosition(0).itemView));
        Intent info = shadowOf(products).getNextStartedActivity();
        PhDialogForProductInfoActivity dialog = Robolectric.buildActivity(PhDialogForProductInfoActivity.class, info).setup().get();
        idle();
        assertEquals("$2.5", ((TextView) dialog.findViewById(R.id.ItemPriceValPrdInfoTxtView)).getText().toString());
    }

    /** With the custom language file chosen, the catalog's labels show their own custom captions. */
    @Test
    public void catalogLabelsTakeTheirCustomText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> custom = new HashMap<>();
        custom.put("Product_AddProduct", "Add");
        custom.put("Product_ItemCode", "Code");
        custom.put("Product_Description", "Name");
        custom.put("Product_AvailableQty", "In stock");
        try (AutoCloseable customTexts = Screens.customTexts(custom)) {
            openCart("Sale");
            Intent intent = new Intent(app, PhProductInformationScreen.class).putExtra("TransactionType", "Sale");
            PhProductInformationScreen catalog = Robolectric.buildActivity(PhProductInformationScreen.class, intent).setup().get();
            assertEquals("Code", ((TextView) catalog.findViewById(R.id.tv_itemCode)).getText().toString());
            assertEquals("Name", ((TextView) catalog.findViewById(R.id.tv_itemDescription)).getText().toString());
            assertEquals("In stock", ((TextView) catalog.findViewById(R.id.tv_avail_quantitiy)).getText().toString());
        }
    }

    /**
     * Depth-first search that returns true at the first view that is long-clickable and handles
     * the long click. It returns false if no view in the tree does.
     */
    private static boolean longClick(View view) {
        if (view.isLongClickable() && view.performLongClick())
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (longClick(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /** The product view shows the product's tax code. */
    @Test
    public void productViewShowsTheTaxCode() {
        openCart("Sale");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhProductViewActivity.class)
                .putExtra("ProductKey", "3").putExtra("TransactionType", "Sale");
        PhProductViewActivity view = Robolectric.buildActivity(PhProductViewActivity.class, intent).setup().get();
        idle();
        View root = view.getWindow().getDecorView();
        // The whole window is measured and laid out at 480 by 1600 before its texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // texts puts each TextView on its own line, so this checks that the TAX10 value comes
        // right after the Tax Code label in tree order.
        assertTrue(texts(root), texts(root).contains("Tax Code\nTAX10\n"));
    }

    /** A mask-scanned line is stored with the suspended sale (the line's ProductKey column may not be null). */
    @Test
    public void maskScannedLineIsStoredWithTheSuspendedSale() {
        PhSaleDetailScreen cart = openCart("Sale");
        // 02000 / 1000 = 2 T-shirts, whose ProductKey is 3.
        scan(cart, "21TSHIRT-02000");        // mask: 2 T-shirts
        String key = suspend(cart);
        File db = RuntimeEnvironment.getApplication().getDatabasePath(IvendPOSApp.getSingletonObject().getDBName());
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT ProductKey, Quantity FROM TrxTransactionSaleItem WHERE TransactionKey=?", new String[]{key})) {
            // The mask scan gives exactly one stored line, holding the product key and the decoded
            // quantity of 2.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("3", c.getString(0));
            assertEquals(2.0, c.getDouble(1), 0.001);
        }
    }
}
