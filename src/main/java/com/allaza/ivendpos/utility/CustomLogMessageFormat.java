/*
 * Formats HyperLog entries as "date : tag : message". The level name, the supplied timestamp, the
 * sender, the OS version and the device id are all dropped.
 */
package com.allaza.ivendpos.utility;

import android.content.Context;

import com.hypertrack.hyperlog.LogFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class CustomLogMessageFormat extends LogFormat {

   CustomLogMessageFormat(Context context) {
        super(context);
    }

    @Override
    public String getFormattedLogMessage(String logLevelName, String tag, String message, String timeStamp, String senderName, String osVersion, String deviceUUID) {
        // The date is read when formatting runs, not from timeStamp. The month abbreviation
        // follows the default locale.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String writingDate = simpleDateFormat.format(date);
        return writingDate + " : " + tag + " : " + message;
    }
}
