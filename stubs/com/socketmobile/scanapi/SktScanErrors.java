/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): result codes. */
package com.socketmobile.scanapi;

public class SktScanErrors {
    public static final long ESKT_NOERROR = 0;
    public static final long ESKT_WAITTIMEOUT = 1;
    public static final long ESKT_INVALIDPARAMETER = -18;
    public static final long ESKT_NOTINITIALIZED = -19;

    public static boolean SKTSUCCESS(long result) {
        return result >= 0;
    }
}
