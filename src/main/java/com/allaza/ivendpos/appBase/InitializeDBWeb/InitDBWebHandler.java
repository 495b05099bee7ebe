/*
 * Coordinates database initialization on a setup screen. It owns the view helper, the dialog
 * handler and a DownloadDatabaseHandler, and implements InitDBWebInterface so these can call back
 * into it. startInitCall runs one InitializeDatabaseWebServiceCall at a time and gives it this
 * object, through which the download can be started. postResults, called when download handling
 * finishes, clears the stored task so that a later startInitCall can run.
 */
package com.allaza.ivendpos.appBase.InitializeDBWeb;

import android.os.AsyncTask;

import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

public class InitDBWebHandler implements InitDBWebInterface {
    private AsyncTask<String, Integer, String> mAsyncTask = null;
    private InitializeDBView mInitializeDBView;
    private DialogsHandler mDialogHandler;
    private DownloadDatabaseHandler downloadDatabaseHandler;

    public InitDBWebHandler(BaseActivity baseActivity) {
        mInitializeDBView = new InitializeDBView(baseActivity);
        mDialogHandler = new DialogsHandler(baseActivity);
        downloadDatabaseHandler = new DownloadDatabaseHandler(baseActivity, this);
    }

    public void startInitCall(AlertsListener listener) {
        // The null check keeps a second call from starting a parallel task while one is still
        // held.
        if (mAsyncTask == null) {
            mAsyncTask = new InitializeDatabaseWebServiceCall(listener, this, mDialogHandler).execute();
        }
    }

    @Override
    public void enableViews() {
        mInitializeDBView.enableViews();
    }

    @Override
    public void findViewIds() {
        mInitializeDBView.findViewIds();
    }

    @Override
    public void disableViews() {
        mInitializeDBView.diableViews();
    }

    @Override
    public void onPreExecute() {
        findViewIds();
        disableViews();
        SetupMainActivity.setIsAPICall(true);
        // Pending sync notifications are cancelled only when auto sync is on and an earlier
        // initialization has completed.
        if (AppSharedPreferences.getBoolean("AutoSync", false) && AppSharedPreferences.getBoolean("InitializeDone", false)) {
            CommonMethods.cancelSyncNotification(IvendPOSApp.getAppContext());
        }
        showPhoneDebugView();
    }

    //region Phone-DEBUG-View
    @Override
    public void showPhoneDebugView() {

    }
    //endregion

    @Override
    public void postResults() {
        mAsyncTask = null;
    }

    @Override
    public void startDownloadManager() {
        downloadDatabaseHandler.initiateDownloading();
    }

    /**
     * Passes no message, so a failure shows only the restart prompt.
     */
    void downloadComplete(boolean result) {
        downloadDatabaseHandler.onDownloadCompleteResultReceived(result, null);
    }

    public void cancelTask() {
        if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
            // Cleared after cancelling so that startInitCall can create a fresh task.
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
    }
}
