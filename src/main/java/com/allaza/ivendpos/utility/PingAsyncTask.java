/*
 * Runs a reachability check of the configured server off the main thread and reports each stage
 * through Mylog under the iVendPOS tag, so a registered log listener sees the progress as it
 * happens.
 */
package com.allaza.ivendpos.utility;

import android.os.AsyncTask;

/**
 * This Class runs an API health check in background using AsyncTask.
 */
public class PingAsyncTask extends AsyncTask<String, Void, Void> {
    private static final String TAG=PingAsyncTask.class.getName();
    @Override
    protected void onPreExecute() {

        Mylog.i("iVendPOS", "API Health Check Started\n" );
    }

    public void stop() {
        // Passing true lets cancel interrupt the background thread; doInBackground itself never
        // checks isCancelled.
        cancel(true);
    }

    @Override
    protected Void doInBackground(String... params) {
        Mylog.i("iVendPOS", "API Health Check Started with server address" + " : " + AppPreferences.getServerAddress() + "\n");
        try {

            Mylog.i("iVendPOS", "API Health Check Connecting to Server...\n");
            if (CommonMethods.isServerReachable()) {
                Mylog.i("iVendPOS", "API Health Successfully completed...\n");
            } else {
                Mylog.i("iVendPOS", "Error in API Health Check...\n");
                Mylog.i("iVendPOS", "Please check IIS/API Configuration...\n");
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        // Logged on every path, including after an exception from the reachability call.
        Mylog.i("iVendPOS", "API Health Check Terminated..." + "\n");
        return null;
    }



    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }


}
