/*
 * Each test starts from the demo database with a barcode mask added, opens the sale screen as a
 * customer selection would, and drives it by barcodes, key events, clicks or direct calls. The
 * cart lives in the IvendPOSApp singleton, so assertions read its item details, coupon list and
 * the total views. After most steps the main looper is idled so posted work runs first. Where the
 * screen loads data in the background, a loop of 20 ms sleeps and idles (at most 200, about 4
 * seconds) waits for the expected state. tearDown closes the screens between tests.
 */
package com.allaza.ivendpos.transaction;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.DBAdapter;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.previewTransaction.PreviewTransactionActivityTest;
import com.allaza.ivendpos.transaction.transactionFragment.LocationSelScreen;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DBUtils;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static com.allaza.ivendpos.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet: the three-panel sale screen, opened by the home screen for a mode, adds
 * scanned products and a barcode-mask item to the cart panel, whose tax and total follow (demo
 * DB: coffee 2.50, sandwich 5.00, 10% tax), and a scan of more than the stock is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ProductTransactionActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The data directory is linked first so the database copied next lands where the app's DB
        // code opens it.
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
        AppSharedPreferences.putBoolean("SwitchFastScanningMode", true);
        AppSharedPreferences.putString("AppMode", "Tablet");   // as the splash screen sets it
        AppSharedPreferences.putString("LoginUserKey", "1");
        CommonMethods.deleteLocalAppData();
        IvendPOSApp.getSingletonObject().setCustomerKey("1");
        DBAdapter adapter = DBUtils.createDB();
        // Mask M1 starts with sentinel '21' and covers 12 more characters in three parts: 6 for
        // the product Id, 1 separator and 5 for the quantity with factor 1000. For example,
        // '21COFFEE-02000' gives COFFEE with 02000 / 1000 = 2, and '21TSHIRT-20000' gives 20
        // T-shirts.
        adapter.getWritableDatabase().execSQL("INSERT INTO CfgBarCodeMask (BarcodeMaskKey, Id, MaskType, Delimiter, StartSentinel, Length, IsDeleted)"
                + " VALUES ('M1', 'QTY', 1, '', '21', 12, 0)");
        adapter.getWritableDatabase().execSQL("INSERT INTO CfgBarCodeMaskDetail (BarcodeMaskDetailKey, BarCodeMaskKey, MaskOrder, ValueType, Length, Factor, IsDeleted)"
                + " VALUES ('D1', 'M1', 1, 0, 6, 1, 0), ('D2', 'M1', 2, 3, 1, 1, 0), ('D3', 'M1', 3, 2, 5, 1000, 0)");
        // Only the two products that the mask scans in these tests name get the mask.
        adapter.getWritableDatabase().execSQL("UPDATE InvProduct SET BarCodeMaskKey='M1' WHERE Id IN ('COFFEE', 'TSHIRT')");
        adapter.close();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The sale screen as CustomerSelectionFragment.startTransactionActivity opens it. */
    private static ProductTransactionActivity openSale() {
        // Opens the screen in the plain sale mode.
        return openSale("Sale");
    }

    private static ProductTransactionActivity openSale(String mode) {
        Application app = RuntimeEnvironment.getApplication();
        // The transaction built for id T1 and the mode goes into the singleton before the activity
        // is built; the intent extras repeat the same id, mode and business date.
        IvendPOSApp.getSingletonObject().setTrxTransaction(new FetchTransactionSaleData(app)
                .getTransactionData("T1", CommonMethods.getDate(), CommonMethods.getUIDate(), mode, "CustomerSelection"));
        Intent intent = new Intent(app, ProductTransactionActivity.class);
        intent.putExtra("PreviousActivity", "CustomerSelection");
        intent.putExtra("TransactionType", mode);
        intent.putExtra("BusinessDate", CommonMethods.getUIDate());
        intent.putExtra("POSCode", "POS1");
        intent.putExtra("TransactionID", "T1");
        intent.putExtra("UserName", "admin");
        intent.putExtra("CustomerName", "Cash Customer");
        // setup() runs the activity through create, start and resume, so the screen is live when
        // returned.
        return Robolectric.buildActivity(ProductTransactionActivity.class, intent).setup().get();
    }

    private static void scan(ProductTransactionActivity screen, String code) {
        // The barcode goes straight into the screen's handler; the idle then runs the posted work
        // so the cart and totals are up to date.
        screen.onBarCodeReceived(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ProductTransactionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int lines() {
        // No item details yet means an empty cart, counted as zero lines.
        return IvendPOSApp.getSingletonObject().getItemDetails() == null ? 0 : IvendPOSApp.getSingletonObject().getItemDetails().size();
    }

    @Test
    public void scannedProductsAndMaskItemMakeTheTotal() {
        ProductTransactionActivity screen = openSale();
        scan(screen, "100000000001");          // coffee 2.50
        scan(screen, "100000000002");          // sandwich 5.00
        scan(screen, "21COFFEE-02000");        // mask: 2 x coffee = 5.00
        assertEquals(3, lines());
        // Subtotal 2.50 + 5.00 + 2 × 2.50 = 12.50; 10% tax gives 1.25 and a total of 13.75.
        assertEquals("$1.25", text(screen, R.id.tv_tax_val));
        assertEquals("$13.75", text(screen, R.id.tv_total_val));
    }

    @Test
    public void scanOverTheStockIsRefused() {
        ProductTransactionActivity screen = openSale();
        scan(screen, "21TSHIRT-20000");        // the 20 T-shirts in stock
        scan(screen, "100000000003");          // one more than the stock
        // The first scan takes the whole stock of 20, so the plain scan of one more is refused and
        // the cart keeps its single line at the first scan's total.
        assertEquals(1, lines());
        assertEquals("$300.00", text(screen, R.id.tv_total_val));
    }

    /** Quick cash tapped on the empty cart does nothing, and once a T-shirt is in the cart it completes the sale. */
    /** Keys of a keyboard-style scanner (the Qubed scan mode), each scan ended by the down key. */
    private static void keys(ProductTransactionActivity screen, String text) {
        // The virtual keyboard map turns the text into down/up event pairs; only the up events are
        // sent, as a keyboard-style scanner does, and a DPAD_DOWN up then ends the scan.
        KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (KeyEvent key : map.getEvents(text.toCharArray()))
            if (key.getAction() == KeyEvent.ACTION_UP)
                screen.onKeyUp(key.getKeyCode(), key);
        screen.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A scan ended while sale edit is open is dropped and does not come before a later scan. */
    @Test
    public void scanEndedOnSaleEditDoesNotPrecedeTheNextScan() {
        // The Qubed scan mode makes the screen collect the key events sent by keys() into a scan.
        AppSharedPreferences.putBoolean("SwitchQuebedMobileScanMode", true);
        ProductTransactionActivity screen = openSale();
        keys(screen, "100000000001");          // coffee
        assertEquals(1, lines());
        // Opens sale edit for the cart's 2.75 (coffee 2.50 plus 10% tax).
        screen.onSaleEditClicked(2.75, false);
        shadowOf(Looper.getMainLooper()).idle();
        keys(screen, "100000000002");          // sandwich, while sale edit is open
        screen.onBackBtnClick("SalesEdit", null);
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the cart line opens its edit pane in place of sale edit.
        screen.onPurchaseListItemClicked(IvendPOSApp.getSingletonObject().getItemDetails().keySet().iterator().next());
        shadowOf(Looper.getMainLooper()).idle();
        keys(screen, "100000000003");          // T-shirt
        // Item keys follow product keys here (the catalog test reads the sandwich as '2'), so [1,
        // 3] means the coffee then the T-shirt, with the sandwich scan dropped and not placed
        // ahead of the T-shirt.
        assertEquals("[1, 3]", IvendPOSApp.getSingletonObject().getItemDetails().keySet().toString());
    }

    @Test
    public void quickCashAfterATapOnTheEmptyCartCompletesTheSale() throws InterruptedException {
        ProductTransactionActivity screen = openSale();
        // Quick cash is tapped first on an empty cart; the T-shirt scanned afterwards must still
        // lead to a payment screen.
        screen.findViewById(R.id.tv_quick_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan(screen, "100000000003");
        assertEquals(PaymentMainActivity.class.getName(), next(PreviewTransactionActivityTest.payByQuickCash(screen)).getComponent().getClassName());
    }

    /**
     * A scanned line takes the warehouse's default location (as shipped, locations on); a stock
     * location picked for it in its edit pane is saved with the line.
     */
    @Test
    public void pickedLocationIsSavedWithTheLine() throws InterruptedException {
        ProductTransactionActivity screen = openSale();
        scan(screen, "100000000001");
        // The cart has a single line, so the first key is that line.
        String line = IvendPOSApp.getSingletonObject().getItemDetails().keySet().iterator().next();
        assertEquals("FRONT", IvendPOSApp.getSingletonObject().getItemDetails().get(line).getInvLocationModel().getId());
        // A tap on the cart line opens its edit pane (PurchaseProductDetailsScreen).
        screen.onPurchaseListItemClicked(line);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment edit = screen.getFragmentManager().findFragmentByTag("ProductItemEditFragment");
        // Waits until the edit pane has filled its item code, the sign that its data has loaded,
        // before using its controls.
        for (int i = 0; i < 200 && ((EditText) edit.getView().findViewById(R.id.et_itemCode)).getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        edit.getView().findViewById(R.id.locationFrameLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationSelScreen picker = (LocationSelScreen) screen.getFragmentManager().findFragmentByTag("LocationSelScreen");
        ListView locations = picker.getView().findViewById(R.id.lv_sales_personItem_salesEditScreen);
        // The warehouse has two locations; row 1 is the one the line should end with (BACK), row 0
        // being the default FRONT.
        assertEquals(2, locations.getAdapter().getCount());
        locations.getAdapter().getView(1, null, locations).findViewById(R.id.layout_taxCodeAdapter).performClick();
        // Closing the picker with its back button returns to the edit pane, whose save then stores
        // the chosen location on the line.
        picker.getView().findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        edit.getView().findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BACK", IvendPOSApp.getSingletonObject().getItemDetails().get(line).getInvLocationModel().getId());
    }

    /**
     * The list's filter: Categories -> Drinks -> back shows Drinks' coffee in the list, and a tap adds
     * it, also after changes in a row (Drinks, Clear, Drinks ...), each replacing the list's loader
     * while the one before may still be loading.
     */
    @Test
    public void categoryFilterAndBackKeepTheListAdding() throws InterruptedException {
        ProductTransactionActivity screen = openSale();
        RecyclerView list = screen.findViewById(R.id.lv_section_product);
        // Nine changes alternate Drinks (even) and Clear (odd): change 0 is Drinks, 1 Clear, and
        // so on to 8, so the list ends filtered to the coffee alone.
        for (int change = 0; change < 9; change++) {
            int products = change % 2 == 0 ? 1 : 4;        // Drinks: coffee; Clear: the 4 saleable products
            screen.findViewById(R.id.customerFilterButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.btn_categories_gropuSelector_Screen_toolbar).performClick();
            // Clear is pressed every round, so each Drinks round picks row 0 from nothing chosen.
            screen.findViewById(R.id.saveButton).performClick();        // Clear
            ListView categories = screen.findViewById(R.id.lv_product_group);
            if (products == 1) {
                categories.getAdapter().getView(0, null, categories).findViewById(R.id.layout_product_filter).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.back_btn_category_group).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Waits for the latest loader to deliver the expected count; an earlier loader may
            // still be running when the filter changes again.
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() != products); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(products, list.getAdapter().getItemCount());
        }
        // The RecyclerView only creates view holders once measured and laid out; before that
        // findViewHolderForAdapterPosition has no row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Thread.sleep(350);      // the list drops taps in its first 300 ms
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lines());
        // One coffee: 2.50 plus 10% tax.
        assertEquals("$2.75", text(screen, R.id.tv_total_val));
    }

    @Test
    public void issuedCouponIsDeletedFromTheList() {
        // In coupon issue mode a scanned coupon Id goes into the singleton's coupon issue list,
        // not the item details.
        ProductTransactionActivity screen = openSale("Coupon Issue");
        scan(screen, "SAVE5");                 // the coupon's Id
        assertEquals(1, IvendPOSApp.getSingletonObject().getCouponIssueDet().size());
        ListView list = screen.findViewById(R.id.lvProductItems);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnToDel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, IvendPOSApp.getSingletonObject().getCouponIssueDet().size());
    }

    /** On the catalog, a sandwich (no units) added after a case of 6 coffees is one sandwich at its own price. */
    @Test
    public void catalogProductWithoutUnitsAfterACase() throws InterruptedException {
        DBAdapter adapter = DBUtils.createDB();
        // Every unit group detail gets an alternate quantity of 6, so the coffee scan adds a case
        // of 6; the sandwich loses its unit group and inventory unit.
        adapter.getWritableDatabase().execSQL("UPDATE InvUOMGroupDetail SET AltQty=6");
        adapter.getWritableDatabase().execSQL("UPDATE InvProduct SET UOMGroupKey='', InventoryUOMKey='' WHERE Id='SANDWICH'");
        adapter.close();
        ProductTransactionActivity screen = openSale();
        scan(screen, "100000000001");          // a case of coffee
        screen.onCatalogBtnClicked();
        ViewPager pager = null;
        // The catalog builds its pager in the background; this waits until the pager exists and
        // has an adapter.
        for (int i = 0; i < 200 && (pager == null || pager.getAdapter() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            pager = screen.findViewById(R.id.pager);
        }
        screen.findViewById(R.id.img_increase).performClick();          // COFFEE, the first page
        // The pager is measured and laid out before the page change so that it can move to page 2,
        // the sandwich.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        pager.setCurrentItem(2, false);                                  // SANDWICH
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.img_increase).performClick();
        AddProductItemData sandwich = IvendPOSApp.getSingletonObject().getItemDetails().get("2");
        assertEquals(1.0, sandwich.getTotalQuantity(), 1e-9);
        // 5.00 plus 10% tax; neither quantity nor price takes the case's factor of 6.
        assertEquals(5.5, sandwich.getTotal(), 1e-9);
    }

    /** On the catalog, plus pressed again and again on coffee with 5 in stock (negative inventory off) stops at 5. */
    @Test
    public void catalogPlusStopsAtTheStock() throws InterruptedException {
        DBAdapter adapter = DBUtils.createDB();
        // Coffee (product key 1) gets 5 in stock and 5 available.
        adapter.getWritableDatabase().execSQL("UPDATE InvInventoryItem SET InStockQuantity=5, AvailableQuantity=5 WHERE ProductKey='1'");
        adapter.close();
        ProductTransactionActivity screen = openSale();
        screen.onCatalogBtnClicked();
        ViewPager pager = null;
        for (int i = 0; i < 200 && (pager == null || pager.getAdapter() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            pager = screen.findViewById(R.id.pager);
        }
        View plus = screen.findViewById(R.id.img_increase);                // COFFEE, the first page
        // Presses stop after 8 or as soon as the plus button turns disabled; with 5 in stock the
        // quantity must end at 5 either way.
        for (int press = 0; press < 8 && plus.isEnabled(); press++) {
            plus.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("5", text(screen, R.id.tv_itemQuantity_value));
        assertEquals(5.0, IvendPOSApp.getSingletonObject().getItemDetails().values().iterator().next().getTotalQuantity(), 1e-9);
    }

    /** With the custom language file chosen, the catalog's labels show their own custom captions. */
    @Test
    public void catalogLabelsTakeTheirCustomText() throws Exception {
        HashMap<String, String> custom = new HashMap<>();
        custom.put("Product_AddProduct", "Add");
        custom.put("Product_ItemCode", "Code");
        custom.put("Product_Description", "Name");
        custom.put("Product_AvailableQty", "In stock");
        // The custom captions apply only inside this block; the AutoCloseable from
        // Screens.customTexts is closed when it ends.
        try (AutoCloseable customTexts = Screens.customTexts(custom)) {
            ProductTransactionActivity screen = openSale();
            screen.onCatalogBtnClicked();
            ViewPager pager = null;
            for (int i = 0; i < 200 && (pager == null || pager.getAdapter() == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                pager = screen.findViewById(R.id.pager);
            }
            assertEquals("Code", text(screen, R.id.tv_itemCode));
            assertEquals("Name", text(screen, R.id.tv_itemDescription));
            assertEquals("In stock", text(screen, R.id.tv_avail_quantitiy));
        }
    }

    /** Chosen groups and categories narrow the list together, and the search narrows that again. */
    @Test
    public void groupAndCategoryFilterKeepsTheSearch() throws InterruptedException {
        ProductTransactionActivity screen = openSale();
        HashMap<String, String> groups = new HashMap<>();
        groups.put("1", "General");
        HashMap<String, String> categories = new HashMap<>();
        categories.put("1", "Coffee");
        // The group and category choices are put straight into the singleton, and the fragment is
        // told to refilter with the search text already typed; the list must end with one product.
        IvendPOSApp.getSingletonObject().setProductGroupChoices(groups);
        IvendPOSApp.getSingletonObject().setProductCategoryChoices(categories);
        ((EditText) screen.findViewById(R.id.et_search_AddProduct_Fragment)).setText("Sandwich");
        ((AddProductListFragment) screen.getFragmentManager().findFragmentByTag("ItemFragment"))
                .notifyListAfterProductGroupOrCategoryFilter();
        RecyclerView list = screen.findViewById(R.id.lv_section_product);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() != 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
