/*
 * Saves a customer entered in the form to the local database and then tries to send it to the
 * server, as a background task. doInBackground first fills in the subsidiary fields of
 * customerFieldsData. It then inserts or updates the customer and its child rows, and, unless demo
 * mode is on and if the server is reachable, posts XML either as a loyalty registration or as a
 * plain customer save. The server reply rewrites local rows: it can swap in the server's customer
 * key, set loyalty fields and set the sync flag, or, for a rejected new customer, roll the insert
 * back. The result string and the stored response objects are read in onPostExecute, which either
 * notifies the listener or shows an alert.
 */
package com.allaza.ivendpos.customerfragment;

import android.content.ContentValues;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.beans.LoyaltyCustomer;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.deviceToServerSync.CustomerDetailXML;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.CustomerResponseXMLHandler;
import com.allaza.ivendpos.xmlHandlers.RegisterLoyaltyCustomerResponseXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The String result is one of null (demo mode), "NoReachable", "SUCCESS", "SYNCFAILED" or
 * "ERROR_FAILED", and onPostExecute matches these without regard to case.
 */
public class CustomerPostAsyncTask extends BaseAsyncTask<String, String, String> {

    private static final String TAG = CustomerPostAsyncTask.class.getName();
    /**
     * The listener is held weakly, so this task does not keep the caller alive; get() can return
     * null once it is collected, which is why every use checks for null.
     */
    private WeakReference<CustomerPostedListener> weakCustomerPostedListener;
    /**
     * customerKey is the customer's local key and is never reassigned, even after the server
     * returns a new one. Every where-clause in this class matches on it, including those that
     * rewrite rows to the server key. typedAddress is the server address used for the reachability
     * check.
     */
    private String customerKey, typedAddress;
    /**
     * Chooses insert versus update of local rows. After a server reply it also decides whether the
     * server key is adopted, and whether a rejection deletes the customer or only marks it
     * unsynced.
     */
    private boolean isNewCustomer;
    private CustomerFieldsData customerFieldsData;
    /**
     * Filled by saveCustomer on the background thread and read in onPostExecute only to build the
     * SYNCFAILED alert text; null when no reply was parsed.
     */
    private CustomerIQ syncResponse;
    /**
     * Same role as syncResponse but for the loyalty registration route, filled by
     * registerLoyaltyCustomer.
     */
    private LoyaltyCustomer loyaltyCustomerResponse;

    public CustomerPostAsyncTask(AlertsListener baseListener, CustomerPostedListener customerPostedListener,
                                 String customerKey, boolean isNewCustomer, CustomerFieldsData customerFieldsData) {
        super(baseListener);
        weakCustomerPostedListener = new WeakReference<CustomerPostedListener>(customerPostedListener);
        this.isNewCustomer = isNewCustomer;
        this.customerKey = customerKey;
        this.customerFieldsData = customerFieldsData;
        // The server address is read once, at construction, so a change in preferences after this
        // point does not affect this task.
        typedAddress = AppPreferences.getServerAddress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog opened here is closed by endProgressDialog at the start of onPostExecute,
        // whatever the result.
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null in demo mode; onPostExecute treats null the same as success.
        String resultValue = null;
        CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
        // This helper is opened for inserting and is used for all local writes and the subsidiary
        // lookups. It is closed before any network work; later steps open their own helpers.
        helper.openForInserting();

        // Both flags come from the database, not from the form. They decide which subsidiaries the
        // customer is tied to before any row is written.
        boolean enterpriseSubsidiaryEnable = helper.isSubsidiaryEnable();
        boolean isAllowCustomerToAllSubsidiaries = helper.isAllowCustomerToAllSubsidiaries();
        if (enterpriseSubsidiaryEnable) {
            if (isNewCustomer) {
                if (isAllowCustomerToAllSubsidiaries) {
                    // When customers may belong to all subsidiaries, only loyalty customers get
                    // their subsidiary IDs replaced, with the IDs from getRtlSubsidiaryIds; other
                    // customers keep what the form already holds.
                    if (this.customerFieldsData.isHasLoyaltyId()) {
                        String rtlSubsidiaryIDString = helper.getRtlSubsidiaryIds();
                        this.customerFieldsData.setSubsidiariesId(rtlSubsidiaryIDString);
                    }
                } else {
                    // A new customer in a restricted setup is tied to the warehouse's single
                    // subsidiary, given both as the ID and as a one-item SubSubsidiaryItem list.
                    String warehouseSubsidiaries_id = helper.getWarehouseSubsidiaryId();
                    String warehouseSubsidiaries_Key = helper.getSubsidiaryWarehouseKey();
                    this.customerFieldsData.setSubsidiariesId(warehouseSubsidiaries_id);
                    this.customerFieldsData.setSubSubsidiaryItemList(getSubSubsidiaryItemListForNewCustomer(warehouseSubsidiaries_Key, warehouseSubsidiaries_id));
                }
            } else {
                if (isAllowCustomerToAllSubsidiaries) {
                    if (this.customerFieldsData.isHasLoyaltyId()) {
                        String rtlSubsidiaryIDString = helper.getRtlSubsidiaryIds();
                        this.customerFieldsData.setSubsidiariesId(rtlSubsidiaryIDString);
                    }
                } else {
                    // An existing customer keeps its current subsidiaries. The keys are looked up
                    // first because the IDs are fetched by those keys, and both comma-separated
                    // strings feed getSubSubsidiaryItemListForExistingCustomer.
                    String customerSubsidiariesKey = helper.getCustomerSubSubsidiaryKeys(customerKey);
                    String customerSubsidiariesId = helper.getCustomerSubSubsidiaryIds(customerSubsidiariesKey);
                    this.customerFieldsData.setSubsidiariesId(customerSubsidiariesId);
                    this.customerFieldsData.setSubSubsidiaryItemList(getSubSubsidiaryItemListForExistingCustomer(customerSubsidiariesKey, customerSubsidiariesId));
                }
            }
        }
        // The local save happens before any network check, so the customer is kept on the device
        // even when the server cannot be reached.
        if (isNewCustomer) {
            // Inserting Customer in Database
            long customerId = saveCustomerIntoDB(helper);
            if (customerId > 0) {
                // The customer number series is advanced only when the insert reports a positive
                // id. deleteCustomer steps it back if the server later rejects this new customer.
                updateCustomerStartNumber(helper, true);
            }
        } else {
            // Updating Customer in Database
            updateCustomerIntoDB(helper);
        }
        // Closed here so that no database handle is held open during the network call.
        helper.closeForInserting();

        // Demo mode never contacts the server; the customer stays flagged as not synced, and
        // loyalty card data is stored locally.
        if (!AppPreferences.getDemoMode()) {
            try {
                // Checking Server Reachable or Not
                if (CommonMethods.ServerRechableCall(typedAddress)) {
                    ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                    itemEditDBHelper.open();
                    // The ERP system type decides how CustomerDetailXML builds the request, so it
                    // must be read before the XML is built.
                    String erpSystemType = itemEditDBHelper.getERPSystemTypeFromEnterprise();
                    itemEditDBHelper.close();
                    CustomerDetailXML customerDXml = new CustomerDetailXML(erpSystemType);
                    // Customers with a loyalty ID are registered through the loyalty method; all
                    // others go through the plain save. The two routes use different reply
                    // handlers.
                    if (customerFieldsData.isHasLoyaltyId()) {
                        StringBuilder stringBuilder = customerDXml.getLoyaltyRegisterAndUpdateCustomerXMLStr(customerFieldsData);
                        Mylog.e("CUSTOMER_CREATED","CUSTOMER Loyalty: "+stringBuilder);
                        resultValue = registerLoyaltyCustomer(stringBuilder);
                    } else {
                        StringBuilder stringBuilder = customerDXml.getCustomerXml(customerFieldsData,true);
                        Mylog.e("CUSTOMER_CREATED","CUSTOMER: "+stringBuilder.toString());
                        resultValue = saveCustomer(stringBuilder);
                    }
                } else {
                    // Unreachable server: the row stays marked as not synced (1) so a later sync
                    // can send it. onPostExecute treats "NoReachable" as a normal completion.
                    resultValue = "NoReachable";
                    updateSyncDetailsTable(1);
                    if (customerFieldsData.isHasLoyaltyId()) {
                        // The loyalty card row is written locally with no server key, so
                        // updateLoyaltyCardInformation creates it under a random UUID if it does
                        // not exist yet.
                        updateLoyaltyCardInformation(customerFieldsData.getLoyaltyId(), customerKey, null);
                    }
                }
            } catch (Exception ex) {
                // The send methods catch their own network and parse errors and return null. So
                // this catch sees exceptions from the reachability check, XML building and the
                // local updates after the reply, and leaves the customer unsynced.
                resultValue = "SYNCFAILED";
                updateSyncDetailsTable(1);
                if (customerFieldsData.isHasLoyaltyId()) {
                    updateLoyaltyCardInformation(customerFieldsData.getLoyaltyId(), customerKey, null);
                }
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        } else {
            updateSyncDetailsTable(1);
            if (customerFieldsData.isHasLoyaltyId()) {
                updateLoyaltyCardInformation(customerFieldsData.getLoyaltyId(), customerKey, null);
            }
        }
        return resultValue;
    }

    @Override
    protected void onPostExecute(String s) {
        endProgressDialog();
        if (s != null) {
            // "NoReachable" and "SUCCESS" both count as completion, because the customer is saved
            // locally in both cases.
            if (s.equalsIgnoreCase("NoReachable") || s.equalsIgnoreCase("SUCCESS")) {
                CustomerPostedListener customerPostedListener = this.weakCustomerPostedListener.get();
                if (customerPostedListener != null) {
                    customerPostedListener.onCompleteAsyncTask();
                }
            } else if (s.equalsIgnoreCase("SYNCFAILED")) {
                // The response is null when the sync failed with an exception
                if (customerFieldsData.isHasLoyaltyId()) {
                    // The message comes from whichever reply object matches the route taken in
                    // doInBackground, picked by the same loyalty check.
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Customer_ErrorInCustomerUpdate, "Customer_ErrorInCustomerUpdate", loyaltyCustomerResponse != null ? loyaltyCustomerResponse.getMessage() : null);
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Customer_ErrorInCustomerUpdate, "Customer_ErrorInCustomerUpdate", syncResponse != null ? syncResponse.getMessage() : null);
                }
            } else if (s.equalsIgnoreCase("ERROR_FAILED")) {
                // The server error text is taken from shared preferences and then reset to empty,
                // so a later post does not show the same stale message.
                String errorMsg = AppSharedPreferences.getString("ServerErrorMessage");
                AppSharedPreferences.putString("ServerErrorMessage", "");
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Customer_ErrorInCustomerUpdate, "Customer_ErrorInCustomerUpdate", errorMsg);
            }
        } else {
            // A null result only comes from demo mode, where nothing was sent, so it completes
            // like a success.
            CustomerPostedListener customerPostedListener = this.weakCustomerPostedListener.get();
            if (customerPostedListener != null) {
                customerPostedListener.onCompleteAsyncTask();
            }
        }
        // The base class is called after the listener or alert handling, not before.
        super.onPostExecute(s);
    }

    /**
     * Posts the plain customer XML and applies the reply to local rows. With "Success", loyalty
     * fields are cleared, a new customer takes the server key, and the row is marked synced.
     * Another message gives SYNCFAILED: a new customer is deleted, an existing one is marked
     * unsynced. No reply with a stored server error gives ERROR_FAILED. No reply and no error
     * leaves the customer unsynced but still returns SUCCESS.
     */
    private String saveCustomer(StringBuilder parseMsg) {
        // SUCCESS is the default, so it is also returned when no reply was parsed and no server
        // error message is stored.
        String resultValue = "SUCCESS";
        syncResponse = sendCustomerDetailOnServer(parseMsg, "X_SaveCustomer");

        if (syncResponse != null) {
            //Check if Message is Success
            if (syncResponse.getMessage() != null && syncResponse.getMessage().equalsIgnoreCase("Success")) {
                ContentValues customerDetailValues = new ContentValues();
                // Plain customers are stored with HasLoyaltyId 0 and an empty LoyalityId (column
                // name as spelled in the table).
                customerDetailValues.put("HasLoyaltyId", 0);
                customerDetailValues.put("LoyalityId", "");
                // Updating Customer Key in Customer Table
                if (isNewCustomer) {
                    // CusCustomer is rewritten from the local key to the server key by
                    // updateCustomer below. Child tables are rewritten first. Both match on the
                    // unchanged local key, so this.customerKey must not be reassigned before both
                    // calls finish.
                    customerDetailValues.put("CustomerKey", syncResponse.getCustomerKey());
                    // Updating Customer Key in related Table.
                    updateCustomerAdditionTable(syncResponse.getCustomerKey());
                }
                Mylog.e("CustomerPost", "CustomerKey=" + syncResponse.getCustomerKey() + " Old CustomerKey=" + customerKey);
                updateCustomer(customerDetailValues);
                // 0 marks the sync row as synced. The row is still found by the local key, because
                // SyncKey is never rewritten to the server key.
                updateSyncDetailsTable(0);
            } else {
                //Save Error in the error log
                CommonMethods.writeErrorLog("Error in Posting Customer:- " + syncResponse.getMessage());
                resultValue = "SYNCFAILED";
                if (isNewCustomer) {
                    // A new customer the server rejected is removed, and its number in the series
                    // is given back.
                    deleteCustomer();
                    // Status 3 deletes the sync row, so the rejected customer is not picked up
                    // again by a later sync.
                    updateSyncDetailsTable(3);
                } else {
                    // An existing customer keeps its local edits but is flagged as not synced (1).
                    ContentValues customerDetailValues = new ContentValues();
                    customerDetailValues.put("HasLoyaltyId", 0);
                    customerDetailValues.put("LoyalityId", "");
                    updateCustomer(customerDetailValues);
                    updateSyncDetailsTable(1);
                }

            }
        } else {
            // A null reply is split into two cases: the server reported an error message (shown to
            // the user as ERROR_FAILED), or there was no usable reply at all (the customer is kept
            // unsynced for a later try).
            String errorMsg = AppSharedPreferences.getString("ServerErrorMessage");
            if (!StringUtils.isNullOrEmptyKey(errorMsg)) {
                resultValue = "ERROR_FAILED";
            } else {
                ContentValues customerDetailValues = new ContentValues();
                customerDetailValues.put("HasLoyaltyId", 0);
                customerDetailValues.put("LoyalityId", "");
                updateCustomer(customerDetailValues);
                updateSyncDetailsTable(1);
            }
        }
        return resultValue;
    }

    /**
     * Loyalty counterpart of saveCustomer, posting to X_RegisterLoyaltyCustomer. On "Success" it
     * stores the server's loyalty ID and sets IsLoyaltyMember. A new customer also takes the
     * customer key found inside the reply. On failure or no reply it mirrors saveCustomer's
     * outcomes, but keeps the typed loyalty ID locally instead of clearing it.
     */
    private String registerLoyaltyCustomer(StringBuilder parseMsg) {
        String resultValue = "SUCCESS";
        loyaltyCustomerResponse = sendRegisterUpdateCustomerDetailOnServer(parseMsg, "X_RegisterLoyaltyCustomer");

        if (loyaltyCustomerResponse != null) {
            //Check if Message is Success
            Mylog.i("CustomerPOSTAsync", "Response=" + loyaltyCustomerResponse.getMessage() + " LoyaltyId=" + loyaltyCustomerResponse.getLoyaltyId());
            if (loyaltyCustomerResponse.getMessage() != null && loyaltyCustomerResponse.getMessage().equalsIgnoreCase("Success")) {
                ContentValues customerDetailValues = new ContentValues();
                customerDetailValues.put("HasLoyaltyId", 1);
                customerDetailValues.put("LoyalityId", loyaltyCustomerResponse.getLoyaltyId());
                customerDetailValues.put("IsLoyaltyMember", 1);
                // Updating Customer Key in Customer Table
                if (isNewCustomer && loyaltyCustomerResponse.getCustomerIQ() != null) {
                    customerDetailValues.put("CustomerKey", loyaltyCustomerResponse.getCustomerIQ().getCustomerKey());
                    // Updating Customer Key in related Table.
                    updateCustomerAdditionTable(loyaltyCustomerResponse.getCustomerIQ().getCustomerKey());
                }

                // If a successful reply has no customer details, no local row is touched. The sync
                // flag keeps the not-synced value set at save time, while the result stays
                // SUCCESS.
                if (loyaltyCustomerResponse.getCustomerIQ() != null) {
                    updateCustomer(customerDetailValues);
                    // The card row is linked to the customer key from the reply. The reply's card
                    // key is used if the card row has to be created.
                    updateLoyaltyCardInformation(loyaltyCustomerResponse.getLoyaltyId(), loyaltyCustomerResponse.getCustomerIQ().getCustomerKey(), loyaltyCustomerResponse.getKey());
                    updateSyncDetailsTable(0);
                }
            } else {
                //Save Error in the error log
                CommonMethods.writeErrorLog("Error in Posting loyalty Customer:- " + loyaltyCustomerResponse.getMessage());
                resultValue = "SYNCFAILED";
                if (isNewCustomer) {
                    deleteCustomer();
                    updateSyncDetailsTable(3);
                } else {
                    // An existing loyalty customer rejected by the server keeps its typed loyalty
                    // ID and membership locally and is flagged as not synced.
                    ContentValues customerDetailValues = new ContentValues();
                    customerDetailValues.put("HasLoyaltyId", 1);
                    customerDetailValues.put("LoyalityId", customerFieldsData.getLoyaltyId());
                    customerDetailValues.put("IsLoyaltyMember", 1);
                    updateCustomer(customerDetailValues);
                    // Passing null as the card key means a missing card row is created under a
                    // random UUID.
                    updateLoyaltyCardInformation(customerFieldsData.getLoyaltyId(), customerKey, null);
                    updateSyncDetailsTable(1);
                }
            }
        } else {
            String errorMsg = AppSharedPreferences.getString("ServerErrorMessage");
            if (!StringUtils.isNullOrEmptyKey(errorMsg)) {
                resultValue = "ERROR_FAILED";
            } else {
                updateSyncDetailsTable(1);
                updateLoyaltyCardInformation(customerFieldsData.getLoyaltyId(), customerKey, null);
                updateSyncDetailsTable(1);
            }
        }
        return resultValue;
    }

    /**
     * Opens its own helper connection and updates the CusCustomer row that still has the local
     * key. The values may include a new CustomerKey, which renames the row.
     */
    private void updateCustomer(ContentValues values) {
        CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
        helper.open();
        {
            helper.updateRecordInDB("CusCustomer", values, "CustomerKey = ?", new String[]{customerKey});
        }
        helper.close();
    }

    // syncStatus: 0 = synced, 1 = not synced, 3 = remove the sync record
    private void updateSyncDetailsTable(int syncStatus) {
        // Each call opens a separate connection. The row is found by SyncKey, which was set to the
        // local customer key when the customer was saved.
        CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
        helper.open();
        {
            if (syncStatus == 3) {
                helper.deleteRecordInDB("SyncDetailsTable", "SyncKey = ?", new String[]{customerKey});
            } else {
                ContentValues values = new ContentValues();
                values.put("IsSynced", syncStatus);
                helper.updateRecordInDB("SyncDetailsTable", values, "SyncKey = ?", new String[]{customerKey});
            }
        }
        helper.close();
    }

    /**
     * The parameter shadows the field: the parameter is the new server key written into the rows,
     * and this.customerKey is the old local key used to find them. Example: with local key "A" and
     * server key "B", address, contact and receivable rows with CustomerKey "A" become "B".
     */
    private void updateCustomerAdditionTable(String customerKey) {
        CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
        helper.open();

        ContentValues ctValues = new ContentValues();
        ctValues.put("CustomerKey", customerKey);

        // Update Customer Address Table
        helper.updateRecordInDB("CusCustomerAddress", ctValues, "CustomerKey = ?", new String[]{this.customerKey});

        // Update Customer Contact Table
        helper.updateRecordInDB("CusCustomerContact", ctValues, "CustomerKey = ?", new String[]{this.customerKey});

        //Update AccountsReceivable Table
        helper.updateRecordInDB("ArrAccountsReceivable", ctValues, "CustomerKey = ?", new String[]{this.customerKey});

        //Update SubsidiaryItem Table
        if (customerFieldsData.isSubsidiaryEnabled()) {
            ContentValues valueSourceKey = new ContentValues();
            valueSourceKey.put("SourceKey", customerKey);
            helper.updateRecordInDB("SubSubsidiaryItem", valueSourceKey, "SourceKey = ?", new String[]{this.customerKey});
        }
        helper.close();
    }

    /**
     * Does nothing unless the form has a loyalty ID. Otherwise it updates the card row found by
     * the given loyalty ID, or inserts one. A null or empty existing key counts as not found. A
     * new row uses loyaltyKey, or a random UUID when loyaltyKey is null or empty.
     */
    private void updateLoyaltyCardInformation(String loyaltyId, String customerKey, String loyaltyKey) {
        if (this.customerFieldsData.isHasLoyaltyId()) {
            CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
            helper.open();

            // The loyalty ID is written back into customerFieldsData first, because the content
            // values below are built from that object.
            this.customerFieldsData.setLoyaltyId(loyaltyId);
            String loyaltyInfoKey = helper.getLoyaltyCardInfoKeyFromId(loyaltyId);
            if (loyaltyInfoKey != null && !loyaltyInfoKey.equalsIgnoreCase("")) {
                long loyaltyCustomerInsertResult = helper.updateRecordsInDB("LoyLoyaltyCardInformation",
                        helper.getLoyaltyCustomerContentValues(this.customerFieldsData, loyaltyInfoKey, customerKey),
                        "LoyaltyCardInformationKey=?",
                        new String[]{loyaltyInfoKey});
                Mylog.i("CustomerPostAsync", "loyaltyCustomerInsertResult=" + loyaltyCustomerInsertResult);
            } else {
                String loyaltyInfoKey1 = StringUtils.isNullOrEmptyKey(loyaltyKey) ? UUID.randomUUID().toString() : loyaltyKey;
                long loyaltyCustomerInsertResult = helper.insertRecordsInDB("LoyLoyaltyCardInformation", null, helper.getLoyaltyCustomerContentValues(this.customerFieldsData, loyaltyInfoKey1, customerKey));
                Mylog.i("CustomerPostAsync", "loyaltyCustomerInsertResult=" + loyaltyCustomerInsertResult);
            }
            helper.close();
        }
    }

    /**
     * Removes the CusCustomer row for the local key and steps the customer number series back by
     * one, undoing the increment made in doInBackground.
     */
    private void deleteCustomer() {
        CustomerFragmentDbHelper helper = new CustomerFragmentDbHelper();
        helper.open();
        {
            helper.deleteRecordInDB("CusCustomer", "CustomerKey = ?", new String[]{customerKey});
            // Passes this method's own open helper, because updateCustomerStartNumber reads and
            // writes through whatever helper it is given.
            updateCustomerStartNumber(helper, false);
        }
        helper.close();
    }

    /**
     * Posts the XML to the URL built for methodName and parses the UTF-8 XML reply with a
     * SAX-style handler. It returns null when no stream comes back or when any exception is
     * thrown; the exception is logged and written to the error log instead of propagating.
     */
    private CustomerIQ sendCustomerDetailOnServer(StringBuilder parseMsg, String methodName) {
        CustomerIQ responseObj = null;
        try {
            String urlString = NetworkUtils.getPostURL(methodName);
            InputStream responseData = CommonWebServiceCall.getPostDataFromOrToServer(urlString, parseMsg.toString(), "POST", "SaveCustomer");
            if (responseData != null) {
                try {
                    CustomerResponseXMLHandler xmlHandler = new CustomerResponseXMLHandler();
                    Xml.parse(responseData, Xml.Encoding.UTF_8, xmlHandler);
                    responseObj = xmlHandler.getCustomerResponseObject();
                } finally {
                    responseData.close();
                }
            }
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in Posting Customer:- " + ex.getMessage());
        }
        return responseObj;
    }

    /**
     * Same flow as sendCustomerDetailOnServer, but the reply is parsed into a LoyaltyCustomer. Any
     * exception again gives null.
     */
    private LoyaltyCustomer sendRegisterUpdateCustomerDetailOnServer(StringBuilder parseMsg, String methodName) {
        LoyaltyCustomer responseObj = null;
        try {
            String urlString = NetworkUtils.getPostURL(methodName);
            InputStream responseData = CommonWebServiceCall.getPostDataFromOrToServer(urlString, parseMsg.toString(), "POST", "SaveCustomer");
            if (responseData != null) {
                try {
                    RegisterLoyaltyCustomerResponseXMLHandler xmlHandler = new RegisterLoyaltyCustomerResponseXMLHandler();
                    Xml.parse(responseData, Xml.Encoding.UTF_8, xmlHandler);
                    responseObj = xmlHandler.getCustomerResponseObject();
                } finally {
                    responseData.close();
                }
            }
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in Posting loyalty Customer:- " + ex.getMessage());
        }
        return responseObj;
    }

    /**
     * Inserts the new customer and its children using the caller's open helper, and returns the
     * CusCustomer insert result. Each address with an Address1 gets both a CusCustomerAddress link
     * row under customerKey and a CfgAddress row; the main, billing and shipping addresses are
     * handled alike. Contacts are written only when they have a first name.
     */
    private long saveCustomerIntoDB(CustomerFragmentDbHelper helper) {
        long customerId = helper.insertRecordsInDB("CusCustomer", null, helper.getCustomerContentValues(this.customerFieldsData));
        if (this.customerFieldsData.getCustomerAddress() != null) {
            if (this.customerFieldsData.getCustomerAddress().getAddress1() != null) {
                helper.insertRecordsInDB("CusCustomerAddress", null, helper.getAddressContentValues(this.customerFieldsData.getCustomerAddress(), this.customerKey));
                helper.insertRecordsInDB("CfgAddress", null, helper.getCfgAddressContentValues(this.customerFieldsData.getCustomerAddress()));
            }
        }
        if (this.customerFieldsData.getBillingAddressArrayList() != null) {
            if (this.customerFieldsData.getBillingAddressArrayList().size() > 0) {
                for (int i = 0; i < this.customerFieldsData.getBillingAddressArrayList().size(); i++) {
                    CustomerAddress address = this.customerFieldsData.getBillingAddressArrayList().get(i);
                    if (address != null) {
                        if (address.getAddress1() != null) {
                            helper.insertRecordsInDB("CusCustomerAddress", null, helper.getAddressContentValues(address, this.customerKey));
                            helper.insertRecordsInDB("CfgAddress", null, helper.getCfgAddressContentValues(address));
                        }
                    }
                }
            }
        }
        if (this.customerFieldsData.getShippingAddressArrayList() != null) {
            if (this.customerFieldsData.getShippingAddressArrayList().size() > 0) {
                for (int i = 0; i < this.customerFieldsData.getShippingAddressArrayList().size(); i++) {
                    CustomerAddress address = this.customerFieldsData.getShippingAddressArrayList().get(i);
                    if (address != null) {
                        if (address.getAddress1() != null) {
                            helper.insertRecordsInDB("CusCustomerAddress", null, helper.getAddressContentValues(address, this.customerKey));
                            helper.insertRecordsInDB("CfgAddress", null, helper.getCfgAddressContentValues(address));
                        }
                    }
                }
            }
        }
        if (this.customerFieldsData.getCustomerContactArrayList() != null) {
            if (this.customerFieldsData.getCustomerContactArrayList().size() > 0) {
                for (int i = 0; i < this.customerFieldsData.getCustomerContactArrayList().size(); i++) {
                    CustomerContact contact = this.customerFieldsData.getCustomerContactArrayList().get(i);
                    if (contact != null) {
                        if (contact.getFirstName() != null) {
                            helper.insertRecordsInDB("CusCustomerContact", null, helper.getCustomerContactContentValues(contact, this.customerKey));
                            helper.insertRecordsInDB("CfgContact", null, helper.getCfgContactContentValues(contact));
                        }
                    }
                }
            }
        }
        // This flag is read from the form data, separate from the database setting checked in
        // doInBackground. When it is set, every receivable entry and every subsidiary item is
        // inserted.
        if (this.customerFieldsData.isSubsidiaryEnabled()) {
            if (this.customerFieldsData.getAccountsReceivableArrayList() != null) {
                if (this.customerFieldsData.getAccountsReceivableArrayList().size() > 0) {
                    for (int i = 0; i < this.customerFieldsData.getAccountsReceivableArrayList().size(); i++) {
                        AccountsReceivable accountsReceivable = this.customerFieldsData.getAccountsReceivableArrayList().get(i);
                        if (accountsReceivable != null) {
                            helper.insertRecordsInDB("ArrAccountsReceivable", null, helper.getCustomerAccountReceivable(accountsReceivable, this.customerKey));
                        }
                    }
                }
            }
            if (!CommonUtils.isListEmptyOrNull(customerFieldsData.getSubSubsidiaryItemList())) {
                for (int i = 0; i < this.customerFieldsData.getSubSubsidiaryItemList().size(); i++) {
                    SubSubsidiaryItemIQ subSubsidiaryItemIQ = customerFieldsData.getSubSubsidiaryItemList().get(i);
                    if (subSubsidiaryItemIQ != null) {
                        helper.insertRecordsInDB("SubSubsidiaryItem", null, helper.getSubsidiaryItemValues(subSubsidiaryItemIQ));
                    }
                }
            }
        } else {
            // Without subsidiaries, only the first receivable entry in the list is written.
            AccountsReceivable accountsReceivable = this.customerFieldsData.getAccountsReceivableArrayList().get(0);
            if (accountsReceivable != null) {
                helper.insertRecordsInDB("ArrAccountsReceivable", null, helper.getCustomerAccountReceivable(accountsReceivable, this.customerKey));
            }
        }

        // The new sync row starts with IsSynced 1 (not synced) and SyncAttempt 0. The server reply
        // later changes it to 0 or deletes it.
        ContentValues valuesSyncDetails = new ContentValues();
        valuesSyncDetails.put("SyncKey", this.customerKey);
        valuesSyncDetails.put("TableName", "CusCustomer");
        valuesSyncDetails.put("IsSynced", 1);
        valuesSyncDetails.put("SyncTime", CommonMethods.getDate());
        valuesSyncDetails.put("SyncAttempt", 0);
        helper.insertRecordsInDB("SyncDetailsTable", null, valuesSyncDetails);
        return customerId;
    }

    /**
     * Applies the edit to an existing customer as an upsert per child. Each address, contact and
     * receivable is checked by its key, updated in both of its tables if found, and inserted
     * otherwise. Children not in the form are left as they are. The sync row is reset to not
     * synced with SyncAttempt 0.
     */
    private void updateCustomerIntoDB(CustomerFragmentDbHelper helper) {
        helper.updateRecordsInDB("CusCustomer", helper.getCustomerContentValues(this.customerFieldsData),
                "CustomerKey = ?", new String[]{this.customerKey});
        if (this.customerFieldsData.getCustomerAddress() != null) {
            if (this.customerFieldsData.getCustomerAddress().getAddress1() != null) {
                // The link row is found by CustomerAddressKey, while the CfgAddress row is updated
                // by the separate AddressKey carried on the same address object.
                boolean isCustomerAddressExist = helper.checkCustomerAddressExist(this.customerFieldsData.getCustomerAddress().getCustomerAddressKey());
                if (isCustomerAddressExist) {
                    helper.updateRecordsInDB("CusCustomerAddress", helper.getAddressContentValues(this.customerFieldsData.getCustomerAddress(), this.customerKey),
                            "CustomerAddressKey = ?", new String[]{this.customerFieldsData.getCustomerAddress().getCustomerAddressKey()});

                    helper.updateRecordsInDB("CfgAddress", helper.getCfgAddressContentValues(this.customerFieldsData.getCustomerAddress()),
                            "AddressKey = ?", new String[]{this.customerFieldsData.getCustomerAddress().getAddressKey()});
                } else {
                    helper.insertRecordsInDB("CusCustomerAddress", null, helper.getAddressContentValues(this.customerFieldsData.getCustomerAddress(), this.customerKey));
                    helper.insertRecordsInDB("CfgAddress", null, helper.getCfgAddressContentValues(this.customerFieldsData.getCustomerAddress()));
                }
            }
        }

        if (this.customerFieldsData.getBillingAddressArrayList() != null) {
            if (this.customerFieldsData.getBillingAddressArrayList().size() > 0) {
                for (int i = 0; i < this.customerFieldsData.getBillingAddressArrayList().size(); i++) {
                    CustomerAddress address = this.customerFieldsData.getBillingAddressArrayList().get(i);
                    if (address != null) {
                        if (address.getAddress1() != null) {
                            boolean isCustomerAddressExist = helper.checkCustomerAddressExist(address.getCustomerAddressKey());
                            if (isCustomerAddressExist) {
                                helper.updateRecordsInDB("CusCustomerAddress", helper.getAddressContentValues(address, this.customerKey),
                                        "CustomerAddressKey=?", new String[]{address.getCustomerAddressKey()});

                                helper.updateRecordsInDB("CfgAddress", helper.getCfgAddressContentValues(address),
                                        "AddressKey = ?", new String[]{address.getAddressKey()});
                            } else {
                                helper.insertRecordsInDB("CusCustomerAddress", null, helper.getAddressContentValues(address, this.customerKey));
                                helper.insertRecordsInDB("CfgAddress", null, helper.getCfgAddressContentValues(address));
                            }
                        }
                    }
                }
            }
        }



        if (this.customerFieldsData.getShippingAddressArrayList() != null) {
            if (this.customerFieldsData.getShippingAddressArrayList().size() > 0) {
                for (int i = 0; i < this.customerFieldsData.getShippingAddressArrayList().size(); i++) {
                    CustomerAddress address = this.customerFieldsData.getShippingAddressArrayList().get(i);
                    if (address != null) {
                        if (address.getAddress1() != null) {
                            boolean isCustomerAddressExist = helper.checkCustomerAddressExist(address.getCustomerAddressKey());
                            if (isCustomerAddressExist) {
                                helper.updateRecordsInDB("CusCustomerAddress", helper.getAddressContentValues(address, this.customerKey),
                                        "CustomerAddressKey=?", new String[]{address.getCustomerAddressKey()});

                                helper.updateRecordsInDB("CfgAddress", helper.getCfgAddressContentValues(address),
                                        "AddressKey = ?", new String[]{address.getAddressKey()});
                            } else {
                                helper.insertRecordsInDB("CusCustomerAddress", null, helper.getAddressContentValues(address, this.customerKey));
                                helper.insertRecordsInDB("CfgAddress", null, helper.getCfgAddressContentValues(address));
                            }
                        }
                    }
                }
            }
        }

        if (this.customerFieldsData.getCustomerContactArrayList() != null) {
            if (this.customerFieldsData.getCustomerContactArrayList().size() > 0) {
                for (int i = 0; i < this.customerFieldsData.getCustomerContactArrayList().size(); i++) {
                    CustomerContact contact = this.customerFieldsData.getCustomerContactArrayList().get(i);
                    if (contact != null) {
                        if (contact.getFirstName() != null) {
                            // A contact is found by CustomerContactKey, and its CfgContact row by
                            // ContactKey, the same two-key pattern used for addresses.
                            boolean isContactExist = helper.isContactExist(contact.getCustomerContactKey());
                            Mylog.e("CustomerPostAsyncTask", "isContactExist=" + isContactExist);
                            if (isContactExist) {
                                helper.updateRecordsInDB("CusCustomerContact", helper.getCustomerContactContentValues(contact, this.customerKey),
                                        "CustomerContactKey = ?", new String[]{contact.getCustomerContactKey()});
                                helper.updateRecordsInDB("CfgContact", helper.getCfgContactContentValues(contact),
                                        "ContactKey = ?", new String[]{contact.getContactKey()});
                            } else {
                                helper.insertRecordsInDB("CusCustomerContact", null, helper.getCustomerContactContentValues(contact, this.customerKey));
                                helper.insertRecordsInDB("CfgContact", null, helper.getCfgContactContentValues(contact));
                            }
                        }
                    }
                }
            }
        }

        if (this.customerFieldsData.isSubsidiaryEnabled()) {
            if (this.customerFieldsData.getAccountsReceivableArrayList() != null) {
                if (this.customerFieldsData.getAccountsReceivableArrayList().size() > 0) {
                    for (int i = 0; i < this.customerFieldsData.getAccountsReceivableArrayList().size(); i++) {
                        AccountsReceivable accountsReceivable = this.customerFieldsData.getAccountsReceivableArrayList().get(i);
                        if (accountsReceivable != null) {
                            // With subsidiaries, a receivable row is identified by the pair of
                            // customer key and subsidiary key, so each subsidiary has at most one
                            // row updated per customer.
                            boolean isAccountReceivableExist = helper.isAccountReceivableExist(this.customerKey, accountsReceivable.getSubsidiaryKey());
                            if (isAccountReceivableExist) {
                                helper.updateRecordsInDB("ArrAccountsReceivable", helper.getCustomerAccountReceivable(accountsReceivable, this.customerKey),
                                        "CustomerKey = ? AND SubsidiaryKey=?",
                                        new String[]{this.customerKey, accountsReceivable.getSubsidiaryKey()});
                            } else {
                                helper.insertRecordsInDB("ArrAccountsReceivable", null, helper.getCustomerAccountReceivable(accountsReceivable, this.customerKey));
                            }
                        }
                    }
                }
            }
        } else {
            AccountsReceivable accountsReceivable = this.customerFieldsData.getAccountsReceivableArrayList().get(0);
            if (accountsReceivable != null) {
                // Without subsidiaries, only the first receivable entry is used, and it is found
                // by its own receivable key.
                boolean isAccountReceivableExist = helper.isAccountReceivableExistByKey(accountsReceivable.getAccountReceivableKey());
                if (isAccountReceivableExist) {
                    helper.updateRecordsInDB("ArrAccountsReceivable", helper.getCustomerAccountReceivable(accountsReceivable, this.customerKey),
                            "AccountsReceivableKey=?", new String[]{accountsReceivable.getAccountReceivableKey()});
                } else {
                    helper.insertRecordsInDB("ArrAccountsReceivable", null, helper.getCustomerAccountReceivable(accountsReceivable, this.customerKey));
                }
            }
        }
        ContentValues valuesSyncDetails = new ContentValues();
        valuesSyncDetails.put("SyncKey", this.customerKey);
        valuesSyncDetails.put("TableName", "CusCustomer");
        valuesSyncDetails.put("IsSynced", 1);
        valuesSyncDetails.put("SyncTime", CommonMethods.getDate());
        valuesSyncDetails.put("SyncAttempt", 0);

        // The sync row may not exist for an existing customer, so it is updated when present and
        // inserted otherwise. Either way the edit is queued for the next sync.
        boolean syncDetailsExistence = helper.isSyncRecordExist(this.customerKey);
        if (syncDetailsExistence) {
            helper.updateRecordsInDB("SyncDetailsTable", valuesSyncDetails, "SyncKey=?", new String[]{this.customerKey});
        } else {
            helper.insertRecordsInDB("SyncDetailsTable", null, valuesSyncDetails);
        }
    }

    /**
     * Reads the current start number, adds or subtracts one, and writes it to the CfgCustomSeries
     * row with SourceType 0 for the POS in RtlPOS. Example: "41" becomes 42 after an insert and
     * goes back to 41 on rollback. The where-args are null because the clause has no placeholders.
     * The helper must already be open.
     */
    private void updateCustomerStartNumber(CustomerFragmentDbHelper helper, boolean isUpdateStartNumber) {
        String customerStartNumber = helper.getCustomerStartNumber();
        ContentValues values = new ContentValues();
        if (isUpdateStartNumber) {
            values.put("StartNumber", Integer.parseInt(customerStartNumber) + 1);
        } else {
            values.put("StartNumber", Integer.parseInt(customerStartNumber) - 1);
        }
        helper.updateRecordInDB("CfgCustomSeries", values, "SourceType = 0 AND POSKey = (SELECT POSKey FROM RtlPOS)", null);
    }

    /**
     * Called from onPostExecute, on the UI thread, only for the null, NoReachable and SUCCESS
     * results.
     */
    public interface CustomerPostedListener {
        void onCompleteAsyncTask();
    }

    /**
     * Builds a single link from the customer to one subsidiary. It uses source type 20, the local
     * customer key as source key and the form's id as source id.
     */
    private ArrayList<SubSubsidiaryItemIQ> getSubSubsidiaryItemListForNewCustomer(String subKey, String subId) {
        ArrayList<SubSubsidiaryItemIQ> list = new ArrayList<>();
        SubSubsidiaryItemIQ subSubsidiaryItemIQ = new SubSubsidiaryItemIQ();
        subSubsidiaryItemIQ.setSourceKey(this.customerKey);
        subSubsidiaryItemIQ.setSourceId(this.customerFieldsData.getId());
        subSubsidiaryItemIQ.setSourceType(20);
        subSubsidiaryItemIQ.setSubsidiaryKey(subKey);
        subSubsidiaryItemIQ.setSubsidiaryId(subId);
        list.add(subSubsidiaryItemIQ);
        return list;
    }

    /**
     * Turns parallel comma-separated ID and key strings into one item per entry. Example: keys
     * "K1,K2" with IDs "1,2" give two items, (K1,1) and (K2,2). The ID string sets the count, and
     * keys are read by the same index, so the key string needs at least as many entries.
     */
    private ArrayList<SubSubsidiaryItemIQ> getSubSubsidiaryItemListForExistingCustomer(String customerSubsidiariesKey, String customerSubsidiariesId) {
        ArrayList<SubSubsidiaryItemIQ> list = new ArrayList<>();
        if (customerSubsidiariesId != null && customerSubsidiariesId.contains(",")) {
            String[] subsidiary_Id_Array = customerSubsidiariesId.split("\\,");
            String[] subsidiary_Key_Array = customerSubsidiariesKey.split("\\,");
            for (int i = 0; i < subsidiary_Id_Array.length; i++) {
                SubSubsidiaryItemIQ subSubsidiaryItemIQ = new SubSubsidiaryItemIQ();
                subSubsidiaryItemIQ.setSourceKey(customerKey);
                subSubsidiaryItemIQ.setSourceType(20);
                subSubsidiaryItemIQ.setSourceId(this.customerFieldsData.getId());
                subSubsidiaryItemIQ.setSubsidiaryKey(subsidiary_Key_Array[i]);
                subSubsidiaryItemIQ.setSubsidiaryId(subsidiary_Id_Array[i]);
                list.add(subSubsidiaryItemIQ);
            }
        } else {
            SubSubsidiaryItemIQ subSubsidiaryItemIQ = new SubSubsidiaryItemIQ();
            subSubsidiaryItemIQ.setSourceKey(customerKey);
            subSubsidiaryItemIQ.setSourceType(20);
            subSubsidiaryItemIQ.setSourceId(this.customerFieldsData.getId());
            subSubsidiaryItemIQ.setSubsidiaryKey(customerSubsidiariesKey);
            subSubsidiaryItemIQ.setSubsidiaryId(customerSubsidiariesId);
            list.add(subSubsidiaryItemIQ);
        }
        return list;
    }
}
