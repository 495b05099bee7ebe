package com.allaza.ivendpos;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J02: the demo user logs in and the home screen is requested; a wrong password and an empty user
 * name are refused with the login messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.linkDataDir(app);
        // What the splash does, and the Demo deployment chosen in setup.
        new CopyDBAdapter(app).createDataBase(false);
        AppSharedPreferences.putBoolean("DemoMode", true);
    }

    private static Intent logIn(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.userNameEd)).setText(userName);
        ((EditText) login.findViewById(R.id.passwordEd)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(login).getNextStartedActivity();
    }

    private static String alertTexts() {
        return Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void goodUserOpensHomeScreen() {
        Intent home = logIn(Robolectric.setupActivity(LoginActivity.class), "admin", "admin");
        assertEquals("com.allaza.ivendpos.customerfragment.CustomerSelectionActivity", home.getComponent().getClassName());
        // The demo profile sets no default transaction mode: the home screen shows its mode menu.
        assertFalse(home.getBooleanExtra("IsFromLogin", true));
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
        login.onLoginBtnClick(true);
        assertEquals(home.getComponent(), shadowOf(login).getNextStartedActivity().getComponent());
    }

    /**
     * The POS's retail profile decides whether a store business date other than today may log
     * in, and which transaction mode the home screen opens in.
     */
    @Test
    public void retailProfileRulesApply() {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("iVendMobileDemo.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE RtlStore SET BusinessDate = '2000-01-01'");
            db.execSQL("UPDATE RtlPOS SET RetailProfileKey = '7'");
            db.execSQL("INSERT INTO RtlRetailProfile (RetailProfileKey, ProfileData) VALUES ('7', ?)", new Object[]{
                    "<RetailProfile><TransactionMode>Quotation</TransactionMode><LoginOnPreviousBusinessDate>false</LoginOnPreviousBusinessDate></RetailProfile>"});
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            assertNull(logIn(login, "admin", "admin"));
            assertTrue(alertTexts(), alertTexts().contains(login.getString(R.string.Login_PreviousBusinessDateNotAllowed)));

            db.execSQL("UPDATE RtlRetailProfile SET ProfileData = replace(ProfileData, '>false<', '>true<')");
            Intent home = logIn(login, "admin", "admin");
            assertTrue(home.getBooleanExtra("IsFromLogin", false));
            assertEquals("Quotation", home.getStringExtra("TransactionType"));
            assertEquals("Quotation", IvendPOSApp.getSingletonObject().getTrxTransaction().getTrxType());
        }
    }

    @Test
    public void wrongPasswordAndEmptyUserNameAreRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertNull(logIn(login, "admin", "wrong"));
        assertTrue(alertTexts(), alertTexts().contains(login.getString(R.string.Login_InvalidCredential)));

        assertNull(logIn(login, "  ", "admin"));
        assertTrue(alertTexts(), alertTexts().contains(login.getString(R.string.Login_BlankCredential)));
    }
}
