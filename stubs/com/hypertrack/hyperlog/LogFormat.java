/* Stand-in for HyperLog (com.hypertrack.hyperlog, not served): formats a log line before it is stored. */
package com.hypertrack.hyperlog;

import android.content.Context;

public class LogFormat {
    public LogFormat(Context context) {
    }

    public String getFormattedLogMessage(String logLevelName, String tag, String message, String timeStamp,
                                         String senderName, String osVersion, String deviceUUID) {
        return timeStamp + " " + logLevelName + "/" + tag + ": " + message;
    }
}
