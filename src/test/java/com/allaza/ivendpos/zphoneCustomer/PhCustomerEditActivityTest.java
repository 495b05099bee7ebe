/*
 * Each test drives the phone's new-customer screen through Robolectric, then reads the app's
 * SQLite database directly to check what the save left behind. The static helpers find a form row
 * by its label in the screen's RecyclerView, type into it, pump the main looper and collect dialog
 * text. saveNewCustomer chains two screens: the customer screen starts the address screen for a
 * result, the test builds that screen from the captured intent, saves it, and passes its result
 * intent back before saving the customer. Most of these helpers are package-static and take any
 * Activity, so they also work on screens other than this one.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: the new-customer screen saves a customer with an address locally (kept for
 * sync when the server is not used) and, online, posts it and takes the server's key; a customer
 * without a first name is refused with the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
public class PhCustomerEditActivityTest {

    @Before
    public void setUp() throws Exception {
        // The customer code comes from an AsyncTask, which queues behind those earlier tests left.
        Screens.awaitQueuedAsyncTasks();
        // Runs before every test, so each one starts on the database that createDataBase(false)
        // builds, with DemoMode on; only newCustomerIsPostedAndTakesServerKey turns it off.
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
    }

    @After
    public void tearDown() {
        // Stops the API stub that newCustomerIsPostedAndTakesServerKey starts on a free port.
        IvendApiServer.stop();
    }

    /**
     * Each round runs every queued main-looper task, then sleeps 20 ms so background work can post
     * its results; ten rounds give about 200 ms. An interrupt ends the pumping early.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by a newline. A
     * dialog whose title "Error" comes before the message "X" yields "Error\nX\n".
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

    /** The row of the screen's list whose label is the given text, scrolled into view. */
    static View row(Activity screen, String label) {
        // The RecyclerView binds only the rows in view, so each position is scrolled to and then
        // measured and laid out at a fixed 480x800. Without that pass,
        // findViewHolderForAdapterPosition would return null before any drawing happens. A label
        // that matches no row fails the test with an AssertionError here.
        RecyclerView list = screen.findViewById(R.id.product_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && label.equals(((TextView) holder.itemView.findViewById(R.id.field_name_txt)).getText().toString()))
                return holder.itemView;
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Sets the text of the row's edit field directly; this is enough only if the screen reads the
     * field back when it saves.
     */
    static void type(Activity screen, String label, String value) {
        ((EditText) row(screen, label).findViewById(R.id.field_edit_txt)).setText(value);
    }

    /**
     * Reads only the most recent dialog and fails with a NullPointerException if no dialog has
     * been shown yet.
     */
    static String alertText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Opens the app's current database read-only on each call and returns the first column of the
     * first row, or null when the query matches nothing. getString returns counts and boolean
     * expressions as text, so the tests compare against "1" and "0".
     */
    static String local(String sql, String... args) {
        File db = RuntimeEnvironment.getApplication().getDatabasePath(IvendPOSApp.getSingletonObject().getDBName());
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The extras open the screen for a new customer reached from the customer selection list.
     */
    private static PhCustomerEditActivity newCustomerScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhCustomerEditActivity.class)
                .putExtra("IsNewCustomer", true).putExtra("PreviousScreen", "CustomerSelection");
        PhCustomerEditActivity screen = Robolectric.buildActivity(PhCustomerEditActivity.class, intent).setup().get();
        // Lets the AsyncTask that fills in the customer code finish before the first row lookup.
        idle();
        return screen;
    }

    /** Fills in a new customer with an address (through the address screen) and saves it. */
    private static PhCustomerEditActivity saveNewCustomer(String firstName) {
        PhCustomerEditActivity screen = newCustomerScreen();
        type(screen, "First Name", firstName);
        type(screen, "Last Name", "Walker");
        // The address row's arrow starts the address screen for a result. Robolectric only records
        // that start, so the intent is taken from the shadow and its target is checked.
        row(screen, "Address Key").findViewById(R.id.nav_arrow_view_2).performClick();
        Intent toAddress = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhCustomerAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        // Builds the address screen from the very intent the customer screen sent, so it gets the
        // same extras it would get on a device.
        PhCustomerAddressActivity addressScreen = Robolectric.buildActivity(PhCustomerAddressActivity.class, toAddress).setup().get();
        idle();
        type(addressScreen, "Address 1", "12 Harbour Street");
        type(addressScreen, "City", "Leeds");
        addressScreen.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(addressScreen.isFinishing());
        // Hands the address screen's result back as if that screen had returned, which fills the
        // address key on the customer screen.
        shadowOf(screen).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(addressScreen).getResultIntent());
        idle();
        screen.findViewById(R.id.saveButton).performClick();
        // The save can post to the server, so this waits up to 100 idle rounds, about 20 s at 200
        // ms each. It returns even if the screen never finishes, leaving the callers to assert
        // isFinishing.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++)
            idle();
        return screen;
    }

    @Test
    public void newCustomerWithAddressIsKeptForSync() {
        PhCustomerEditActivity screen = saveNewCustomer("Ann");
        assertTrue(screen.isFinishing());
        String key = local("SELECT CustomerKey FROM CusCustomer WHERE FirstName=?", "Ann");
        assertNotNull(key);
        // No middle name is kept as none, so the lists join "Ann Walker" with one space.
        assertEquals("1", local("SELECT MiddleName IS NULL FROM CusCustomer WHERE CustomerKey=?", key));
        assertEquals("12 Harbour Street", local("SELECT a.Address1 FROM CusCustomerAddress ca JOIN CfgAddress a ON a.AddressKey=ca.AddressKey WHERE ca.CustomerKey=?", key));
        // Demo mode: not posted, left for the next upload.
        assertEquals("1", local("SELECT IsSynced FROM SyncDetailsTable WHERE SyncKey=?", key));
    }

    @Test
    public void newCustomerIsPostedAndTakesServerKey() throws Exception {
        // Port 0 lets the stub take a free port; the port it returns goes into ServerAddress
        // below.
        int port = IvendApiServer.start(0);
        // A live device works on the database it downloaded at initialisation: here the demo one.
        File demo = RuntimeEnvironment.getApplication().getDatabasePath("iVendMobileDemo.sqlite");
        // Replaces any existing device database with a copy of the demo one.
        Files.copy(demo.toPath(), new File(demo.getParentFile(), "iVendMobile.sqlite").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AppSharedPreferences.putBoolean("DemoMode", false);
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        AppSharedPreferences.putBoolean("EnableSSL", false);
        // AdvancedSettings and EnableSSL are set so the plain http address is used as written.
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putString("UDID", "DEVICE");
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        // Registers the device with the stub before the screen runs and expects HTTP 200.
        HttpURLConnection register = (HttpURLConnection) new URL(NetworkUtils.getPostURL("Register")).openConnection();
        assertEquals(200, register.getResponseCode());

        PhCustomerEditActivity screen = saveNewCustomer("Bea");
        assertTrue(screen.isFinishing());
        String key = local("SELECT CustomerKey FROM CusCustomer WHERE FirstName=?", "Bea");
        assertNotNull(key);
        assertEquals("12 Harbour Street", local("SELECT a.Address1 FROM CusCustomerAddress ca JOIN CfgAddress a ON a.AddressKey=ca.AddressKey WHERE ca.CustomerKey=?", key));
        // The sync row keeps the key the device gave the customer; the customer now has the server's.
        String deviceKey = local("SELECT SyncKey FROM SyncDetailsTable ORDER BY rowid DESC LIMIT 1");
        assertNotEquals(deviceKey, key);
        assertEquals("0", local("SELECT IsSynced FROM SyncDetailsTable WHERE SyncKey=?", deviceKey));
    }

    @Test
    public void customerWithoutFirstNameIsRefused() {
        // The count is read as text before and after, so the equality check proves no customer row
        // was added.
        String customers = local("SELECT COUNT(*) FROM CusCustomer");
        PhCustomerEditActivity screen = newCustomerScreen();
        type(screen, "Last Name", "Walker");
        screen.findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(alertText(), alertText().contains("Please enter the first name."));
        assertFalse(screen.isFinishing());
        assertEquals(customers, local("SELECT COUNT(*) FROM CusCustomer"));
    }
}
