/*
 * Runs first-time database setup for the POS device as a background task. It checks the network
 * and server reachability, clears any local iVendMobile zip and SQLite files, registers the
 * device, asks the server to build the database by script, and then polls the server's
 * initialization status. The background pass only records its outcome in initializationError and
 * initializeResult. onPostExecute, on the UI thread, reads those fields to show an alert or, once
 * the server is ready, to start the download manager from the DownloadURL preference stored while
 * polling. getMobileDatabase and UpdateSynchronizationStatus hold a direct path that decodes a
 * Base64 zip into the local SQLite file and then reports sync status to the server.
 */
package com.allaza.ivendpos.appBase.InitializeDBWeb;

import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.webkit.URLUtil;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.datamodule.MobileDatabaseBackup;
import com.allaza.ivendpos.dbhelper.TrxTableDBUpdater;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.ThreadUtils;
import com.allaza.ivendpos.utility.XmlTagName;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;
import com.allaza.ivendpos.xmlHandlers.UpdateSyncStatusResponseXMLHandler;
import com.allaza.ivendpos.zphoneFulfillment.FetchTransactionIdAsync;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The String params given to execute are ignored and the String result is always null, so every
 * outcome reaches the UI thread through fields.
 */
public class InitializeDatabaseWebServiceCall extends BaseAsyncTask<String, Integer, String> {

    private static final String TAG = InitializeDatabaseWebServiceCall.class.getName();

    /**
     * Status codes shared by checkInitializationStatus and getDatabaseAfterInitializeCall.
     * IN_PROGRESS comes only from the former, when the server answers false. ZIP_DOWNLOAD comes
     * only from the latter, once the server reports the database ready.
     */
    public static final int INITIALIZATION_SUCCESSFUL = 0;
    public static final int INITIALIZATION_IN_PROGRESS = 1;
    public static final int INITIALIZATION_ZIP_DOWNLOAD = 2;
    public static final int INITIALIZATION_FAILED = -1;


    /**
     * First holds the raw InitializeByScript reply, then on failure a localized message.
     * onPostExecute shows it as the alert text in the InitializeFailure case.
     */
    private String initializeResult;

    /**
     * Written on the background thread and read in onPostExecute. The default stays only if no
     * branch of initializeInitialCall overwrites it.
     */
    private XmlTagName.InitializationError initializationError = XmlTagName.InitializationError.InternetNotAvailable;
    /**
     * Counts FAILED status replies across the recursive polls of this task instance. In-progress
     * replies do not raise it.
     */
    private int initializeErrorCount;
    /**
     * Held weakly, and each use null-checks it, so callbacks are skipped once the listener has
     * been collected.
     */
    private WeakReference<InitDBWebInterface> weakInitDBWeb;
    private DialogsHandler mDialogHandler;

    public InitializeDatabaseWebServiceCall(AlertsListener alertListener, InitDBWebInterface initDBWebWebInterface, DialogsHandler dialogsHandler) {
        super(alertListener);
        this.weakInitDBWeb=new WeakReference<>(initDBWebWebInterface);
        this.mDialogHandler=dialogsHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listener is notified before the progress dialog opens. onPostExecute ends that
        // dialog first thing, whether or not the task was cancelled.
        InitDBWebInterface initDBWebInterface=weakInitDBWeb.get();
        if(initDBWebInterface!=null){
            initDBWebInterface.onPreExecute();
        }
        mDialogHandler.startProgressDialog(AndroidUtils.getResourceString(R.string.Message_PleaseWaitLoading));
    }


    @Override
    protected String doInBackground(String... url) {
        // The boolean result is not used here. Everything onPostExecute needs is left in
        // initializationError and initializeResult.
        initializeInitialCall();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        mDialogHandler.endProgressDialog();
        // A cancelled task skips all alerts and listener callbacks, but the static flag reset
        // below still runs.
        if(!isCancelled()) {
            switch (initializationError) {
                case DeviceRegistrationError:
                    showAlert("Initialization_DeviceAlreadyRegistered", R.string.Initialization_DeviceAlreadyRegistered);
                    // Every alert case ends with postSettings, so the listener re-enables its
                    // views and receives the results.
                    postSettings();
                    break;
                case InternetNotAvailable:
                case IvendServerNotReachable:
                case InitilizeAuthenticateError:
                    showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
                    postSettings();
                    break;
                case InitializationCompleteSuccessfully:
                    initializationCompleteSuccessfully();
                    postSettings();
                    break;
                case InitializeFailure:
                    showAlert(initializeResult);
                    postSettings();
                    break;
                case ZipDownload:
                    // Unlike the alert cases, postSettings is not called here. Control passes to
                    // the listener's download manager, which uses the DownloadURL preference
                    // stored during polling.
                    InitDBWebInterface initDBWebInterface=weakInitDBWeb.get();
                    if(initDBWebInterface!=null){
                        initDBWebInterface.startDownloadManager();
                    }
                    break;
            }
        }
        // Runs whether or not the task was cancelled: it clears the run-once alter-statement flags
        // and empties the customer user-field name list when that list exists.
        IvendPOSApp.productAtlerStmToRunOnce = false;
        if(IvendPOSApp.customerUserFieldsNameList !=null)
            IvendPOSApp.customerUserFieldsNameList.clear();
        IvendPOSApp.customerAtlerStmToRunOnce = false;
        IvendPOSApp.userDetailAtlerStmToRunOnce = false;
    }


    /**
     * Calls enableViews before postResults on the listener, if it is still reachable.
     */
    private void postSettings()
    {
        InitDBWebInterface initDBWebInterface=weakInitDBWeb.get();
        if(initDBWebInterface!=null){
            initDBWebInterface.enableViews();
            initDBWebInterface.postResults();
        }
    }


    /**
     * web service call success
     */
    private void initializationCompleteSuccessfully() {
        // This is the only place that sets the flag true. initializeInitialCall clears it once the
        // server is reachable, so a run that passes that check but fails afterwards leaves it
        // false.
        AppSharedPreferences.putBoolean("InitializeDone", true);
        Mylog.i("iVendPOS", "Initialization succesfully completed");
        showAlert("Initialization_InitialisationComplete", R.string.Initialization_InitialisationComplete);
    }

    /**
     * webservice for initialization
     */
    private boolean initializeInitialCall() {
        // Set false only when polling returns neither ZIP_DOWNLOAD nor FAILED. Every other path
        // keeps it true and reports its outcome through initializationError instead.
        boolean returnValue = true;
        boolean isNetwork = NetworkUtils.isNetworkAvailable();
        if (isNetwork) {
            boolean isReachable=false;
            try {
                // If the reachability check throws, isReachable stays false and the run ends as
                // IvendServerNotReachable.
                isReachable= CommonMethods.isServerReachable();
                Mylog.i("WebServiceCall", "IsReachable=" + isReachable);
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
            if (isReachable) {
                // Resolves to the app's private databases folder, that is, the data directory
                // followed by /data/<package>/databases/. getMobileDatabase writes its files to
                // the same place.
                File Folder = new File(Environment.getDataDirectory() + "/data/" + IvendPOSApp.getAppContext().getPackageName() + "/databases/");
                if (!Folder.exists()) {
                    //Create the directory if not found
                    boolean isDir = Folder.mkdirs();
                    if (!isDir) {
                        Mylog.e(TAG, Folder.getName() + " mkdir failed");
                    }
                }

                // Stale zip and SQLite files are removed before registering, so an older database
                // is not left in place. A failed delete is only logged and the flow continues.
                File vFile = new File(Folder, "iVendMobile.zip");
                boolean deleteFile = false;
                if (vFile.exists()) {
                    deleteFile = vFile.delete();
                    if (!deleteFile) {
                        Mylog.e(TAG, vFile.getName() + " delete failed");
                    }
                }

                File vSQLiteFile = new File(Folder, "iVendMobile.sqlite");
                if (vSQLiteFile.exists()) {
                    deleteFile = vSQLiteFile.delete();
                    if (!deleteFile) {
                        Mylog.e(TAG, vSQLiteFile.getName() + " delete failed");
                    }
                }
                Mylog.i("iVendPOS", "Clear database Successfully");
                AppSharedPreferences.putBoolean("InitializeDone", false);

                Mylog.i("iVendPOS", "Calling Registration Api");
                String isRegister = isDeviceRegister("Register");

                Mylog.i("iVendPOS", "isRegistered=" + isRegister);
                // Two Register replies let initialization go on, both compared case-insensitively:
                // "true", and the message that this same token is already registered. A null
                // reply, which follows an exception in isDeviceRegister, drops to the final else.
                if (isRegister != null && (isRegister.equalsIgnoreCase("true") || isRegister.equalsIgnoreCase("A device is already registered with this token."))) {
                    if (isRegister.equalsIgnoreCase("A device is already registered with this token.")) {
                        Mylog.i("iVendPOS", "Error in Register Api : A device is already registered with this token.");
                    } else {
                        Mylog.i("iVendPOS", "Successfully registered");
                    }
                    Mylog.i("iVendPOS", "Calling Authenticate Api");
                    initializeResult = initialize("InitializeByScript");

                    // Only a reply of "Success" (any case) starts polling. A null or any other
                    // reply becomes InitializeFailure with the generic failure text.
                    if (initializeResult != null && initializeResult.equalsIgnoreCase("Success")) {

                        Mylog.i("iVendPOS", "Successfully Authenticated");
                        Mylog.i("iVendPOS", "Calling CheckInitializationStatus");
                        int func = getDatabaseAfterInitializeCall();
                        if (func == INITIALIZATION_ZIP_DOWNLOAD) {
                            Mylog.i("iVendPOS", "Initialization Error-" + initializeResult);

                            initializationError = XmlTagName.InitializationError.ZipDownload;
                        } else if (func == INITIALIZATION_FAILED) {
                            // The alert text is chosen from the server's stored error. For
                            // example, a ServerErrorMessage of "File Size is greater than 1 GB."
                            // selects the over-limit message, and any other or empty message
                            // selects the generic failure.
                            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                                Mylog.e(TAG, "Error=" + AppSharedPreferences.getString("ServerErrorMessage"));
                                if (AppSharedPreferences.getString("ServerErrorMessage").equalsIgnoreCase("File Size is greater than 1 GB.")) {
                                    initializeResult = IvendPOSApp.getAppContext().getString(R.string.Setup_InitializationOverTheLimitError);
                                } else {
                                    initializeResult = IvendPOSApp.getAppContext().getString(R.string.Initialization_Failed);
                                }
                            } else {
                                initializeResult = IvendPOSApp.getAppContext().getString(R.string.Initialization_Failed);
                            }
                            Mylog.i("iVendPOS", "Initialization Error-" + initializeResult);
                            initializationError = XmlTagName.InitializationError.InitializeFailure;
                        } else {
                            returnValue = false;
                        }

                    } else {
                        initializeResult = IvendPOSApp.getAppContext().getString(R.string.Initialization_Failed);
                        Mylog.i("iVendPOS", "Initialization Error-" + initializeResult);
                        initializationError = XmlTagName.InitializationError.InitializeFailure;
                    }
                } else if (isRegister != null && (isRegister.equalsIgnoreCase("true") || isRegister.equalsIgnoreCase("This device is already registered with another token."))) {
                    Mylog.i("iVendPOS", "Error in Register Api : This device is already registered with another token.");
                    initializationError = XmlTagName.InitializationError.DeviceRegistrationError;
                } else {
                    // Any other reply, including null, is shown as the generic server connection
                    // error.
                    Mylog.i("iVendPOS", "Error in Registration Api");
                    initializationError = XmlTagName.InitializationError.InitilizeAuthenticateError;
                }
            } else {
                initializationError = XmlTagName.InitializationError.IvendServerNotReachable;
            }
        } else {
            initializationError = XmlTagName.InitializationError.InternetNotAvailable;
        }

        return returnValue;
    }

    /**
     * Check initialize is done or not
     */
    private int getDatabaseAfterInitializeCall() {
        // Polls the status endpoint once per level of recursion, so each IN_PROGRESS or FAILED
        // reply adds one stack frame and one wait.
        int result = checkInitializationStatus("CheckInitializationStatus");
        int returnValue;
        if (result == INITIALIZATION_SUCCESSFUL) {
            Mylog.i("iVendPOS", "Successfully Initialized");
            Mylog.i("iVendPOS", "Calling GetDeltaQueue API");


            // The download URL (backup folder of the configured server) ends in the device UDID
            // the server calls used (same default as NetworkUtils) plus ".zip", and is stored for
            // the download manager started from onPostExecute.
            AppSharedPreferences.putString("DownloadURL", NetworkUtils.getBackupStorageURL() + AppSharedPreferences.getString("UDID", "123456") + ".zip");
            returnValue = INITIALIZATION_ZIP_DOWNLOAD;
            initializationError = XmlTagName.InitializationError.ZipDownload;
            return returnValue;
        } else if (result == INITIALIZATION_FAILED) {
            // Only FAILED replies count toward the limit. IN_PROGRESS replies retry without
            // raising the count.
            initializeErrorCount++;

        }
        // Worked example with three FAILED replies in a row: the count becomes 1 and then 2, each
        // followed by a wait and a retry. At 3 the poll stops and FAILED is returned up through
        // every level.
        if (initializeErrorCount < 3) {
            // wait before polling the status again
            ThreadUtils.startThread(10000);
            Mylog.i("iVendPOS", "Calling CheckInitializationStatus");
            // The recursive call's return value is passed up, so this level reports the outcome
            // of the deeper poll. A successful inner call also sets initializationError to
            // ZipDownload, which onPostExecute reads.
            returnValue = getDatabaseAfterInitializeCall();
        } else {
            // After FAILED comes back, initializeInitialCall picks the alert text from the
            // ServerErrorMessage preference.
            returnValue = INITIALIZATION_FAILED;
        }
        return returnValue;
    }

    /**
     * initialization of database
     */
    private String initialize(String url) {
        // Returns the raw InitializeByScript reply, or null if building the URL or making the call
        // throws. The caller treats null the same as any other non-"Success" reply.
        String result = null;
        String postDataORUrl = null;
        try {
            postDataORUrl = NetworkUtils.getPostURL(url);
            result = CommonWebServiceCall.getInitializeResponseRegister(postDataORUrl, "InitializeByScript");
        } catch (Exception exp) {
            Mylog.e(TAG, exp.getLocalizedMessage());
            Mylog.i("iVendPOS", "Calling URL:" + postDataORUrl);
        }

        return result;
    }

    /**
     * call on server to check initialization is done or not
     */
    private int checkInitializationStatus(String url) {
        String postDataORUrl = null;
        // Starts as FAILED, so an exception or a null server response both end up counted as
        // FAILED by getDatabaseAfterInitializeCall.
        int result = INITIALIZATION_FAILED;
        try {
            String status = "CheckInitializationStatus";
            postDataORUrl = NetworkUtils.getPostURL(url);
            InputStream serverResponse = CommonWebServiceCall.getPostDataFromOrToServer(postDataORUrl, null, "GET", status);

            if (serverResponse != null) {
                RegisterResponseXMLHandler registerResponseXMLHandler = new RegisterResponseXMLHandler();
                try {
                    // The stream is closed in the finally block even if XML parsing throws. The
                    // exception then reaches the outer catch and the result stays FAILED.
                    Xml.parse(serverResponse, Xml.Encoding.UTF_8, registerResponseXMLHandler);
                } finally {
                    serverResponse.close();
                }
                String registerResponse = registerResponseXMLHandler.getRegisterResponse();
                Log.i("iVendPOS", "Initialization Done =" + registerResponse);
                // "true" maps to SUCCESSFUL, "false" to IN_PROGRESS, and anything else to FAILED.
                // A null reply string throws here, and the outer catch leaves FAILED.
                if (registerResponse.equalsIgnoreCase("true")) {
                    result = INITIALIZATION_SUCCESSFUL;
                } else if (registerResponse.equalsIgnoreCase("false")) {
                    result = INITIALIZATION_IN_PROGRESS;
                } else {
                    result = INITIALIZATION_FAILED;
                }

            } else {
                // Both branches give FAILED, because the result already starts with that value.
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    result = INITIALIZATION_FAILED;
                }
            }
        } catch (Exception exp) {
            Mylog.e("iVendPOS", "Calling URL:" + postDataORUrl);
            Mylog.e(TAG, exp.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Returns the raw Register reply, tagged DeviceRegister for the web-service call, or null if
     * the call throws. initializeInitialCall compares this text against known replies.
     */
    private String isDeviceRegister(String urlAppend) {
        String result = null;
        String postDataORUrl = null;
        try {
            String status = "DeviceRegister";

            postDataORUrl = NetworkUtils.getPostURL(urlAppend);

            result = CommonWebServiceCall.getInitializeResponseRegister(postDataORUrl, status);
        } catch (Exception exp) {
            Mylog.i("iVendPOS", "Calling URL:" + postDataORUrl);
            Mylog.e(TAG, exp.getLocalizedMessage());
        }
        return result;
    }

    /**
     * webservice call to download the zip from server
     */
    private String getMobileDatabase() {
        // Returns "true" once the database is unpacked and follow-up calls have been made, or
        // "ZipDownload" when the server hands back a URL. It returns "APIError" on a null response
        // that carries a server error message, and null in every other failure.
        String result = null;
        try {
            String url = NetworkUtils.getPostURL("X_GetMobileDatabase");
            Mylog.i("WebServieCall", "URL=" + url);
            InputStream serverResponse = CommonWebServiceCall.getPostDataFromOrToServer(url, null, "GET", "GetMobileDatabase");
            if (serverResponse != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    MobileDatabaseBackup mobileDatabaseBackup = gson.fromJson(new JsonReader(new InputStreamReader(serverResponse)),
                            MobileDatabaseBackup.class);
                    // The same JSON field carries either a download URL or the Base64 zip itself.
                    // A valid URL selects the else branch.
                    boolean isvalidDownloadUrl = URLUtil.isValidUrl(mobileDatabaseBackup.getMobileDatabaseBase64String());
                    if (!isvalidDownloadUrl) {
                        // The whole decoded zip is held in memory before it is written to
                        // iVendMobile.zip.
                        byte[] decodedString = Base64.decode(mobileDatabaseBackup.getMobileDatabaseBase64String(), Base64.DEFAULT);

                        File Folder = new File(Environment.getDataDirectory() + "/data/" + IvendPOSApp.getAppContext().getPackageName() + "/databases/");
                        if (!Folder.exists()) {
                            //Create the directory if not found
                            boolean isDir = Folder.mkdirs();
                        }
                        File vFile = new File(Folder, "iVendMobile.zip");
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(vFile);
                        } catch (FileNotFoundException e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                            return null;
                        }

                        // Closing the buffered stream in the finally block also closes the
                        // underlying FileOutputStream. A write failure returns null before any
                        // unzip takes place.
                        BufferedOutputStream bo = new BufferedOutputStream(fos);

                        try {
                            bo.write(decodedString);
                        } catch (IOException e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                            return null;
                        } finally {
                            try {
                                bo.close();
                            } catch (IOException e) {
                                Mylog.e(TAG, e.getLocalizedMessage());
                            }
                        }

                        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(vFile)));
                        try {
                            ZipEntry ze = null;
                            while ((ze = zin.getNextEntry()) != null) {
                                byte[] buffer = new byte[8192];
                                //read data from zipStream and write it to buffer,
                                //until ZipStream pointer gets to the end of this entry
                                File outFile = new File(Folder, "iVendMobile.sqlite");
                                // Every file entry targets the same iVendMobile.sqlite path, and
                                // each new FileOutputStream truncates it. With several file
                                // entries, the last one written is the one that remains.
                                File dir = ze.isDirectory() ? outFile : outFile.getParentFile();
                                if (!dir.isDirectory() && !dir.mkdirs())
                                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                                if (ze.isDirectory())
                                    continue;
                                FileOutputStream fout = null;

                                fout = new FileOutputStream(outFile);
                                try {
                                    int count;
                                    while ((count = zin.read(buffer)) != -1) {
                                        fout.write(buffer, 0, count);
                                    }
                                } finally {
                                    fout.close();
                                    Mylog.i("ZIP", "File unzipped");
                                }

                            }
                        } finally {
                            zin.close();
                            Mylog.i("ZIP", "File unzipped");
                        }

                        // Runs only after the unzip succeeds: the transaction table is updated, a
                        // transaction-id fetch is started on its own task, and the server is told
                        // that initialization is done.
                        TrxTableDBUpdater.runCommandForTransactionTable(IvendPOSApp.getAppContext());
                        new FetchTransactionIdAsync().execute();
                        UpdateSynchronizationStatus();
                        result = "true";
                    } else {
                        // Stores the URL for the download manager, just as
                        // getDatabaseAfterInitializeCall does after a successful status poll.
                        AppSharedPreferences.putString("DownloadURL", mobileDatabaseBackup.getMobileDatabaseBase64String());

                        result = "ZipDownload";
                    }
                } catch (Exception ex) {
                    Mylog.e(TAG, ex.getLocalizedMessage());
                }

            } else {
                // "APIError" is returned only when the server left an error message. Otherwise the
                // result stays null.
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    result = "APIError";
                }
            }

        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
        return result;
    }

    private String UpdateSynchronizationStatus() {
        String postDataORUrl = null;
        String result = null;
        try {
            // The query marks the device as initialized, with lastRecordNumber -1 and
            // lastErrorRecordNumber 0, and is sent as a POST.
            postDataORUrl = NetworkUtils.getPostURL("UpdateSynchronizationStatus") + "&lastRecordNumber=-1&lastErrorRecordNumber=0&isInitialized=true";
            Mylog.i("iVendPOS", "Calling URL:" + postDataORUrl);
            InputStream serverResponse = CommonWebServiceCall.getPostDataFromOrToServer(postDataORUrl, null, "POST", "UpdateSyncStatus");
            if (serverResponse != null) {
                UpdateSyncStatusResponseXMLHandler updateSyncStatusResponseXMLHandler = new UpdateSyncStatusResponseXMLHandler();
                try {
                    Xml.parse(serverResponse, Xml.Encoding.UTF_8, updateSyncStatusResponseXMLHandler);
                } finally {
                    serverResponse.close();
                }
                // Returns the parsed reply text, or null when there is no response or any step
                // throws. getMobileDatabase ignores this value.
                result = updateSyncStatusResponseXMLHandler.getUpdateSyncStatusResponse();
                Mylog.i("iVendPOS", "updateSynchronizationStatusResult:" + result);
            } else {
                // With no response, the stored server error is logged when present, and otherwise
                // the localized connection-error text is logged.
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postDataORUrl + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
        } catch (Exception exp) {
            Mylog.i("iVendPOS", "Calling URL:" + postDataORUrl);
            Mylog.e(TAG, exp.getLocalizedMessage());
        }

        return result;
    }

}
