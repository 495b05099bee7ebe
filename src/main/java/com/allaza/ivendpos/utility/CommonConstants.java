/*
 * Shared constant values: network timeouts, transaction type names, preference keys, message codes
 * and custom payment identifiers.
 */
package com.allaza.ivendpos.utility;

public class CommonConstants {

    /**
     * Values are in milliseconds: 30,000 for connecting and 45,000 for reading.
     */
    public static final int CONNECTION_TIMEOUT = 1000 * 30;
    public static final int READ_TIMEOUT = 1000 * 45;

    /**
     * Transaction type names, matched case-insensitively, for example in ValidateTransactionLogic.
     */
    public final static String TRX_TYPE_SALE = "Sale";
    public final static String TRX_TYPE_SPECIAL_ORDER = "Special Order";
    public final static String TRX_TYPE_LAYBY = "Layby";
    public final static String TRX_TYPE_REFUND = "Refund";
    public final static String TRX_TYPE_EXCHANGE = "Exchange";
    public final static String TRX_TYPE_FULFILLMENT = "Fulfillment";

    public final static String PREFS_IS_TRX_SERVER_INTEGRATED = "PREFS_IS_TRX_SERVER_INTEGRATED";

    public static final String DEFAULT_SERVER_ADDRESS = "https://google.com";

    /**
     * Negative codes for reachability results, kept apart from the positive log-line codes.
     */
    public static final int MSG_SERVER_REACHABLE = -10000;
    public static final int MSG_SERVER_NOT_REACHABLE = -10001;
    public static final int MSG_LOG_LINE = 10000;
    public static final int MSG_LOG_LINES = 10001;

    public static final String PREFS_EOD = "PREFS_EOD";



    // Custom Payment
    public static final String CUSTOM_PAYMENT_PACKAGE = "PREFS_CUSTOM_PAYMENT";
    /**
     * Shares the value 10001 with MSG_LOG_LINES.
     */
    public static final int CUSTOM_PAYMENT_REQUEST = 10001;
    public static final String CUSTOM_PAYMENT_ACTION = "ivendpos.payment.CUSTOM_PAYMENT";


    /**
     * Preference keys for the stored profile name, designation and image file name.
     */
    public static final String PREFS_PROFILE_NAME = "PREFS_PROFILE_NAME";
    public static final String PREFS_PROFILE_DESIGNATION = "PREFS_PROFILE_DESIGNATION";
    public static final String PREFS_PROFILE_IMAGE_NAME = "PREFS_PROFILE_IMAGE_NAME";



}
