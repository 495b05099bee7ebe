/*
 * Collects package-wide constants: a log tag, two message prefixes, three integer limits, and two
 * nested holders of lowercase two-character strings and numbered ints.
 */
package com.tellalix.cardeasemobile;

class PinPadConstants {

    /**
     * Has the same text as the literal tag that PinPadCommands.encodeText passes to Log.d.
     * Changing this value does not change that call.
     */
    static final String LOG_TAG = "Bluepad50PinPad";
    static final String ERROR_PREFIX = "Error: ";
    static final String EMV_ERROR_PREFIX = "EMV error: ";

    static final int RETRY_LIMIT = 21;
    static final int MAX_ATTEMPTS = 4;
    static final int TIMEOUT_MS = 2000;

    /**
     * Each value repeats its name's suffix in lowercase, covering c1 to cf and d2 to d4.
     */
    static class TagKeys {
        static final String KEY_C1 = "c1";
        static final String KEY_C2 = "c2";
        static final String KEY_C3 = "c3";
        static final String KEY_C4 = "c4";
        static final String KEY_C5 = "c5";
        static final String KEY_C6 = "c6";
        static final String KEY_C7 = "c7";
        static final String KEY_C8 = "c8";
        static final String KEY_C9 = "c9";
        static final String KEY_CA = "ca";
        static final String KEY_CB = "cb";
        static final String KEY_CC = "cc";
        static final String KEY_CD = "cd";
        static final String KEY_CE = "ce";
        static final String KEY_CF = "cf";
        static final String KEY_D2 = "d2";
        static final String KEY_D3 = "d3";
        static final String KEY_D4 = "d4";
    }

    /**
     * Each STATUS_n equals n, from 0 to 9.
     */
    static class StatusCodes {
        static final int STATUS_0 = 0;
        static final int STATUS_1 = 1;
        static final int STATUS_2 = 2;
        static final int STATUS_3 = 3;
        static final int STATUS_4 = 4;
        static final int STATUS_5 = 5;
        static final int STATUS_6 = 6;
        static final int STATUS_7 = 7;
        static final int STATUS_8 = 8;
        static final int STATUS_9 = 9;
    }
}
