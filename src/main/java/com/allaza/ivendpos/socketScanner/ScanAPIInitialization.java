/*
 * Opens the scan API on a worker thread and reports Open's result code to a callback; nothing
 * happens until the caller calls start().
 */
package com.allaza.ivendpos.socketScanner;

import com.socketmobile.scanapi.ISktScanApi;

public class ScanAPIInitialization extends Thread {

    public interface ICallback {
        void completed(long result);
    }

    private ISktScanApi _scanAPI = null;
    private ICallback _callback = null;

    public ScanAPIInitialization(ISktScanApi scanAPI, ICallback callback) {
        _scanAPI = scanAPI;
        _callback = callback;
    }

    @Override
    public void run() {
        long result = _scanAPI.Open(null);
        // completed runs on this worker thread, not on the thread that started it.
        _callback.completed(result);
    }
}
