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
     * A new transaction id from the current time: yyMMddHHmmss (24-hour clock).
     */
    public static String getTimeStampForTransactionID() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss", new Locale("en", "US"));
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
     * True when no screen of the app is in front (its process is not of foreground importance):
     * the sync alarm then posts a notification instead of opening its dialog.
     */
    public static boolean isApplicationInBackground(Context context) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName()))
                    return process.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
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

    /**
     * Semi-bold font of list rows and totals (the app's bold font).
     */
    public static void setFortRegularSemiBold(Context context, TextView... views) {
        setFortDisplayBold(context, views);
    }

    /**
     * Two digits for a day or month of a picked date ("05").
     */
    public static String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * True when the value parses with the pattern (e.g. "yyyy-MM-dd").
     */
    public static boolean isDateFormatValid(String pattern, String value) {
        if (value == null)
            return false;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(value) != null;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /**
     * A date of the server or database (yyyy-MM-dd, optionally with a time) as the screens show it
     * (MM/dd/yyyy); a value that is not such a date is returned as it is.
     */
    public static String getUIDateTimeFormat(String serverDate) {
        return convertDate(serverDate, "yyyy-MM-dd", "MM/dd/yyyy");
    }

    /**
     * A date typed or picked on a screen (MM/dd/yyyy) in the server's format (yyyy-MM-dd); a value
     * that is not such a date gives "".
     */
    public static String getServerDateTimeFormat(String uiDate) {
        String date = convertDate(uiDate, "MM/dd/yyyy", "yyyy-MM-dd");
        return date == null || date.equals(uiDate) ? "" : date;
    }

    /**
     * A business date (yyyy-M-d, optionally with a time) as the screens show and pass it (dd-MMM-yyyy).
     */
    public static String getBusinessDateFormatForUI(String businessDate) {
        return convertDate(businessDate, "yyyy-MM-dd", "dd-MMM-yyyy");
    }

    /**
     * A stored date without what follows the day ("2016-05-04T00:00:00" or "2016-05-04 10:00"
     * gives "2016-05-04").
     */
    public static String getRemovedExtraContent(String date) {
        if (date == null)
            return null;
        String value = date.trim();
        int cut = value.indexOf('T') > 0 ? value.indexOf('T') : value.indexOf(' ');
        return cut > 0 ? value.substring(0, cut) : value;
    }

    private static String convertDate(String value, String inPattern, String outPattern) {
        if (value == null || value.trim().isEmpty())
            return value;
        try {
            Date date = new SimpleDateFormat(inPattern, Locale.ENGLISH).parse(value.trim());
            return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(date);
        } catch (java.text.ParseException e) {
            return value;
        }
    }

    /**
     * Opens the dialler with the number.
     */
    public static void makeTheCall(Activity activity, String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty())
            return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phoneNumber.trim())));
        } catch (android.content.ActivityNotFoundException e) {
            Mylog.e(TAG, "No dialler: " + e.getMessage());
        }
    }

    /**
     * Opens the mail app with a new message to the address.
     */
    public static void sendEmail(Activity activity, String emailAddress) {
        if (emailAddress == null || emailAddress.trim().isEmpty())
            return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:" + emailAddress.trim())));
        } catch (android.content.ActivityNotFoundException e) {
            Mylog.e(TAG, "No mail app: " + e.getMessage());
        }
    }

    /**
     * Applies the language chosen in the configuration (pref LANGUAGE_CODE, e.g. "en" or "iw_IL")
     * to the activity's resources.
     */
    @SuppressWarnings("deprecation")
    public static void updateLanguage(Activity activity) {
        String[] code = AppSharedPreferences.getString("LANGUAGE_CODE", "en").split("_");
        Locale locale = code.length > 1 ? new Locale(code[0], code[1]) : new Locale(code[0]);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.setLocale(locale);
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    /**
     * Long press on a customer: a dialog with the customer's code, names, group, company type,
     * discount, phones, e-mail, tax number and electronic ID.
     */
    public static void showCustomerInfoOnLongClick(Activity activity, String customerKey) {
        if (customerKey == null || customerKey.isEmpty())
            return;
        com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper<Object> helper = new com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper<>();
        com.allaza.ivendpos.datamodule.CustomerFieldsData customer;
        try {
            helper.open();
            customer = helper.getCustomerDetails(customerKey);
        } finally {
            helper.close();
        }
        if (customer == null)
            return;
        java.util.LinkedHashMap<String, String> map = new java.util.LinkedHashMap<>();
        map.put("Code", customer.getId());
        map.put("FirstName", customer.getFirstName());
        map.put("LastName", customer.getLastName());
        map.put("CustomerGroup", customer.getCustomerGroupId());
        map.put("CompanyType", String.valueOf(customer.getTaxCompanyType()));
        map.put("Discount", getDoubleFormat(customer.getCustomerDiscount()));
        map.put("PhoneNumber", customer.getPhoneNumber());
        map.put("MobileNumber", customer.getMobilePhone());
        map.put("Email", customer.getEmail());
        map.put("TaxNumber", customer.getTaxNumber());
        map.put("ElectronicId", customer.getElectronicId());
        new android.app.AlertDialog.Builder(activity)
                .setTitle(customer.getFirstName() + " " + (customer.getLastName() == null ? "" : customer.getLastName()))
                .setAdapter(new com.allaza.ivendpos.adapter.CustomerDetailDialogListAdapter(activity, map), null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Dialog with a title and a message (resource ids with their custom-text keys, or a literal
     * message that wins over the message id); a title id of 0 gives the default title.
     */
    public static android.app.Dialog showAlert(Context context, int titleResId, String titleKey, int messageResId, String messageKey, String message) {
        return AlertUtils.showAlert(context, titleResId, titleKey, messageResId, messageKey, message);
    }

    /**
     * Rebuilds the quantity already taken per product (ProductKey -> quantity) from the cart
     * lines, so the product screens show what is left.
     */
    public static void setQuantityArray() {
        java.util.HashMap<String, Double> itemTaken = new java.util.HashMap<>();
        java.util.LinkedHashMap<String, com.allaza.ivendpos.datamodule.AddProductItemData> items = IvendPOSApp.getSingletonObject().getItemDetails();
        if (items != null) {
            for (com.allaza.ivendpos.datamodule.AddProductItemData item : items.values()) {
                String key = item.getInvProductData() != null ? item.getInvProductData().getProductKey() : item.getProductKey();
                Double qty = itemTaken.get(key);
                itemTaken.put(key, (qty == null ? 0 : qty) + item.getTotalQuantity());
            }
        }
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTaken);
    }

    /**
     * Rebuilds the quantity already issued per coupon (CouponKey -> quantity) from the coupon
     * lines of the Coupon Issue transaction.
     */
    public static void setQuantityArrayCoupon() {
        java.util.HashMap<String, Double> itemTaken = new java.util.HashMap<>();
        java.util.LinkedHashMap<String, com.allaza.ivendpos.datamodule.CouponIssued> coupons = IvendPOSApp.getSingletonObject().getCouponIssueDet();
        if (coupons != null) {
            for (com.allaza.ivendpos.datamodule.CouponIssued coupon : coupons.values()) {
                Double qty = itemTaken.get(coupon.getCouponKey());
                itemTaken.put(coupon.getCouponKey(), (qty == null ? 0 : qty) + coupon.getQuantity());
            }
        }
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(itemTaken);
    }

    /**
     * Whether fast scanning may add a serial- or batch-tracked product without the item edit
     * screen: only for a sale, where the serial or batch can be taken from stock.
     */
    public static boolean isFastScanningAddModeSerialBatchAllowed(String trxType) {
        return "Sale".equalsIgnoreCase(trxType);
    }

    /**
     * How fast scanning treats a product: 0 = the line may go in directly, 2 = it needs the item
     * edit screen (serial, batch or open price, gift certificate), 1 = it cannot be added (unknown
     * product, or no stock left where negative inventory is not allowed).
     */
    public static int isAllowedFastScanningTransaction(Context context, String trxType, String productKey) {
        com.allaza.ivendpos.dbhelper.InvProductDBHelper helper = new com.allaza.ivendpos.dbhelper.InvProductDBHelper();
        helper.open();
        try {
            com.allaza.ivendpos.datamodule.InvProduct product = helper.getProductDetailByKey(productKey, 0);
            if (product == null)
                return 1;
            if (((product.getIsSerialTracked() == 1 || product.getIsBatchTracked() == 1) && !isFastScanningAddModeSerialBatchAllowed(trxType))
                    || product.getIsOpenPrice() == 1 || "Gift Certificate".equalsIgnoreCase(trxType))
                return 2;
            if ("Sale".equalsIgnoreCase(trxType) && !helper.isNegativeInventoryAllowed()) {
                String available = helper.getAvailableQtyForInvInventoryItem(productKey, helper.getWarehouseKey(), trxType);
                double takenQty = 0;
                java.util.LinkedHashMap<String, com.allaza.ivendpos.datamodule.AddProductItemData> items = IvendPOSApp.getSingletonObject().getItemDetails();
                if (items != null) {
                    for (com.allaza.ivendpos.datamodule.AddProductItemData item : items.values()) {
                        if (productKey.equals(item.getInvProductData() != null ? item.getInvProductData().getProductKey() : item.getProductKey()))
                            takenQty += item.getTotalQuantity();
                    }
                }
                if (available != null && !available.isEmpty() && Double.parseDouble(available) - takenQty < 1)
                    return 1;
            }
            return 0;
        } finally {
            helper.close();
        }
    }

    /**
     * Text colours of the bottom-bar labels: white while pressed or selected, black otherwise.
     */
    public static android.content.res.ColorStateList getTextColorList(Context context) {
        return new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{android.graphics.Color.WHITE, android.graphics.Color.WHITE, android.graphics.Color.BLACK});
    }

    /**
     * The (custom or normal) text of a message followed by the value it is about, e.g. the
     * scanned code.
     */
    public static String getCustomTxtIfNeeded(String key, int resId, String value, Context context) {
        String text = IvendPOSApp.isCustomTextNeeded ? AndroidUtils.getCustomResourceString(key, resId) : context.getString(resId);
        return value == null ? text : text + " " + value;
    }

    /**
     * A new gift-certificate redemption number, from the current time (yyMMddHHmmss + ms).
     */
    public static String getGCRedemtionNumber() {
        return getTimeStampForTransactionID() + intToString((int) (System.currentTimeMillis() % 1000), 3);
    }

    /**
     * Focuses the field and opens the soft keyboard on it.
     */
    public static void showSoftKeyboard(Activity activity, android.widget.EditText editText) {
        if (activity == null || editText == null)
            return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * On hdpi (or lower) phones the header texts take the smaller size (sp); on other screens
     * the other size, unless it is -1 (size kept).
     */
    public static void setTextSizeForHdpiPhone(Activity activity, int hdpiSize, int otherSize, TextView... views) {
        int size = activity.getResources().getDisplayMetrics().densityDpi <= android.util.DisplayMetrics.DENSITY_HIGH ? hdpiSize : otherSize;
        if (size == -1 || views == null)
            return;
        for (TextView view : views) {
            if (view != null)
                view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Suspends the sale in progress: it is saved with the suspended flag (to be recalled from the
     * preview) and the customer screen opens for a new sale.
     */
    public static void suspendTransaction(Activity activity, String trxType, String previousActivity,
                                          String transactionID, String posCode, String userName, String businessDate,
                                          double subTotal, double taxTotal, double discountTotal, double total) {
        saveSuspendedTransaction(activity, previousActivity, 1, subTotal, taxTotal, discountTotal, total);
        Mylog.i(TAG, "Suspended transaction " + transactionID + " (" + trxType + ") of " + userName + " at " + posCode + " on " + businessDate);
        openNewTransactionScreen(activity, isTablet(activity));
    }

    /**
     * Saves the shared transaction with its totals and the given suspended flag, as a new row or
     * over the recalled one. A suspended row is saved completed (IsCompleted = 1): the preview
     * recalls into the cart, and lets swipe-delete, only rows both suspended and completed.
     */
    public static void saveSuspendedTransaction(Context context, String previousActivity, int isSuspended,
                                                double subTotal, double taxTotal, double discountTotal, double total) {
        com.allaza.ivendpos.datamodule.TrxTransaction trx = new com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData(context)
                .getTransactionData(subTotal, taxTotal, discountTotal, total, isSuspended);
        if (trx != null) {
            trx.setIsCompleted(isSuspended);
            new DBTransactionDataHandler(context).updateSuspendTransactionDBValues(trx, isSuspended, previousActivity == null ? "" : previousActivity);
        }
    }

    /**
     * Voids the sale in progress: a recalled suspended transaction is deleted from the database,
     * the cart is forgotten and the customer screen opens for a new sale.
     */
    public static void voidTransaction(boolean isTablet, Activity activity, int isSuspended, String previousActivity,
                                       String transactionID, String trxType) {
        com.allaza.ivendpos.datamodule.TrxTransaction trx = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (isSuspended == 1 && trx != null && trx.getTransactionKey() != null && "PreviewTransaction".equalsIgnoreCase(previousActivity)) {
            com.allaza.ivendpos.dbhelper.TransactionDBHelper helper = new com.allaza.ivendpos.dbhelper.TransactionDBHelper();
            helper.openForInserting();
            helper.deleteTransactionData(trx.getTransactionKey(), trxType);
            helper.closeForInserting();
        }
        Mylog.i(TAG, "Voided transaction " + transactionID + " (" + trxType + ")");
        deleteLocalAppData();
        openNewTransactionScreen(activity, isTablet);
    }

    /**
     * Opens the customer screen of the device type (tablet or phone), where the next sale starts,
     * and closes the sale screen.
     */
    public static void openNewTransactionScreen(Activity activity, boolean isTablet) {
        Intent intent = new Intent().setClassName(activity, isTablet ? "com.allaza.ivendpos.customerfragment.CustomerSelectionActivity"
                : "com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * An alert message with values put in: {message id, custom-text key, text}. The text is the
     * (custom or normal) message with the non-null values in its %s places, or after it when it
     * has none.
     */
    public static String[] getCustomErrorMsg(Activity activity, int resId, String key, String value1, String value2, String value3) {
        String text = IvendPOSApp.isCustomTextNeeded ? AndroidUtils.getCustomResourceString(key, resId) : activity.getString(resId);
        java.util.List<String> values = new java.util.ArrayList<>();
        for (String value : new String[]{value1, value2, value3}) {
            if (value != null)
                values.add(value);
        }
        if (text.contains("%"))
            text = String.format(text, values.toArray());
        else if (!values.isEmpty())
            text = text + " " + android.text.TextUtils.join(" ", values);
        return new String[]{String.valueOf(resId), key, text};
    }

    /**
     * A single-OK alert: title and message from the resources (or the custom language texts of
     * their keys), with the custom message, when there is one, on a line of its own.
     */
    public static void showAlert(Activity activity, int titleId, String titleKey, int messageId, String messageKey, String customMessage) {
        String title = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(titleKey, activity, titleId) : activity.getString(titleId);
        String message = IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(messageKey, activity, messageId) : activity.getString(messageId);
        if (customMessage != null && !customMessage.isEmpty())
            message = message + "\n" + customMessage;
        new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Takes the next document number of the POS number series for the transaction type (e.g.
     * "D00001" for current number "00000"), and advances the series to it. The result keeps the
     * number the series had before, so updateCurrentNumber can give the number back when the
     * transaction is not saved. Without a series the id is a timestamp and nothing is advanced.
     */
    public static com.allaza.ivendpos.datamodule.GenerateServerTransactionId getIvendTrxID(String posKey, String trxType) {
        com.allaza.ivendpos.datamodule.GenerateServerTransactionId result = new com.allaza.ivendpos.datamodule.GenerateServerTransactionId();
        result.setPosKey(posKey);
        result.setDocumentType(-1);
        com.allaza.ivendpos.dbhelper.TransactionDBHelper helper = new com.allaza.ivendpos.dbhelper.TransactionDBHelper();
        helper.open();
        try {
            com.allaza.ivendpos.datamodule.TrxIDGeneration series = helper.generateTrxIDForTransaction(posKey, trxType);
            if (series == null || series.getCurrentNumber() == null || series.getCurrentNumber().trim().isEmpty()) {
                result.setiVendTrxId(getTimeStampForTransactionID());
                return result;
            }
            long current = Long.parseLong(series.getCurrentNumber().trim());
            String next = intToString((int) (current + 1), series.getStartNum().length());
            result.setiVendTrxId((series.getPrefix() == null ? "" : series.getPrefix()) + next + (series.getSuffix() == null ? "" : series.getSuffix()));
            result.setDocumentType(series.getDocumentType());
            result.setCurrentNumToUpdate(current);
            helper.updateTrxIdGenerationTable(posKey, series.getDocumentType(), next);
        } finally {
            helper.close();
        }
        return result;
    }

    /**
     * Gives back the document number taken by getIvendTrxID: the series returns to the number it
     * had before.
     */
    public static void updateCurrentNumber(com.allaza.ivendpos.datamodule.GenerateServerTransactionId generated) {
        if (generated == null || generated.getDocumentType() < 0) {
            return;
        }
        com.allaza.ivendpos.dbhelper.DBAdapter adapter = com.allaza.ivendpos.utility.DBUtils.createDB();
        android.database.sqlite.SQLiteDatabase db = adapter.getWritableDatabase();
        String[] args = {generated.getPosKey(), String.valueOf(generated.getDocumentType())};
        try (android.database.Cursor cursor = db.rawQuery("SELECT StartNumber FROM RtlPOSDocumentNumberSeries WHERE POSKey=? AND DocumentType=?", args)) {
            int length = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0).length() : 1;
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("CurrentNumber", intToString((int) generated.getCurrentNumToUpdate(), length));
            db.update("RtlPOSDocumentNumberSeries", values, "POSKey=? AND DocumentType=?", args);
        } finally {
            adapter.close();
        }
    }

    /**
     * Gives back the document number taken by getIvendTrxID when the server gave no transaction
     * key for it (the server did not take the transaction); with a key the number stays used.
     */
    public static void updateCurrentNumber(com.allaza.ivendpos.datamodule.GenerateServerTransactionId generated, String serverTransactionKey) {
        if (serverTransactionKey == null || serverTransactionKey.isEmpty()) {
            updateCurrentNumber(generated);
        }
    }

    /**
     * Asks the user to turn Bluetooth on (needed by the Bluetooth printer); Ok opens the system
     * request to enable it.
     */
    public static void showAlertForBluetooth(final Activity activity, int titleResId, String titleKey, int messageResId, String messageKey) {
        new android.app.AlertDialog.Builder(activity)
                .setTitle(getCustomTxtIfNeeded(titleKey, titleResId, null, activity))
                .setMessage(getCustomTxtIfNeeded(messageKey, messageResId, null, activity))
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
