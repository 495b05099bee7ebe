/*
 * Gathers the app's shared constant values as static final fields: a log tag, the literal names of
 * remote service methods, an empty string, a set of numeric codes kept as strings, and
 * remote-support connection settings. Nothing here holds state or runs code. Every field is a
 * compile-time constant, so Java copies its value into each class that reads it. After a value is
 * changed, every class that uses it must be recompiled, or that class keeps the old text.
 */
package com.allaza.ivendpos.constants;

public class Constants {

    public static final String LOG_TAG = "iVendPOS";

    //service method names
    public static final String GET_PRODUCT_INVENTORY_DETAILS = "X_GetInventoryOfProduct";
    public static final String SAVE_CUSTOMER_API_METHOD = "X_SaveCustomer";
    public static final String UPDATE_LOYALTY_CUSTOMER_API_METHOD = "X_UpdateLoyaltyCustomer";
    public static final String SAVE_LOYALTY_CUSTOMER_API_METHOD = "X_RegisterLoyaltyCustomer";
    public static final String SAVE_TRANSACTION_API_METHOD = "X_SaveTransaction";
    public static final String SAVE_TRX_SIGNATURE_API_METHOD = "SaveTransactionSignature";
    public static final String GET_DELTA_QUEUE_API_METHOD = "X_GetDeltaQueue";
    public static final String SYNC_INVENTORY_API_METHOD = "X_SyncInventory";
    public static final String DELETE_SUSPENDED_TRX_METHOD = "X_DeleteSuspendedTransaction";
    public static final String POST_DELIVERY_API_METHOD = "X_PostFulfillment";
    public static final String EOD = "X_EOD";
    public static final String GET_TRANSACTION_SERVER_METHOD = "X_GetTransaction";
    public static final String MOBILE_DATABASE = "X_GetMobileDatabase";
    public static final String GET_EXCHANGE_RATES = "X_GetExchangeRate";
    public static final String INITIALIZE_BY_SCRIPT = "InitializeByScript";
    public static final String CHECK_INITIALIZE_STATUS = "CheckInitializationStatus";
    public static final String UPDATE_SYNCSTATUS = "UpdateSynchronizationStatus";
    public static final String INITIALIZE = "Initialize";
    public static final String GET_QUERY_RESULT = "GetQueryResult";
    public static final String GET_LOYALTY_POINT = "GetLoyaltyPointsSummary";
    public static final String GET_GIFTCARD_BALANCE = "GetGiftCertificateBalance";
    public static final String GET_PRE_PRINTED_LOYALTY_CARDS = "GetPrePrintedLoyaltyCards";
    public static final String CANCEL_QUOTATION = "CancelQuotation";

    public static final String CANCEL_SALES_ORDER = "CancelSalesOrder";

    public static final String SEARCH_TRANSACTIONS = "X_SearchTransaction";

    public static final String EMPTY_STRING = "";

    /**
     * These codes are stored as strings rather than ints, so compare them with equals. Apart from
     * this two-digit one, they are four-digit values that are neither sorted nor contiguous. None
     * currently repeats, so check the whole list before adding a new code.
     */
    public static final String MOBILE_POS = "13";
    public static final String MOBILE_LAYBY = "1238";
    public static final String MOBILE_GC = "1239";
    public static final String MOBILE_SALE = "1234";
    public static final String MOBILE_CUSTOMER = "1241";
    public static final String MOBILE_REFUND = "1235";
    public static final String MOBILE_SPECIAL_ORDER = "1236";
    public static final String MOBILE_SPECIAL_ORDER_CAN = "1237";
    public static final String MOBILE_RE_PRINT_TRX = "1248";
    public static final String MOBILE_LOYALTY = "1297";
    public static final String MOBILE_COMPLETE_TRX = "1246";
    public static final String MOBILE_DELETE_SUSPENDED_TRX = "1250";
    public static final String MOBILE_PREVIEW_TRX = "1240";
    public static final String MOBILE_VIEW_TRX = "1251";
    public static final String	MOBILE_RE_EMAIL_TRX_RECEIPT = "1249";
    public static final String	MOBILE_ITEM_EDIT_APPLY_DIS = "1242";
    public static final String	MOBILE_ITEM_EDIT_TAX_OVERIDE = "1244";
    public static final String	MOBILE_ITEM_EDIT_PRICE_OVERIDE= "1243";
    public static final String	MOBILE_TRX_PAYMENT = "1247";
    public static final String  MOBILE_SALES_EDIT_APPLY_DIS = "1245";
    public static final String  MOBILE_FULFILLMENT = "1295";
    public static final String  MOBILE_COUPON = "1294";
    public static final String  MOBILE_QUOTATION = "1296";
    /**
     * These two fields use mixed-case names, unlike their neighbours, and must be referred to
     * exactly as written.
     */
    public static final String Mobile_Dashboards="1299";
    public static final String Mobile_EndOfDay="1300";
    public static final String MOBILE_TRX_SERVER = "1298";

    /**
     * Remote-support connection settings; the port is the only int in the class.
     */
    public static final String BOMGAR_COMPANY_ID = "YOUR_BOMGAR_COMPANY_ID";
    public static final String BOMGAR_HOSTNAME = "remote-support.example";
    public static final int BOMGAR_PORT = 443;
}
