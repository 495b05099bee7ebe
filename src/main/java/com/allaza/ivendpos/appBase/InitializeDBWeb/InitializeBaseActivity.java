/*
 * Base activity for initialization screens. It creates the InitDBWebHandler in onCreate, forwards
 * startInitCall to it with itself as the alert listener, and cancels the running task in
 * onDestroy. It also defines a receiver for DownloadManager completion broadcasts, which reads the
 * finished download's status and reports it to the handler.
 */
package com.allaza.ivendpos.appBase.InitializeDBWeb;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;

public class InitializeBaseActivity extends BaseActivity implements InitWebServiceInterface {
    private InitDBWebHandler mInitDBWebHandler;

    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looks up the broadcast's download id in DownloadManager to read its status column;
            // -1 is used when the extra is absent.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) (IvendPOSApp.getAppContext()).getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            downloadQuery.setFilterById(downloadId);
            Cursor c = downloadManager.query(downloadQuery);
            c.moveToFirst();
            int columnIndex = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();

            long downloadID = AppSharedPreferences.getLong("DownloadID");
            // Only the download whose id was saved under DownloadID is handled; broadcasts for
            // other downloads are ignored.
            if (downloadID == downloadId) {
                // Check status
                if (columnIndex == DownloadManager.STATUS_SUCCESSFUL) {
                    mInitDBWebHandler.downloadComplete(true);
                } else {
                    mInitDBWebHandler.downloadComplete(false);
                }
            }
        }
    };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mInitDBWebHandler = new InitDBWebHandler(this);
        }


    @Override
    public void startInitCall() {
        mInitDBWebHandler.startInitCall(this);
    }

    @Override
    public void cancelInitCall() {

    }

    @Override
    protected void onDestroy() {
        // Requests cancellation of the web task and clears the handler's reference before the
        // activity is torn down.
        mInitDBWebHandler.cancelTask();
        super.onDestroy();
    }
}
