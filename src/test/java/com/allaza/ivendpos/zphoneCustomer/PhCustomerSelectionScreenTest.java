/*
 * Each test reaches the phone home screen through the shared login helper in
 * CustomerSelectionActivityTest, using the phone login activity. It then operates on the mode
 * list, the toolbar popup or the navigation drawer. Every navigation is checked by taking the next
 * intent that Robolectric recorded for the home activity. setUp gives every test the demo database
 * with DemoMode on. The drawer test copies the demo database over the device database and turns
 * DemoMode off before it logs in.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivityTest;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.zPhoneTrxServerSearch.PhTransactionServerSearchScreen;
import com.allaza.ivendpos.zphone.PhLoginActivity;
import com.allaza.ivendpos.zphone.PhServerSettingScreen;
import com.allaza.ivendpos.zphoneSale.PhSaleDetailScreen;
import com.allaza.ivendpos.zphoneanalytic.PhAnalyticListScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: login lands on the transaction-mode menu, whose toolbar menu edits or searches
 * the customer and whose mode row opens its screen, and the
 * navigation drawer opens dashboard, setup, server search and EOD, refuses sync while offline and
 * logs out. With a default transaction mode, login opens the customer list of that mode instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PhCustomerSelectionScreenTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each starts from the database built by createDataBase(false),
        // in demo mode.
        android.app.Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passes or fails.
        Screens.closeAll();
    }

    private static PhCustomerSelectionScreen logInToHome() {
        // The cast fails if login lands anywhere else. That is why
        // defaultModeOpensCustomerListThenCart calls the shared helper directly, since there login
        // opens PhCustomerNameScreen.
        return (PhCustomerSelectionScreen) CustomerSelectionActivityTest.logInToHome(PhLoginActivity.class);
    }

    private static String started(Activity activity) {
        // Each call takes one intent off the queue, so every assert pairs one action with the
        // start it caused. It returns null when nothing was started, which is how the refused sync
        // is shown.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean shows(View view, String text) {
        // Matches a TextView only when its whole text equals the given text, searching the view
        // tree depth first.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void loginLandsOnModeMenuAndSaleOpensCart() {
        PhCustomerSelectionScreen home = logInToHome();
        ListView modes = home.findViewById(R.id.lv_customerselection);
        // The shared rows helper joins the list's rows with a newline after each, so the expected
        // string ends in "\n".
        assertEquals("Sale\nRefund\n-Special Order\nSpecial Order Cancellation\n-Layby\nGift Certificate\n"
                + "Coupon Issue\nFulfillment\nFulfillment List\nQuotation\nLoyalty\nPreview Transactions\n", CustomerSelectionActivityTest.rows(modes));

        // The toolbar's customer menu: edit the current customer or search another.
        home.findViewById(R.id.customerEditButton).performClick();
        // The customer menu opens as a PopupWindow; the application shadow keeps the latest one,
        // whose content view holds the menu entries.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_customer).performClick();
        assertEquals(PhCustomerEditActivity.class.getName(), started(home));
        home.findViewById(R.id.customerEditButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_customer).performClick();
        assertEquals(PhCustomerNameScreen.class.getName(), started(home));

        // Clicks position 0, the "Sale" row, with no view and id 0.
        modes.performItemClick(null, 0, 0);
        Intent cart = shadowOf(home).getNextStartedActivity();
        assertEquals(PhSaleDetailScreen.class.getName(), cart.getComponent().getClassName());
        assertEquals("Sale", cart.getStringExtra("TransactionType"));
        // The chosen mode is also stored on the app singleton's current transaction, not only
        // passed as an extra.
        assertEquals("Sale", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
    }

    /**
     * Outside demo mode the drawer follows the user's rights and the last server flags: the
     * dashboard needs right 1299, sync a reachable server.
     */
    @Test
    public void drawerOpensItsScreensAndLogsOut() throws Exception {
        // An initialized device: the demo rows as the device DB.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Replaces the device database with the demo one, so login works on known rows once
        // DemoMode is off.
        Files.copy(app.getDatabasePath("iVendMobileDemo.sqlite").toPath(), app.getDatabasePath("iVendMobile.sqlite").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        AppSharedPreferences.putBoolean("DemoMode", false);
        // Both flags are set before login, so they are in place when the home screen starts.
        AppSharedPreferences.putBoolean("PREFS_EOD", true);
        AppSharedPreferences.putBoolean("PREFS_IS_TRX_SERVER_INTEGRATED", true);
        PhCustomerSelectionScreen home = logInToHome();
        NavigationView drawer = home.findViewById(R.id.nvView);

        // Runs each drawer item's action as a tap would, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.dashboard, 0);
        assertEquals(PhAnalyticListScreen.class.getName(), started(home));
        drawer.getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals(PhServerSettingScreen.class.getName(), started(home));
        drawer.getMenu().performIdentifierAction(R.id.trxSearch, 0);
        assertEquals(PhTransactionServerSearchScreen.class.getName(), started(home));
        drawer.getMenu().performIdentifierAction(R.id.eod, 0);
        assertEquals(PhEODActivity.class.getName(), started(home));
        // No server status has come in yet: sync is refused with the connectivity message.
        drawer.getMenu().performIdentifierAction(R.id.synchronize, 0);
        // A null here shows the sync item started nothing; the dialog check that follows confirms
        // the connectivity message.
        assertNull(started(home));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.Common_ConnectivityError)));

        // Sign-out is a view inside the drawer rather than a menu item, so it is found by id and
        // clicked.
        drawer.findViewById(R.id.signOut).performClick();
        assertEquals(PhLoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    /**
     * With a default mode, login opens the customer list in that mode, and the picked customer
     * starts the cart of that mode.
     */
    @Test
    public void defaultModeOpensCustomerListThenCart() {
        // The default mode must be set before login, because login decides where to land.
        CustomerSelectionActivityTest.setDefaultTransactionMode();
        Activity home = CustomerSelectionActivityTest.logInToHome(PhLoginActivity.class);
        assertEquals(PhCustomerNameScreen.class, home.getClass());

        RecyclerView customers = home.findViewById(R.id.listView_Customers_Name_Fragment);
        // Takes the second child on screen; its label is checked as "John Smith" before it is
        // clicked.
        View john = customers.getChildAt(1);
        assertEquals("John Smith", ((TextView) john.findViewById(R.id.tv_item_print)).getText().toString());
        john.findViewById(R.id.row_layout).performClick();
        Intent cart = shadowOf(home).getNextStartedActivity();
        assertEquals(PhSaleDetailScreen.class.getName(), cart.getComponent().getClassName());
        assertEquals("Quotation", cart.getStringExtra("TransactionType"));
        // POS01 comes from the demo database's POS data.
        assertEquals("POS01", cart.getStringExtra("POSCode"));
        assertEquals("C0001", IvendPOSApp.getSingletonObject().getTrxTransaction().getCustomerId());
        // The customer list finishes once it has started the cart, so Back does not return to it.
        assertTrue(home.isFinishing());
    }
}
