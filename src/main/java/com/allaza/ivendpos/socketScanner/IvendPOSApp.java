/*
 * Serves as the Android application object that holds app-wide sale state and manages the barcode
 * scanner session. Sale state lives in plain getter/setter fields shared across screens: the
 * current transaction, item and payment maps, coupon and fulfilment details, and security rights.
 * Static helpers replace built-in UI strings with custom text, but only while an external strings
 * file exists and the shared tag map is loaded. The scanner side keeps ScanAPI open while at least
 * one view is counted and closes it through a delayed handler message once the count reaches zero.
 * It reports scanner, pairing, decode and error events to the rest of the app as broadcast
 * intents.
 */
package com.allaza.ivendpos.socketScanner;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphone.KDCReaderObject;
import com.allaza.ivendpos.zphone.MyWisePadControllerListener;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.socketmobile.scanapi.ISktScanDecodedData;
import com.socketmobile.scanapi.ISktScanObject;
import com.socketmobile.scanapi.SktScanApiOwnership;
import com.socketmobile.scanapi.SktScanDeviceType;
import com.socketmobile.scanapi.SktScanErrors;
import com.socketmobile.scanapicore.SktDebug;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Created once per process. onCreate publishes the instance through getSingletonObject and the
 * context through getAppContext, so every static helper below depends on onCreate having run
 * first.
 */
public class IvendPOSApp extends MultiDexApplication {

    private TrxTransaction trxTransaction;
    private DeviceInfo _currentSelectedDevice;
    private boolean isDebugViewVisible;

    private String currencysymbol;
    private String customerKey;
    /**
     * Assigned in onCreate; getSingletonObject returns null until then.
     */
    private static IvendPOSApp _singleton;
    public static ArrayList<SearchTransactionsModal> searchTrxServerList;
    private KDCReaderObject kdcReader;
    private MyWisePadControllerListener wisePadController;

    private LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet;
    private LinkedHashMap<String,CouponIssued> CouponIssueDet;


    /**
     * Set at the start of onCreate so that static lookups such as doesLangFileExist and
     * getCustomLangText can reach resources without being passed a Context.
     */
    private static Context mAppContext = null;

    /**
     * Set to true in onCreate when no transaction is held, and saved to preferences on low memory
     * so the value outlives the process.
     */
    public static boolean checkToLaunchTaskTopActivity = false ;
    public static boolean checkToLaunchLoginScreenOnNewVersion = false ;

    public static boolean checkToshowSendLogButton = false ;

    public static boolean LoginSAyncDialogToShow = false;
    public static boolean syncDialogToShow = false;



    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * Returns the instance stored in onCreate; callers running before that point receive null.
     */
    public static IvendPOSApp getSingletonObject() {
        return _singleton;
    }

    /**
     * to read and set text in the text view
     * @param tagValue
     * @param tv
     */
    public static void setCustomLangText(String tagValue,TextView tv) {
        // The custom text is applied only when the language file exists on disk and the map holds
        // a non-null value for the tag; otherwise the view keeps whatever text it already has.
        if(doesLangFileExist()) {
            // containsKey and the null check together skip tags that are present in the map but
            // mapped to null.
            if (customStringHasMap != null && customStringHasMap.containsKey(tagValue) && customStringHasMap.get(tagValue) != null) {
                tv.setText(customStringHasMap.get(tagValue));
            }
        }
    }


    /**
     * to read and set text in the edit text
     * @param tagValue
     * @param editText
     */
    public static void setCustomLangEdText(String tagValue,EditText editText) {
        // Same gating as setCustomLangText, but the custom text goes into the hint rather than the
        // text, and a null editText is skipped silently.
        if(doesLangFileExist()) {
            if (customStringHasMap != null && customStringHasMap.containsKey(tagValue) && customStringHasMap.get(tagValue) != null) {
                if(editText != null)
                editText.setHint(customStringHasMap.get(tagValue));
            }
        }
    }


    /**Used to set text in the alertDialogs
     *
     * @param tagValue
     * @param alertDialog
     * @param customDialogClassObj
     * @param context
     */

    public static void setDialogMsg(String tagValue, AlertDialog.Builder alertDialog,CustomDialogClass customDialogClassObj ,Context context ,int resourceId) {
        // The custom message is used only when all five conditions hold: the file exists, the map
        // is non-null, the tag is present, its value is non-null and its value is non-blank. Every
        // other branch falls back to the string resource. Both the builder and the custom dialog
        // always receive the same message, so neither argument may be null.
        if(doesLangFileExist()) {
            if (customStringHasMap != null) {

                if (customStringHasMap.containsKey(tagValue) ) {

                    if(IvendPOSApp.customStringHasMap.get(tagValue) != null ){
                        // A value of only spaces counts as missing, so "   " falls back to the
                        // resource string instead of showing an empty dialog message.
                        if (IvendPOSApp.customStringHasMap.get(tagValue) != null && !IvendPOSApp.customStringHasMap.get(tagValue).trim().equals("")) {
                            alertDialog.setMessage(IvendPOSApp.customStringHasMap.get(tagValue));
                            customDialogClassObj.setDialogMessage(IvendPOSApp.customStringHasMap.get(tagValue));
                        }else {
                            alertDialog.setMessage(context.getResources().getString(resourceId));
                            customDialogClassObj.setDialogMessage(context.getResources().getString(resourceId));
                        }
                    } else {

                        alertDialog.setMessage(context.getResources().getString(resourceId));
                        customDialogClassObj.setDialogMessage(context.getResources().getString(resourceId));
                    }

                    }else {

                    alertDialog.setMessage(context.getResources().getString(resourceId));
                    customDialogClassObj.setDialogMessage(context.getResources().getString(resourceId));
                }

            }else{

                alertDialog.setMessage(context.getResources().getString(resourceId));
                customDialogClassObj.setDialogMessage(context.getResources().getString(resourceId));
            }
        } else {

            alertDialog.setMessage(context.getResources().getString(resourceId));
            customDialogClassObj.setDialogMessage(context.getResources().getString(resourceId));
        }
    }

    /**to read the custom text for a tag, falling back to the string resource
     *
     * @param tagValue
     * @param context
     * @param resourceId
     * @return
     */

    public static String getCustomLangText(String tagValue, Context context ,int resourceId) {
        // Delegates to the two-argument form, which resolves the resource through the application
        // context.
        return getCustomLangText(tagValue, resourceId);
    }

    /**to read the custom text for a tag, falling back to the string resource
     *
     * @param tagValue
     * @param resourceId
     * @return
     */

    public static String getCustomLangText(String tagValue, int resourceId) {
        // The resource string is read first and unconditionally, so resourceId must be valid even
        // when a custom value later replaces it.
        String value = IvendPOSApp.getAppContext().getResources().getString(resourceId);
        if(doesLangFileExist()) {
            // Example: if the tag "Setup_Hardware" maps to a custom value, that value is returned;
            // if the tag is absent or maps to null, the resource text from the line above is
            // returned.
            if (customStringHasMap != null && customStringHasMap.containsKey(tagValue) && customStringHasMap.get(tagValue) != null) {
                value = (customStringHasMap.get(tagValue));
            }
        }
        return value;
    }


    /**
     * Checks the file system on every call, so each custom-text lookup costs one existence check.
     * External storage must be readable for the result to be true.
     */
    public static boolean doesLangFileExist(){
        File customLangFileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+IvendPOSApp.getAppContext().getPackageName()+"/LanguageFile/strings.xml");

        return customLangFileFolder.exists();
    }

    /**
     * Returns null unless custom text is available. Otherwise it returns an array as long as the
     * resource array, filled by position from prefixTag, so prefixTag must list the tags in the
     * same order as the resource entries. Entries with no matching tag stay null.
     */
    public static String[] getCustomLangCompanyTypeArray(Context context){
        String[] customCompanyTypeArray = null;
        // Both checks are required: getValue iterates customStringHasMap directly and cannot run
        // on a null map.
        if(doesLangFileExist() && customStringHasMap != null) {
            String[] prefixTag = {"Customer_Company", "Customer_Private"};
            String[] companyTypeArray = context.getResources().getStringArray(R.array.companyTypeArray);
            customCompanyTypeArray = new String[companyTypeArray.length];
            if (companyTypeArray != null) {
                for (int i = 0; i < companyTypeArray.length; i++) {
                    customCompanyTypeArray[i] = getValue(prefixTag[i]);
                }
            }
        }
        return customCompanyTypeArray;
    }


    public static String[] getCustomLangDeploymentTypeArray(Context context){
        String[] customDeploymentTypeArray = null;
        if(doesLangFileExist() && customStringHasMap != null) {
            // The result always holds exactly three entries, one for each tag below, looked up in
            // this order.
            String[] prefixTag = {"Setup_OptionCloudOption1","Setup_OptionCloudOption2","Setup_OptionCloudOption3"};

            context.getResources().getString(R.string.Setup_OptionCloudOption1);
            context.getResources().getString(R.string.Setup_OptionCloudOption2);
            context.getResources().getString(R.string.Setup_OptionCloudOption3);
            customDeploymentTypeArray = new String[3];
            for (int i = 0; i < 3; i++) {
                    customDeploymentTypeArray[i] = getValue(prefixTag[i]);
                }
        }
        return customDeploymentTypeArray;
    }

    public static String[] getCustomLangAccountTypeArray(Context context){
        String[] customAccountTypeArray = null;

        if(doesLangFileExist() && customStringHasMap != null) {
            // As with the deployment options, three fixed tags fill a three-element array by
            // position.
            String[] prefixTag = {"Setup_OptionAccountType1","Setup_OptionAccountType2","Setup_OptionAccountType3"};

            context.getResources().getString(R.string.Setup_OptionAccountType1);
            context.getResources().getString(R.string.Setup_OptionAccountType2);
            context.getResources().getString(R.string.Setup_OptionAccountType3);
            customAccountTypeArray = new String[3];
            for (int i = 0; i < 3; i++) {
                customAccountTypeArray[i] = getValue(prefixTag[i]);
            }
        }
        return customAccountTypeArray;
    }

    public static String[] getCustomLangCustomerTransactionsTypeArray(Context context){
        String[] customCustomerTransactionsTypeArray = null;

        if(doesLangFileExist() && customStringHasMap != null) {

            // Index i of the resource array customerTransactionsTypeArray is translated with
            // prefixTag[i], so the two lists must stay aligned entry for entry when either
            // changes.
            String[] prefixTag = {"Transaction_Sale","Transaction_Refund","Transaction_SpecialOrder",
                    "Transaction_SOCancel","Transaction_Layby","Transaction_GiftCertificate",
                    "Transaction_CouponIssue","Transaction_FulFillment","Transaction_FulFillmentList",
                    "Transaction_Quotation","Payment_Loyalty","Transaction_PreviewTransactions","TransactionServer_TrxServerSearch",
                    "Transaction_Analytics","Transaction_EOD","Transaction_Logout"};

            String[] customerTransactionsTypeArray = context.getResources().getStringArray(R.array.customerTransactionsTypeArray);
            customCustomerTransactionsTypeArray = new String[customerTransactionsTypeArray.length];
            if (customerTransactionsTypeArray != null) {
                for (int i = 0; i < customerTransactionsTypeArray.length; i++) {
                    customCustomerTransactionsTypeArray[i] = getValue(prefixTag[i]);
                }
            }
        }
        return customCustomerTransactionsTypeArray;
    }

    public static String[] getCustomLangSetupListSettingsTypeArray(Context context){
        String[] customArrSetupListSettings = null;

        if(doesLangFileExist() && customStringHasMap != null) {
            // The five tags map by position onto the entries of the resource array
            // arrSetupListSettings.
            String[] prefixTag = {"Setup_ServerSetting","Setup_Configuration","Setup_Hardware",
                    "Setup_SyncSetup","Setup_Synchronize"};

            String[] arrSetupListSettings = context.getResources().getStringArray(R.array.arrSetupListSettings);
            customArrSetupListSettings = new String[arrSetupListSettings.length];
            if (arrSetupListSettings != null) {
                for (int i = 0; i < arrSetupListSettings.length; i++) {
                    customArrSetupListSettings[i] = getValue(prefixTag[i]);
                }
            }
        }
        return customArrSetupListSettings;
    }

    public static String[] getCustomLangTransactionsTypeArray(Context context){
        String[] customTransactionsTypeArray = null;

        if(doesLangFileExist() && customStringHasMap != null) {
            // Position-matched to the resource array transactionsTypeArray, in the same way as the
            // other array helpers.
            String[] prefixTag = {"Transaction_Sale","Transaction_Refund","Transaction_SpecialOrder",
                    "Transaction_Layby","Product_GiftCard","Transaction_CouponIssue",
                    "Transaction_FulFillment",
                    "Transaction_Quotation","Transaction_Exchange","Transaction_Suspended",
                    "PreviewTransaction_InProgress"};

            String[] transactionsTypeArray = context.getResources().getStringArray(R.array.transactionsTypeArray);
            customTransactionsTypeArray = new String[transactionsTypeArray.length];
            if (transactionsTypeArray != null) {
                for (int i = 0; i < transactionsTypeArray.length; i++) {
                    customTransactionsTypeArray[i] = getValue(prefixTag[i]);
                }
            }
        }
        return customTransactionsTypeArray;
    }


    /**
     * Get Values from the Hash Map
     * @param prefixTag
     * return value as per prefix tag
     */
    private static String getValue(String prefixTag) {

        String value = null;
        // Compares every key case-insensitively, so "customer_company" matches the tag
        // "Customer_Company". If two keys differ only in case, the one iterated last wins; with no
        // match the result is null.
        for (Map.Entry<String,String> entry : customStringHasMap.entrySet()) {
            String key = entry.getKey();
            if (prefixTag.equalsIgnoreCase(key)) {
                value = entry.getValue();
            }
        }
       return value;
    }

    /**
     * Picks the database file from the DemoMode preference, which defaults to false, so demo data
     * lives in its own file apart from the regular one.
     */
    public String getDBName(){
        String DB_PATH;
        if(AppSharedPreferences.getBoolean("DemoMode", false))
            DB_PATH = "iVendMobileDemo.sqlite";
        else
            DB_PATH = "iVendMobile.sqlite";

        return DB_PATH;
    }

    /**
     * Uses the same DemoMode choice as getDBName and returns only the file name, not a directory.
     */
    public String getDBNameWithPath(){
        String DB_PATH;
        if(AppSharedPreferences.getBoolean("DemoMode", false))
            DB_PATH = "iVendMobileDemo.sqlite";
        else
            DB_PATH = "iVendMobile.sqlite";

        return DB_PATH;
    }

    /**
     * Derived in customLanguageSetter from the saved language position when the application is
     * created.
     */
    public static boolean isCustomTextNeeded = false;
    /**
     * Holds tag-to-text pairs consulted by every custom-language helper. A null map makes each
     * helper fall back to resource strings or return null arrays.
     */
    public static HashMap<String,String> customStringHasMap ;


    /**
     * Only a stored position of 7 turns custom text on; any other value, including the default 0
     * when nothing is saved, turns it off.
     */
    private void customLanguageSetter(){
        if ((AppSharedPreferences.getInt("LanguageSelPosition" , 0) == 7)){
            isCustomTextNeeded = true;
        }else {
            isCustomTextNeeded =false;
        }
    }



    /**
     * The context is stored before anything else because Mylog, the analytics setup and the
     * language helpers may reach it statically. The singleton is published before the transaction
     * check and the ScanAPI setup, which call back into instance state.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mAppContext = getApplicationContext();

        Mylog.init();
        addAnalytics();
        _singleton = this;

        // With no transaction in memory, the flag tells later code to relaunch the task's top
        // activity.
        if (getTrxTransaction() == null){
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        customLanguageSetter();

        Debug.MSG (1, "Application onCreate");

        // Only creates the helper, the ownership object and the receivers. ScanAPI itself is not
        // opened until the first view calls increaseViewCount.
        setScanAPIHelper();
    }

    private void addStrictPolicy() {
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build();
        StrictMode.setVmPolicy(vmPolicy);
    }

    private boolean addLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return true;
        }
        LeakCanary.install(this);
        return false;
    }

    /**
     * Starts crash reporting through Fabric with Crashlytics, then builds the Flurry agent with
     * its own logging disabled.
     */
    private void addAnalytics() {
        Fabric.with(this, new Crashlytics());
        FlurryAgent.Builder iVendPosBuilder = new FlurryAgent.Builder();
        iVendPosBuilder.withLogEnabled(false);
        iVendPosBuilder.build( this, "YOUR_FLURRY_API_KEY");


    }


    /**
     * Returns the context captured in onCreate, or null before it runs.
     */
    public static Context getAppContext() {
        return IvendPOSApp.mAppContext;
    }

    /**
     * Forces ScanAPI closed so its termination callback releases ownership and tells open
     * activities to close, then saves the relaunch flag so it survives if the process is killed.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Debug.MSG (1, "Application onLowMemory");

        forceCloseUI();
        Mylog.e("Application","On Low");
        // The static flag would be lost with the process, so it is copied to shared preferences
        // here.
        AppSharedPreferences.putBoolean("checkToLaunchTaskTopActivity" , checkToLaunchTaskTopActivity);
    }

    /**
     * Used whenever the current ScanAPI configuration does not contain "server", and restored
     * after an EZ pair attempt ends.
     */
    public static final String DEFAULT_SCANAPI_CONFIGURATION = "Server:ScanAPI-1";
    /**
     * Every action and extra name is prefixed with this class's fully qualified name, which keeps
     * these broadcasts apart from other apps' actions with the same suffix.
     */
    public static final String START_EZ_PAIR = IvendPOSApp.class.getName() + ".StartEzPair";
    public static final String STOP_EZ_PAIR = IvendPOSApp.class.getName() + ".StopEzPair";

    public static final String NOTIFY_EZ_PAIR_COMPLETED = IvendPOSApp.class.getName() + ".NotifyEzPairCompleted";
    public static final String EXTRA_EZ_PAIR_DEVICE = IvendPOSApp.class.getName() + ".EzPairDevice";
    public static final String EXTRA_EZ_PAIR_HOST_ADDRESS = IvendPOSApp.class.getName() + ".EzPairHostAddress";

    public static final String NOTIFY_SCANAPI_INIT_COMPLETE = IvendPOSApp.class.getName() + ".NotifyScanApiInitComplete";
    public static final String NOTIFY_SCANNER_ARRIVAL = IvendPOSApp.class.getName() + ".NotifyScannerArrival";
    public static final String NOTIFY_SCANNER_REMOVAL = IvendPOSApp.class.getName() + ".NotifyScannerRemoval";
    public static final String NOTIFY_DATA_ARRIVAL = IvendPOSApp.class.getName() + ".NotifyDataArrival";
    public static final String NOTIFY_CLOSE_ACTIVITY = IvendPOSApp.class.getName() + ".NotifyCloseActivity";
    public static final String NOTIFY_ERROR_MESSAGE = IvendPOSApp.class.getName() + ".NotifyErrorMessage";
    public static final String GET_SUFFIX_COMPLETE = IvendPOSApp.class.getName() + ".GetSuffixComplete";
    public static final String SET_SUFFIX_COMPLETE = IvendPOSApp.class.getName() + ".SetSuffixComplete";

    public static final String EXTRA_RESULT = IvendPOSApp.class.getName() + ".Result";
    public static final String EXTRA_DEVICENAME = IvendPOSApp.class.getName()  + ".DeviceName";
    public static final String EXTRA_SYMBOLOGY_NAME = IvendPOSApp.class.getName() + ".SymbologyName";
    public static final String EXTRA_SUFFIX = IvendPOSApp.class.getName() + ".Suffix";
    public static final String EXTRA_DECODEDDATA = IvendPOSApp.class.getName()  + ".DecodedData";
    public static final String EXTRA_ERROR_MESSAGE = IvendPOSApp.class.getName()  + ".ErrorMessage";

    protected static final int defaultConnectedTimeout = 0;
    public final int PT488ABaud = 9600;
    public final int HdxBaud = 115200;

    /**
     * The what-code of the delayed message that decreaseViewCount posts and _handlerCallback
     * consumes.
     */
    private final int CLOSE_SCAN_API = 1;


    private ScanApiHelper _scanApiHelper;
    /**
     * Counts the views currently using the scanner. It rises in increaseViewCount, falls in
     * decreaseViewCount, is clamped at 0 and decides when ScanAPI is opened or closed.
     */
    private int _viewCount;
    private Handler _handler;
    private String _ezPairDeviceName;
    private String _ezPairHostAddress;
    /**
     * When true, onScanApiTerminated also unregisters from ownership. Both the delayed close and
     * forceCloseUI set it.
     */
    private boolean _unregisterOwnership;
    /**
     * Set only by forceCloseUI; makes onScanApiTerminated broadcast NOTIFY_CLOSE_ACTIVITY.
     */
    private boolean _forceCloseUI;
    /**
     * The most recent status intent. increaseViewCount re-sends it so that a view created while
     * ScanAPI is already open learns the current state. Decoded data is never stored here.
     */
    private Intent _lastBroadcastedState;
    /**
     * Holds the configuration that is restored after pairing. It is overwritten each time
     * _onGetScanApiConfiguration succeeds.
     */
    private String _originalScanAPIConfiguration = DEFAULT_SCANAPI_CONFIGURATION;
    /**
     * True from START_EZ_PAIR until a removal, an error or STOP_EZ_PAIR. While it is true,
     * arriving devices are reconfigured and disconnected instead of being reported.
     */
    private boolean _ezPairInProgress;

    private SktScanApiOwnership _scanApiOwnership;
    /**
     * Signals that the previous ScanAPI session has fully ended. openScanApi waits on it and
     * resets it, and the terminate and failed-init callbacks set it.
     */
    private Event _consumerTerminatedEvent;

    /**
     * This callback and the next two only report failures: each one turns a failing result into a
     * NOTIFY_ERROR_MESSAGE broadcast carrying the numeric code and does nothing on success.
     */
    protected ICommandContextCallback _onSetScanApiConfiguration = new ICommandContextCallback() {
        public void run(long result, ISktScanObject sktScanObject) {
            if (!SktScanErrors.SKTSUCCESS(result)) {
                String messageError = "Error " + result + " setting ScanAPI configuration";
                Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
                intent.putExtra(EXTRA_ERROR_MESSAGE, messageError);
                sendBroadcast(intent);
            }
        }
    };

    protected ICommandContextCallback _onSetProfileConfigDevice = new ICommandContextCallback() {
        public void run(long result, ISktScanObject scanObj) {
            if (!SktScanErrors.SKTSUCCESS(result)) {
                String messageError = "Error " + result + " setting Device profile Configuration";
                Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
                intent.putExtra(EXTRA_ERROR_MESSAGE, messageError);
                sendBroadcast(intent);
            }
        }
    };

    protected ICommandContextCallback _onSetDisconnectDevice = new ICommandContextCallback() {
            @Override
        public void run(long result, ISktScanObject sktScanObject) {
            if (!SktScanErrors.SKTSUCCESS(result)) {
                String messageError = "Error " + result + " disconnecting the device";
                Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
                intent.putExtra(EXTRA_ERROR_MESSAGE, messageError);
                sendBroadcast(intent);
            }
        }
    };

    protected ICommandContextCallback _onSetTimersDevice = new ICommandContextCallback() {
        public void run(long result, ISktScanObject sktScanObject) {
            if (!SktScanErrors.SKTSUCCESS(result)) {
                String messageError = "Error " + result + " setting the device timers";
                Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
                intent.putExtra(EXTRA_ERROR_MESSAGE, messageError);
                sendBroadcast(intent);
            }
        }
    };

    /**
     * Reads the device timer array; a failed read or an array of fewer than 8 entries is reported
     * as an error broadcast.
     */
    protected ICommandContextCallback _onGetTimersDevice = new ICommandContextCallback() {
        public void run(long result, ISktScanObject sktScanObject) {
            if (SktScanErrors.SKTSUCCESS(result)) {
                char[] timers = sktScanObject.getProperty().getArray().getValue();
                // At least 8 entries are needed because indices 6 and 7 are read below.
                if(sktScanObject.getProperty().getArray().getLength() >= 8)
                {
                    // Combines two entries as a high and a low byte into one value. Example:
                    // timers[6] = 1 and timers[7] = 44 give (1 << 8) + 44 = 300, which is
                    // positive, so a reset is posted; when both are 0 the sum is 0 and nothing is
                    // sent.
                    if (((timers[6] << 8) + timers[7]) > 0)
                    {
                        final CommandContext ctx = (CommandContext) (sktScanObject.getProperty().getContext());
                        // set again the timers to 0
                        _scanApiHelper.postSetTimersDevice(ctx.getDeviceInfo(), 4, 0, 0, 0, _onSetTimersDevice);
                    }
                }
                else
                {
                    String messageError = "the device timers information has an incorrect format";
                    Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
                    intent.putExtra(EXTRA_ERROR_MESSAGE, messageError);
                    sendBroadcast(intent);
                }
            }
            else
            {
                String messageError = "Error " + result + " getting the device timers information";
                Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
                intent.putExtra(EXTRA_ERROR_MESSAGE, messageError);
                sendBroadcast(intent);
            }
        }
    };

    /**
     * Saves the current configuration as the value to restore later and replaces it with the
     * default when it is not a server configuration.
     */
    protected ICommandContextCallback _onGetScanApiConfiguration = new ICommandContextCallback() {
        public void run(long result, ISktScanObject sktScanObject) {
            if (SktScanErrors.SKTSUCCESS(result)) {
                _originalScanAPIConfiguration = sktScanObject.getProperty().getString().getValue();
                // Case-insensitive check. Example: a value of "client:X" contains no "server", so
                // it becomes DEFAULT_SCANAPI_CONFIGURATION and, outside pairing, is written back
                // to the device.
                if (!_originalScanAPIConfiguration.toLowerCase().contains("server")) {
                    _originalScanAPIConfiguration = DEFAULT_SCANAPI_CONFIGURATION;
                    if (!_ezPairInProgress) {
                        _scanApiHelper.postSetScanAPIConfiguration("SerialPorts", _originalScanAPIConfiguration, _onSetScanApiConfiguration);
                    }
                }
            }
            else {
                String messageError = "Error " + result + " getting ScanAPI configuration";
                Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
                intent.putExtra(EXTRA_ERROR_MESSAGE, messageError);
                sendBroadcast(intent);
            }
        }
    };

    /**
     * Registered for both START_EZ_PAIR and STOP_EZ_PAIR. It matches with contains rather than
     * equals, so any action containing either name triggers the same branch.
     */
    private BroadcastReceiver _broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A second start while pairing is already in progress is ignored, which keeps the
            // first pairing's device name and host address.
            if (intent.getAction().contains(START_EZ_PAIR)) {
                if (_ezPairInProgress == false) {
                    _ezPairDeviceName = intent.getStringExtra(EXTRA_EZ_PAIR_DEVICE);
                    _ezPairHostAddress = intent.getStringExtra(EXTRA_EZ_PAIR_HOST_ADDRESS);
                    _ezPairInProgress = true;
                    // The get is posted before the set, so the configuration captured as the
                    // original is the one in use before switching to client mode for the named
                    // device.
                    _scanApiHelper.postGetScanAPIConfiguration("SerialPorts", _onGetScanApiConfiguration);
                    _scanApiHelper.postSetScanAPIConfiguration("SerialPorts", "client:" + _ezPairDeviceName, _onSetScanApiConfiguration);
                }
            } else
                if (intent.getAction().contains(STOP_EZ_PAIR)) {
                if (_ezPairInProgress) {
                    _ezPairInProgress = false;
                    _scanApiHelper.postSetScanAPIConfiguration("SerialPorts", _originalScanAPIConfiguration, _onSetScanApiConfiguration);
                }
            }
        }
    };

    /**
     * Runs on the handler's thread after the 500 ms delay posted by decreaseViewCount.
     */
    private Handler.Callback _handlerCallback = new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == CLOSE_SCAN_API) {
                Debug.MSG (1,"Receive a CLOSE SCAN API Message and View Count=" + _viewCount + "ScanAPI open:" + _scanApiHelper.isScanApiOpen());
                // Re-checks the count at delivery time, so a view that called increaseViewCount
                // during the delay keeps ScanAPI open.
                if ((_viewCount == 0) && (_scanApiHelper.isScanApiOpen())) {
                    _unregisterOwnership = true;
                    closeScanApi();
                }
            }

            // Returning false also lets the Handler's own handleMessage see the message.
            return false;
        }
    };

    private SktScanApiOwnership.Notification _scanApiOwnershipNotification = new SktScanApiOwnership.Notification() {
        public void onScanApiOwnershipFailed(Context context, String message) {

        }

        // Follows ownership changes coming from the library: when asked to release, ScanAPI is
        // closed; otherwise it is opened, which can block for up to three seconds in openScanApi.
        public void onScanApiOwnershipChange(Context context, boolean shouldRelease) {
            if (shouldRelease) {
                closeScanApi();
            } else {
                openScanApi();
            }
        }
    };


    /**
     * Turns helper events into broadcasts and keeps pairing, device selection and the last-state
     * intent consistent with what has been reported.
     */
    private ScanApiHelper.ScanApiHelperNotification _scanApiHelperNotification = new ScanApiHelper.ScanApiHelperNotification() {

        public void onScanApiInitializeComplete(long result) {
            Intent intent = null;

            // On a failed initialisation the session is treated as already terminated: setting the
            // event lets the next openScanApi proceed immediately, and ownership is released.
            if (!SktScanErrors.SKTSUCCESS(result)) {
                _consumerTerminatedEvent.set();
                _scanApiOwnership.releaseOwnership();
                String message = getString(R.string.scannersettings_failed_to_initialize_scanapi_error) + result;

                Intent notifyError = new Intent(NOTIFY_ERROR_MESSAGE);
                notifyError.putExtra(EXTRA_ERROR_MESSAGE, message);
                sendBroadcast(notifyError);
            } else {
                intent = new Intent(NOTIFY_SCANAPI_INIT_COMPLETE);

                sendBroadcast(intent);

                //save the last broadcast
                _lastBroadcastedState = intent;

                // Once ScanAPI is up, the serial configuration is fetched so a non-server setting
                // can be replaced by the default.
                _scanApiHelper.postGetScanAPIConfiguration("SerialPorts", _onGetScanApiConfiguration);
            }
        }

        // Setting the event first unblocks any openScanApi that is waiting for this close to
        // finish.
        public void onScanApiTerminated()
        {
            _consumerTerminatedEvent.set();
            _scanApiOwnership.releaseOwnership();
            // Set by the delayed close and by forceCloseUI, but not by an ownership change, so an
            // ownership-driven close stays registered and can reopen later.
            if (_unregisterOwnership) {
                unregisterScanApiOwnership();
            }

            if (_forceCloseUI) {
                Intent intent = new Intent(NOTIFY_CLOSE_ACTIVITY);

                sendBroadcast(intent);
            }
        }


        public void onDeviceArrival(long result, DeviceInfo info) {
            Intent intent = null;

            if (SktScanErrors.SKTSUCCESS(result)) {
                // Outside pairing, the device is reported and its timers are checked; during
                // pairing it is given the host-address profile and then disconnected, with nothing
                // broadcast.
                if (_ezPairInProgress == false) {
                    // Only the first device to arrive becomes the selected one; later arrivals are
                    // still announced but do not replace it.
                    if (_currentSelectedDevice == null) {
                        _currentSelectedDevice = info;
                    }

                    intent = new Intent(NOTIFY_SCANNER_ARRIVAL);

                    intent.putExtra(EXTRA_DEVICENAME, info.getName());

                    _scanApiHelper.postGetTimersDevice(info, _onGetTimersDevice);
                }
                else {
                    // Posts the profile change before the disconnect, so the device receives the
                    // host address before the link drops.
                    _scanApiHelper.postSetProfileConfigDevice(info, _ezPairHostAddress, _onSetProfileConfigDevice);
                    _scanApiHelper.postSetDisconnectDevice(info, _onSetDisconnectDevice);
                }
            }
            else {
                String message = "Error " + result + " during device arrival notification";
                intent = new Intent(NOTIFY_ERROR_MESSAGE);
                intent.putExtra(EXTRA_ERROR_MESSAGE, message);
            }

            if (intent != null) {
                sendBroadcast(intent);
            }

            // Runs even when intent is null after a pairing arrival, which clears the saved state
            // so increaseViewCount then re-sends nothing.
            _lastBroadcastedState = intent;
        }

        // Only removal of the selected device is reported. During pairing, any removal is taken as
        // the end of pairing.
        public void onDeviceRemoval(DeviceInfo info) {
            Intent intent = null;

            // Compares references, so the DeviceInfo object must be the same instance that was
            // stored on arrival.
            if (_ezPairInProgress == false && info == _currentSelectedDevice) {
                intent = new Intent(NOTIFY_SCANNER_REMOVAL);
                intent.putExtra(EXTRA_DEVICENAME, info.getName());

                sendBroadcast(intent);
                _lastBroadcastedState = intent;
                _currentSelectedDevice = null;
            }
            else if (_ezPairInProgress)
            {
                // Restores the saved configuration, announces completion and clears the pairing
                // flag, so the next arrival is handled normally.
                _scanApiHelper.postSetScanAPIConfiguration("SerialPorts", _originalScanAPIConfiguration, _onSetScanApiConfiguration);

                intent = new Intent(NOTIFY_EZ_PAIR_COMPLETED);

                sendBroadcast(intent);

                _ezPairInProgress = false;
            }

        }

        // Sends every decoded scan as a broadcast carrying the symbology name and data. It is not
        // saved as the last state, so re-sending that state never repeats a scan.
        public void onDecodedData(DeviceInfo device, ISktScanDecodedData decodedData) {
            Intent intent = new Intent(NOTIFY_DATA_ARRIVAL);

            intent.putExtra(EXTRA_SYMBOLOGY_NAME, decodedData.getSymbologyName());
            intent.putExtra(EXTRA_DECODEDDATA, decodedData.getData());
            sendBroadcast(intent);
        }

        // Any error also ends a pairing attempt, restoring the saved configuration when pairing
        // was active.
        public void onError(long result) {
            Debug.MSG(3,"receive an error:" + result);

            String message = getString(R.string.scannersettings_scanapi_is_reporting_an_error) + result;

            // error -21: the scanner could not be initialized
            if (result == -21L) {
                message = getString(R.string.unable_to_initialize_the_scanner_please_power_cycle_the_scanner);
            }

            Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
            intent.putExtra(EXTRA_ERROR_MESSAGE, message);
            sendBroadcast(intent);

            _lastBroadcastedState = intent;

            if (_ezPairInProgress)
            {
                _scanApiHelper.postSetScanAPIConfiguration("SerialPorts", _originalScanAPIConfiguration, _onSetScanApiConfiguration);
            }
            _ezPairInProgress = false;
        }

        // The message text asks the user to restart; the intent is also kept as the last state so
        // new views show it.
        public void onErrorRetrievingScanObject(long result) {
			Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
			String message = "Error unable to retrieve ScanAPI message: (" + result + ")";
			message += "Please close this application and restart it";
			intent.putExtra(EXTRA_ERROR_MESSAGE, message);
			sendBroadcast(intent);

			_lastBroadcastedState = intent;
		}
    };

    /**
     * Field initializers run before this body, so _handlerCallback already exists. The Handler
     * binds to the looper of the thread constructing the application.
     */
    public IvendPOSApp() {
        _handler = new Handler(_handlerCallback);
    }

    private void setScanAPIHelper() {
        // The event starts set, so the first openScanApi does not wait on an earlier session.
        _consumerTerminatedEvent = new Event(true);

        _viewCount = 0;
        _forceCloseUI = false;
        _unregisterOwnership = false;

        _scanApiHelper = new ScanApiHelper();
        // A placeholder device shows the initialising text until a real scanner arrives.
        DeviceInfo deviceInfo = new DeviceInfo(getResources().getString(R.string.Ezpair_to_Scanner_Initilize_Wait_Txt), null, SktScanDeviceType.kSktScanDeviceTypeNone);
        _scanApiHelper.updateDevice(deviceInfo);

        _scanApiHelper.setNoDeviceText(getString(R.string.scannersettings_nodevice));
        _scanApiHelper.setNotification(_scanApiHelperNotification);

        // Ownership is only created here; registration and the request for ownership happen when
        // the first view arrives.
        _scanApiOwnership = new SktScanApiOwnership(_scanApiOwnershipNotification, getString(R.string.scannersettings_app_name));

        // Set Broadcast notification


        IntentFilter filter = new IntentFilter(START_EZ_PAIR);
        // Both actions are routed to the same receiver, which tells them apart by action name.
        this.registerReceiver(_broadcastReceiver, filter);

        filter = new IntentFilter(STOP_EZ_PAIR);
        registerReceiver(_broadcastReceiver, filter);
    }

    /**
     * Both flags are set before closing, so termination unregisters ownership and tells activities
     * to close.
     */
    private void forceCloseUI() {
        _forceCloseUI = true;
        _unregisterOwnership = true;

        closeScanApi();
    }

    /**
     * Removes the pairing receiver registered in setScanAPIHelper.
     */
    public void onTerminate() {
        super.onTerminate();

        Mylog.e("Application","On Terminate");

        Debug.MSG (1, "Application onTerminated");

        unregisterReceiver(_broadcastReceiver);
    }

    public Vector<DeviceInfo> getDevicesList() {
        return _scanApiHelper.getDevicesList();
    }

    /**
     * The first view registers and asks for ownership; ScanAPI opens through the ownership
     * callback, not here. Later views get the last broadcast state re-sent, and every call adds
     * one to the count.
     */
    public void increaseViewCount() {
        // check if we need to open the ScanAPI (view count is 0)
        if (!_scanApiHelper.isScanApiOpen()) {
            if (_viewCount == 0) {
                registerScanApiOwnership();
                _scanApiOwnership.askForOwnership();
            } else {
                Debug.MSG(2, "There is more View created without ScanAPI opened??");
            }

        }
        else
        {
            // Null after a pairing arrival or before any state was recorded, in which case nothing
            // is re-sent.
            if (_lastBroadcastedState != null) {
                sendBroadcast(_lastBroadcastedState);
            }
        }

        _viewCount++;
        Debug.MSG(1,"Increase View count, New view count: " + _viewCount);
    }

    /**
     * Leaving the last view schedules a close instead of closing at once, which gives a screen
     * change time to add a new view first.
     */
    public void decreaseViewCount() {
        // check if we need to close the ScanAPI (view count is 1)
        if (_viewCount == 1) {
            if (_scanApiHelper.isScanApiOpen()) {
                Debug.MSG (1,"Post a differed request to close ScanAPI");
                // Example: a view count of 1 with ScanAPI open posts the message, the count drops
                // to 0, and 500 ms later the handler closes ScanAPI unless the count has risen
                // again.
                _handler.sendEmptyMessageDelayed(CLOSE_SCAN_API, 500);
            }
        }

        // Extra calls are clamped at 0, so an unmatched decrease cannot push later increases into
        // the wrong state.
        if (--_viewCount < 0) {
            _viewCount = 0;
            Debug.MSG(2, "try to decrease more view count that possible");
        }

        Debug.MSG(1,"Decrease View count, New view count: " + _viewCount);
    }

    private void registerScanApiOwnership() {
        _scanApiOwnership.register(this);
    }

    private void unregisterScanApiOwnership() {
        _scanApiOwnership.unregister();
    }

    /**
     * Blocks the calling thread for up to 3000 ms while the previous session's termination
     * completes.
     */
    private void openScanApi() {
        _scanApiOwnership.claimOwnership();

        // ensure the previous termination has been executed!
        Debug.MSG (1,"Wait for the previous terminate event to be set");
        // if we don't have the event after 3 seconds give up and report an error
        if (_consumerTerminatedEvent.waitFor(3000)) {
            Debug.MSG (1,"the previous terminate event has been set");
            // Resetting before open means the next openScanApi will wait for this session's own
            // termination.
            _consumerTerminatedEvent.reset();
            _scanApiHelper.removeCommands(null);
            _scanApiHelper.open();
        }
        else
        {
            Debug.MSG (1,"the previous terminate event has NOT been set");
            Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
            intent.putExtra(EXTRA_ERROR_MESSAGE, "Unable to start ScanAPI because the previous close hasn't been completed. Restart this application.");
            sendBroadcast(intent);
        }
    }

    /**
     * Releases ownership before closing the helper; the remaining bookkeeping happens in
     * onScanApiTerminated.
     */
    private void closeScanApi() {
        _scanApiOwnership.releaseOwnership();
        _scanApiHelper.close();
    }

    /**
     * Returns true when the result counts as success, or when it is -15 and discardError is false.
     * Otherwise it broadcasts a message built from the property's string resource and the code,
     * and returns false. The reassignment changes only this local copy of result.
     */
    boolean checkErrorCode(int property, long result, boolean discardError, Context context) {
        SktDebug.DBGSKT_MSG(1,"Check if Error:" + result);

        // error -15 is treated as success unless discardError is set
        if (!discardError) {
            if (result == -15L) {
                result = 0;
            }
        }

        // Example: a result of -15 with discardError set stays -15, fails this check and is
        // reported; the callers here pass false, so -15 passes as success.
        if (!SktScanErrors.SKTSUCCESS(result)) {
            String message = getString(R.string.scannersettings_the_property) + " " + getText(property) + " " + getString(R.string.scannersettings_failed_with_error) + " " + result;

            Intent intent = new Intent(NOTIFY_ERROR_MESSAGE);
            intent.putExtra(EXTRA_ERROR_MESSAGE, message);
            context.sendBroadcast(intent);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Does nothing when no device is selected. Otherwise it requests the postamble and, on
     * success, broadcasts it and stores it on the device that made the request.
     */
    public void getSuffix() {
        if (_currentSelectedDevice != null) {
            ICommandContextCallback callback = new ICommandContextCallback() {
                public void run(long result, final ISktScanObject property) {
                    // Stays empty when the device returns a zero-length string, so the broadcast
                    // always carries a non-null suffix.
                    String suffix = "";

                    if (checkErrorCode(R.string.scannersettings_scanner_postamble_property, result, false, getApplicationContext())) {
                        Intent intent = new Intent(GET_SUFFIX_COMPLETE);
                        intent.putExtra(EXTRA_RESULT, result);

                        if (SktScanErrors.SKTSUCCESS(result)) {
                            int length = property.getProperty().getString().getLength();
                            if (length > 0) {
                                suffix = property.getProperty().getString().getValue();
                            }

                            intent.putExtra(EXTRA_SUFFIX, suffix);

                            sendBroadcast(intent);
                            // The device is taken from the command context rather than
                            // _currentSelectedDevice, which may have changed before the reply
                            // arrived.
                            CommandContext ctx = (CommandContext) property.getProperty().getContext();

                            if (ctx != null) {
                                ctx.getDeviceInfo().setSuffix(suffix);
                            }
                        }
                    }
                }
            };

            _scanApiHelper.postGetPostambleDevice(_currentSelectedDevice, callback);
        }
    }

    /**
     * Requires a selected device. The completion broadcast carries the raw result, which may be
     * -15 because checkErrorCode accepts it.
     */
    public void setSuffix(String suffix) {
        if (_currentSelectedDevice != null) {

            ICommandContextCallback callback = new ICommandContextCallback() {
                public void run(long result, final ISktScanObject property) {
                    if (checkErrorCode(R.string.scannersettings_scanner_postamble_property, result, false, getApplicationContext())) {
                        Intent intent = new Intent(SET_SUFFIX_COMPLETE);
                        intent.putExtra(EXTRA_RESULT, result);
                        sendBroadcast(intent);
                    }
                }
            };

            _scanApiHelper.postSetPostamble(_currentSelectedDevice, suffix, callback);
        }
    }

    public boolean isDebugViewVisible() {
        return isDebugViewVisible;
    }
    public void setDebugViewVisible(boolean debugViewVisible) {
        isDebugViewVisible = debugViewVisible;
    }


    /**
     * Computed on first use and cached; passing null to setCurrencySymbol makes the next call
     * compute it again.
     */
    public String getCurrencySymbol() {
        if(currencysymbol == null) {
            currencysymbol = CommonMethods.setCurrencySymbolForTheApp(this);
        }
        return currencysymbol;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public void setCurrencySymbol(String currencysymbol) {
        this.currencysymbol = currencysymbol;
    }

    private HashMap<String, SecSecurityRights> secSecurityRightsMap;

    public HashMap<String, SecSecurityRights> getSecSecurityRightsMap() {
        return secSecurityRightsMap;
    }

    public void setSecSecurityRightsMap(HashMap<String, SecSecurityRights> secSecurityRightsMap) {
        this.secSecurityRightsMap = secSecurityRightsMap;
    }

    public int getItemIdNum() {
        return itemIdNum;
    }

    public void setItemIdNum(int itemIdNum) {
        this.itemIdNum = itemIdNum;
    }

    private int itemIdNum ;

    public LinkedHashMap<String, AddProductItemData> getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(LinkedHashMap<String, AddProductItemData> itemDetails) {
        this.itemDetails = itemDetails;
    }

    private LinkedHashMap<String,AddProductItemData> itemDetails ;
    private HashMap<String,Double> itemTakenHashMap ;

    public HashMap<String, Double> getItemTakenHashMap() {
        return itemTakenHashMap;
    }

    public void setItemTakenHashMap(HashMap<String, Double> itemTakenHashMap) {
        this.itemTakenHashMap = itemTakenHashMap;
    }

    private SparseArray<TenderDetails> paymentDetails;

    public SparseArray<TenderDetails> getPaymentDetails() {
        return paymentDetails;
    }
    public void setPaymentDetails(SparseArray<TenderDetails> paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    /**
     * Insertion-ordered sets, so each field name is kept once, in the order first added.
     */
    public static LinkedHashSet<String> productUserFieldsNameList = new LinkedHashSet<>();
    public static LinkedHashSet<String> customerUserFieldsNameList = new LinkedHashSet<>();

    public static boolean productAtlerStmToRunOnce = false,customerAtlerStmToRunOnce = false, userDetailAtlerStmToRunOnce = false;

    private HashMap<String, String> selectedChckBxCategory;
    private HashMap<String, String> selectedChckBxGroup;
    public HashMap<String, String> getProductCategoryChoices() {
        return selectedChckBxCategory;
    }
    public void setProductCategoryChoices(HashMap<String, String> selectedchckbx) {

        this.selectedChckBxCategory = selectedchckbx;
    }
    public HashMap<String, String> getProductGroupChoices() {
        return selectedChckBxGroup;
    }
    public void setProductGroupChoices(HashMap<String, String> selectedchckbxGroup) {

        this.selectedChckBxGroup = selectedchckbxGroup;
    }

    private boolean isCustomerSelected = false;
    public boolean isCustomerSelected() {
        return isCustomerSelected;
    }

    public void setCustomerSelected(boolean customerSelected) {
        isCustomerSelected = customerSelected;
    }

    public TrxTransaction getTrxTransaction() {
        return trxTransaction;
    }

    public void setTrxTransaction(TrxTransaction trxTransaction) {
        this.trxTransaction = trxTransaction;
    }

    public LinkedHashMap<String, DeliveryPackageIQ> getFulfillmentDet() {
        return fulfillmentDet;
    }

    public void setFulfillmentDet(LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet) {
        this.fulfillmentDet = fulfillmentDet;
    }

    public LinkedHashMap<String, CouponIssued> getCouponIssueDet() {
        return CouponIssueDet;
    }

    public void setCouponIssueDet(LinkedHashMap<String, CouponIssued> couponIssueDet) {
        CouponIssueDet = couponIssueDet;
    }

    public KDCReaderObject getKDCReader() {
        return this.kdcReader;
    }

    public void setKDCReader(KDCReaderObject kdcReader) {
        this.kdcReader = kdcReader;
    }

    /**
     * A simple thread-safe flag: set wakes every waiter, reset clears it, and waitFor blocks until
     * it is set or a time limit passes.
     */
    class Event {
        private boolean _set;

        public Event(boolean value) {
            _set = value;
        }

        public synchronized void set() {
            _set = true;
            notifyAll();
        }

        public synchronized void reset() {
            _set = false;
        }

        /**
         * Returns whether the flag was set; false means the time ran out. An already-set flag
         * returns at once without waiting.
         */
        public synchronized boolean waitFor(long millis) {
            while (!_set) {
                long t = System.currentTimeMillis();
                try {
                    // The wait can end early because of notifyAll or a spurious wakeup, so the
                    // loop re-checks the flag and the time left.
                    wait(millis);
                } catch (InterruptedException ex) {
                    Mylog.e("Error", "Interrupted!" +ex.getMessage());
                    // Restores the interrupt status that catching the exception cleared, so
                    // callers can still see the interruption.
                    Thread.currentThread().interrupt();
                }
                long now = System.currentTimeMillis();
                if (_set || (now >= (t + millis)))
                    break;
                // Shrinks the remaining wait so the total stays within the original limit.
                // Example: with 3000 ms and a wakeup after 1000 ms, the next wait is 2000 ms.
                millis = (t + millis) - now;
            }

            return _set;
        }
    }
}
