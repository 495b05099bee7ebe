/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): debug trace, written to the Android log. */
package com.socketmobile.scanapicore;

import android.util.Log;

public class SktDebug {
    public static void DBGSKT_MSG(int level, String message) {
        Log.d("ScanAPI", message);
    }
}
