/*
 * Launches the app under two Robolectric screen configurations. For each, it checks the login
 * screen reached and the AppMode preference stored. It also checks that the demo SQLite database
 * sits in the app's databases folder and holds at least one security user.
 */
package com.allaza.ivendpos;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.zphone.PhLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's splash gets its permissions, copies the demo database and opens the login
 * screen of the tablet or the phone family.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The qualifiers pick the form factor: an extra-large landscape screen must give the tablet
     * login and AppMode "Tablet", and the normal portrait screen of the next test the phone login.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletSplashCopiesDemoDbAndOpensLogin() throws Exception {
        Activity screen = Device.launchApp();
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals("Tablet", AppSharedPreferences.getString("AppMode", null));
        assertDemoDbCopied();
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void phoneSplashCopiesDemoDbAndOpensPhoneLogin() throws Exception {
        Activity screen = Device.launchApp();
        assertEquals(PhLoginActivity.class, screen.getClass());
        assertEquals("Phone", AppSharedPreferences.getString("AppMode", null));
        assertDemoDbCopied();
    }

    /**
     * Opens the file read-only and fails when SecSecurityUser is empty, since moveToFirst returns
     * false without rows; try-with-resources closes cursor and database even when the assertion
     * throws.
     */
    private static void assertDemoDbCopied() {
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("iVendMobileDemo.sqlite");
        assertTrue(db + " missing", db.exists());
        try (SQLiteDatabase sqLite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor users = sqLite.rawQuery("SELECT Id FROM SecSecurityUser", null)) {
            assertTrue(users.moveToFirst());
        }
    }
}
