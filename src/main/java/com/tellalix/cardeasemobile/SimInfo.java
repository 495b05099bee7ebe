package com.tellalix.cardeasemobile;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the SIM details that are reported to the host: the subscriber identity (IMSI) and the
 * home network identity (MCC+MNC). Both are "" when there is no SIM or no permission.
 */
class SimInfo {

    private SimInfo() {
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    static String getImsi(Context context) {
        TelephonyManager manager = telephony(context);
        try {
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    static String getHomeNetworkIdentity(Context context) {
        TelephonyManager manager = telephony(context);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }
}
