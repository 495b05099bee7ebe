package com.allaza.ivendpos.zphone;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.applicationSettings.SetupTestDevice;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import ftpserver.FtpServerStub;
import ivendapi.IvendApiServer;

import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.dialogText;
import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.downloaded;
import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.press;
import static com.allaza.ivendpos.applicationSettings.SetupTestDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the phone: the server settings screen registers the device with the back office,
 * then initialises its database over the air (build, poll, download, unzip), and the login then
 * works on the downloaded database; a database file in storage is loaded instead, and the
 * device's database is uploaded to the FTP server on the server's host; a registration the
 * server refuses is shown to the user; a scanned configuration sets the server address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PhServerSettingScreenTest {

    private SetupTestDevice device;

    @Before
    public void setUp() throws Exception {
        device = new SetupTestDevice();
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
        FtpServerStub.stop();
    }

    /** Fills the server settings and presses Register (or Initialize, with over-the-air on). */
    private void pressInitialize(PhServerSettingScreen screen, boolean overTheAir) {
        ((EditText) screen.findViewById(R.id.server_address_ed_txt)).setText(device.serverAddress());
        ((EditText) screen.findViewById(R.id.api_token_ed_txt)).setText("TOKEN");
        ((SwitchCompat) screen.findViewById(R.id.initialize_over_the_air_switch)).setChecked(overTheAir);
        screen.findViewById(R.id.initialize_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersInitialisesAndLogsInOnDownloadedDatabase() throws Exception {
        // A back-office user only the server's database has.
        IvendApiServer.execute("UPDATE SecSecurityUser SET Id = 'backoffice' WHERE UserKey = '1'");
        PhServerSettingScreen screen = Robolectric.setupActivity(PhServerSettingScreen.class);

        pressInitialize(screen, false);
        String registered = screen.getString(R.string.Registration_DeviceRegistration);
        waitFor(() -> dialogText().contains(registered));
        press(screen.getString(R.string.Common_OK));

        pressInitialize(screen, true);
        press(screen.getString(R.string.Common_OK));
        String complete = screen.getString(R.string.Initialization_InitialisationComplete);
        waitFor(() -> dialogText().contains(complete));
        assertTrue(AppSharedPreferences.getBoolean("InitializeDone", false));
        assertFalse(AppSharedPreferences.getBoolean("DemoMode", true));
        assertEquals("backoffice", downloaded("SELECT Id FROM SecSecurityUser WHERE UserKey = '1'"));

        PhLoginActivity login = Robolectric.setupActivity(PhLoginActivity.class);
        ((EditText) login.findViewById(R.id.userNameEd)).setText("backoffice");
        ((EditText) login.findViewById(R.id.passwordEd)).setText("admin");
        login.findViewById(R.id.loginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals("com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen", home.getComponent().getClassName());
    }

    /** A database file copied to the device's storage replaces the local database. */
    @Test
    public void databaseFileInStorageIsLoaded() throws Exception {
        // The back office's database of this device, as a file copied to the download folder.
        IvendApiServer.execute("UPDATE SecSecurityUser SET Id = 'fromfile' WHERE UserKey = '1'");
        AppSharedPreferences.putString("ServerAddress", device.serverAddress());
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        for (String method : new String[]{"Register", "InitializeByScript"})
            ((HttpURLConnection) new URL(NetworkUtils.getPostURL(method)).openConnection()).getInputStream().close();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.allaza.ivendpos/iVendPOSData/iVendData");
        folder.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new URL(NetworkUtils.getBackupStorageURL() + "123456.zip").openStream())) {
            zip.getNextEntry();
            Files.copy(zip, new File(folder, "store-backup.sqlite").toPath());
        }

        PhServerSettingScreen screen = Robolectric.setupActivity(PhServerSettingScreen.class);
        screen.findViewById(R.id.sync_database_btn).performClick();
        press(screen.getString(R.string.Common_YES));
        String complete = screen.getString(R.string.Initialization_InitialisationComplete);
        waitFor(() -> dialogText().contains(complete));
        assertTrue(AppSharedPreferences.getBoolean("InitializeDone", false));
        assertEquals("fromfile", downloaded("SELECT Id FROM SecSecurityUser WHERE UserKey = '1'"));
    }

    @Test
    public void refusedRegistrationIsShown() throws Exception {
        device.registerElsewhere();
        PhServerSettingScreen screen = Robolectric.setupActivity(PhServerSettingScreen.class);
        pressInitialize(screen, false);
        String refused = screen.getString(R.string.Initialization_DeviceAlreadyRegistered);
        waitFor(() -> dialogText().contains(refused));
    }

    /** A QR code with an address that has a port and a path sets it whole, and the server answers there. */
    @Test
    public void scannedAddressWithPortReachesTheServer() throws Exception {
        PhServerSettingScreen screen = Robolectric.setupActivity(PhServerSettingScreen.class);
        screen.findViewById(R.id.scan_config_btn).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        // The scanner leaves what it read in the ScannedBarcode preference.
        AppSharedPreferences.putString("ScannedBarcode", "DeploymentMode:OnPremise#AccountType:Production#AdvanceSetting:True"
                + "#EnableSSL:False#ServerAddress:" + device.serverAddress() + "#APIToken:TOKEN");
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent());

        String reached = screen.getString(R.string.Setup_APIHealthCheckCompleted);
        waitFor(() -> dialogText().contains(reached));
        assertEquals(device.serverAddress(), AppSharedPreferences.getString("ServerAddress"));
    }

    /** Presses Upload DB and confirms, with the server settings of this device and its database. */
    private File uploadDatabase() {
        AppSharedPreferences.putString("ServerAddress", device.serverAddress());
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("iVendMobile.sqlite", Context.MODE_PRIVATE, null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS RtlPOS (Id TEXT)");
            db.execSQL("INSERT INTO RtlPOS VALUES ('POS01')");
        }
        PhServerSettingScreen screen = Robolectric.setupActivity(PhServerSettingScreen.class);
        screen.findViewById(R.id.upload_database_button).performClick();
        press(screen.getString(R.string.Common_YES));
        return RuntimeEnvironment.getApplication().getDatabasePath("iVendMobile.sqlite");
    }

    /**
     * The database goes by anonymous FTP to port 21 of the server's host, named by the device
     * id that the server calls send (123456 on a phone, where no login stored another).
     */
    @Test
    public void uploadPutsTheDatabaseOnTheFtpServer() throws Exception {
        File folder = Files.createTempDirectory("ftp").toFile();
        FtpServerStub.start(21, folder);
        File database = uploadDatabase();
        String uploaded = RuntimeEnvironment.getApplication().getString(R.string.Common_FTPFileUploaded);
        waitFor(() -> dialogText().contains(uploaded));
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(new File(folder, "123456.sqlite").toPath()));
    }

    @Test
    public void uploadWithNoFtpServerFails() throws Exception {
        uploadDatabase();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.Common_FTPFileUploadFailed);
        waitFor(() -> dialogText().contains(failed));
    }
}
