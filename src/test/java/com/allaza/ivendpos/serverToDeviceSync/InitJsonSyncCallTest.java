package com.allaza.ivendpos.serverToDeviceSync;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.allaza.ivendpos.ShadowXml;
import com.allaza.ivendpos.dbhelper.TrxTableDBUpdater;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.XmlTagName.SynchronizationError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipInputStream;

import ivendapi.IvendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * J25/J26: the sync run of the sync dialog and the alarm (InitJsonSyncCall) against the back-office
 * stand-in, on a device registered and initialised as set-up does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class InitJsonSyncCallTest {

    private static final String UDID = "P3-SYNC-DEVICE";
    private File dbFile;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The DB code opens Environment.getDataDirectory()/data/<package>/databases: link it to
        // Robolectric's app folder.
        File link = new File(Environment.getDataDirectory(), "data/" + app.getPackageName());
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), app.getDataDir().toPath());

        int port = IvendApiServer.start(0);
        AppSharedPreferences.putString("ServerAddress", "http://127.0.0.1:" + port + "/iVendAPI/iVendAPI.svc/Mobile/");
        AppSharedPreferences.putBoolean("AdvancedSettings", true);
        AppSharedPreferences.putString("UDID", UDID);
        AppSharedPreferences.putString("ApiToken", "P3-TOKEN");
        // Registration, server-side initialisation and the database download of set-up (J03/J04).
        call(NetworkUtils.getPostURL("Register"));
        call(NetworkUtils.getPostURL("InitializeByScript"));
        dbFile = app.getDatabasePath("iVendMobile.sqlite");
        dbFile.getParentFile().mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new URL("http://127.0.0.1:" + port + "/mobilebackup/" + UDID + ".zip").openStream())) {
            zip.getNextEntry();
            Files.copy(zip, dbFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        TrxTableDBUpdater.runCommandForTransactionTable(app);
    }

    @After
    public void tearDown() {
        IvendApiServer.stop();
    }

    private static void call(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    private static SynchronizationError sync() {
        InitJsonSyncCall sync = new InitJsonSyncCall();
        sync.openDB();
        sync.syncInitialCall();
        sync.closeDB();
        return sync.getSynchronizationError();
    }

    private String local(String sql, String... args) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void localExec(String sql, Object... args) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL(sql, args);
        }
    }

    @Test
    public void serverChangeArrivesOnceAndIsAcknowledged() {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());
        assertEquals("Dollar (back office)", local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));

        // The page was acknowledged, so the next sync does not bring the change again.
        localExec("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = '1'", "edited on the device");
        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());
        assertEquals("edited on the device", local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
    }

    @Test
    public void failedPageIsReportedForRetryAndServedAgain() {
        IvendApiServer.execute("UPDATE PmtCurrency SET Description = ? WHERE CurrencyKey = ?", "Dollar (back office)", "1");
        // A change the server cannot serve: X_GetDeltaQueue answers with an error for this page.
        IvendApiServer.execute("INSERT INTO StubChangeLog (TableName, RowKey, OperationType) VALUES ('NoSuchTable', 'X', 1)");
        assertEquals(SynchronizationError.DeltaQueueError, sync());
        assertEquals("US Dollar", local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));

        // The page was not acknowledged: once the server serves it, the retry brings the change.
        IvendApiServer.execute("DELETE FROM StubChangeLog WHERE TableName = 'NoSuchTable'");
        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());
        assertEquals("Dollar (back office)", local("SELECT Description FROM PmtCurrency WHERE CurrencyKey = '1'"));
    }

    @Test
    public void offlineCustomerReachesServerAndTakesItsKey() {
        // What the customer screen stores when the server cannot be reached (CustomerPostAsyncTask).
        localExec("INSERT INTO CusCustomer (CustomerKey, Id, FirstName, LastName, IsActive, IsDeleted) VALUES (?, ?, ?, ?, 1, 0)",
                "LOCAL-900", "C900", "Offline", "Customer");
        localExec("INSERT INTO SyncDetailsTable (SyncKey, TableName, IsSynced) VALUES (?, 'CusCustomer', 1)", "LOCAL-900");

        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());

        String key = local("SELECT CustomerKey FROM CusCustomer WHERE Id = 'C900'");
        assertNotEquals("LOCAL-900", key);
        assertEquals("Offline", local("SELECT FirstName FROM CusCustomer WHERE CustomerKey = ?", key));
        assertEquals("0", local("SELECT IsSynced FROM SyncDetailsTable WHERE SyncKey = 'LOCAL-900'"));
        // The next sync sends nothing again: the customer stays as it is, under the server key.
        assertEquals(SynchronizationError.SyncCompleteSuccessfully, sync());
        assertEquals("1", local("SELECT COUNT(*) FROM CusCustomer WHERE Id = 'C900'"));
        assertNull(local("SELECT CustomerKey FROM CusCustomer WHERE CustomerKey = 'LOCAL-900'"));
    }
}
