package com.allaza.ivendpos.serverToDeviceSync;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.allaza.ivendpos.Device;
import com.allaza.ivendpos.dbhelper.TrxTableDBUpdater;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipInputStream;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;

/**
 * A device set up against the back-office stand-in as set-up does it: registered,
 * initialised on the server and holding the downloaded database; and its local database.
 */
public final class SyncDevice {

    private static final String UDID = "SYNC-DEVICE";
    private File dbFile;
    private int port;

    public void registerAndInitialise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The DB code opens Environment.getDataDirectory()/data/<package>/databases: link it to
        // Robolectric's app folder.
        Device.linkDataDir(app);

        port = IvendApiServer.start(0);
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        AppSharedPreferences.putString("UDID", UDID);
        AppSharedPreferences.putString("ApiToken", "TOKEN");
        call(NetworkUtils.getPostURL("Register"));
        initialise();
    }

    /** Initialises the registered device on the server again and takes the database it builds. */
    public void initialise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        call(NetworkUtils.getPostURL("InitializeByScript"));
        dbFile = app.getDatabasePath("iVendMobile.sqlite");
        dbFile.getParentFile().mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new URL("http://127.0.0.1:" + port + "/mobilebackup/" + UDID + ".zip").openStream())) {
            zip.getNextEntry();
            Files.copy(zip, dbFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        TrxTableDBUpdater.runCommandForTransactionTable(app);
    }

    private static void call(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** The first column of the first row of the query on the device's database, or null. */
    String local(String sql, String... args) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    void localExec(String sql, Object... args) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL(sql, args);
        }
    }
}
