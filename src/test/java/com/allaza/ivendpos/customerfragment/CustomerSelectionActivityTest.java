package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet: login lands on the home screen's transaction-mode menu, a mode row opens its
 * screen, and the navigation drawer opens dashboard, setup, server search, EOD and logs out. With a
 * default transaction mode, login opens the customer list of that mode instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CustomerSelectionActivityTest {

    @Before
    public void setUp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Logs the demo user in on the login screen and opens the home screen it asks for. */
    public static Activity logInToHome(Class<? extends LoginActivity> loginClass) {
        LoginActivity login = Robolectric.setupActivity(loginClass);
        ((EditText) login.findViewById(R.id.userNameEd)).setText("admin");
        ((EditText) login.findViewById(R.id.passwordEd)).setText("admin");
        login.findViewById(R.id.loginBtn).performClick();
        Intent home = shadowOf(login).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(home), home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The label of each row the mode list shows, "-" before a row that cannot be picked. */
    public static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = row.findViewById(R.id.tv_customer_selected_item);
            if (label != null)
                out.append(list.getAdapter().isEnabled(i) ? "" : "-").append(label.getText()).append('\n');
        }
        return out.toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginLandsOnModeMenuAndSaleOpensCart() {
        Activity home = logInToHome(LoginActivity.class);
        assertEquals(CustomerSelectionActivity.class, home.getClass());
        ListView modes = home.findViewById(R.id.lv_customerselection);
        assertEquals("Sale\nRefund\n-Special Order\nSpecial Order Cancellation\n-Layby\nGift Certificate\n"
                + "Coupon Issue\nFulfillment\nQuotation\nLoyalty\nPreview Transactions\n", rows(modes));

        // Picking a named customer (who may order items) instead of the store's cash customer
        // opens Special Order and Layby.
        RecyclerView customers = home.findViewById(R.id.listView_Customers_Name_Fragment);
        customers.getChildAt(1).findViewById(R.id.row_layout).performClick();
        assertEquals("C0001 : John Smith", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Sale\nRefund\nSpecial Order\nSpecial Order Cancellation\nLayby\nGift Certificate\n"
                + "Coupon Issue\nFulfillment\nQuotation\nLoyalty\nPreview Transactions\n", rows(modes));

        modes.performItemClick(null, 0, 0);
        Intent cart = next(home);
        assertEquals(ProductTransactionActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("Sale", cart.getStringExtra("TransactionType"));
        assertEquals("Sale", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
    }

    @Test
    public void drawerOpensItsScreensAndLogsOut() {
        AppSharedPreferences.putBoolean("PREFS_EOD", true);
        AppSharedPreferences.putBoolean("PREFS_IS_TRX_SERVER_INTEGRATED", true);
        Activity home = logInToHome(LoginActivity.class);
        View customers = home.getFragmentManager().findFragmentByTag("CustomerNameFragment").getView();
        NavigationView drawer = customers.findViewById(R.id.nvView);

        drawer.getMenu().performIdentifierAction(R.id.dashboard, 0);
        assertEquals(AnalyticsActivity.class.getName(), next(home).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals(SetupMainActivity.class.getName(), next(home).getComponent().getClassName());
        // Demo mode has no server: search and EOD stay shut.
        drawer.getMenu().performIdentifierAction(R.id.trxSearch, 0);
        drawer.getMenu().performIdentifierAction(R.id.eod, 0);
        assertNull(next(home));

        AppSharedPreferences.putBoolean("DemoMode", false);
        drawer.getMenu().performIdentifierAction(R.id.trxSearch, 0);
        assertEquals(TransactionServerSearchActivity.class.getName(), next(home).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.eod, 0);
        Intent eod = next(home);
        assertEquals(TransactionServerSearchActivity.class.getName(), eod.getComponent().getClassName());
        assertTrue(eod.getBooleanExtra("IsFromEOD", false));

        drawer.findViewById(R.id.signOut).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The POS's retail profile names a default transaction mode (Quotation). */
    public static void setDefaultTransactionMode() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobileDemo.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE RtlPOS SET RetailProfileKey = '7'");
            db.execSQL("INSERT INTO RtlRetailProfile (RetailProfileKey, ProfileData) VALUES ('7', ?)", new Object[]{
                    "<RetailProfile><TransactionMode>Quotation</TransactionMode></RetailProfile>"});
        }
    }

    /**
     * With a default mode, login opens the customer list in that mode, and the picked customer
     * starts the cart of that mode.
     */
    @Test
    public void defaultModeOpensCustomerListThenCart() {
        setDefaultTransactionMode();
        Activity home = logInToHome(LoginActivity.class);
        View header = home.findViewById(R.id.customer_master_Fragment);
        assertEquals(":   Quotation", ((TextView) header.findViewById(R.id.tv_transactionType_payment_complete_value)).getText().toString());
        assertEquals(":   POS01", ((TextView) header.findViewById(R.id.tv_posCode_value_payment_complete_value)).getText().toString());

        RecyclerView customers = home.findViewById(R.id.listView_Customers_Name_Fragment);
        View john = customers.getChildAt(1);
        assertEquals("John Smith", ((TextView) john.findViewById(R.id.tv_item_print)).getText().toString());
        john.findViewById(R.id.row_layout).performClick();
        Intent cart = next(home);
        assertEquals(ProductTransactionActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("Quotation", cart.getStringExtra("TransactionType"));
        assertEquals("POS01", cart.getStringExtra("POSCode"));
        assertEquals("C0001", IvendPOSApp.getSingletonObject().getTrxTransaction().getCustomerId());
        assertTrue(home.isFinishing());
    }

    /**
     * Back from the group filter returns to the customer list and leaves the screen open, so the
     * customer picked after it keeps the cart's transaction when the screen closes.
     */
    @Test
    public void backFromFilterKeepsTheCartOfThePickedCustomer() {
        setDefaultTransactionMode();
        Activity home = logInToHome(LoginActivity.class);
        home.findViewById(R.id.customerFilterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back key goes down, and the back press it makes pops the filter off the back stack
        // (Robolectric's back press would finish the screen instead).
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.getFragmentManager().popBackStackImmediate();

        RecyclerView customers = home.findViewById(R.id.listView_Customers_Name_Fragment);
        customers.getChildAt(1).findViewById(R.id.row_layout).performClick();
        assertTrue(home.isFinishing());
        Screens.closeAll();
        assertEquals("C0001", IvendPOSApp.getSingletonObject().getTrxTransaction().getCustomerId());
    }
}
