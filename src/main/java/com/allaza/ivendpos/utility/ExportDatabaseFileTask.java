/*
 * Copies the app's SQLite database file, demo or regular as chosen at construction, from the app's
 * private databases folder to a "DBFile" folder on external storage off the UI thread. A progress
 * dialog is shown before the work and closed when the result arrives, and a toast then reports
 * success or failure.
 */
package com.allaza.ivendpos.utility;

import android.os.Environment;

import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import java.io.File;

public class ExportDatabaseFileTask extends BaseAsyncTask<String, Void, Boolean> {

    private boolean demoMode;

    private static final String TAG = ExportDatabaseFileTask.class.getName();

    public ExportDatabaseFileTask(BaseActivity context, boolean isDemoMode) {
        super(context);
        this.demoMode = isDemoMode;
    }

    @Override
    protected void onPreExecute() {
        startProgressDialog("Exporting database...");
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            File dbFile;
            // demoMode is fixed at construction, so one task exports only one of the two files.
            if (demoMode)
                dbFile = new File(Environment.getDataDirectory() + "/data/"
                        + IvendPOSApp.getAppContext().getPackageName() + "/databases/" + "iVendMobileDemo.sqlite");
            else
                dbFile = new File(Environment.getDataDirectory() + "/data/"
                        + IvendPOSApp.getAppContext().getPackageName() + "/databases/" + "iVendMobile.sqlite");
            File exportDir = new File(Environment.getExternalStorageDirectory(), "DBFile");
            if (!exportDir.exists()) {
                FileUtils.createDirectory(exportDir);
            }

            // The copy keeps the source's file name, so an earlier export of the same database in
            // DBFile is overwritten.
            File file = new File(exportDir, dbFile.getName());
            // Returns false only when the file is missing and cannot be created; otherwise
            // creation is requested again before copying.
            if (!file.exists() ? !FileUtils.createNewFile(file) : false) {

                return false;
            } else {
                FileUtils.createNewFile(file);
            }

            DBUtil.copyFile(dbFile, file);
            return true;
        } catch (Exception e) {
            Mylog.d(TAG, "Exception! " + e.getMessage());
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        endProgressDialog();
        showToast(success ? "Export successful!" : "Export failed");
    }
}
