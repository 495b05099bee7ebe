/*
 * Async task that replaces the app's local database with one downloaded to external storage.
 * onPreExecute shows a progress dialog, clears cached product and signature images in the app's
 * external files folder, and removes legacy folders under Android/data/data. If external storage
 * is mounted, doInBackground copies iVendMobile.sqlite from iVendPOSData/iVendData into the app's
 * databases folder, and on success notifies the server through UpdateSynchronizationStatus.
 * onPostExecute closes the dialog, runs the transaction table updater and starts
 * FetchTransactionIdAsync whatever the outcome. It marks InitializeDone and shows the completion
 * alert only on success.
 */
package com.allaza.ivendpos.applicationSettings;

import android.os.Environment;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.dbhelper.TrxTableDBUpdater;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.UpdateSyncStatusResponseXMLHandler;
import com.allaza.ivendpos.zphoneFulfillment.FetchTransactionIdAsync;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/*
 *Process to copy the downloaded database from external storage into the application database folder
 */
public class DownloadDataToSDCard extends BaseAsyncTask<String, Integer, Boolean> {

    private static final String TAG = DownloadDataToSDCard.class.getName();
    /**
     * The external storage root is captured when the task is constructed; the source database path
     * is built from it.
     */
    private String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String appPackageName;

    public DownloadDataToSDCard(AlertsListener listener) {
        super(listener);
        // The package name is part of both the database paths and the legacy folder paths.
        appPackageName = IvendPOSApp.getAppContext().getPackageName();
    }

    @Override
    protected void onPreExecute() {
        startProgressIndeterminateDialog();
        // Only the direct children of these image folders are deleted; the folders themselves are
        // kept.
        File productFile = new File(IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/ProductImage");
        if (productFile.exists() && productFile.isDirectory()) {
            String[] children = productFile.list();
            deleteChildrenFiles(productFile, children);
        }
        File signatureImages = new File(IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/SignatureImage");
        if (signatureImages.exists() && signatureImages.isDirectory()) {
            String[] children = signatureImages.list();
            deleteChildrenFiles(signatureImages, children);
        }
        //Delete old signature image folder.
        File oldSignatureImages = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/data/" + appPackageName + "/SignatureImage");
        if (oldSignatureImages.exists() && oldSignatureImages.isDirectory()) {
            String[] children = oldSignatureImages.list();
            deleteChildrenFiles(oldSignatureImages, children);
            // File.delete removes only empty directories, so this succeeds only if every child was
            // removed above; otherwise the failure is logged.
            boolean deleted = oldSignatureImages.delete();
            if (!deleted) {
                Mylog.e(TAG, oldSignatureImages.getName() + " delete failed");
            }
        }

        //Delete old application folder.
        File oldProductImages = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/data/" + appPackageName);
        if (oldProductImages.exists() && oldProductImages.isDirectory()) {
            // This folder is deleted without clearing it first, so it succeeds only if it is
            // already empty; otherwise the failure is logged.
            boolean deleted = oldProductImages.delete();
            if (!deleted) {
                Mylog.e(TAG, oldProductImages.getName() + " delete failed");
            }
        }
    }

    /**
     * Deletes each named child in turn. A failed delete is logged and the loop continues; a
     * non-empty subfolder fails this way.
     */
    private void deleteChildrenFiles(final File parentFolder, final String[] children) {
        for (int i = 0; i < children.length; i++) {
            File childFile = new File(parentFolder, children[i]);
            boolean deleted = childFile.delete();
            if (!deleted) {
                Mylog.e(TAG, childFile.getName() + " delete failed");
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        // Stays false when storage is not mounted, the copy fails, or an IOException is thrown.
        boolean result = false;
        if (isExternalStorageAvail()) {
            // Application DB path
            File applicationDB = new File(Environment.getDataDirectory()
                    + "/data/" + appPackageName
                    + "/databases/");
            // iVend DB path
            File iVendDB = new File(sdcardPath + "/Android/data/" + appPackageName + "/iVendPOSData/iVendData/iVendMobile.sqlite");
            // Creates the databases folder if it is missing; a failed mkdirs is only logged, and
            // the copy is still attempted.
            if (!applicationDB.exists()) {
                if (!applicationDB.mkdirs()) {
                    Mylog.e(TAG, applicationDB.getName() + " mkdirs failed");
                }
            }
            // The target takes the source's file name, so any existing database file with that
            // name is overwritten by the copy.
            File applicationDBBack = new File(applicationDB, iVendDB.getName());
            try {
                // createNewFile returns false when the file already exists; this is only logged,
                // and the copy goes ahead.
                boolean fileCreated = applicationDBBack.createNewFile();
                if (!fileCreated) {
                    Mylog.e(TAG, applicationDBBack.getName() + " createNewFile failed");
                }
                result = DBUtil.copyDataBase(iVendDB, applicationDBBack);
            } catch (IOException e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            if (result) {
                // Runs on the background thread. Its return value is ignored, so a failed server
                // call does not change the result.
                updateSynchronizationStatus();
            }
        }
        return result;

    }

    @Override
    protected void onPostExecute(Boolean result) {

        super.onPostExecute(result);
        endProgressDialog();
        // The table updater and transaction id fetch run even when the copy failed.
        TrxTableDBUpdater.runCommandForTransactionTable(IvendPOSApp.getAppContext());
        new FetchTransactionIdAsync().execute();
        if (result) {
            // The flag and the completion alert happen only on success; a failure shows no alert
            // here.
            AppSharedPreferences.putBoolean("InitializeDone", true);
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Initialization_InitialisationComplete, "Initialization_InitialisationComplete", null);
        }
        Mylog.i("Download Data", "OnPostExecute result is=" + result);
    }

    /*
     * Method to verify external storage is available or not
     */
    private boolean isExternalStorageAvail() {
        // Only MEDIA_MOUNTED counts as available, so read-only storage is treated as unavailable.
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return isMounted;
    }


    /*
    * Method to update Synchronization status
    */
    private String updateSynchronizationStatus() {
        String updateSycStatusURL = null;
        String updateSynchronizationStatusResult = null;
        try {
            String baseUrl = NetworkUtils.getPostURL("UpdateSynchronizationStatus");
            // Tells the server initialization is done, with lastRecordNumber -1 and
            // lastErrorRecordNumber 0.
            updateSycStatusURL = baseUrl + "&lastRecordNumber=-1&lastErrorRecordNumber=0&isInitialized=true";
            Mylog.i("iVendPOS", "Calling URL:" + updateSycStatusURL);
            // A null stream means no response. The stored ServerErrorMessage is then logged if
            // present, otherwise a generic connection error.
            InputStream updateSycStatusIS = CommonWebServiceCall.getPostDataFromOrToServer(updateSycStatusURL, null, "POST", "UpdateSyncStatus");
            if (updateSycStatusIS != null) {
                try {
                    UpdateSyncStatusResponseXMLHandler updateSyncStatusXMLHandler = new UpdateSyncStatusResponseXMLHandler();
                    // Parses the XML response as UTF-8 into the handler. The finally block closes
                    // the stream even if parsing throws.
                    android.util.Xml.parse(updateSycStatusIS, Xml.Encoding.UTF_8, updateSyncStatusXMLHandler);
                    updateSynchronizationStatusResult = updateSyncStatusXMLHandler.getUpdateSyncStatusResponse();
                    Mylog.i("iVendPOS", "updateSynchronizationStatusResult:" + updateSynchronizationStatusResult);
                } finally {
                    updateSycStatusIS.close();
                }
            } else if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + updateSycStatusURL
                        + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
            } else {
                Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
            }

        } catch (Exception e) {
            // Any exception, including a parse failure, is logged with the URL and leaves the
            // result null.
            Mylog.i("iVendPOS", "Calling URL:" + updateSycStatusURL);
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        // Null unless a response was received and parsed.
        return updateSynchronizationStatusResult;
    }
}
