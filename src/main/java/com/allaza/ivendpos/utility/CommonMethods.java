package com.allaza.ivendpos.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: device family, layout direction, fonts, number and date
 * formats, the currency symbol, server reachability and the error log.
 */
public class CommonMethods {

    private static final String TAG = "iVendPOS";

    /**
     * Language code (pref LANGUAGE_CODE) of the only right-to-left language offered (Hebrew).
     */
    private static final String RTL_LANGUAGE_CODE = "iw_IL";

    private static final String FONT_REGULAR = "SF-UI-Display-Regular.otf";
    private static final String FONT_DISPLAY_BOLD = "SF-UI-Text-Semibold.otf";

    private static Typeface regularTypeface;
    private static Typeface boldTypeface;

    /**
     * A device whose screen is large or bigger (from 7 inches) runs the tablet screens, a smaller
     * one the phone screens.
     */
    public static boolean isTablet(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet() {
        return isTablet(IvendPOSApp.getAppContext());
    }

    /**
     * True when the language chosen in the configuration is written right to left.
     */
    public static boolean isRTL(Context context) {
        return isRTL();
    }

    public static boolean isRTL() {
        return RTL_LANGUAGE_CODE.equalsIgnoreCase(AppSharedPreferences.getString("LANGUAGE_CODE", "en"));
    }

    /**
     * Lays the activity out right to left when the chosen language is written right to left.
     */
    public static void forceRTLIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isRTL())
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Lays the activity out left to right (after switching back from a right-to-left language).
     */
    public static void forceLTRIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Sets the app's regular font on the given views.
     */
    public static void setFortRegular(Context context, TextView... views) {
        if (regularTypeface == null)
            regularTypeface = loadFont(context, FONT_REGULAR, Typeface.DEFAULT);
        setTypeface(regularTypeface, views);
    }

    public static void setFortRegular(TextView... views) {
        setFortRegular(IvendPOSApp.getAppContext(), views);
    }

    /**
     * Sets the app's bold font (titles, buttons) on the given views.
     */
    public static void setFortDisplayBold(Context context, TextView... views) {
        if (boldTypeface == null)
            boldTypeface = loadFont(context, FONT_DISPLAY_BOLD, Typeface.DEFAULT_BOLD);
        setTypeface(boldTypeface, views);
    }

    private static Typeface loadFont(Context context, String fontName, Typeface fallback) {
        try {
            return Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontName);
        } catch (RuntimeException e) {
            // Font asset not shipped: the platform font is used.
            Mylog.w(TAG, "Font " + fontName + " not found, using the default font");
            return fallback;
        }
    }

    private static void setTypeface(Typeface typeface, TextView... views) {
        if (views == null)
            return;
        for (TextView view : views) {
            if (view != null)
                view.setTypeface(typeface);
        }
    }

    /**
     * Formats an amount with the number of decimals chosen in the configuration (pref
     * DecimalFormat: "2 Decimal Format" or "3 Decimal Format"), always with a '.' separator.
     */
    public static String getDoubleFormat(double value) {
        String pattern = AppSharedPreferences.getString("DecimalFormat", "2 Decimal Format")
                .equalsIgnoreCase("3 Decimal Format") ? "0.000" : "0.00";
        DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return decimalFormat.format(value);
    }

    /**
     * Rounds the value to the given number of decimals with the given BigDecimal rounding mode.
     */
    public static double round(double value, int places, int roundingMode) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return value;
        return new BigDecimal(Double.toString(value)).setScale(places, roundingMode).doubleValue();
    }

    /**
     * Today's date as the screens show and parse it (MM/dd/yyyy).
     */
    public static String getUIDate() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
    }

    /**
     * A new transaction id from the current time: yyMMddhhmmss (12-hour clock, no AM/PM marker).
     */
    public static String getTimeStampForTransactionID() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddhhmmss", new Locale("en", "US"));
        return dateFormat.format(new Date());
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null)
            return;
        View focus = activity.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Writes an error to the app log (shown on the log status screen and sent with the logs).
     */
    public static void writeErrorLog(String message) {
        Mylog.e(TAG, message);
    }

    /**
     * The currency symbol of the app: the symbol typed in the configuration when it is to be used
     * in transactions, otherwise the symbol of the store's base currency (its CultureInfo, e.g.
     * "en-US"), falling back to the subsidiary's CultureInfo.
     */
    public static String setCurrencySymbolForTheApp(Context context) {
        String currencyText = AppSharedPreferences.getString("currencyText", "");
        if (AppSharedPreferences.getBoolean("CurrencySymbolInTransaction", false) && !StringUtils.isNullOrEmpty(currencyText))
            return currencyText;

        String cultureInfo = null;
        LoginDataHelper loginDataHelper = new LoginDataHelper();
        try {
            loginDataHelper.open();
            String baseCurrencyKey = loginDataHelper.getBaseCurrencyKeyStore();
            if (baseCurrencyKey != null)
                cultureInfo = loginDataHelper.getCurrencyLocale(baseCurrencyKey);
            if (StringUtils.isNullOrEmpty(cultureInfo))
                cultureInfo = loginDataHelper.getCurrencyLocaleFromRtlSubsidiary();
        } catch (Exception e) {
            Mylog.e(TAG, "Currency symbol: " + e.getMessage());
        } finally {
            loginDataHelper.close();
        }
        return getCurrencySymbol(cultureInfo);
    }

    private static String getCurrencySymbol(String cultureInfo) {
        Locale locale = Locale.getDefault();
        if (!StringUtils.isNullOrEmpty(cultureInfo)) {
            String[] parts = cultureInfo.trim().split("[-_]");
            locale = parts.length > 1 ? new Locale(parts[0], parts[parts.length - 1]) : new Locale(parts[0]);
        }
        try {
            return Currency.getInstance(locale).getSymbol(locale);
        } catch (IllegalArgumentException e) {
            Mylog.e(TAG, "No currency for " + cultureInfo);
            return "";
        }
    }

    /**
     * Whether the configured back-office API answers its CheckAPIConnection method.
     */
    public static boolean isServerReachable() {
        return isServerReachable(AppPreferences.getServerAddress());
    }

    /**
     * Whether the back-office API of the settings answers its CheckAPIConnection method; an unset
     * (default) server address counts as unreachable.
     */
    public static boolean isServerReachable(String serverAddress) {
        if (StringUtils.isNullOrEmpty(serverAddress) || CommonConstants.DEFAULT_SERVER_ADDRESS.equals(serverAddress))
            return false;
        return getResponseCode(NetworkUtils.getPostURL("CheckAPIConnection")) == HttpURLConnection.HTTP_OK;
    }

    /**
     * Whether a server answers at the given address (a URL, or a host name taken as http).
     */
    public static boolean ServerRechableCall(String serverAddress) {
        if (StringUtils.isNullOrEmpty(serverAddress))
            return false;
        String url = serverAddress.trim().toLowerCase(Locale.ENGLISH).startsWith("http") ? serverAddress.trim() : "http://" + serverAddress.trim();
        return getResponseCode(url) > 0;
    }

    /**
     * HTTP status of a GET on the URL, or -1 when nothing answers.
     */
    private static int getResponseCode(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getResponseCode();
        } catch (Exception e) {
            Mylog.e(TAG, "Server not reachable at " + address + " : " + e.getMessage());
            return -1;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Sets the repeating sync alarm from the sync settings, replacing any earlier one. Nothing is
     * set while AutoSync is off. SyncTimeInterval "f<hour>-<minute>" fires every day at that time,
     * any other value every that many seconds. Each alarm reaches AlarmReceiver.
     */
    public static void createSyncNotification(Context context) {
        if (!AppSharedPreferences.getBoolean("AutoSync", false))
            return;
        String syncTime = AppSharedPreferences.getString("SyncTimeInterval", "60").trim();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getSyncAlarmIntent(context);
        alarmManager.cancel(pendingIntent);
        try {
            if (syncTime.startsWith("f")) {
                String[] time = syncTime.substring(1).split("-");
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0].trim()));
                calendar.set(Calendar.MINUTE, time.length > 1 ? Integer.parseInt(time[1].trim()) : 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.getTimeInMillis() <= System.currentTimeMillis())
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                long intervalMillis = Long.parseLong(syncTime) * 1000L;
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, intervalMillis, pendingIntent);
            }
            Mylog.i(TAG, "Sync alarm set for SyncTimeInterval=" + syncTime);
        } catch (NumberFormatException e) {
            Mylog.e(TAG, "Invalid SyncTimeInterval " + syncTime);
        }
    }

    /**
     * Cancels the sync alarm set by createSyncNotification.
     */
    public static void cancelSyncNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getSyncAlarmIntent(context));
        Mylog.i(TAG, "Sync alarm cancelled");
    }

    /**
     * The broadcast to syncNotification.AlarmReceiver, named by class name so that this class does
     * not depend on the sync classes.
     */
    private static PendingIntent getSyncAlarmIntent(Context context) {
        Intent intent = new Intent().setClassName(context, "com.allaza.ivendpos.syncNotification.AlarmReceiver");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The current date and time as the database stores it (yyyy-MM-dd HH:mm:ss).
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The number left-padded with zeros to the given length, e.g. 42 and 4 give "0042".
     */
    public static String intToString(int number, int length) {
        return String.format(Locale.ENGLISH, "%0" + length + "d", number);
    }

    /**
     * The product's Base64 image from InvProductImages, or null.
     */
    public static String getProductImageString(String productKey) {
        com.allaza.ivendpos.dbhelper.DBAdapter adapter = com.allaza.ivendpos.utility.DBUtils.createDB();
        android.database.Cursor cursor = null;
        try {
            cursor = adapter.getWritableDatabase().rawQuery("SELECT ImageData FROM InvProductImages WHERE ProductKey=?",
                    new String[]{productKey});
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            Mylog.e("CommonMethods", "Exception " + e.getMessage());
            return null;
        } finally {
            DBUtil.closeDBCursor(cursor);
            adapter.close();
        }
    }

    /**
     * Forgets the sale in progress that the app holds: customer, cart, payments, product filters,
     * transaction, delivery packages and issued coupons.
     */
    public static void deleteLocalAppData() {
        IvendPOSApp app = IvendPOSApp.getSingletonObject();
        app.setCustomerKey(null);
        app.setCustomerSelected(false);
        app.setItemDetails(null);
        app.setItemTakenHashMap(null);
        app.setItemIdNum(0);
        app.setPaymentDetails(null);
        app.setProductCategoryChoices(null);
        app.setProductGroupChoices(null);
        app.setTrxTransaction(null);
        app.setFulfillmentDet(null);
        app.setCouponIssueDet(null);
    }

    /**
     * True when the task's top activity is no longer one of this app, i.e. the whole app has gone
     * to the background (home key, another app). Screens raise
     * IvendPOSApp.checkToLaunchTaskTopActivity on it so that coming back asks for the login.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Back from the background: the login screen of the device type comes to the front and the
     * screens opened after it are closed, so the user logs in again.
     */
    public static void launchLoginScreenOnRestart(Activity activity) {
        Intent login = new Intent().setClassName(activity, isTablet(activity) ? "com.allaza.ivendpos.LoginActivity"
                : "com.allaza.ivendpos.zphone.PhLoginActivity");
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(login);
    }
}
