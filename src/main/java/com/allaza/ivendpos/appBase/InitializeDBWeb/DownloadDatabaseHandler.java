/*
 * Downloads a zipped SQLite database to external storage with PRDownloader, extracts it into the
 * app's internal databases folder and reports the outcome to an InitDBWebInterface.
 * initiateDownloading clears the external folder and starts the download while a horizontal
 * progress dialog shows the percent done. On success DownloadCompleteAsyncTask unzips the file,
 * runs the transaction-table update, starts a transaction-id fetch and posts the sync status; on
 * cancel or error a yes/no dialog offers a retry. Every finished outcome goes through
 * completeInitialization, which shows an alert and tells the listener to re-enable views and clear
 * its task. The listener is held weakly, so that callback is skipped once it has been collected.
 */
package com.allaza.ivendpos.appBase.InitializeDBWeb;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Xml;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.TrxTableDBUpdater;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.UpdateSyncStatusResponseXMLHandler;
import com.allaza.ivendpos.zphoneFulfillment.FetchTransactionIdAsync;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Acts as its own retry-dialog listener: OK restarts the whole download and Cancel ends
 * initialization as failed.
 */
public class DownloadDatabaseHandler implements OnCustomDialogCancelOkListner {
    private static final String TAG = DownloadDatabaseHandler.class.getName();


    private BaseActivity baseActivity;
    /**
     * Weak so this handler does not keep the interface implementer alive; completeInitialization
     * checks for null before using it.
     */
    private WeakReference<InitDBWebInterface> weakInitDBWeb;


    DownloadDatabaseHandler(BaseActivity baseActivity, InitDBWebInterface initDBWebHandler) {
        this.baseActivity = baseActivity;
        this.weakInitDBWeb = new WeakReference<>(initDBWebHandler);
    }

    /**
     * Must run on the UI thread, because startDownload creates and shows a ProgressDialog. The
     * target folder is built under external storage using the /data/data/<package>/databases/ path
     * and is created with its parents if absent. The URL comes from the stored DownloadURL
     * preference.
     */
    void initiateDownloading() {
        // Runs before the download so that leftovers from an earlier attempt, including a previous
        // zip, are removed first.
        deleteExistingFiles();
        File mainLocationWhereDBShouldSaved = new File(Environment.getExternalStorageDirectory() + "/data/data/" + (IvendPOSApp.getAppContext()).getPackageName() + "/databases/");
        if (!mainLocationWhereDBShouldSaved.exists()) {
            mainLocationWhereDBShouldSaved.mkdirs();
        }
        startDownload(AppSharedPreferences.getString("DownloadURL"), mainLocationWhereDBShouldSaved.getAbsolutePath());
    }

    /**
     * Deletes the entries found directly inside the folder. Results of delete are not checked, so
     * the loop goes on when one entry cannot be removed, and a non-empty subdirectory stays in
     * place.
     */
    private void deleteExistingFiles() {
        File mainLocationWhereDBShouldSaved = new File(Environment.getExternalStorageDirectory() + "/data/data/" + (IvendPOSApp.getAppContext()).getPackageName() + "/databases/");

        if (mainLocationWhereDBShouldSaved.exists() && mainLocationWhereDBShouldSaved.isDirectory() && mainLocationWhereDBShouldSaved.list().length > 0) {
            String[] files = mainLocationWhereDBShouldSaved.list();
            for (int i = 0; i < files.length; i++) {
                String myFile = files[i];
                Mylog.e(TAG, "FileName=" + myFile);
                File existingFile = new File(mainLocationWhereDBShouldSaved, myFile);
                if (existingFile.exists()) {
                    existingFile.delete();
                }
            }
        }
    }

    /**
     * Both timeouts are 300000 ms, which is five minutes each for connecting and for reading.
     * PRDownloader is initialized again on every call, so each retry uses this config.
     */
    private void startDownload(String url, String filePath) {
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(300000)
                .setConnectTimeout(300000)
                .build();
        PRDownloader.initialize(IvendPOSApp.getAppContext(), config);

        ProgressDialog progressBarDialog = new ProgressDialog(baseActivity);
        progressBarDialog.setTitle(baseActivity.getString(R.string.Initialization_DownloadDatabaseLoadingMsg));
        progressBarDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot close it while the download runs; only the
        // completion, error and cancel callbacks dismiss it.
        progressBarDialog.setCancelable(false);
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBarDialog.setProgress(0);
        progressBarDialog.show();

        // Saves the file as iVendMobile.zip, the same name unzipFile reads back. The returned id
        // is stored in preferences below.
        int downloadId = PRDownloader.download(url, filePath, "iVendMobile.zip")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Dialog work is posted with runOnUiThread because views may only be
                        // touched on the UI thread.
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBarDialog != null && progressBarDialog.isShowing()) {
                                    progressBarDialog.dismiss();
                                }
                            }
                        });
                        // A cancelled download is handled like a failure with no message, which
                        // leads to the retry prompt.
                        onDownloadCompleteResultReceived(false, null);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(final Progress progress) {
                        try {
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the update when the total size is zero, which would
                                    // otherwise divide by zero. Multiplying before dividing keeps
                                    // integer precision: 512 of 2048 bytes gives 51200 / 2048 = 25
                                    // percent.
                                    if (progress != null && progress.totalBytes != 0) {
                                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                        if (progressBarDialog != null && progressBarDialog.isShowing()) {
                                            progressBarDialog.setProgress((int) progressPercent);
                                        }
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            Mylog.e(TAG, "Exception = " + ex.getLocalizedMessage());
                        }
                    }
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBarDialog != null && progressBarDialog.isShowing()) {
                                    progressBarDialog.dismiss();
                                }
                            }
                        });
                        // True here means the file arrived; extraction happens next in
                        // DownloadCompleteAsyncTask.
                        onDownloadCompleteResultReceived(true, null);
                    }

                    @Override
                    public void onError(final com.downloader.Error error) {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBarDialog != null && progressBarDialog.isShowing()) {
                                    progressBarDialog.dismiss();
                                }
                            }
                        });
                        Mylog.e(TAG, "Error" + "=" + error.getServerErrorMessage());
                        Mylog.e(TAG, "ConnectionException" + "=" + error.getConnectionException());
                        Mylog.e(TAG, "ResponseCode" + "=" + error.getResponseCode());
                        // When the server sent a message it becomes the prefix of the retry prompt
                        // text.
                        if (error != null) {
                            onDownloadCompleteResultReceived(false, error.getServerErrorMessage());
                        } else {
                            onDownloadCompleteResultReceived(false, null);
                        }
                    }
                });
        // The download-complete receiver in InitializeBaseActivity compares broadcast ids with
        // this stored value.
        AppSharedPreferences.putLong("DownloadID", downloadId);
    }

    /**
     * Both callers pass whether the download itself finished; the unzip and the follow-up work run
     * later in the background task. False opens the retry dialog, with message as an optional
     * prefix.
     */
    public void onDownloadCompleteResultReceived(boolean isUnzipSuccess, String message) {
        if (isUnzipSuccess) {
            new DownloadCompleteAsyncTask(baseActivity).execute();
        } else {
            showAlertForRestartDownload(message);
        }
    }

    /**
     * Runs extraction and follow-up work off the UI thread behind a non-cancelable "preparing
     * database" dialog, then passes the Boolean result to completeInitialization.
     */
    private class DownloadCompleteAsyncTask extends BaseAsyncTask<String, String, Boolean> {

        public DownloadCompleteAsyncTask(AlertsListener listener) {
            super(listener);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressDialog(baseActivity.getString(R.string.Initialization_PreparingDatabase), false);
        }

        @Override
        protected Boolean doInBackground(String... object) {
            boolean isSuccess = false;
            try {
                // Later steps run only if extraction succeeded. An exception from any of them
                // turns the whole result into false, even after a good unzip.
                isSuccess = unzipFile();
                if (isSuccess) {
                    TrxTableDBUpdater.runCommandForTransactionTable(IvendPOSApp.getAppContext());
                    FetchTransactionIdAsync fetchTransactionIdAsync = new FetchTransactionIdAsync();
                    fetchTransactionIdAsync.execute();
                    // The returned response string is discarded. This call catches and logs its
                    // own failures, so it never changes isSuccess.
                    UpdateSynchronizationStatus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            endProgressDialog();
            if (isSuccess) {
                completeInitialization(true);
            } else {
                completeInitialization(false);
            }
        }
    }

    /**
     * Posts to the UpdateSynchronizationStatus endpoint with fixed query values (lastRecordNumber
     * -1, lastErrorRecordNumber 0, isInitialized true) and no body, then parses the XML reply.
     * Returns the parsed result, or null when no stream comes back or anything throws.
     */
    private String UpdateSynchronizationStatus() {
        String response = null;
        String strUrl = null;
        String strParams = null;
        try {
            strUrl = (NetworkUtils.getPostURL("UpdateSynchronizationStatus")) +
                    "&lastRecordNumber=-1&lastErrorRecordNumber=0&isInitialized=true";
            Mylog.i("iVendPOS", "Calling URL:" + strUrl);
            InputStream responseStream = CommonWebServiceCall.getPostDataFromOrToServer(strUrl, strParams, "POST", "UpdateSyncStatus");
            if (responseStream != null) {
                try {
                    UpdateSyncStatusResponseXMLHandler updateSyncStatusResponseXMLHandler = new UpdateSyncStatusResponseXMLHandler();
                    Xml.parse(responseStream, Xml.Encoding.UTF_8, updateSyncStatusResponseXMLHandler);
                    response = updateSyncStatusResponseXMLHandler.getUpdateSyncStatusResponse();
                    Mylog.i("iVendPOS", "updateSynchronizationStatusResult:" + response);
                } finally {
                    // Closed in finally so that a parse failure still releases the response
                    // stream.
                    responseStream.close();
                }
            } else if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + strUrl + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
            } else {
                Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
            }
        } catch (Exception exception) {
            Mylog.i("iVendPOS", "Calling URL:" + strUrl);
            Mylog.e(TAG, exception.getLocalizedMessage());
        }
        return response;
    }


    /**
     * Reads iVendMobile.zip from the external folder and writes its content to iVendMobile.sqlite
     * in the internal databases folder under Environment.getDataDirectory. Every non-directory
     * entry is written to that same file name, so with several entries the bytes of the last one
     * remain. Returns true only if the zip opened and every write finished. Returns false if the
     * parent folder cannot be made or if any exception occurs.
     */
    private boolean unzipFile() {
        boolean result = false;
        File sd = new File(Environment.getExternalStorageDirectory() + "/data/data/" + (IvendPOSApp.getAppContext()).getPackageName() + "/databases/");
        File zipFiltLoc = new File(sd.getAbsoluteFile(), "iVendMobile" + ".zip");
        File dataDir = new File(Environment.getDataDirectory() + "/data/" + (IvendPOSApp.getAppContext()).getPackageName() + "/databases/");
        try (ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFiltLoc.getAbsoluteFile())))) {
            // A 16 KB buffer, reused for every entry.
            byte[] buffer = new byte[16 * 1024];
            result = true;
            ZipEntry zipEntry;
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String zipEntryFile = "iVendMobile.sqlite";
                File file = new File(dataDir, zipEntryFile);
                String dirs = ((zipEntry.isDirectory()) ? file : file.getParentFile()).getAbsolutePath();
                // Checks that the target's parent folder (or the target itself, for a directory
                // entry) exists and creates it if not. Returning false here leaves the remaining
                // entries unread; try-with-resources still closes the stream.
                if (!((dirs.endsWith(File.separator) || dirs.endsWith("/") || dirs.endsWith("\\")) ? new File(dirs) : new File(dirs + File.separator)).isDirectory() && !((zipEntry.isDirectory() ? file : file.getParentFile()).mkdirs())) {
                    return false;
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    int n;
                    // read on a ZipInputStream stops at the end of the current entry, so this loop
                    // copies one entry only.
                    while ((n = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }
                } catch (Exception ex) {
                    Mylog.e(TAG, "Exception = " + ex.getLocalizedMessage());
                    result = false;
                } finally {
                    Mylog.i(TAG, "File unzipped");
                }
            }
        } catch (Exception ex) {
            Mylog.e(TAG, "Exception = " + ex.getLocalizedMessage());
            result = false;
        } finally {
            Mylog.i(TAG, "File unzipped");
        }
        return result;
    }

    /**
     * InitializeDone is set only on success; a failed run leaves the flag as it was. Either way
     * the listener then gets enableViews and postResults, and in InitDBWebHandler postResults
     * clears the stored task so another start is allowed.
     */
    private void completeInitialization(boolean isCompleted) {
        if (isCompleted) {
            AppSharedPreferences.putBoolean("InitializeDone", true);
            Mylog.i("iVendPOS", "Initialization succesfully completed");
            baseActivity.showAlert("Initialization_InitialisationComplete", R.string.Initialization_InitialisationComplete);
        } else {
            Mylog.i("iVendPOS", "Initialization Failed");
            baseActivity.showAlert("Initialization_Failed", R.string.Initialization_Failed);
        }

        InitDBWebInterface initDBWebInterface = weakInitDBWeb.get();
        if (initDBWebInterface != null) {
            initDBWebInterface.enableViews();
            initDBWebInterface.postResults();
        }
    }

    /**
     * Builds a yes/no dialog by hiding the input widgets of the shared CustomDialogClass. The Yes
     * and No clicks come back to onDialogOkClick and onDialogCancelClick. The dialog is shown
     * before its views are adjusted.
     */
    private void showAlertForRestartDownload(String message) {
        CustomDialogClass cdd = new CustomDialogClass(baseActivity, this);
        cdd.show();
        cdd.getCurrencySymbolTextView().setVisibility(View.GONE);
        cdd.getUserInputEditText().setVisibility(View.GONE);
        cdd.getUserInputEditTextLayout().setVisibility(View.GONE);
        cdd.getOkCancelLayout().setVisibility(View.VISIBLE);
        cdd.setOkButtonText(IvendPOSApp.getCustomLangText("Common_YES", R.string.Common_YES));
        cdd.setCancelButtonText(IvendPOSApp.getCustomLangText("Common_NO", R.string.Common_NO));
        cdd.setDialogTitle(IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", R.string.Alert_Dialog_Title_Txt));

        if (message != null) {
            // The server message and the restart text are joined with a period.
            cdd.setDialogMessage(message + "." + IvendPOSApp.getCustomLangText("", R.string.Initialization_RestartDownloadMessage));
        } else {
            cdd.setDialogMessage(IvendPOSApp.getCustomLangText("", R.string.Initialization_RestartDownloadMessage));
        }
    }

    @Override
    public void onDialogCancelClick() {
        completeInitialization(false);
    }

    @Override
    public void onDialogOkClick() {
        // A retry repeats the full sequence: clear the folder, show a new progress dialog and
        // start a new download.
        initiateDownloading();
    }
}
