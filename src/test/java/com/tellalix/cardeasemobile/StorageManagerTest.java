/*
 * Checks under Robolectric that StorageManager keeps strings, ints, booleans and ICC TAC entries
 * after the store is closed and reopened. It also checks that initialise completes on a hand-built
 * version-6 database whose kernel value is not valid base64. Each test opens the store through the
 * static initialise and getInstance, and tearDown closes it after every test.
 */
package com.tellalix.cardeasemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Vector;

/**
 * The library's property store (StorageManager over the SQLCipher stand-in on platform SQLite).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageManagerTest {

    @After
    public void tearDown() {
        // Also closes the store after a test that failed before reaching its own closeDatabase
        // call.
        StorageManager.closeDatabase();
    }

    @Test
    public void propertiesSurviveClosingAndReopeningTheStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No store has been written yet for this test's application, so isFirstRun must report
        // true before the first initialise.
        assertTrue(StorageManager.isFirstRun(context));

        StorageManager.initialise("secret", context);
        StorageManager store = StorageManager.getInstance();
        store.setString("properties", "testCardEaseTerminalId", "12345678");
        store.setInt("properties", "serverTimeout", 30);
        store.setBoolean("properties", "liveMode", false);
        Vector<CardEaseMobileProperties.IccTacEntry> entries = new Vector<CardEaseMobileProperties.IccTacEntry>();
        entries.add(new CardEaseMobileProperties.IccTacEntry("A0000000031010", "0096", "DC4000A800", "0010000000", "DC4004F800"));
        store.setApplicationEntries("properties", entries);
        // Closing here makes the reads below come from a reopened store rather than the open
        // connection.
        StorageManager.closeDatabase();

        assertFalse(StorageManager.isFirstRun(context));
        StorageManager.initialise("secret", context);
        store = StorageManager.getInstance();
        assertEquals("12345678", store.getString("properties", "testCardEaseTerminalId", ""));
        // The defaults differ from the stored values (45 against 30, true against false), so a
        // read that fell back to its default would fail.
        assertEquals(30, store.getInt("properties", "serverTimeout", 45));
        assertFalse(store.getBoolean("properties", "liveMode", true));
        assertEquals("fallback", store.getString("properties", "missing", "fallback"));

        // One entry was stored, so the null default is not what comes back here.
        CardEaseMobileProperties.IccTacEntry entry = store.getApplicationEntries("properties", null).get(0);
        assertEquals("A0000000031010", entry.aid);
        assertEquals("0096", entry.applicationVersion);
        assertEquals("DC4000A800", entry.tacDefault);
        assertEquals("0010000000", entry.tacDenial);
        assertEquals("DC4004F800", entry.tacOnline);
    }

    @Test
    public void aVersionSixStoreWithAnUnreadableKernelIsUpgraded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the old database by hand under the store's file name, with mode 0 and no cursor
        // factory.
        SQLiteDatabase old = context.openOrCreateDatabase("CardEaseMobilePropertiesE.db", 0, null);
        old.execSQL("CREATE TABLE properties (name TEXT PRIMARY KEY,value TEXT)");
        // This kernel value cannot be base64-decoded, and initialise must still complete for the
        // assertion below to run.
        old.execSQL("INSERT INTO properties (name,value) VALUES (?,?)", new Object[]{"kernel", "not base64!"});
        old.execSQL("CREATE TABLE offline_records (guid INTEGER PRIMARY KEY AUTOINCREMENT,amount TEXT)");
        old.setVersion(6);
        old.close();

        StorageManager.initialise("secret", context);

        // No terminalState was ever stored, so getting the default "none" shows the TMS properties
        // table can be read after the upgrade.
        assertEquals("none", StorageManager.getInstance().getString(StorageManager.Tables.TMS_PROPERTIES_TABLE, "terminalState", "none"));
    }
}
