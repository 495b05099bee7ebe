/*
 * Runs one full sync pass between this point-of-sale device and the server, in both directions.
 * syncInitialCall first checks the network and then server reachability. It then sends pending
 * customers, loyalty cards and transactions, downloads inventory, and reads the delta queue page
 * by page until the server reports nothing left, recording the outcome in synchronizationError.
 * Transaction posting picks a path for each transaction by its type, then writes the server's keys
 * back into local tables. openDB must run before the delta queue stage, because that stage reads
 * the page size and writes through the shared db helper; closeDB releases that helper afterwards.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.beans.LoyaltyCustomer;
import com.allaza.ivendpos.beans.PostDelivery;
import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LoyaltyCardInformation;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.OrderCancellationDbHelper;
import com.allaza.ivendpos.dbhelper.SyncServerToDeviceDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.deviceToServerSync.CustomerDetailXML;
import com.allaza.ivendpos.deviceToServerSync.PostFulfillmentXML;
import com.allaza.ivendpos.deviceToServerSync.SaveTransactionCall;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.JSONDateDeserializer;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.Utility;
import com.allaza.ivendpos.utility.XmlTagName;
import com.allaza.ivendpos.xmlHandlers.CustomerResponseXMLHandler;
import com.allaza.ivendpos.xmlHandlers.DeliveryTransactionResponseHandler;
import com.allaza.ivendpos.xmlHandlers.RegisterLoyaltyCustomerResponseXMLHandler;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;
import com.allaza.ivendpos.xmlHandlers.SyncInventoryItemXMLHandler;
import com.allaza.ivendpos.xmlHandlers.TransactionResponseXMLHandler;
import com.allaza.ivendpos.xmlHandlers.UpdateSyncStatusResponseXMLHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

/**
 * InitJsonSyncCall : This is the root class from where all the synchronized web
 * service calls start, posting device data to the server and fetching records
 * from the server to the device
 */
public class InitJsonSyncCall {
    private static final String TAG = InitJsonSyncCall.class.getName();
    /**
     * Integration key of the last delta queue record received. It survives from one page to the
     * next and is not cleared when a page comes back empty, so the acknowledgement after an empty
     * page reports the same key again. It stays null until the first non-empty page; while it is
     * null, getDeltaQueue returns "true" without sending any acknowledgement.
     */
    private String integrationKey;
    /**
     * Outcome of the last pass, read through getSynchronizationError. It starts as
     * InternetNotAvailable, and every exit path of syncInitialCall overwrites it. It ends as
     * SyncCompleteSuccessfully only when the delta queue loop finishes normally.
     */
    private XmlTagName.SynchronizationError synchronizationError = XmlTagName.SynchronizationError.InternetNotAvailable;
    /**
     * Value returned by syncInitialCall. It stays true until the delta queue stage begins, so a
     * true result means the pass stopped during the network check or during the upload and
     * inventory steps. A false result says nothing about whether the delta queue itself succeeded.
     */
    private boolean isBeforeDeltaQueueError = true;
    /**
     * Total record count reported by the most recent delta queue page. The initial 50 only matters
     * until the first page overwrites it. A negative value, such as the -1 stored for an empty
     * page, is what ends the paging loop in syncInitialCall.
     */
    private int totalRecordsCount = 50;
    /**
     * Raw set that collects the source type of every delta queue record passed to getAllRecords.
     * Repeated types collapse into one entry, and the set only grows for the life of this object.
     */
    private Set sourceTypes = new HashSet();
    /**
     * Page size sent as recordsCount with every delta queue request. openDB sets it from the
     * SyncRecordCount preference; without openDB it keeps the int default of 0.
     */
    private int recordCount;

    /**
     * Returns the count stored by the most recent getDeltaQueue call, or 50 if no page has been
     * read yet.
     */
    public int getTotalRecordsCount() {
        return totalRecordsCount;
    }


    /**
     * Meaningful only after syncInitialCall has returned; before that it still holds the
     * InternetNotAvailable default.
     */
    public XmlTagName.SynchronizationError getSynchronizationError() {
        return synchronizationError;
    }

    /**
     * Makes a calls to all the web services at server
     *
     * @return : Boolean
     * @purpose: Return true if the sync stopped before the delta queue stage was reached
     */
    public boolean syncInitialCall() {

        // The steps run in a fixed order: network check, server reachability, uploads, inventory,
        // then delta queue paging. If the reachability check throws, the exception is only logged
        // and isServerReachable stays false, so the server is treated as unreachable.
        boolean isServerReachable = false;
        if (NetworkUtils.isNetworkAvailable()) {
            // Set only when a page reports a negative total. That is the one normal way out of the
            // paging loop; every other exit is a break taken after recording DeltaQueueError.
            boolean isDeltaQueueSuccessFullySync = false;
            try {
                isServerReachable = CommonMethods.isServerReachable();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            if (isServerReachable) {
                // Customers go up first, then loyalty cards, then transactions, and all uploads
                // finish before anything is downloaded. An exception that escapes any of these
                // steps falls into the outer catch below. That catch records
                // IvendServerNotReachable and leaves the return value true, because
                // isBeforeDeltaQueueError has not been cleared yet.
                try {
                    Mylog.i("iVendPOS", "Calling Sync Api");
                    // Sync Customer
                    postCustomer();

                    //Sync Loyalty
                    postLoyalty();
                    // Call post transaction method
                    postTransactionToServer();
                    // Sync inventory
                    Mylog.i("iVendPOS", "Calling Sync Inventory API");
                    // Inventory is requested with recordsCount=0, while the delta queue requests
                    // below send the configured page size.
                    getSyncInventory("X_SyncInventory");


                    // Sync all required modules using deltaQueue.
                    Mylog.i("iVendPOS", "Calling GetDeltaQueue API");
                    // From here on syncInitialCall returns false, even if the delta queue later
                    // fails. The result of that stage is reported only through
                    // synchronizationError.
                    isBeforeDeltaQueueError = false;
                    // Keep fetching pages until the server reports no remaining records
                    do {
                        // Each call fetches one page, stores it and acknowledges it. The returned
                        // string is the server's reply to that acknowledgement; it is "true" when
                        // no integration key has been seen yet, and null when anything failed.
                        String StrSyncStatus = getDeltaQueue("X_GetDeltaQueue", true);
                        if (StrSyncStatus != null) {
                            // A "false" reply ends paging with an error unless the page was empty,
                            // because an empty page leaves the total at -1 and the pass counts as
                            // finished. Example: pages reporting totals 250 and then 150 keep the
                            // loop going; an empty page then sets -1 and ends it successfully,
                            // even if its acknowledgement said "false".
                            if (StrSyncStatus.equalsIgnoreCase("false") && totalRecordsCount != -1) {
                                synchronizationError = XmlTagName.SynchronizationError.DeltaQueueError;
                                break;
                            } else {
                                // Any non-null reply with a non-negative total simply requests the
                                // next page, so paging continues until the server sends an empty
                                // page or a negative total.
                                if (totalRecordsCount < 0) {
                                    isDeltaQueueSuccessFullySync = true;
                                }
                            }
                        } else {
                            // A null reply means the request, the JSON parse, the local insert or
                            // the acknowledgement failed, so paging stops with DeltaQueueError.
                            synchronizationError = XmlTagName.SynchronizationError.DeltaQueueError;
                            break;
                        }
                    } while (!isDeltaQueueSuccessFullySync);
                    if (isDeltaQueueSuccessFullySync) {
                        Mylog.i("iVendPOS", "Sucessfully get data from GetDeltaQueue API");
                        synchronizationError = XmlTagName.SynchronizationError.SyncCompleteSuccessfully;
                    }
                } catch (Exception e) {
                    // Exceptions from the upload, inventory and paging steps all end here, so this
                    // state also covers local database errors and not only network ones.
                    synchronizationError = XmlTagName.SynchronizationError.IvendServerNotReachable;
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            } else {
                synchronizationError = XmlTagName.SynchronizationError.IvendServerNotReachable;
            }
        } else {
            synchronizationError = XmlTagName.SynchronizationError.InternetNotAvailable;
        }
        return isBeforeDeltaQueueError;
    }

    /*
     * @postLoyalty: To sync loyalty
     */
    private void postLoyalty() {
        // Sends every loyalty card record returned by getLoyaltyCustomerDetails to
        // X_RegisterLoyaltyCustomer, one request per record, and marks a record as sent when the
        // reply says Success. The helper is declared outside the try so that the finally block can
        // close it even when opening or reading fails.
        CustomerFragmentDbHelper mCustomerDbHelper = null;
        try {
            mCustomerDbHelper = new CustomerFragmentDbHelper();
            mCustomerDbHelper.open();
            ArrayList<LoyaltyCardInformation> listOfLoyalty;
            listOfLoyalty = mCustomerDbHelper.getLoyaltyCustomerDetails();
            if (listOfLoyalty != null && listOfLoyalty.size() > 0) {
                for (int i = 0; i < listOfLoyalty.size(); i++) {
                    LoyaltyCardInformation loyaltyCardInformation = listOfLoyalty.get(i);
                    // The XML builder gets a null ERP system type here; postCustomer reads that
                    // value from the enterprise table instead.
                    String xmlStr = new CustomerDetailXML(null).getLoyaltyRegisterCustomerXMLStr(loyaltyCardInformation, IvendPOSApp.getAppContext());
                    String postURL = NetworkUtils.getPostURL("X_RegisterLoyaltyCustomer");
                    // A null stream means no response arrived. In that case the else branch logs
                    // the ServerErrorMessage preference if it holds text, or the generic
                    // connection error resource if it does not.
                    InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, xmlStr, "POST", "PostLoyalty");
                    if (inputStream != null) {
                        RegisterLoyaltyCustomerResponseXMLHandler customerHandler = new RegisterLoyaltyCustomerResponseXMLHandler();
                        if (inputStream != null)
                            Xml.parse(inputStream, Xml.Encoding.UTF_8, customerHandler);
                        //Get the response obj of customer
                        LoyaltyCustomer customeriq = customerHandler.getCustomerResponseObject();
                        if (inputStream != null)
                            inputStream.close();

                        if (customeriq != null) {
                            // The message is trimmed and compared case-insensitively, so
                            // surrounding spaces or a different letter case still count as
                            // Success.
                            if (customeriq.getMessage() != null && customeriq.getMessage().trim().equalsIgnoreCase("Success")) {
                                Mylog.i("iVendPOS", " Loyalty Customer successfully sync for " + customeriq.getId());
                                // The row to update is located by the Id in the server reply
                                // (trimmed), matched against the LoyaltyId column. That row gets
                                // NewORUpdate 0 and takes the LoyaltyId and
                                // LoyaltyCardInformationKey returned by the server.
                                ContentValues initialValues = new ContentValues();
                                initialValues.put("NewORUpdate", "0");
                                initialValues.put("LoyaltyId", customeriq.getLoyaltyId());
                                initialValues.put("LoyaltyCardInformationKey", customeriq.getKey());
                                mCustomerDbHelper.updateRecordsInDB("LoyLoyaltyCardInformation", initialValues,
                                        "LoyaltyId = ?", new String[]{customeriq.getId().trim()});

                            } else {
                                Mylog.i("iVendPOS", " Failed to Sync Loyalty Customer " + customeriq.getId() + " due to " + customeriq.getMessage());
                            }
                        } else {
                            // Without a parsed reply object, the local loyalty id is logged and
                            // the record stays as it was, so it is sent again on the next pass.
                            Mylog.i("iVendPOS", " Failed to Sync Loyalty Customer " + loyaltyCardInformation.getLoyaltyId());
                        }

                    } else {
                        if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                            Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                        } else {
                            Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The catch sits outside the loop, so an exception on one card also skips every card
            // after it until the next pass.
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (mCustomerDbHelper != null)
                mCustomerDbHelper.close();
        }
    }

    /*
     * @postCustomer :For create and edit
     */

    private void postCustomer() {
        // Sends each pending customer. Customers flagged with a loyalty id go through
        // registerLoyaltyCustomer, the rest through saveCustomer, and both use the customer helper
        // opened here. For every customer, the ERP system type is read again through a short-lived
        // ItemEditDBHelper and handed to CustomerDetailXML, which builds the request body.
        ItemEditDBHelper itemEditDbHelper;
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        ArrayList<CustomerFieldsData> mListOfCustomer;
        mListOfCustomer = customerFragmentDbHelper.getCustomerToSyncDetails();
        if (mListOfCustomer != null && mListOfCustomer.size() > 0) {
            try {
                // The catch wraps the whole loop, so one customer that throws stops all the
                // remaining customers for this pass.
                for (int i = 0; i < mListOfCustomer.size(); i++) {
                    CustomerFieldsData customerFieldsData = mListOfCustomer.get(i);
                    itemEditDbHelper = new ItemEditDBHelper();
                    itemEditDbHelper.open();
                    String erpSystemType = itemEditDbHelper.getERPSystemTypeFromEnterprise();
                    itemEditDbHelper.close();
                    CustomerDetailXML customerDetailXML = new CustomerDetailXML(erpSystemType);
                    if (customerFieldsData.isHasLoyaltyId()) {
                        registerLoyaltyCustomer(customerDetailXML.getLoyaltyRegisterAndUpdateCustomerXMLStr(customerFieldsData),
                                customerFragmentDbHelper, customerFieldsData);
                    } else
                        saveCustomer(customerDetailXML.getCustomerXml(customerFieldsData, true),
                                customerFragmentDbHelper, customerFieldsData.getCustomerKey());
                }
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
        // This line runs after both the empty-list case and the loop, so the helper is closed
        // whether or not any customer was sent, as long as nothing escaped before it.
        customerFragmentDbHelper.close();
    }

    /**
     * @param xmlStr                   customer XML to post
     * @param customerFragmentDbHelper open customer database helper
     * @param customerKey              local key of the customer
     */

    //Posting Customer data to server //SaveCustomer
    private void saveCustomer(StringBuilder xmlStr,
                              CustomerFragmentDbHelper customerFragmentDbHelper, String customerKey) {
        // Posts one customer to X_SaveCustomer. On a Success reply it clears the loyalty columns,
        // takes over any new customer key from the server, and stores IsSynced 0 for the
        // customer's sync row.
        try {
            String postURL = NetworkUtils.getPostURL("X_SaveCustomer");
            InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, xmlStr.toString(), "POST", "SaveCustomer");
            CustomerResponseXMLHandler customerResponseXMLHandler = new CustomerResponseXMLHandler();
            if (inputStream != null) {
                try {
                    // The parse sits in its own try so the stream is closed even when the XML is
                    // malformed. The parse exception still reaches the outer catch, which skips
                    // the database update.
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, customerResponseXMLHandler);
                } finally {
                    inputStream.close();
                }
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
            CustomerIQ customeriq = customerResponseXMLHandler.getCustomerResponseObject();

            if (customeriq != null) {
                // Only Success counts, compared case-insensitively but without trimming. Any other
                // message is logged and the local customer row is left unchanged.
                if (customeriq.getMessage() != null && customeriq.getMessage().equalsIgnoreCase("Success")) {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("HasLoyaltyId", 0);
                    initialValues.put("LoyalityId", "");
                    // When the server assigns a different key, the child rows are moved first;
                    // then the customer row, still found by its old key, takes the new one.
                    // Example: local key K1 answered with K2 moves every address, contact and
                    // receivable row from K1 to K2, then rewrites CusCustomer row K1 to K2.
                    if (!customerKey.equalsIgnoreCase(customeriq.getCustomerKey())) {
                        initialValues.put("CustomerKey", customeriq.getCustomerKey());
                        updateCustomerAdditionTable(customeriq.getCustomerKey(), customerKey);
                    }
                    customerFragmentDbHelper.updateRecordsInDB("CusCustomer", initialValues, "CustomerKey = ?", new String[]{customerKey});
                    Mylog.i("iVendPOS", " Customer successfully sync for " + customeriq.getId());
                    // The sync row is looked up by the original local key, even when the customer
                    // row has just taken a new key.
                    updateSyncDetailsTable(0, customerKey);
                } else {
                    Mylog.i("iVendPOS", "Customer Sync Failed Due to:" + customeriq.getMessage());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * @param xmlStr                   loyalty customer XML to post
     * @param customerFragmentDbHelper open customer database helper
     * @param customerFieldsData       customer being registered
     */
    //Posting Customer data to server //
    private void registerLoyaltyCustomer(StringBuilder xmlStr,
                                         CustomerFragmentDbHelper customerFragmentDbHelper, CustomerFieldsData customerFieldsData) {
        // Posts one loyalty customer to X_RegisterLoyaltyCustomer. On Success it marks the
        // customer as a loyalty member, stores the returned loyalty id, and creates or refreshes
        // the matching loyalty card row.
        try {
            String postURL = NetworkUtils.getPostURL("X_RegisterLoyaltyCustomer");
            InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, xmlStr.toString(), "POST", "RegisterLoyaltyCustomer");
            RegisterLoyaltyCustomerResponseXMLHandler customerResponseXMLHandler = new RegisterLoyaltyCustomerResponseXMLHandler();
            if (inputStream != null) {
                try {
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, customerResponseXMLHandler);
                } finally {
                    inputStream.close();
                }
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
            LoyaltyCustomer mLoyaltyCustomer = customerResponseXMLHandler.getCustomerResponseObject();
            // Logs the parsed reply object, which may be null when no stream arrived or nothing
            // was parsed.
            Mylog.e("SYNC_CUSTOMER", "CUSTOMER: " + mLoyaltyCustomer);
            if (mLoyaltyCustomer != null) {
                if (mLoyaltyCustomer.getMessage() != null && mLoyaltyCustomer.getMessage().equalsIgnoreCase("Success")) {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("HasLoyaltyId", 1);
                    initialValues.put("LoyalityId", mLoyaltyCustomer.getLoyaltyId());
                    initialValues.put("IsLoyaltyMember", 1);
                    // The key is swapped only when the reply carries a nested customer record with
                    // a different key. Without that record, the local key is kept and the child
                    // tables are not touched.
                    if (mLoyaltyCustomer.getCustomerIQ() != null && !customerFieldsData.getCustomerKey().equalsIgnoreCase(mLoyaltyCustomer.getCustomerIQ().getCustomerKey())) {
                        initialValues.put("CustomerKey", mLoyaltyCustomer.getCustomerIQ().getCustomerKey());
                        updateCustomerAdditionTable(mLoyaltyCustomer.getCustomerIQ().getCustomerKey(), customerFieldsData.getCustomerKey());
                    }
                    customerFragmentDbHelper.updateRecordsInDB("CusCustomer", initialValues, "CustomerKey = ?", new String[]{customerFieldsData.getCustomerKey()});
                    Mylog.i("iVendPOS", " Customer successfully sync for " + customerFieldsData.getId());
                    updateSyncDetailsTable(0, customerFieldsData.getCustomerKey());
                    // The returned loyalty id is copied into the customer object before
                    // updateLoyaltyCardInformation runs, because that method looks the card up by
                    // this id.
                    customerFieldsData.setLoyaltyId(mLoyaltyCustomer.getLoyaltyId());
                    // The server's customer key is passed only when the reply included a customer
                    // record, otherwise null. The loyalty card key is passed exactly as received
                    // and may also be empty.
                    updateLoyaltyCardInformation(customerFieldsData, (mLoyaltyCustomer.getCustomerIQ() != null) ? mLoyaltyCustomer.getCustomerIQ().getCustomerKey() : null, mLoyaltyCustomer.getKey());
                } else {
                    Mylog.i("iVendPOS", "Customer Sync Failed Due to:" + mLoyaltyCustomer.getMessage());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * @param isSuceesfull
     * @param customerKey
     * @purpose: delete the sync record when the status is 3, otherwise store the status in IsSynced
     */
    private void updateSyncDetailsTable(int isSuceesfull, String customerKey) {
        // Status 3 deletes the SyncDetailsTable row for the key; any other value is written to
        // IsSynced. Every caller in this class passes 0, so here the row is always kept and marked
        // 0. The method opens and closes a helper of its own, separate from the caller's.
        CustomerFragmentDbHelper mCustomerFragmentDbHelper = new CustomerFragmentDbHelper();
        mCustomerFragmentDbHelper.open();
        if (isSuceesfull == 3) {
            mCustomerFragmentDbHelper.deleteRecordInDB("SyncDetailsTable", "SyncKey = ?", new String[]{customerKey});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("IsSynced", isSuceesfull);
            mCustomerFragmentDbHelper.updateRecordInDB("SyncDetailsTable", cv, "SyncKey = ?", new String[]{customerKey});
        }
        mCustomerFragmentDbHelper.close();
    }

    /**
     * @purpose: replace the old customer key in the address, contact and accounts receivable tables
     */
    private void updateCustomerAdditionTable(String customerKey, String oldCustomerKey) {
        // Rewrites CustomerKey from the old key to the new one in the address, contact and
        // accounts receivable tables, using a helper of its own. Tables with no rows for the old
        // key are simply left as they are.
        CustomerFragmentDbHelper mCustomerFragmentDbHelper = new CustomerFragmentDbHelper();
        mCustomerFragmentDbHelper.open();
        ContentValues cv = new ContentValues();
        cv.put("CustomerKey", customerKey);
        mCustomerFragmentDbHelper.updateRecordInDB("CusCustomerAddress", cv, "CustomerKey = ?", new String[]{oldCustomerKey});
        mCustomerFragmentDbHelper.updateRecordInDB("CusCustomerContact", cv, "CustomerKey = ?", new String[]{oldCustomerKey});
        mCustomerFragmentDbHelper.updateRecordInDB("ArrAccountsReceivable", cv, "CustomerKey = ?", new String[]{oldCustomerKey});
        mCustomerFragmentDbHelper.close();
    }

    /**
     * @param customerFieldsData customer with the loyalty id
     * @param RtlCustomerKey     customer key returned by the server
     * @param loyaltyKey         loyalty card information key returned by the server
     */
    private void updateLoyaltyCardInformation(CustomerFieldsData customerFieldsData, String RtlCustomerKey, String loyaltyKey) {
        // Does nothing for a customer without a loyalty id, so only the registerLoyaltyCustomer
        // path reaches the card table.
        if (customerFieldsData.isHasLoyaltyId()) {
            CustomerFragmentDbHelper mCustomerFragmentDbHelper = new CustomerFragmentDbHelper();
            mCustomerFragmentDbHelper.openForInserting();
            // If a card row already exists for this loyalty id, that row is updated in place.
            // Otherwise a new row is inserted under the server's loyalty key, or under a fresh
            // random UUID when StringUtils.isNullOrEmptyKey rejects that key.
            String loyaltyCardInformationKey_CUSTOMER = mCustomerFragmentDbHelper.getLoyaltyCardInfoKeyFromId(customerFieldsData.getLoyaltyId());
            if (loyaltyCardInformationKey_CUSTOMER != null && !loyaltyCardInformationKey_CUSTOMER.equalsIgnoreCase("")) {
                ContentValues loyaltyCustomerContentValues = mCustomerFragmentDbHelper.getLoyaltyCustomerContentValues(customerFieldsData, loyaltyCardInformationKey_CUSTOMER, RtlCustomerKey);
                long loyaltyCustomerInsertResult = mCustomerFragmentDbHelper.updateRecordsInDB("LoyLoyaltyCardInformation", loyaltyCustomerContentValues,
                        "LoyaltyCardInformationKey=?", new String[]{loyaltyCardInformationKey_CUSTOMER});
                Mylog.i("CustomerPostAsync", "loyaltyCustomerInsertResult=" + loyaltyCustomerInsertResult);
                Mylog.i("iVendPOS", " Loyalty Card Information successfully sync for Loyalty Id:" + customerFieldsData.getLoyaltyId());
            } else {
                if (!StringUtils.isNullOrEmptyKey(loyaltyKey)) {
                    loyaltyCardInformationKey_CUSTOMER = loyaltyKey;
                } else {
                    // A random key still lets the insert go ahead when the reply carried no usable
                    // loyalty key.
                    loyaltyCardInformationKey_CUSTOMER = UUID.randomUUID().toString();

                }
                ContentValues loyaltyCustomerContentValues = mCustomerFragmentDbHelper.getLoyaltyCustomerContentValues(customerFieldsData, loyaltyCardInformationKey_CUSTOMER, RtlCustomerKey);
                long loyaltyCustomerInsertResult = mCustomerFragmentDbHelper.insertRecordsInDB("LoyLoyaltyCardInformation", null, loyaltyCustomerContentValues);
                Mylog.i("CustomerPostAsync", "loyaltyCustomerInsertResult=" + loyaltyCustomerInsertResult);
                Mylog.i("iVendPOS", " Loyalty Card Information successfully sync for Loyalty Id:" + customerFieldsData.getLoyaltyId());
            }
            // Pairs with openForInserting above; the two calls must stay matched.
            mCustomerFragmentDbHelper.closeForInserting();
        }
    }

    /**
     * @param methodName
     * @purpose: To get sync iventory
     */
    private void getSyncInventory(String methodName) {
        // Downloads the inventory list with a GET and lets SyncInventoryItemXMLHandler consume it
        // while parsing. The handler receives the tag map from Utility and the open sync helper.
        // The helper is opened only once a response stream exists, and the finally block closes it
        // only if it was opened.
        SyncServerToDeviceDBHelper syncDBHelper = null;
        try {
            String postURL = NetworkUtils.getPostURL(methodName) + "&recordsCount=0";

            InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "GET", "GetSyncInventory");
            if (inputStream != null) {
                HashMap<String, XmlTagName.DeltaQueueXmlTagName> inventoryTagNameHashMap = Utility.getHashMapXMLForInventoryItemTagName();

                syncDBHelper = new SyncServerToDeviceDBHelper();
                syncDBHelper.open();
                // Create Object of SyncInventoryXMLHandler
                SyncInventoryItemXMLHandler syncInventoryItemXMLHandler = new SyncInventoryItemXMLHandler(inventoryTagNameHashMap, syncDBHelper);
                // A parse failure skips the success log and falls to the catch, and the stream is
                // not closed on that path.
                Xml.parse(inputStream, Xml.Encoding.UTF_8, syncInventoryItemXMLHandler);
                if (inputStream != null)
                    inputStream.close();
                Mylog.i("iVendPOS", "Succesfully get data from Sync Inventory API");
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (syncDBHelper != null)
                syncDBHelper.close();
        }
    }

    /**
     * @param methodName To get json from server
     * @return "true" or the update status response on success, null on failure
     */
    private String getDeltaQueue(String methodName, boolean isInitialized) {
        // Fetches one delta queue page as a JSON array and stores every record in a single
        // database transaction. It keeps the last record's total count and integration key in
        // fields, then acknowledges the page through UpdateSynchronizationStatus. It returns the
        // acknowledgement reply, "true" when there is no key to acknowledge, or null on any
        // failure.
        String StrSyncStatus = null;
        IvendObjects objDeltaQueue = null;

        String postURL = null;
        InputStream inputStream = null;
        try {
            // Example: with recordCount 100 and isInitialized true, the query gains
            // &recordsCount=100&isInitialized=true.
            postURL=NetworkUtils.getPostURL(methodName)+"&recordsCount="+recordCount+"&isInitialized="+isInitialized;
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "GET", "GetDeltaQueue");
            if (inputStream != null) {

                // Dates inside the records are read by JSONDateDeserializer instead of Gson's
                // default date handling.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Date.class, new JSONDateDeserializer());
                Gson gson = gsonBuilder.create();

                JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                IvendObjects[] myArray = gson.fromJson(reader, IvendObjects[].class);

                // Only the last element supplies the page total and the integration key; the
                // earlier elements are just stored.
                if (myArray.length > 0) {
                    objDeltaQueue = myArray[myArray.length - 1];
                    // getAllRecords writes through the db field that openDB sets. If openDB was
                    // never called, the call throws; the catch below then reports this page's last
                    // key as an error record and the method returns null.
                    getAllRecords(myArray, db);
                }

                String trecords = null;
                if (objDeltaQueue != null) {
                    // The long total is converted through a string and Integer.parseInt, so a
                    // total above the int range throws NumberFormatException and takes the error
                    // path.
                    trecords = Long.toString(objDeltaQueue.getTotalRecordCount());
                }
                if (trecords != null) {
                    totalRecordsCount = Integer.parseInt(trecords.trim());
                } else {
                    // An empty array stores -1. That value lets syncInitialCall finish
                    // successfully even when the acknowledgement reply is false.
                    totalRecordsCount = -1;
                }

                // Long.toString never returns null, so this check reduces to objDeltaQueue being
                // non-null.
                if (objDeltaQueue != null && Long.toString(objDeltaQueue.getIntegrationKey()) != null)
                    integrationKey = Long.toString(objDeltaQueue.getIntegrationKey());

                // Means the page was read and stored; the acknowledgement sent at the end may
                // still replace this value.
                StrSyncStatus = "true";
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + postURL);

            // Report the last received record as failed; the sync itself is still treated as failed
            if (objDeltaQueue != null) {
                // Both numbers are the last integration key of the page being processed, so the
                // server is told the same record as the last one received and the last one in
                // error. StrSyncStatus stays null, so the caller still stops with DeltaQueueError.
                // If the failure came before any record was read, no report is sent.
                String lastRecordNo = Long.toString(objDeltaQueue.getIntegrationKey());
                String lastErrRecNo = Long.toString(objDeltaQueue.getIntegrationKey());
                if (lastRecordNo != null)
                    UpdateSynchronizationStatus(isInitialized,lastRecordNo, lastErrRecNo);
            }

            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Mylog.i("iVendPOS", "Calling URL:" + postURL);
                    Mylog.i(TAG, e.getLocalizedMessage());
                }
            }
        }

        // A stored page is acknowledged with error record 0, and the server's reply is returned.
        // When no integration key has ever been seen, "true" is returned without any call.
        if (StrSyncStatus == null)
            return StrSyncStatus;
        else if (integrationKey != null && StrSyncStatus.equals("true"))
            return UpdateSynchronizationStatus(isInitialized,integrationKey, "0");
        else
            return StrSyncStatus;
    }

    /**
     * @param lastRecordNo last record number received
     * @param lastErrRecNo last record number that failed
     * @return response of the update status call
     */
    private String UpdateSynchronizationStatus(boolean isInitialized, String lastRecordNo, String lastErrRecNo) {
        // Posts the acknowledgement as query parameters with no body. It returns the text
        // extracted by UpdateSyncStatusResponseXMLHandler, or null when no stream arrived or the
        // parse threw.
        String statusSync = null;
        String postURL = null;
        try {
            // Only the last record number is trimmed. Example: key 1234 with no error gives
            // &lastRecordNumber=1234&lastErrorRecordNumber=0&isInitialized=true.
            postURL = NetworkUtils.getPostURL("UpdateSynchronizationStatus") + "&lastRecordNumber=" + lastRecordNo.trim() + "&lastErrorRecordNumber=" + lastErrRecNo +"&isInitialized="+isInitialized;


            InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "POST", "UpdateSyncStatus");
            if (inputStream != null) {
                UpdateSyncStatusResponseXMLHandler UpdateSyncStatusXMLHandler = new UpdateSyncStatusResponseXMLHandler();
                Xml.parse(inputStream, Xml.Encoding.UTF_8, UpdateSyncStatusXMLHandler);
                statusSync = UpdateSyncStatusXMLHandler.getUpdateSyncStatusResponse();
                if (inputStream != null)
                    inputStream.close();
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }

        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + postURL);
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return statusSync;
    }

    /*
     * @return Void
     * @params None
     * @purpose Post every unsynced transaction to the server according to its transaction type.
     * */
    public void postTransactionToServer() {
        // Create object of TransactionDBHelper class

        TransactionDBHelper TrxDBHelper = new TransactionDBHelper();
        // Goes through each transaction returned by getTransactionDetails, looks up its type, and
        // gathers the items or related records that type needs before posting. Some types also
        // send a cancellation or go through the delivery call. Types are compared
        // case-insensitively, and a transaction whose type is null or empty is skipped.
        // Sales-style posts share the X_SaveTransaction URL resolved once before the loop;
        // deliveries and cancellations resolve their own URLs.
        String trxType;
        // Create object of ArrayList class for TrxTransaction
        ArrayList<TrxTransaction> trxTransactionArrayList;

        // This helper stays open for the whole loop and is passed into postTransactionCall, which
        // reads tender details through it. It is closed only after the loop.
        TrxDBHelper.open();

        String ivendTransactionKey;

        trxTransactionArrayList = TrxDBHelper.getTransactionDetails();
        if (trxTransactionArrayList != null && trxTransactionArrayList.size() > 0) {
            Mylog.i("SyncDeviceData", "Size=" + trxTransactionArrayList.size());
            // The URL is resolved only when there is at least one transaction to send.
            String postURL = NetworkUtils.getPostURL("X_SaveTransaction");
            for (int i = 0; i < trxTransactionArrayList.size(); i++) {

                // The catch covers one transaction at a time, so a failure skips only that
                // transaction. It logs the URL but not the exception.
                try {
                    //for getting trx type
                    TrxTransaction transaction = trxTransactionArrayList.get(i);
                    trxType = TrxDBHelper.getTransactionType(transaction.getTransactionKey());
                    Mylog.i("Sync","TrxType-"+trxType);
                    if (trxType!=null&&!trxType.equals("")){
                        // The layaway plan is found from the first item only. An empty item map
                        // makes a.get(0) throw, and the catch below then skips this transaction.
                        if (trxType.equalsIgnoreCase("Layby")) {
                            LinkedHashMap<String, AddProductItemData> laybyItemArray = TrxDBHelper.getTrxTransactionLayawayItem(transaction.getTransactionKey());
                            // Get layaway plan key for particular trxKey and itemKey
                            ArrayList<String> a = new ArrayList<>(laybyItemArray.keySet());
                            AddProductItemData tempData = laybyItemArray.get(a.get(0));
                            String laybyPlankey = TrxDBHelper.getLayawayPlanKey(transaction.getTransactionKey(), tempData.getTransactionItemKey());
                            // Check after getting layaby plan key id and plan key is not null
                            if (laybyPlankey != null && !laybyPlankey.equals("")) {
                                // Create object of ItemEditDBHelper class
                                ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                                itemEditDBHelper.open();
                                // Get Layby plan detail from the local database
                                LayByPlan layByPlan = itemEditDBHelper.getLayByPlan(laybyPlankey);
                                itemEditDBHelper.close();

                                // Set layby plan in the transaction
                                transaction.setLaybyPlan(layByPlan);
                            }


                            postTransactionCall(transaction, laybyItemArray, trxType, postURL, TrxDBHelper,
                                    -1, null);


                        } else if (trxType.equalsIgnoreCase("Special Order")) {
                            // Special orders branch on the first item's status. A cancel either
                            // cancels an order the server already has, or posts first and then
                            // cancels; any other status is a plain post. A null status sends
                            // nothing.
                            LinkedHashMap<String, AddProductItemData> specialOrderItemArray = TrxDBHelper.getTrxTransactionOrderItem(transaction.getTransactionKey(), false);
                            if (specialOrderItemArray != null && specialOrderItemArray.size() != 0) {
                                ArrayList<String> a = new ArrayList<>(specialOrderItemArray.keySet());
                                AddProductItemData tempData = specialOrderItemArray.get(a.get(0));
                                String status = tempData.getStatus();
                                if (status != null) {
                                    if (status.equalsIgnoreCase("cancel")) {
                                        // The transaction already has a server key. If it also has
                                        // a reference transaction, the order is posted again only
                                        // when that reference resolves to the same server key, and
                                        // the cancel then uses the key the post returns. In every
                                        // other case the stored key is cancelled directly.
                                        if ((transaction.getiVendTransactionKey() != null) && (!transaction.getiVendTransactionKey().equals(""))) {
                                            if ((transaction.getTransactionReferenceKey() != null) &&
                                                    (!transaction.getTransactionReferenceKey().equalsIgnoreCase(""))) {
                                                ivendTransactionKey = TrxDBHelper.getIvendTrxKeyAsPerRefTrxKey(transaction.getTransactionReferenceKey());

                                                if (transaction.getiVendTransactionKey().equalsIgnoreCase(ivendTransactionKey)) {
                                                    TrxTransaction trxPostTransaction = TrxDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                                    String orderIvendTrxKey = postTransactionCall(trxPostTransaction, specialOrderItemArray, trxType, postURL, TrxDBHelper,
                                                            -1, null);

                                                    if (orderIvendTrxKey != null) {
                                                        String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                        postOrderCancellation(trxPostTransaction.getTransactionKey(), orderIvendTrxKey, postURLCancellation, trxType);
                                                    }
                                                } else {
                                                    String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                    postOrderCancellation(transaction.getTransactionKey(), transaction.getiVendTransactionKey(), postURLCancellation, trxType);
                                                }
                                            } else {
                                                String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                postOrderCancellation(transaction.getTransactionKey(), transaction.getiVendTransactionKey(), postURLCancellation, trxType);
                                            }
                                        } else {
                                            // There is no server key yet, so the order is posted
                                            // first. The cancel follows only if the post returned
                                            // a key, so a failed or suspended post leaves the
                                            // cancellation for a later pass.
                                            if ((transaction.getTransactionReferenceKey() != null) &&
                                                    (!transaction.getTransactionReferenceKey().equals(""))) {

                                                // A transaction with a reference key is reloaded
                                                // from the database before posting; one without is
                                                // posted as it was first read.
                                                TrxTransaction trxPostTransaction = TrxDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                                String orderIvendTrxKey = postTransactionCall(trxPostTransaction, specialOrderItemArray, trxType, postURL, TrxDBHelper,
                                                        -1, null);

                                                if (orderIvendTrxKey != null) {
                                                    String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                    postOrderCancellation(trxPostTransaction.getTransactionKey(), orderIvendTrxKey, postURLCancellation, trxType);
                                                }
                                            } else {
                                                String orderIvendTrxKey = postTransactionCall(transaction, specialOrderItemArray, trxType, postURL, TrxDBHelper,
                                                        -1, null);

                                                if (orderIvendTrxKey != null) {
                                                    String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                    postOrderCancellation(transaction.getTransactionKey(), orderIvendTrxKey, postURLCancellation, trxType);
                                                }
                                            }

                                        }
                                    } else {
                                        // For a non-cancel order with a reference, both the
                                        // transaction and its order items are reloaded before
                                        // posting.
                                        if ((transaction.getTransactionReferenceKey() != null) &&
                                                (!transaction.getTransactionReferenceKey().equals(""))

                                                ) {
                                            TrxTransaction trxPostTransaction = TrxDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                            specialOrderItemArray = TrxDBHelper.getTrxTransactionOrderItem(trxPostTransaction.getTransactionKey(), false);
                                            Mylog.i("SyncDEviceData", "TrxId=" + trxPostTransaction.getTransactionKey() + " purchasePrdOrderData1=" + specialOrderItemArray.size() + " transactionType=" + trxType);
                                            postTransactionCall(trxPostTransaction, specialOrderItemArray, trxType, postURL, TrxDBHelper, -1, null);

                                        } else {
                                            String ivendTrxKey = postTransactionCall(transaction, specialOrderItemArray, trxType, postURL, TrxDBHelper, -1, null);
                                            Mylog.i("SyncDeviceData", "ivendTrxKey trx=" + ivendTrxKey);
                                        }
                                    }
                                }
                            }
                        } else if (trxType.equalsIgnoreCase("Delivery")) {
                            // Only packages that are not deleted, have Status 2 and reference this
                            // transaction are sent, together with the transaction's tenders.
                            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                            invProductDBHelper.open();
                            ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList = invProductDBHelper.getDeliveryPackageList(" IsDeleted='0'" +
                                    " AND Status='2' AND TransactionRefKey=?", new String[]{transaction.getTransactionKey()}, null);
                            invProductDBHelper.close();
                            // Create object of ArrayList class for TenderDetails
                            ArrayList<TenderDetails> transactionTenderDetailsArray = TrxDBHelper.getPaymentDetailsForTransaction(transaction.getTransactionKey());

                            postDeliveryPackages(transaction, deliveryPackageIQArrayList, transactionTenderDetailsArray);

                        } else if (trxType.equalsIgnoreCase("ARPayment")) {

                            // AR payments are posted without an item map; the payment record
                            // travels in the arPayment argument.
                            ARPayment arPayment = TrxDBHelper.getARPaymentDetail(transaction.getTransactionKey());
                            ivendTransactionKey = postTransactionCall(transaction, null, trxType, postURL, TrxDBHelper, -1, arPayment);

                        } else if (trxType.equalsIgnoreCase("Quotation")) {
                            LinkedHashMap<String, AddProductItemData> quotationItem = TrxDBHelper.getTrxTransactionQuotationItem(transaction.getTransactionKey());
                            if (quotationItem != null && quotationItem.size() != 0) {
                                ArrayList<String> a = new ArrayList<>(quotationItem.keySet());
                                AddProductItemData tempData = quotationItem.get(a.get(0));
                                // The first item's status is parsed as an integer, so a
                                // non-numeric status throws and the transaction is skipped. Status
                                // 3 leads to the cancel path. Any other status is passed on as
                                // quoteConvert, where updatePostTransaction applies conversions
                                // for 1 and 2.
                                int quotationStatus = Integer.parseInt(tempData.getStatus());
                                Mylog.i("SyncDeviceData", "Status=" + quotationStatus);
                                if (quotationStatus == 3) {
                                    // A quotation the server already knows is cancelled by its
                                    // stored key. Otherwise it is posted with quoteConvert 3 and
                                    // cancelled under the key that post returns, if any.
                                    if ((transaction.getiVendTransactionKey() != null) && (!transaction.getiVendTransactionKey().equals(""))) {
                                        String postURLCancellation = NetworkUtils.getPostURL("CancelQuotation");
                                        postCancelQuotation(transaction.getTransactionKey(), transaction.getiVendTransactionKey(), postURLCancellation, trxType);
                                    } else {
                                        Mylog.i("SyncDeviceData", "quotation underTrxCancelSynce");
                                        ivendTransactionKey = postTransactionCall(transaction, quotationItem, trxType, postURL, TrxDBHelper, quotationStatus, null);
                                        Mylog.i("SyncDeviceData", "ivendTrxKey Quotation=" + ivendTransactionKey);

                                        if (ivendTransactionKey != null) {
                                            String postURLCancellation = NetworkUtils.getPostURL("CancelQuotation");
                                            Mylog.i("SyncDeviceData", "ivendTrxKey Quotation postURLCancellation=" + postURLCancellation);
                                            postCancelQuotation(transaction.getTransactionKey(), ivendTransactionKey, postURLCancellation, trxType);
                                        }
                                    }

                                } else {
                                    ivendTransactionKey = postTransactionCall(transaction, quotationItem, trxType, postURL, TrxDBHelper, quotationStatus, null);
                                    Mylog.i("SyncDeviceData", "ivendTrxKey trx=" + ivendTransactionKey);
                                }
                            }
                        } else if (trxType.equalsIgnoreCase("Coupon Issue")) {
                            // Coupon issues use their own XML builder in postCouponToServer.
                            LinkedHashMap<String, CouponIssued> couponIssuedLinkedHashMap = TrxDBHelper.getTrxTransactionCoupon(transaction.getTransactionKey());
                            ivendTransactionKey = postCouponToServer(transaction, couponIssuedLinkedHashMap, trxType, postURL, TrxDBHelper);
                        }
                        else {
                            LinkedHashMap<String, AddProductItemData> saleProductItemArray;
                            ARPayment arPayment = null;
                            // Every other type, including Sale, Refund, Exchange and Fulfillment,
                            // takes the sale items path. Only Fulfillment also loads an AR payment
                            // to send with it.
                            if (trxType.equalsIgnoreCase("FulFillment")) {

                                //Fulfillment with ARPayment - Start
                                arPayment = TrxDBHelper.getARPaymentDetail(transaction.getTransactionKey());
                                //Fulfillment with ARPayment - End

                            }
                            // With a reference key, the transaction row is reloaded first, so the
                            // post uses current database values rather than the list entry.
                            if ((transaction.getTransactionReferenceKey() != null) &&
                                    (!transaction.getTransactionReferenceKey().equals(""))) {
                                // Reload the transaction before posting it
                                transaction = TrxDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                saleProductItemArray = TrxDBHelper.getSaleItems(transaction.getTransactionKey(), false);
                                ivendTransactionKey = postTransactionCall(transaction, saleProductItemArray, trxType, postURL, TrxDBHelper, -1, arPayment);

                            } else {
                                // Create object of ArrayList class for TrxTransaction item
                                Mylog.i("SyncDevice", "Within taking data from DB");
                                saleProductItemArray = TrxDBHelper.getSaleItems(transaction.getTransactionKey(), false);
                                Mylog.i("SyncDevice", "Product size=" + saleProductItemArray.size());
                                //Fulfillment with ARPayment - Start
                                ivendTransactionKey = postTransactionCall(transaction, saleProductItemArray, trxType, postURL, TrxDBHelper, -1, arPayment);
                                //Fulfillment with ARPayment - End

                            }

                            Mylog.i("SyncDeviceData", "ivendTrxKey =" + transaction.getiVendTransactionKey());
                        }
                    }

                } catch (Exception e) {
                    Mylog.i("iVendPOS", "Calling URL:" + postURL);
                }
            }
        }
        // After all posts, the item-taken map on the application singleton is cleared, even when
        // there was nothing to send.
        TrxDBHelper.close();
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(null);
    }

    /*
     * @return ivend transaction key returned by the server, or null
     * @purpose Post a single transaction and store the returned ivend key in the local Transaction Table.
     * */
    private String postTransactionCall(TrxTransaction trxTransaction,
                                       LinkedHashMap<String, AddProductItemData> saleProductItemArray,
                                       String transactionType, String postURL, TransactionDBHelper transactionDBHelper,
                                       int quoteConvert, ARPayment arPayment) {
        // Builds the SaveTransaction XML for one transaction and posts it. On success it stores
        // the server transaction key, uploads and deletes the signature image, and writes item
        // keys back through updatePostTransaction. It returns the server key only for a successful
        // non-suspended post; failures and suspended transactions return null.
        ArrayList<TenderDetails> transactionTenderDetailsArray = null;

        String ivendTransactionKey = null;
        try {
            // Create object of ArrayList class for TenderDetails
            transactionTenderDetailsArray = transactionDBHelper.getPaymentDetailsForTransaction(trxTransaction.getTransactionKey());
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            // If the tender details cannot be read, nothing is posted.
            return ivendTransactionKey;
        }
        SyncServerToDeviceDBHelper syncdbHelper = null;
        PostTransaction trxPost = null;
        InputStream inputStream = null;
        String trxXML;


        try {


            //Create object of TransactionCall class
            SaveTransactionCall trxCall = new SaveTransactionCall(IvendPOSApp.getAppContext());
            Mylog.i("SyncDevice", "postTransactionCall");
            // Put a call to get string first

            if (trxTransaction.getIsSuspended() == 1) {
                trxXML = trxCall.getSaveTransactionXMLString(trxTransaction, saleProductItemArray, null,
                        transactionType, false, trxTransaction.getIsSuspended(),
                        true, arPayment);
            } else {
                trxXML = trxCall.getSaveTransactionXMLString(trxTransaction, saleProductItemArray, transactionTenderDetailsArray,
                        transactionType, false, trxTransaction.getIsSuspended(),
                        false, arPayment);
            }

            Mylog.i("SyncDeviceData", "trxXML=" + trxXML);

            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, trxXML, "POST", "SaveTransaction");
            // Check after posting data to the and received response from the server
            if (inputStream != null) {
                // Create object of TransactionResponseXMLHandler
                TransactionResponseXMLHandler transactionResponseXMLHandler = new TransactionResponseXMLHandler();
                //For passing the response of post Transaction
                Xml.parse(inputStream, Xml.Encoding.UTF_8, transactionResponseXMLHandler);
                //Creating instance of post transaction
                trxPost = transactionResponseXMLHandler.getTransactionResponse();

                if (trxTransaction.getIsSuspended() == 1) {

                    // For a suspended transaction, an empty message, or no parsed reply at all,
                    // counts as success. The row is then updated with the server key when a reply
                    // exists, or with the key it already had.
                    if (trxPost == null || trxPost.getMessage() == null || trxPost.getMessage().trim().equals("")) {


                        // Create object of SyncServerToDeviceDBHelper Class
                        SyncServerToDeviceDBHelper syndbHelper = new SyncServerToDeviceDBHelper();
                        // Open and create database in syncdbHelper
                        syndbHelper.open();

                        if (trxPost != null)
                            syndbHelper.updateDataToTransactionTableNewOrUpdate(trxTransaction.getTransactionKey(), trxPost.getIvendTransactionKey());
                        else
                            syndbHelper.updateDataToTransactionTableNewOrUpdate(trxTransaction.getTransactionKey(), trxTransaction.getiVendTransactionKey());

                        syndbHelper.close();
                    } else {
                        Mylog.i("iVendPOS", "Calling URL:" + postURL);
                        Mylog.i("iVendPOS", "Error in posting transaction:" + trxPost.getMessage());
                        Mylog.i("SyncDeviceData", "Message=" + trxPost.getMessage());
                        Mylog.i("SyncDeviceData", "Not Sync");
                    }

                    // Suspended posts return null even on success, which also stops callers from
                    // sending a cancellation after them.
                    return ivendTransactionKey;
                }

                try {
                    // Create object of SyncServerToDeviceDBHelper Class
                    syncdbHelper = new SyncServerToDeviceDBHelper();
                    // Open and create database in syncdbHelper
                    syncdbHelper.open();

                    if (trxPost == null) {
                        Mylog.i("SyncDeviceData", "Post is Null");
                    } else {
                        if (trxPost.getMessage() == null || trxPost.getMessage().trim().equals("")) {
                            // Get ivend transaction key
                            ivendTransactionKey = trxPost.getIvendTransactionKey();
                            Mylog.i("SyncDeviceData", "ivendTrxKey=" + ivendTransactionKey);
                            // Update data to trx transaction
                            syncdbHelper.updateDataToTransactionTableNewOrUpdate(trxTransaction.getTransactionKey(), ivendTransactionKey);
                            //Log message for successfully transaction sync.
                            Mylog.i("iVendPOS", "Calling URL:" + postURL);

                            Mylog.i("iVendPOS", "Transaction successfully sync for " + trxPost.getTransactionId());

                            // Upload the signature image once if the transaction was paid by credit or debit card
                            if (transactionTenderDetailsArray != null && transactionTenderDetailsArray.size() > 0) {
                                // Only the first credit or debit card tender matters. The break
                                // ends the loop after it whether or not a signature file existed,
                                // so at most one upload happens.
                                for (int i = 0; i < transactionTenderDetailsArray.size(); i++) {
                                    TenderDetails tenderDetails = transactionTenderDetailsArray.get(i);

                                    if (tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue()
                                            || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()) {
                                        // The image path is the app's external files directory,
                                        // then SignatureImage, then the transaction key with .png;
                                        // for key T1 that is .../SignatureImage/T1.png.
                                        String signatureFolderPath = IvendPOSApp.getAppContext().getExternalFilesDir(
                                                null).getAbsolutePath()
                                                + "/SignatureImage/";

                                        // Create image Path and name
                                        String imagePath = signatureFolderPath
                                                + trxTransaction.getTransactionKey() + ".png";
                                        File signatureFile = new File(imagePath);

                                        if (signatureFile.exists()) {
                                            //Upload signature image on server
                                            CommonWebServiceCall.postSignatureImageToServer(ivendTransactionKey, imagePath);
                                        }
                                        break;


                                    }
                                }
                            }
                            // Get signature folder path
                            String signatureFolderPath = IvendPOSApp.getAppContext().getExternalFilesDir(
                                    null).getAbsolutePath()
                                    + "/SignatureImage/";

                            // Create image Path and name
                            String imagePath = signatureFolderPath
                                    + trxTransaction.getTransactionKey() + ".png";
                            // After a successful post the image is deleted whether or not it was
                            // uploaded, which includes transactions with no card tender.
                            File signatureFile = new File(imagePath);
                            // Delete the signature file from the android device
                            if (signatureFile.exists()) {
                                if (!signatureFile.delete())
                                    Mylog.e(TAG, signatureFile.getName() + " Delete failed");
                            }
                            // The sync helper is closed before updatePostTransaction, which opens
                            // a helper of its own.
                            syncdbHelper.close();
                            updatePostTransaction(trxPost, trxTransaction.getTransactionKey(), quoteConvert, ivendTransactionKey, transactionType);
                        } else {
                            Mylog.i("iVendPOS", "Calling URL:" + postURL);
                            Mylog.i("iVendPOS", "Error in posting transaction:" + trxPost.getMessage());
                            Mylog.i("SyncDeviceData", "Message=" + trxPost.getMessage());
                            Mylog.i("SyncDeviceData", "Not Sync");
                        }
                    }
                } catch (Exception e) {
                    Mylog.i("iVendPOS", "Calling URL:" + postURL);
                    Mylog.e(TAG, e.getLocalizedMessage());
                } finally {
                    if (syncdbHelper != null)
                        syncdbHelper.close();
                }

            } else {
                //to generate log entry for failed transactions

                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
        }
        return ivendTransactionKey;
    }

    private String postCouponToServer(TrxTransaction trxTransaction,
                                      LinkedHashMap<String, CouponIssued> couponIssuedMap,
                                      String transactionType, String postURL, TransactionDBHelper transactionDBHelper) {

        // Posts a coupon issue transaction built from the coupon map instead of sale items. A
        // suspended transaction is marked synced with the key it already had, the reply is not
        // read, and null is returned. Otherwise the reply is parsed; if its message is empty, the
        // server key is stored and coupon item ids are written back with quoteConvert -1.
        String ivendTransactionKey = null;
        SyncServerToDeviceDBHelper syncdbHelper = null;
        PostTransaction trxPost = null;
        InputStream inputStream;
        String trxXML;

        try {
            //Create object of TransactionCall class
            SaveTransactionCall trxCall = new SaveTransactionCall(IvendPOSApp.getAppContext());
            // Put a call to get string first
            trxXML = trxCall.getSaveTransactionXMLString(trxTransaction, couponIssuedMap, transactionType, false, trxTransaction.getIsSuspended());
            Mylog.i("SyncDeviceData", "trxXML=" + trxXML);

            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, trxXML, "POST", "SaveTransaction");
            // Check after posting data to the and received response from the server
            if (inputStream != null) {
                if (trxTransaction.getIsSuspended() == 1) {
                    // Create object of SyncServerToDeviceDBHelper Class
                    SyncServerToDeviceDBHelper syndbHelper = new SyncServerToDeviceDBHelper();
                    // Open and create database in syncdbHelper
                    syndbHelper.open();
                    syndbHelper.updateDataToTransactionTableNewOrUpdate(trxTransaction.getTransactionKey(), trxTransaction.getiVendTransactionKey());
                    syndbHelper.close();
                    inputStream.close();
                    return ivendTransactionKey;
                }

                // Create object of TransactionResponseXMLHandler
                TransactionResponseXMLHandler transactionResponseXMLHandler = new TransactionResponseXMLHandler();
                try {
                    //For passing the response of post Transaction
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, transactionResponseXMLHandler);
                    //Creating instance of post transaction
                    trxPost = transactionResponseXMLHandler.getTransactionResponse();
                    // Create object of SyncServerToDeviceDBHelper Class
                    syncdbHelper = new SyncServerToDeviceDBHelper();
                    // Open and create database in syncdbHelper
                    syncdbHelper.open();

                    if (trxPost == null) {
                        Mylog.i("SyncDeviceData", "Post is Null");
                    } else {
                        if (trxPost.getMessage() == null || trxPost.getMessage().trim().equals("")) {
                            // Get ivend transaction key
                            ivendTransactionKey = trxPost.getIvendTransactionKey();
                            Mylog.i("SyncDeviceData", "ivendTrxKey=" + ivendTransactionKey);
                            // Update data to trx transaction
                            syncdbHelper.updateDataToTransactionTableNewOrUpdate(trxTransaction.getTransactionKey(), ivendTransactionKey);
                            //Log message for successfully transaction sync.
                            Mylog.i("iVendPOS", "Calling URL:" + postURL);
                            Mylog.i("iVendPOS", "Transaction successfully sync for " + trxPost.getTransactionId());
                            syncdbHelper.close();
                            updatePostTransaction(trxPost, trxTransaction.getTransactionKey(), -1, ivendTransactionKey, transactionType);
                        } else {
                            Mylog.i("iVendPOS", "Calling URL:" + postURL);
                            Mylog.i("SyncDeviceData", "Message=" + trxPost.getMessage());
                            Mylog.i("SyncDeviceData", "Not Sync");
                        }
                    }
                } catch (Exception e) {
                    Mylog.i("iVendPOS", "Calling URL:" + postURL);
                    Mylog.e(TAG, e.getLocalizedMessage());
                } finally {
                    if (syncdbHelper != null)
                        syncdbHelper.close();
                }
                // Reached even after a parse failure, because the inner catch absorbs it.
                inputStream.close();

            } else {
                //to generate log entry for failed transactions

                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return ivendTransactionKey;
    }

    private void postDeliveryPackages(TrxTransaction trxTransaction, ArrayList<DeliveryPackageIQ> deliveryPackageIQArrayList, ArrayList<TenderDetails> transactionTenderDetailsArray) {
        // Posts the delivery packages and tenders to X_PostFulfillment. When the reply message is
        // empty, it stores the returned server key on the transaction and uploads the signature
        // image if one exists for it. Nothing is returned and no item ids are written back.
        InputStream inputStream;
        String trxXML;
        try {
            //Create object of TransactionCall class
            String postURL = NetworkUtils.getPostURL("X_PostFulfillment");
            PostFulfillmentXML postFulfillmentXML = new PostFulfillmentXML(IvendPOSApp.getAppContext());
            trxXML = postFulfillmentXML.getSaveTransactionXMLString(trxTransaction, deliveryPackageIQArrayList, transactionTenderDetailsArray);
            Mylog.i("TransactionCallAsyncTask", "TrXXML - " + trxXML);
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, trxXML, "POST", "PostFulfillment");
            // Check post call status
            if (inputStream == null) {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }

            } else {
                // Create object of DeliveryTransactionResponseHandler class
                DeliveryTransactionResponseHandler postTransactionXMLHandler = new DeliveryTransactionResponseHandler();
                // Parse the InputStream
                Xml.parse(inputStream, Xml.Encoding.UTF_8, postTransactionXMLHandler);
                // Get response from the handler class object
                PostDelivery postDelivery = postTransactionXMLHandler.getPostDeliveryObj();
                // A null reply object leaves the transaction unchanged, so it is sent again on the
                // next pass.
                if (postDelivery != null) {
                    if ((postDelivery.getMessage() == null)
                            || (postDelivery.getMessage().trim().equals(""))) {
                        // Create object of SyncServerToDeviceDBHelper class
                        SyncServerToDeviceDBHelper syncdbHelper = new SyncServerToDeviceDBHelper();
                        // Open and create syncdbHelper
                        syncdbHelper.open();
                        // Update database to Trx transaction
                        syncdbHelper.updateDataToTransactionTableNewOrUpdate(trxTransaction.getTransactionKey(), postDelivery.getiVendTrxKey());
                        syncdbHelper.close();
                        Mylog.i("AsysnTask", "IvendTrxKey=" + postDelivery.getiVendTrxKey());

                        // Upload the signature image if one was saved for this transaction

                        // Get signature folder path
                        String signatureFolderPath = IvendPOSApp.getAppContext().getExternalFilesDir(
                                null).getAbsolutePath()
                                + "/SignatureImage/";

                        // Create image Path and name
                        String imagePath = signatureFolderPath
                                + trxTransaction.getTransactionKey() + ".png";

                        File file = new File(imagePath);

                        if (file.exists()) {
                            CommonWebServiceCall.postSignatureImageToServer(postDelivery.getiVendTrxKey(), imagePath);
                        }


                    } else {
                        Mylog.i("iVendPOS", "Calling URL:" + postURL);
                        Mylog.i("iVendPOS", "Error Message:" + postDelivery.getMessage());
                    }
                }
                inputStream.close();
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    private void updatePostTransaction(PostTransaction trxPost, String transactionKey, int quoteConvert,
                                       String ivendTrxKey, String transactionType) {
        // Writes the per-item server ids from the reply back into the local item rows, picking the
        // reply list and the update method by transaction type. Sale, Gift Certificate, Refund and
        // Exchange all use the sale item update; Special Order and Coupon Issue use the order
        // update. Types with no branch, such as ARPayment or Fulfillment, write nothing back.
        SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
        syncServerToDeviceDBHelper.open();
        if (trxPost != null) {
            if (transactionType.equalsIgnoreCase("Sale")) {
                if (trxPost.getSaleItemList() != null && trxPost.getSaleItemList().size() > 0) {
                    for (int i = 0; i < trxPost.getSaleItemList().size(); i++) {
                        PostTransactionItem item = trxPost.getSaleItemList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Special Order")) {
                if (trxPost.getSalesOrderList() != null && trxPost.getSalesOrderList().size() > 0) {
                    for (int i = 0; i < trxPost.getSalesOrderList().size(); i++) {
                        PostTransactionItem item = trxPost.getSalesOrderList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionOrder(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Quotation")) {
                if (trxPost.getQuotationList() != null && trxPost.getQuotationList().size() > 0) {
                    for (int i = 0; i < trxPost.getQuotationList().size(); i++) {
                        PostTransactionItem item = trxPost.getQuotationList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionQuotation(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                        // For a quotation converted to a sale (1) or to an order (2), the
                        // conversion is recorded and the matching items of the transaction found
                        // through getTransactionIdFromQuotation get the same server ids. This runs
                        // once for each quotation item, so the conversion update repeats per item.
                        if (quoteConvert == 1) {
                            syncServerToDeviceDBHelper.updateDataQuotationConvertTransaction(ivendTrxKey, transactionKey);
                            String refKey = syncServerToDeviceDBHelper.getTransactionIdFromQuotation(transactionKey);
                            syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItemQuotation(item, item.getIvendTrxItemId(), item.getTransactionItemId(), refKey, ivendTrxKey);
                        } else if (quoteConvert == 2) {
                            syncServerToDeviceDBHelper.updateDataQuotationConvertTransaction(ivendTrxKey, transactionKey);
                            String refKey = syncServerToDeviceDBHelper.getTransactionIdFromQuotation(transactionKey);
                            syncServerToDeviceDBHelper.updateDataToTrxTransactionOrderQuotation(item, item.getIvendTrxItemId(), item.getTransactionItemId(), refKey, ivendTrxKey);

                        }
                    }
                }


            } else if (transactionType.equalsIgnoreCase("Layby")) {
                if (trxPost.getLayawayItemList() != null && trxPost.getLayawayItemList().size() > 0) {
                    for (int i = 0; i < trxPost.getLayawayItemList().size(); i++) {
                        PostTransactionItem item = trxPost.getLayawayItemList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionLayaway(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Gift Certificate")) {
                if (trxPost.getGiftCertificateList() != null && trxPost.getGiftCertificateList().size() > 0) {
                    for (int i = 0; i < trxPost.getGiftCertificateList().size(); i++) {
                        PostTransactionItem item = trxPost.getGiftCertificateList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Refund")) {
                if (trxPost.getRefundItemList() != null && trxPost.getRefundItemList().size() > 0) {
                    for (int i = 0; i < trxPost.getRefundItemList().size(); i++) {
                        PostTransactionItem item = trxPost.getRefundItemList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                    }
                }
            } else if (transactionType.equalsIgnoreCase("Exchange")) {
                if (trxPost.getExchangeList() != null && trxPost.getExchangeList().size() > 0) {
                    for (int i = 0; i < trxPost.getExchangeList().size(); i++) {
                        PostTransactionItem item = trxPost.getExchangeList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                    }
                }
            }else if(transactionType.equalsIgnoreCase("Coupon Issue")){
                if(trxPost.getCouponIssueList() != null && trxPost.getCouponIssueList().size() > 0){
                    for (int i = 0; i < trxPost.getCouponIssueList().size(); i++) {
                        PostTransactionItem item = trxPost.getCouponIssueList().get(i);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionOrder(item, item.getIvendTrxItemId(), item.getTransactionItemId(), transactionKey, ivendTrxKey);
                    }
                }
            }

        }
        syncServerToDeviceDBHelper.close();
    }




    /*@purpose Post order cancelation transaction call and update order cancellation in local DB.
     * */
    private void postOrderCancellation(String transactionId, String ivendTransactionKey, String postURL, String transactionType) {

        // The XML is built only for a non-empty server key, so without one an empty body is
        // posted.
        String xmlStr = "";
        String response;
        InputStream inputStream;
        try {
            if (ivendTransactionKey != null && !ivendTransactionKey.equals("")) {
                xmlStr = getOrderCancellationXMLStr(ivendTransactionKey);
            }

            Mylog.i("Sync", "Order CancellationStr =" + xmlStr);

            /* post the order cancellation */
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, xmlStr, "POST", "OrderCancellation");
            // Check call the method after getting response
            if (inputStream != null) {
                // Convert the inputstream to string
                response = CommonWebServiceCall.convertStreamToString(inputStream);

                // Get the response and do some process on it after parsing
                if (response != null)
                    updateOrderCancellationDB(response, transactionId, transactionType);
                //close inputStream
                inputStream.close();

            } else {
                //to generate log entry for failed transactions
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + postURL);
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }


    /*
     * @purpose For update the data in local DB for order cancel
     *
     * @param String response
     *
     * */

    private void updateOrderCancellationDB(String response, String transactionId, String transactionType) {
        // The reply is parsed for a single value. "true" or "false", in any case, both mark the
        // order cancelled with flag 0; anything else, including "Server Error" or a reply that
        // failed to parse, reopens it with flag 0. A null response stores flag 1 with status open.
        String parseXML = "";
        // Parse the XML data using handler and update DataBase according to XML passed
        if (response != null) {
            // Create object of RegisterResponseXMLHandler class
            RegisterResponseXMLHandler postTrxXMLHandler = new RegisterResponseXMLHandler();
            try {
                // Parse the response form handler
                Xml.parse(response, postTrxXMLHandler);
                // Get the response from the server
                parseXML = postTrxXMLHandler.getRegisterResponse();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            Mylog.i("SYNC", "Parse XML =" + parseXML);
            /*
             * update DB according to XML string passed
             * */
            if (!(parseXML.equals("")) && !(parseXML.equalsIgnoreCase("Server Error")) && parseXML.equalsIgnoreCase("true")) {
                //Get the order cancellation Db Helper
                OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
                orderCancellationDbHelper.open();
                //Update special order transaction to success and status to cancel
                orderCancellationDbHelper.updateSpecialOrderTransaction(transactionId, 0, "cancel");
                orderCancellationDbHelper.close();
            } else if (parseXML.equalsIgnoreCase("false")) {
                //Get the order cancellation Db Helper
                OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
                orderCancellationDbHelper.open();
                //Update special order transaction to success and status to cancel
                orderCancellationDbHelper.updateSpecialOrderTransaction(transactionId, 0, "cancel");
                orderCancellationDbHelper.close();
            } else {
                //Get the order cancellation Db Helper
                OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
                orderCancellationDbHelper.open();
                //Update special order transaction with status open
                orderCancellationDbHelper.updateSpecialOrderTransaction(transactionId, 0, "open");
                orderCancellationDbHelper.close();
            }
        } else {
            //Get the order cancellation Db Helper
            OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
            orderCancellationDbHelper.open();
            //Keep the special order open
            orderCancellationDbHelper.updateSpecialOrderTransaction(transactionId, 1, "open");
            orderCancellationDbHelper.close();
        }

    }

    /*
     *
     * @Purpose : for quotation ivendcancellation transaction call.
     *
     * */
    private void postCancelQuotation(String transactionId, String ivendTransactionKey, String postURL, String transactionType) {
        // Unlike postOrderCancellation, this builds the XML even for a null or empty key.
        String QuotationStr;
        InputStream inputStream;
        try {
            String response;
            Mylog.i("SyncDeviceData", "postURL=" + postURL);

            QuotationStr = getOrderCancellationXMLStr(ivendTransactionKey);
            Mylog.i("SyncDeviceData", "QuotationStr=" + QuotationStr);

            /* post the quotation cancellation */
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, QuotationStr, "POST", "QuotationCancellation");

            // Check call the method after getting response
            if (inputStream != null) {
                // Convert the inputstream to string
                response = CommonWebServiceCall.convertStreamToString(inputStream);
                // Get the response and do some process on it after parsing

                Mylog.i("SyncDeviceData", "Quotation Cancel Response Stream=" + response);
                if (response != null)
                    updateQuotationCancellation(response, transactionId, transactionType);
                //close inputStream
                inputStream.close();
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }

            }
        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + postURL);
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }


    /*
     * @purpose For getting the order cancellation xml str.
     *
     * */
    private String getOrderCancellationXMLStr(String ivendTransactionKey) {
        // Used by both the order and the quotation cancellations: the server key becomes the text
        // of a serialized string element placed after an XML declaration.
        String str;
        str = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        str = str + "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + ivendTransactionKey + "</string>";
        return str;
    }


    /*
     * @purpose For update the data in local DB for quotation cancel
     *
     * @param String response
     *
     * */

    private void updateQuotationCancellation(String response, String transactionId, String transactionType) {
        //Get the order cancellation Db Helper
        OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
        // A "true" reply sets the quotation to status 3 with flag 0 and updates the document
        // number series for the transaction type. Any other reply sets status 0 with flag 0, and a
        // null response sets status 3 with flag 1. The helper is opened before parsing so every
        // branch can use it, and it is closed once at the end.
        String parseXML = "";
        orderCancellationDbHelper.open();
        if (response != null) {
            // Create object of RegisterResponseXMLHandler class
            RegisterResponseXMLHandler postTrxXMLHandler = new RegisterResponseXMLHandler();
            try {
                // Parse the response form handler
                Xml.parse(response, postTrxXMLHandler);
                // Get the response from the server
                parseXML = postTrxXMLHandler.getRegisterResponse();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            Mylog.i("SYNC", "Parse XML =" + parseXML);
            /*
             * update DB according to XML string passed
             * */
            if (!(parseXML.equals("")) && !(parseXML.equalsIgnoreCase("Server Error")) && parseXML.equalsIgnoreCase("true")) {
                //Update quotation transaction to success and status to cancel
                orderCancellationDbHelper.updateQuotationTransaction(transactionId, 0, "3");
                //Update the document number series for this transaction type
                orderCancellationDbHelper.updateRtlPOSDocumentNumberSeries(transactionType);
            } else {
                //Update quotation transaction with status 0
                orderCancellationDbHelper.updateQuotationTransaction(transactionId, 0, "0");
            }
        } else {
            //Update quotation transaction with status cancel
            orderCancellationDbHelper.updateQuotationTransaction(transactionId, 1, "3");
        }
        orderCancellationDbHelper.close();
    }

    /**
     * @param queueList records received from the delta queue
     * @param db        delta queue database helper
     * @purpose: Gets all the records one by one and inserts into local
     * database
     */
    private void getAllRecords(IvendObjects[] queueList, DeltaQueueJSONDBHelper db) {

        // Inserts every record of one page inside a single database transaction, which is marked
        // successful only after the last insert. endTransaction runs in finally, so an insert that
        // throws leaves the transaction unmarked and the exception passes up to getDeltaQueue.
        try {

            db.beginTransaction();
            for (int i = 0; i < queueList.length; i++) {
                // The source type is collected before the insert, so the type of a record whose
                // insert fails is still in the set.
                sourceTypes.add(queueList[i].getSourceType());
                db.insertDataIntoLocalDB(queueList[i]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * openDB() purpose :Read the sync record count and open the delta queue database
     */
    private DeltaQueueJSONDBHelper db;

    public void openDB() {
        // Must run before syncInitialCall reaches the delta queue. It sets the page size, using
        // 100 when the preference is absent, and opens the helper that getAllRecords writes
        // through.
        recordCount = AppSharedPreferences.getInt("SyncRecordCount", 100);// default 100
        db = new DeltaQueueJSONDBHelper(true);
        db.open();
    }


    public void closeDB() {
        // Does nothing if openDB never ran.
        if (db != null) {
            db.close();
        }
    }
}
