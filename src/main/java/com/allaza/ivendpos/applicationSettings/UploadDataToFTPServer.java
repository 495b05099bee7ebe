/*
 * Sends the app's SQLite database file to an FTP server while an indeterminate progress dialog is
 * shown. doInBackground builds the file path and the FTP URL, then copies the file in chunks and
 * returns true only if the whole copy finishes without an exception. onPostExecute closes the
 * dialog and shows an upload-succeeded or upload-failed alert.
 */
package com.allaza.ivendpos.applicationSettings;

import android.net.Uri;
import android.os.Environment;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/*
 * Uploads the database of this device (binary FTP, anonymous) to the host of the configured
 * server as "<UDID>.sqlite", for the back office to inspect it.
 */
public class UploadDataToFTPServer extends BaseAsyncTask<String, Integer, Boolean> {

    private static final String TAG = UploadDataToFTPServer.class.getName();

    public UploadDataToFTPServer(AlertsListener listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        startProgressIndeterminateDialog();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // This path is the app's private database directory, data/data/<package>/databases/, plus
        // the database name held by the app singleton.
        File dbFile = new File(Environment.getDataDirectory() + "/data/" + IvendPOSApp.getAppContext().getPackageName()
                + "/databases/" + IvendPOSApp.getSingletonObject().getDBName());
        // Only the host of the backup storage URL is used; its scheme, port and path are dropped.
        String host = Uri.parse(NetworkUtils.getBackupStorageURL()).getHost();
        try (InputStream in = new FileInputStream(dbFile)) {
            // The ";type=i" suffix asks the FTP URL handler for a binary transfer. The remote file
            // is named after the stored UDID, with "123456" used when no UDID is stored.
            URLConnection connection = new URL("ftp://" + host + "/" + AppSharedPreferences.getString("UDID", "123456") + ".sqlite;type=i").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                // read returns -1 at end of file, and only n bytes are written each pass because
                // the last chunk is usually shorter than the 16 KB buffer.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing database file or a refused connection, is logged and
            // turned into false, so the user sees the failed alert.
            Mylog.e(TAG, "FTP upload failed: " + e.getLocalizedMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isUploaded) {
        endProgressDialog();
        if (isUploaded) {
            showAlert("Common_FTPFileUploaded", R.string.Common_FTPFileUploaded);
        } else {
            showAlert("Common_FTPFileUploadFailed", R.string.Common_FTPFileUploadFailed);
        }
    }
}
