/*
 * Logs in through the tablet and phone login screens against the copied demo database and checks
 * which screen is started or which alert is shown. setUp links the app data folder, copies the
 * database and turns demo mode on before each test. logIn types the credentials, clicks and
 * returns the next started intent, which is null when login is refused; alertTexts reads the
 * latest dialog's texts. Other tests edit the retail profile rows directly or register a device
 * through the setup screen before logging in.
 */
package com.allaza.ivendpos;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.applicationSettings.SetupTestDevice;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivityTest;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.fingerprint.FingerprintAuthenticationDialogFragment;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.zphone.PhLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo user logs in and the home screen is requested; a wrong password and an empty user
 * name are refused with the login messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Links the data folder first, so the copied database lands where both the DB code and
        // SQLiteOpenHelper look.
        Device.linkDataDir(app);
        // What the splash does, and the Demo deployment chosen in setup.
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
    }

    /**
     * Idles the main looper after the click so posted work finishes before the started intent is
     * read; returns null when no screen was started.
     */
    private static Intent logIn(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.userNameEd)).setText(userName);
        ((EditText) login.findViewById(R.id.passwordEd)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Every visible text of the latest dialog, one per line, for matching against message
     * resources.
     */
    private static String alertTexts() {
        return Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void goodUserOpensHomeScreen() {
        Intent home = logIn(Robolectric.setupActivity(LoginActivity.class), "admin", "admin");
        assertEquals("com.allaza.ivendpos.customerfragment.CustomerSelectionActivity", home.getComponent().getClassName());
        // The demo profile sets no default transaction mode: the home screen shows its mode menu.
        assertFalse(home.getBooleanExtra("IsFromLogin", true));
        // Login stores the user's key; the demo admin's is "1".
        assertEquals("1", AppSharedPreferences.getString("LoginUserKey", ""));
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void goodUserOpensPhoneHomeScreenTypedOrByFingerprint() {
        PhLoginActivity login = Robolectric.setupActivity(PhLoginActivity.class);
        Intent home = logIn(login, "admin", "admin");
        assertEquals("com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen", home.getComponent().getClassName());

        // An accepted fingerprint logs in the user saved with the fingerprint setting.
        AppSharedPreferences.putString("FingerPrintUserName", "admin");
        AppSharedPreferences.putString("FingerPrintPassword", "admin");
        // true takes the fingerprint path, which logs in with the saved name and password instead
        // of the typed fields.
        login.onLoginBtnClick(true);
        // The fingerprint login must open the same home screen class as the typed one.
        assertEquals(home.getComponent(), shadowOf(login).getNextStartedActivity().getComponent());
    }

    /** The fingerprint dialog's password fallback takes only the password saved with the fingerprint setting. */
    @Test
    @Config(qualifiers = "normal-port")
    public void fingerprintDialogTakesOnlyTheSavedPassword() {
        // Saved before the screen starts, so the dialog has it to compare against.
        AppSharedPreferences.putString("FingerPrintPassword", "admin");
        PhLoginActivity login = Robolectric.setupActivity(PhLoginActivity.class);
        FingerprintAuthenticationDialogFragment dialog = new FingerprintAuthenticationDialogFragment();
        dialog.show(login.getFragmentManager(), "fingerprint");
        // Runs the pending show so that getDialog is not null.
        login.getFragmentManager().executePendingTransactions();
        EditText password = dialog.getDialog().findViewById(R.id.password);
        password.setText("wrong");
        dialog.getDialog().findViewById(R.id.second_dialog_button).performClick();
        login.getFragmentManager().executePendingTransactions();
        // A wrong password leaves the dialog added.
        assertTrue(dialog.isAdded());

        password.setText("admin");
        dialog.getDialog().findViewById(R.id.second_dialog_button).performClick();
        login.getFragmentManager().executePendingTransactions();
        // The saved password dismisses it.
        assertFalse(dialog.isAdded());
    }

    /**
     * The POS's retail profile decides whether a store business date other than today may log
     * in, and which transaction mode the home screen opens in.
     */
    @Test
    public void retailProfileRulesApply() {
        // Opens the copied demo database directly to change rows that login reads;
        // try-with-resources closes it when the test ends.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobileDemo.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // A business date far from today, so the previous-business-date rule applies.
            db.execSQL("UPDATE RtlStore SET BusinessDate = '2000-01-01'");
            db.execSQL("UPDATE RtlPOS SET RetailProfileKey = '7'");
            // Profile key 7 is new, and the POS row was just pointed at it.
            db.execSQL("INSERT INTO RtlRetailProfile (RetailProfileKey, ProfileData) VALUES ('7', ?)", new Object[]{
                    "<RetailProfile><TransactionMode>Quotation</TransactionMode><LoginOnPreviousBusinessDate>false</LoginOnPreviousBusinessDate></RetailProfile>"});
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            // With the flag false, login starts no screen and the alert names the cause.
            assertNull(logIn(login, "admin", "admin"));
            assertTrue(alertTexts(), alertTexts().contains(login.getString(R.string.Login_PreviousBusinessDateNotAllowed)));

            // The only ">false<" in the profile is the business-date flag; the mode text stays the
            // same.
            db.execSQL("UPDATE RtlRetailProfile SET ProfileData = replace(ProfileData, '>false<', '>true<')");
            Intent home = logIn(login, "admin", "admin");
            assertTrue(home.getBooleanExtra("IsFromLogin", false));
            assertEquals("Quotation", home.getStringExtra("TransactionType"));
            // Login also sets the shared transaction's type to the profile's mode.
            assertEquals("Quotation", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
        }
    }

    /**
     * Login on a device with its own id (ANDROID_ID), registered and initialised from the back-office
     * stand-in: the admin's rights and the server's flags open the Sale row and the drawer's
     * Transaction Search and EOD.
     */
    @Test
    @Config(shadows = ShadowXml.class)
    public void initialisedDeviceLogsInWithItsRights() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SetupTestDevice device = new SetupTestDevice();
        try {
            // Demo mode is switched off for the registered-device path.
            AppSharedPreferences.putBoolean("DemoMode", false);
            // The device id used for registration, checked below against the downloaded POS row.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7f3a9c2e51d04b86");
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            // The setup button starts SetupMainActivity, which is then built from that intent.
            login.findViewById(R.id.setupBtn).performClick();
            SetupMainActivity setup = (SetupMainActivity) Robolectric.buildActivity(SetupMainActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            // Registers and initialises the device with the given token, downloading its data.
            device.registerAndInitialise(setup, "LOGIN-TOKEN");
            // The HardwareId of the downloaded POS equals the ANDROID_ID set above.
            assertEquals("7f3a9c2e51d04b86", SetupTestDevice.downloaded("SELECT HardwareId FROM RtlPOS"));

            Intent homeIntent = logIn(Robolectric.setupActivity(LoginActivity.class), "admin", "admin");
            Activity home = Robolectric.buildActivity(CustomerSelectionActivity.class, homeIntent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView modes = home.findViewById(R.id.lv_customerselection);
            // Sale must be the first mode row.
            assertTrue(CustomerSelectionActivityTest.rows(modes), CustomerSelectionActivityTest.rows(modes).startsWith("Sale\n"));

            // Opening the drawer reads the server flags (the rights 1298 and 1300 allow it).
            NavigationView drawer = home.getFragmentManager().findFragmentByTag("CustomerNameFragment").getView().findViewById(R.id.nvView);
            ((DrawerLayout) drawer.getParent()).openDrawer(drawer, false);
            // waitFor polls because the flags are read after the drawer opens; both items must
            // become enabled.
            SetupTestDevice.waitFor(() -> drawer.getMenu().findItem(R.id.trxSearch).isEnabled() && drawer.getMenu().findItem(R.id.eod).isEnabled());
        } finally {
            // Closes the screens opened here and stops the API server even when an assertion
            // fails, so later tests start without them.
            Screens.closeAll();
            IvendApiServer.stop();
        }
    }

    @Test
    public void wrongPasswordAndEmptyUserNameAreRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Wrong password: no screen is started and the invalid-credential message shows.
        assertNull(logIn(login, "admin", "wrong"));
        assertTrue(alertTexts(), alertTexts().contains(login.getString(R.string.Login_InvalidCredential)));

        // A user name of only spaces counts as blank.
        assertNull(logIn(login, "  ", "admin"));
        assertTrue(alertTexts(), alertTexts().contains(login.getString(R.string.Login_BlankCredential)));
    }
}
