/*
 * Static wrappers that read and write strings, booleans, ints and longs in Android
 * SharedPreferences. Each call resolves the preference file again from the app context. Overloads
 * without an isDefault flag use the private file named after the package, while the flagged ones
 * can target the default preference file instead. Writes use commit, so they finish on the calling
 * thread.
 */
package com.allaza.ivendpos.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;

public class AppSharedPreferences {

    /**
     * The preference file that PreferenceManager keeps for the app context.
     */
    private static SharedPreferences getDefaultSharedPreferences() {

        return PreferenceManager.getDefaultSharedPreferences(IvendPOSApp.getAppContext());
    }

    /**
     * The private file named after the package; every overload without an isDefault argument uses
     * it.
     */
    private static SharedPreferences getSharedPreferences() {

        return IvendPOSApp.getAppContext().getSharedPreferences(IvendPOSApp.getAppContext().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The single switch point: true picks the default file, false the package-named one.
     */
    private static SharedPreferences _getSharedPreferences(boolean isDefault) {

        return isDefault ? getDefaultSharedPreferences() : getSharedPreferences();
    }

    public static String getString(boolean isDefault, String key, String defaultValue) {

        return _getSharedPreferences(isDefault).getString(key, defaultValue);

    }

    public static String getString(String key, String defaultValue) {

        return getString(false, key, defaultValue);

    }

    /**
     * A missing key reads as an empty string.
     */
    public static String getString(String key) {

        return getString(false, key, "");

    }

    public static boolean getBoolean(boolean isDefault, String key, boolean defaultValue) {

        return _getSharedPreferences(isDefault).getBoolean(key, defaultValue);

    }

    public static boolean getBoolean(String key, boolean defaultValue) {

        return getBoolean(false, key, defaultValue);

    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(String key) {

        return getBoolean(false, key, false);

    }

    public static int getInt(boolean isDefault, String key, int defaultValue) {

        return _getSharedPreferences(isDefault).getInt(key, defaultValue);

    }

    public static int getInt(String key, int defaultValue) {

        return getInt(false, key, defaultValue);

    }

    public static int getInt(String key) {

        // A missing key reads as 0.
        return getInt(false, key, 0);

    }

    public static void putString(boolean isDefault, String key, String value) {

        SharedPreferences.Editor editor = _getSharedPreferences(isDefault).edit();
        editor.putString(key, value);
        // commit blocks until the write finishes, unlike apply.
        editor.commit();

    }

    public static void putString(String key, String value) {

        putString(false, key, value);

    }

    public static void putBoolean(boolean isDefault, String key, boolean value) {

        SharedPreferences.Editor editor = _getSharedPreferences(isDefault).edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    public static void putBoolean(String key, boolean value) {

        putBoolean(false, key, value);

    }

    public static void putInt(boolean isDefault, String key, int value) {

        SharedPreferences.Editor editor = _getSharedPreferences(isDefault).edit();
        editor.putInt(key, value);
        editor.commit();

    }

    public static void putInt(String key, int value) {

        putInt(false, key, value);

    }

    /**
     * Unlike the other getters, it has no isDefault variant, and a missing key reads as -1.
     */
    public static long getLong(String key) {
        return _getSharedPreferences(false).getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        return _getSharedPreferences(false).getLong(key, defaultValue);
    }

    /**
     * Always writes to the package-named file.
     */
    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = _getSharedPreferences(false).edit();
        editor.putLong(key, value);
        editor.commit();
    }


}
