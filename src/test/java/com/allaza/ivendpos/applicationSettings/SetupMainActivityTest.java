/*
 * Drives the tablet setup screen against the local API server started by each test's new
 * SetupTestDevice, which tearDown stops. One test registers the device, initialises its database
 * over the air and logs in on the downloaded data. The others open rows of the setup list by
 * position and check what a QR scan, the sync page and the printer choices leave behind. Dialogs
 * are answered through SetupTestDevice's press and waitFor, which idle the main looper while
 * background work runs.
 */
package com.allaza.ivendpos.applicationSettings;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.utility.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.dialogText;
import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.downloaded;
import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.press;
import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the tablet: login's Setup opens the server settings page of the setup screen, which
 * registers the device and initialises its database over the air; the login then works on the
 * downloaded database, which holds the stock of the store's warehouse only; a configuration scanned
 * after the server settings row was opened again is applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = ShadowXml.class)
public class SetupMainActivityTest {

    private SetupTestDevice device;

    /**
     * A new device per test links the data folder again and writes the deployment preferences its
     * constructor sets.
     */
    @Before
    public void setUp() throws Exception {
        device = new SetupTestDevice();
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    /**
     * Fills the server address and the token, sets the over-the-air switch and presses Initialize:
     * off registers the device, on initialises its database. idle runs only what the click posted
     * to the main thread; the network work goes on in the background, so callers follow with
     * waitFor.
     */
    private void pressInitialize(SetupMainActivity setup, boolean overTheAir) {
        ((EditText) setup.findViewById(R.id.server_address_ed_txt)).setText(device.serverAddress());
        ((EditText) setup.findViewById(R.id.api_token_ed_txt)).setText("TABLET");
        ((SwitchCompat) setup.findViewById(R.id.initialize_over_the_air_switch)).setChecked(overTheAir);
        setup.findViewById(R.id.initialize_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersInitialisesAndLogsInOnDownloadedDatabase() throws Exception {
        // Renaming user 1 on the server lets the later lookup of Id show that the row came from
        // the server's data.
        IvendApiServer.execute("UPDATE SecSecurityUser SET Id = 'backoffice' WHERE UserKey = '1'");
        // a second warehouse's stock of the coffee, which is not this store's
        IvendApiServer.execute("INSERT INTO InvWarehouse (WarehouseKey, Id, SubsidiaryKey) VALUES ('2', 'WH02', '1')");
        // Stock of product 1 in a warehouse that is not this store's; the later count of exactly
        // one row for product 1 shows that this row was not downloaded.
        IvendApiServer.execute("INSERT INTO InvInventoryItem (InventoryItemKey, ProductKey, WarehouseKey, AvailableQuantity) VALUES ('4', '1', '2', 5)");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.setupBtn).performClick();
        // The setup screen is built from the very intent login started, so it sees the Fromlogin
        // extra the assertion checks.
        Intent setupIntent = shadowOf(login).getNextStartedActivity();
        assertEquals("LoginScreen", setupIntent.getStringExtra("Fromlogin"));
        SetupMainActivity setup = (SetupMainActivity) Robolectric.buildActivity(SetupMainActivity.class, setupIntent).setup().get();

        // The first press, with the switch off, registers the device; its OK can be pressed only
        // after the registration dialog shows.
        pressInitialize(setup, false);
        String registered = setup.getString(R.string.Registration_DeviceRegistration);
        waitFor(() -> dialogText().contains(registered));
        press(setup.getString(R.string.Common_OK));

        // With the switch on, the OK confirms the dialog the press raises, and the wait then runs
        // until initialisation reports completion.
        pressInitialize(setup, true);
        press(setup.getString(R.string.Common_OK));
        String complete = setup.getString(R.string.Initialization_InitialisationComplete);
        waitFor(() -> dialogText().contains(complete));
        assertTrue(AppSharedPreferences.getBoolean("InitializeDone", false));
        assertEquals("backoffice", downloaded("SELECT Id FROM SecSecurityUser WHERE UserKey = '1'"));
        assertEquals("1", downloaded("SELECT COUNT(*) FROM InvInventoryItem WHERE ProductKey = '1'"));

        // A fresh login screen works on the downloaded database: the renamed user must reach
        // customer selection, and idle runs the login work posted to the main thread before the
        // started activity is read.
        login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userNameEd)).setText("backoffice");
        ((EditText) login.findViewById(R.id.passwordEd)).setText("admin");
        login.findViewById(R.id.loginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.allaza.ivendpos.customerfragment.CustomerSelectionActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server settings row opened from the setup list, then a QR code scanned: the server answers at its address. */
    @Test
    public void scanAfterOpeningServerSettingsRowIsApplied() throws Exception {
        SetupMainActivity setup = Robolectric.setupActivity(SetupMainActivity.class);
        ListView rows = setup.findViewById(R.id.lv_setUp_List);
        // performItemClick with the adapter's view for position 0 fires the list's item click
        // listener, as a tap on the server settings row would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The scanned text is #-separated Key:Value pairs; with the local server's address, the
        // health check reaches that server and the address lands in the field.
        setup.onBarcodeDataReceived(null, "DeploymentMode:OnPremise#AccountType:Production#AdvanceSetting:True#EnableSSL:False"
                + "#ServerAddress:" + device.serverAddress() + "#CloudURL:#APIToken:TABLET", "QR", "Camera");
        String reached = setup.getString(R.string.Setup_APIHealthCheckCompleted);
        waitFor(() -> dialogText().contains(reached));
        assertEquals(device.serverAddress(), ((EditText) setup.findViewById(R.id.server_address_ed_txt)).getText().toString());
    }

    /** A fixed sync time saved, then the fixed-time switch turned off and saved without Set: the page opens again. */
    @Test
    public void syncPageReopensAfterFixedTimeSwitchedOff() {
        // A saved fixed sync time with auto sync on, as an earlier save of the sync page leaves
        // it; position 3 below opens that page.
        AppSharedPreferences.putBoolean("AutoSync", true);
        AppSharedPreferences.putBoolean("IsFixedTimeOn", true);
        AppSharedPreferences.putString("SyncTimeInterval", "f14-5");
        SetupMainActivity setup = Robolectric.setupActivity(SetupMainActivity.class);
        ListView rows = setup.findViewById(R.id.lv_setUp_List);
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        View page = setup.getFragmentManager().findFragmentByTag("SyncSettingFragment").getView();
        ((SwitchCompat) page.findViewById(R.id.sync_fixed_time_switch)).setChecked(false);
        page.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reading with default true makes the assertion fail if the save never wrote the key.
        assertEquals(false, AppSharedPreferences.getBoolean("IsFixedTimeOn", true));

        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup.getFragmentManager().findFragmentByTag("SyncSettingFragment").isAdded());
    }

    /** The USB printer switched on and its size confirmed while the network printer is checked, then saved: USB is stored. */
    @Test
    public void usbPrinterChosenOverNetworkPrinterIsSaved() {
        SetupMainActivity setup = Robolectric.setupActivity(SetupMainActivity.class);
        ListView rows = setup.findViewById(R.id.lv_setUp_List);
        // Position 2 opens the hardware page; the network printer is checked first, so choosing
        // USB afterwards must win over it.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        View page = setup.getFragmentManager().findFragmentByTag("HardwareFragment").getView();
        ((CheckBox) page.findViewById(R.id.hardware_printer_network_arrow)).setChecked(true);
        ((SwitchCompat) page.findViewById(R.id.hardware_printer_usb_switch)).setChecked(true);
        // The OK confirms the printer size dialog that switching USB on raises.
        press(setup.getString(R.string.Common_OK));
        page.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 7 is the PrinterMode this test expects for USB, against 3 for Wi-Fi in the last test;
        // the default -1 fails when nothing was saved.
        assertEquals(7, AppSharedPreferences.getInt("PrinterMode", -1));
    }

    /** The mPOP page saved with mPOP on, and left by its back button before the Bluetooth search ends: the hardware page stays. */
    @Test
    public void mPOPSearchEndingAfterLeavingThePageIsDropped() throws Exception {
        SetupMainActivity setup = Robolectric.setupActivity(SetupMainActivity.class);
        ListView rows = setup.findViewById(R.id.lv_setUp_List);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The mPOP row opens its page in the server_settings_details container, so the page is
        // looked up by container id.
        setup.findViewById(R.id.hardware_printer_mpop_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = setup.getFragmentManager().findFragmentById(R.id.server_settings_details).getView();
        ((SwitchCompat) page.findViewById(R.id.mpop_switch)).setChecked(true);
        page.findViewById(R.id.saveButton).performClick();
        // Back is pressed right after save, before the Bluetooth search has ended.
        page.findViewById(R.id.backButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until every AsyncTask queued so far on the serial executor has run, then idles so
        // any result reaches the main thread after the page was left.
        Screens.awaitQueuedAsyncTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup.getFragmentManager().findFragmentByTag("HardwareFragment").isVisible());
    }

    /** The Wi-Fi printer connected while the network printer is checked, then saved: Wi-Fi is stored. */
    @Test
    public void wifiPrinterChosenOverNetworkPrinterIsSaved() {
        SetupMainActivity setup = Robolectric.setupActivity(SetupMainActivity.class);
        ListView rows = setup.findViewById(R.id.lv_setUp_List);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        View page = setup.getFragmentManager().findFragmentByTag("HardwareFragment").getView();
        ((CheckBox) page.findViewById(R.id.hardware_printer_network_arrow)).setChecked(true);
        // Calls the activity's Wi-Fi connection callback directly, as a successful printer
        // connection would.
        setup.onWiFiPrinterConnected(true);
        page.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppSharedPreferences.getInt("PrinterMode", -1));
    }
}
