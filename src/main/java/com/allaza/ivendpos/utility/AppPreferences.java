/*
 * Named accessors for a few settings kept through AppSharedPreferences in its package-named
 * preference file, each with a fixed default.
 */
package com.allaza.ivendpos.utility;

public class AppPreferences {

    /**
     * Falls back to CommonConstants.DEFAULT_SERVER_ADDRESS when no address has been saved.
     */
    public static String getServerAddress() {
        return AppSharedPreferences.getString("ServerAddress", CommonConstants.DEFAULT_SERVER_ADDRESS);
    }

    public static boolean getAdvancedSetingsValue() {
        return AppSharedPreferences.getBoolean("AdvancedSettings", false);
    }

    public static boolean getSSLEnabled() {
        return AppSharedPreferences.getBoolean("EnableSSL", false);
    }

    public static String getApiToken() {
        return AppSharedPreferences.getString("ApiToken", "ABCD007");
    }

    public static boolean getDemoMode() {
        return AppSharedPreferences.getBoolean("DemoMode", false);
    }

    public static String getUserKey() {
        return AppSharedPreferences.getString("LoginUserKey", "");
    }


}
