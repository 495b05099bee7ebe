/*
 * Runs a full two-way sync on a background task: it pushes locally created customers, loyalty
 * cards and transactions to the server, then pulls inventory and pages of delta-queue records into
 * the local database. doInBackground calls syncInitialCall, which checks the network and the
 * server, calls the post methods, then getSyncInventory, then getDeltaQueue in a loop, publishing
 * progress between steps. The paging fields are shared across getDeltaQueue calls. The helper
 * opened in onPreExecute must stay open until onPostExecute or onCancelled closes it. The result
 * reaches the listener through synchronizationError and the other fields that onPostExecute passes
 * on.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.content.ContentValues;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.JsonWebSC.JsonWebSCInterface;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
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
import com.allaza.ivendpos.utility.FileUtils;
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
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

public class JSONSyncDeviceData extends BaseAsyncTask<String, Integer, String> {
    private static final String TAG = JSONSyncDeviceData.class.getName();
    /**
     * Starts as InternetNotAvailable and is overwritten by syncInitialCall. Whatever value it
     * holds when the task ends is what onPostExecute hands to the listener, so every exit path of
     * the sync must leave a meaningful value here.
     */
    private XmlTagName.SynchronizationError synchronizationError = XmlTagName.SynchronizationError.InternetNotAvailable;
    /**
     * recordCount is the page size sent as recordsCount on each delta-queue request.
     * totalRecordsCount holds the remaining count reported by the latest page, and becomes -1 once
     * a page comes back empty, which is the only normal way the paging loop ends. onPreExecute
     * replaces both starting values.
     */
    private int recordCount, totalRecordsCount = 50;
    /**
     * Progress increment produced by the most recent getDeltaQueue page. It is 22 for the first
     * page and the drop in the server count for later pages. syncInitialCall adds it to
     * progressCount. onPreExecute resets it to 0.
     */
    private int recordsCountStart = 50;
    /**
     * Running progress value published during the delta-queue loop. syncInitialCall seeds it with
     * 22 so it continues from where the inventory step left the bar.
     */
    private int progressCount = 0;
    /**
     * Set to the server's total count from the first delta-queue page and passed to the listener
     * in onPostExecute. It keeps the 100 default if no page ever reports a count.
     */
    private int maxCount = 100;
    /**
     * True until the first delta-queue page with records has been handled. It selects which branch
     * of the progress arithmetic getDeltaQueue uses.
     */
    private boolean isFirstDeltaQueuePage = true;
    /**
     * Shared delta-queue helper. It is opened once in onPreExecute and reused by getAllRecords for
     * every page, so pages are written through the same open helper.
     */
    private DeltaQueueJSONDBHelper db;
    private String serverAddress;
    /**
     * Integration key of the last record on the most recent non-empty page. It survives across
     * pages, so an empty page is acknowledged with the previous page's key.
     */
    private String integrationKey;
    /**
     * Stays true if the task stops before the delta-queue loop starts, whether from no network, an
     * unreachable server, or an exception during posting or inventory. It is cleared just before
     * the loop, so the listener can tell which phase failed.
     */
    private boolean isBeforeDeltaQueueError = true;
    /**
     * Held weakly so the task does not keep the listener alive. Every callback fetches it again
     * and skips the call when it has been collected.
     */
    private WeakReference<JsonWebSCInterface> weakjJsonSync;

    /**
     * Reads the ServerAddress preference once. The value is used only by the reachability check in
     * syncInitialCall; the sync endpoints themselves come from NetworkUtils.getPostURL.
     */
    public JSONSyncDeviceData(AlertsListener alertListener, JsonWebSCInterface jsonWebSCInterface) {
        super(alertListener);
        weakjJsonSync = new WeakReference<>(jsonWebSCInterface);
        serverAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listener is told first, then the paging state is reset and the helper is opened, so
        // the background work always starts with fresh counters.
        JsonWebSCInterface jsonWebSCInterface = weakjJsonSync.get();
        if (jsonWebSCInterface != null) {
            jsonWebSCInterface.onPreExecute();
        }
        // The page size comes from SyncRecordCount, default 100. totalRecordsCount starts equal
        // to it until the first page reports the server's count.
        recordCount = AppSharedPreferences.getInt("SyncRecordCount", 100);
        totalRecordsCount = recordCount;
        recordsCountStart = 0;
        // Must be opened here, before doInBackground runs, because getAllRecords writes every
        // delta-queue page through this helper without opening it itself.
        db = new DeltaQueueJSONDBHelper(true);
        db.open();
    }

    /**
     * The varargs are ignored and the result is always null. The outcome travels through the
     * fields that onPostExecute reads.
     */
    @Override
    protected String doInBackground(String... strings) {
        syncInitialCall();
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        JsonWebSCInterface jsonWebSCInterface = weakjJsonSync.get();
        if (jsonWebSCInterface != null) {
            // Only the first published value is forwarded. Values come from syncInitialCall (10,
            // 12, 15, 22 and the loop totals) and from getSyncInventory (18).
            jsonWebSCInterface.setProgressBarStatus(values[0]);
        }

    }

    @Override
    protected void onPostExecute(String aVoid) {
        // The shared helper is closed before the listener is called, so the listener sees the
        // finished state. The six values passed describe the error kind, the phase, and the
        // progress arithmetic left by the last page.
        if (db != null) {
            db.close();
        }
        JsonWebSCInterface jsonWebSCInterface = weakjJsonSync.get();
        if (jsonWebSCInterface != null) {
            jsonWebSCInterface.onPostExecute(synchronizationError, isBeforeDeltaQueueError, progressCount, recordsCountStart, totalRecordsCount, maxCount);
        }
    }
    private void syncInitialCall() {
        // Every check sets synchronizationError on failure. Without a network connection, or with
        // the server unreachable, no posting or pulling is attempted at all.
        if (NetworkUtils.isNetworkAvailable()) {

            boolean isServerReachable = false;
            try {
                // If the reachability call throws, isServerReachable stays false, so an exception
                // is treated the same as an unreachable server.
                isServerReachable = CommonMethods.ServerRechableCall(serverAddress);
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
            Mylog.i("-------------------", "isServerReachable:" + isServerReachable);
            if (isServerReachable) {
                try {
                    Mylog.i("iVendPOS", "Calling Sync Api");
                    // Customers go first so that any server-assigned customer keys are written
                    // locally before loyalty cards and transactions are posted. Each post method
                    // catches its own exceptions, so a failure there does not stop the later
                    // steps.
                    postCustomer();
                    publishProgress(10);
                    postLoyalty();
                    publishProgress(12);
                    postTransactionToServer();
                    publishProgress(15);
                    /*****Get Sync Inventory*****/
                    Mylog.i("iVendPOS", "Calling Sync Inventory API");
                    getSyncInventory("X_SyncInventory");
                    publishProgress(22);
                    /*****Get Delta Queue*****/
                    Mylog.i("iVendPOS", "Calling GetDeltaQueue API");
                    String isSucesfully;
                    // Progress resumes at 22, the value published after inventory.
                    // isBeforeDeltaQueueError is cleared here, so any failure from this point on
                    // is reported as a delta-queue phase failure.
                    progressCount = 22;
                    isBeforeDeltaQueueError = false;

                    // Keep fetching pages until the server reports no more records
                    while (true) {
                        // Returns null when the request, the parse or the acknowledgement fails.
                        // Otherwise it returns the acknowledgement result, or "true" when no
                        // integration key has been seen yet.
                        isSucesfully = getDeltaQueue("X_GetDeltaQueue", true);
                        if (null == isSucesfully) {
                            synchronizationError = XmlTagName.SynchronizationError.DeltaQueueError;
                            isSucesfully = "false";
                            synchronizationError = XmlTagName.SynchronizationError.DeltaQueueError;
                            break;
                        }
                        // A "false" acknowledgement only aborts while pages still carry records.
                        // Example: an empty page sets totalRecordsCount to -1 and is still
                        // acknowledged with the previous key. A "false" reply then falls through,
                        // and the negative-count check below ends the loop as a success.
                        if (isSucesfully.equalsIgnoreCase("false") && totalRecordsCount != -1) {
                            isSucesfully = "false";
                            synchronizationError = XmlTagName.SynchronizationError.DeltaQueueError;
                            break;
                        }
                        Mylog.i("SyncDeviceData", "recordsCountStart=" + recordsCountStart + "progressCount=" + progressCount);
                        // Example: the first page reports 500 remaining, so recordsCountStart is
                        // 22, progress goes from 22 to 44 and the bar maximum is 522. The next
                        // page reports 400, giving an increment of 100 and progress 144.
                        progressCount = progressCount + recordsCountStart;
                        publishProgress(progressCount);
                        // The only successful exit. A negative count appears only after a page
                        // with no records, so the loop keeps requesting pages for as long as the
                        // server keeps returning records.
                        if (totalRecordsCount < 0) {
                            isSucesfully = "true";
                            break;
                        }
                    }

                    // isSucesfully is "true" only after the empty-page exit. Both break paths set
                    // "false", so SyncCompleteSuccessfully is reported only when paging ran to
                    // completion.
                    if (isSucesfully.equalsIgnoreCase("true")) {
                        Mylog.i("iVendPOS", "Sucessfully get data from GetDeltaQueue API");
                        synchronizationError = XmlTagName.SynchronizationError.SyncCompleteSuccessfully;
                    }

                } catch (Exception e) {
                    // Any exception that escapes the posting, inventory or paging steps is
                    // reported as the server being unreachable, whatever the phase.
                    // isBeforeDeltaQueueError still records whether the loop had started.
                    synchronizationError = XmlTagName.SynchronizationError.IvendServerNotReachable;
                    Mylog.e(TAG, e.getLocalizedMessage());

                }
            } else {
                synchronizationError = XmlTagName.SynchronizationError.IvendServerNotReachable;
            }

        } else {
            synchronizationError = XmlTagName.SynchronizationError.InternetNotAvailable;
        }

    }

    private void postLoyalty() {
        // Posts each loyalty card record returned by getLoyaltyCustomerDetails to
        // X_RegisterLoyaltyCustomer as XML. A "Success" reply marks the row as synced. A failed
        // reply is logged and the loop moves on, but an exception aborts all remaining records.
        CustomerFragmentDbHelper customerFragment = null;
        InputStream inputStream = null;
        try {
            customerFragment = new CustomerFragmentDbHelper();
            customerFragment.open();
            ArrayList<LoyaltyCardInformation> loyalty = customerFragment.getLoyaltyCustomerDetails();
            if (loyalty!=null && loyalty.size()>0) {
                for (int i = 0; i < loyalty.size(); i++) {
                    LoyaltyCardInformation loyaltyCustomerInformation = loyalty.get(i);
                    // The builder is given null here, unlike postCustomer, which passes the
                    // enterprise ERP system type read from ItemEditDBHelper.
                    String customerXmLStr = new CustomerDetailXML(null).getLoyaltyRegisterCustomerXMLStr(loyaltyCustomerInformation, IvendPOSApp.getAppContext());
                    Mylog.e("SYNC_LOYALTY", "LOYALTY :" + customerXmLStr);
                    String postURL = NetworkUtils.getPostURL("X_RegisterLoyaltyCustomer");
                    // A null stream means the call failed. In that case the ServerErrorMessage
                    // preference, when it is not empty, holds the server's error text, which is
                    // logged in place of the generic connection message.
                    inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, customerXmLStr, "POST", "PostLoyalty");
                    if (inputStream != null) {
                        RegisterLoyaltyCustomerResponseXMLHandler handler = new RegisterLoyaltyCustomerResponseXMLHandler();
                        Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
                        LoyaltyCustomer loyaltyCustomer = handler.getCustomerResponseObject();
                        // The stream is closed right after parsing. The finally block closes only
                        // the stream from the last iteration, since the variable is reassigned on
                        // each pass.
                        inputStream.close();
                        if (loyaltyCustomer!=null){
                            if (loyaltyCustomer.getMessage() != null && loyaltyCustomer.getMessage().trim().equalsIgnoreCase("Success")) {
                                Mylog.i("iVendPOS", " Loyalty Customer successfully sync for " + loyaltyCustomer.getId());
                                ContentValues cvCustomerUpdater = new ContentValues();
                                cvCustomerUpdater.put("NewORUpdate", "0");
                                cvCustomerUpdater.put("LoyaltyId", loyaltyCustomer.getLoyaltyId());
                                // The server's key is stored when present. When the server returns
                                // an empty key a random UUID is used, so the row always ends up
                                // with a key.
                                cvCustomerUpdater.put("LoyaltyCardInformationKey", !StringUtils.isNullOrEmptyKey(loyaltyCustomer.getKey())?loyaltyCustomer.getKey():UUID.randomUUID().toString());
                                // The row is matched on the LoyaltyId returned by the server,
                                // trimmed, not on the local record's id. A response without an id
                                // throws here, and the shared catch ends the loop.
                                customerFragment.updateRecordsInDB("LoyLoyaltyCardInformation", cvCustomerUpdater, "LoyaltyId = ?", new String[]{loyaltyCustomer.getId().trim()});

                            } else {
                                Mylog.i("iVendPOS", " Failed to Sync Loyalty Customer " +loyaltyCustomer.getId()+ " due to "+loyaltyCustomer.getMessage());
                            }
                        } else {
                            Mylog.i("iVendPOS", " Failed to Sync Loyalty Customer " + loyaltyCustomerInformation.getLoyaltyId());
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


        }
        catch (Exception e){
            Mylog.e(TAG, e.getLocalizedMessage());

        } finally {
            if (customerFragment != null) {
                customerFragment.close();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    Mylog.e(TAG, ex.getLocalizedMessage());
                }
            }
        }
    }

    private void postCustomer(){
        // Create Customer
        CustomerFragmentDbHelper customerFragment = new CustomerFragmentDbHelper();
        customerFragment.open();
        ArrayList<CustomerFieldsData> customerFieldsDataList = customerFragment.getCustomerToSyncDetails();
        if(customerFieldsDataList!=null && customerFieldsDataList.size()>0) {
            try {
                for (int i = 0; i < customerFieldsDataList.size(); i++) {
                    CustomerFieldsData customerFieldsData = customerFieldsDataList.get(i);

                    // The ERP system type is read again for every customer, with ItemEditDBHelper
                    // opened and closed around each read, and is then passed to the XML builder.
                    ItemEditDBHelper itemEditDBHelper=new ItemEditDBHelper();
                    itemEditDBHelper.open();
                    String erpSystemType=itemEditDBHelper.getERPSystemTypeFromEnterprise();
                    itemEditDBHelper.close();
                    CustomerDetailXML customerDetailXML = new CustomerDetailXML(erpSystemType);
                    StringBuilder customerXML;
                    // Customers flagged with a loyalty id are registered together with their
                    // loyalty card through registerLoyaltyCustomer. All other customers go to
                    // X_SaveCustomer.
                    if(customerFieldsData.isHasLoyaltyId()){
                        Mylog.e("SYNC_ENTER", "LOYALTY: ");
                        customerXML = customerDetailXML.getLoyaltyRegisterAndUpdateCustomerXMLStr(customerFieldsData);
                        Mylog.e("SYNC_ENTER", "LOYALTY: "+customerXML.toString());

                        registerLoyaltyCustomer(customerXML, customerFragment, customerFieldsData);
                    }else {
                        customerXML = customerDetailXML.getCustomerXml(customerFieldsData, true);
                        Mylog.i("SyncDeviceData", "XML=" + customerXML.toString());

                        saveCustomer(customerXML,customerFragment,customerFieldsData.getCustomerKey());
                    }
                }
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
        customerFragment.close();
    }

    private void saveCustomer(StringBuilder stringBuilder,CustomerFragmentDbHelper customerFragmentDbHelper,String oldCustomerKey){
        try {
            // Posts the customer XML and parses the CustomerIQ response. On "Success" the loyalty
            // columns are cleared and the local key is replaced when the server assigned a
            // different one. When the stream is null, the unfed handler's result decides what is
            // written.
            String postUrl=NetworkUtils.getPostURL("X_SaveCustomer");
            InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postUrl, stringBuilder.toString(), "POST", "SaveCustomer");
            CustomerResponseXMLHandler handler = new CustomerResponseXMLHandler();
            if (inputStream != null) {
                try {
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
                } finally {
                    inputStream.close();
                }
            } else{
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postUrl+ " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
            CustomerIQ customerFieldsData1=handler.getCustomerResponseObject();
            if(customerFieldsData1!=null) {
                if (customerFieldsData1.getMessage() != null && customerFieldsData1.getMessage().equalsIgnoreCase("Success")) {

                    ContentValues cvCustomer = new ContentValues();
                    cvCustomer.put("HasLoyaltyId", 0);
                    cvCustomer.put("LoyalityId", "");
                    // The comparison ignores case. Only when the keys differ are CustomerKey and
                    // the dependent address, contact and receivable rows moved to the server key.
                    if (!oldCustomerKey.equalsIgnoreCase(customerFieldsData1.getCustomerKey())) {
                        cvCustomer.put("CustomerKey", customerFieldsData1.getCustomerKey());
                        //updateKeyInDB
                        updateCustomerAdditionTable(customerFieldsData1.getCustomerKey(), oldCustomerKey);
                    }
                    // The row is still matched by oldCustomerKey even when a new key is being
                    // written, because the row has not been rekeyed yet at this point.
                    customerFragmentDbHelper.updateRecordsInDB("CusCustomer", cvCustomer, "CustomerKey = ?", new String[]{oldCustomerKey});
                    Mylog.i("iVendPOS", " Customer successfully sync for " + customerFieldsData1.getId());
                    // SyncDetailsTable is keyed by the old customer key and is not rekeyed by
                    // updateCustomerAdditionTable, so the old key must be used here.
                    updateSyncDetailsTable(0, oldCustomerKey);
                }else {
                    Mylog.i("iVendPOS", "Customer Sync Failed Due to:"+customerFieldsData1.getMessage());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    private void registerLoyaltyCustomer(StringBuilder stringBuilder, CustomerFragmentDbHelper customerFragmentDbHelper, CustomerFieldsData customerFieldsData){
        try {
            // Registers the customer and loyalty card together. On "Success" it marks the customer
            // as a loyalty member, rekeys the customer only when the response includes a
            // CustomerIQ with a different key, and then writes or refreshes the
            // LoyLoyaltyCardInformation row.
            String postURL = NetworkUtils.getPostURL("X_RegisterLoyaltyCustomer");
            InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, stringBuilder.toString(), "POST", "RegisterLoyaltyCustomer");
            RegisterLoyaltyCustomerResponseXMLHandler handler = new RegisterLoyaltyCustomerResponseXMLHandler();
            if (inputStream != null) {
                try {
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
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
            LoyaltyCustomer customerFieldsData1=handler.getCustomerResponseObject();

            Mylog.e("SYNC_CUSTOMER", "CUSTOMER: "+customerFieldsData1);
            if(customerFieldsData1!=null) {
                if (customerFieldsData1.getMessage() != null && customerFieldsData1.getMessage().equalsIgnoreCase("Success")) {
                    ContentValues cvCustomer = new ContentValues();
                    cvCustomer.put("HasLoyaltyId", 1);
                    cvCustomer.put("LoyalityId", customerFieldsData1.getLoyaltyId());
                    cvCustomer.put("IsLoyaltyMember", 1);
                    if (customerFieldsData1.getCustomerIQ() != null && !customerFieldsData.getCustomerKey().equalsIgnoreCase(customerFieldsData1.getCustomerIQ().getCustomerKey())) {
                        cvCustomer.put("CustomerKey", customerFieldsData1.getCustomerIQ().getCustomerKey());
                        //updateKeyInDB
                        updateCustomerAdditionTable(customerFieldsData1.getCustomerIQ().getCustomerKey(), customerFieldsData.getCustomerKey());
                    }
                    customerFragmentDbHelper.updateRecordsInDB("CusCustomer", cvCustomer, "CustomerKey = ?", new String[]{customerFieldsData.getCustomerKey()});
                    Mylog.i("iVendPOS", " Customer successfully sync for " + customerFieldsData.getId());
                    updateSyncDetailsTable(0, customerFieldsData.getCustomerKey());
                    // The server-issued loyalty id is stored on the bean before the next call,
                    // because updateLoyaltyCardInformation looks up the existing card row by that
                    // id.
                    customerFieldsData.setLoyaltyId(customerFieldsData1.getLoyaltyId());
                    // When the response has no CustomerIQ, null is passed as the customer key for
                    // the card row. The response Key becomes the card key, or is replaced by a
                    // UUID if it is empty.
                    updateLoyaltyCardInformation(customerFieldsData, customerFieldsData1.getCustomerIQ() != null ? customerFieldsData1.getCustomerIQ().getCustomerKey() : null, customerFieldsData1.getKey());

                } else {
                    Mylog.i("iVendPOS", "Customer Sync Failed Due to:" + customerFieldsData1.getMessage());
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }
    private void updateSyncDetailsTable(int status,String customerKey){
        // Opens its own helper rather than reusing the caller's. In this class it is only called
        // with status 0, so the delete branch is never taken from here.
        CustomerFragmentDbHelper customerFragmentDbHelper=new CustomerFragmentDbHelper<>();
        customerFragmentDbHelper.open();
        // Status 3 removes the sync record instead of updating it
        if(status== 3){
            customerFragmentDbHelper.deleteRecordInDB("SyncDetailsTable","SyncKey = ?",new String[]{customerKey});
        }else{
            ContentValues cvSync = new ContentValues();
            cvSync.put("IsSynced", status);
            customerFragmentDbHelper.updateRecordInDB("SyncDetailsTable",cvSync,
                    "SyncKey = ?",new String[]{customerKey});
        }
        customerFragmentDbHelper.close();
    }
    /**
     * Moves address, contact and accounts-receivable rows from the old key to the key issued by
     * the server, so they stay linked to the rekeyed CusCustomer row.
     */
    private void updateCustomerAdditionTable(String key,String oldKey){
        CustomerFragmentDbHelper customerFragmentDbHelper=new CustomerFragmentDbHelper<>();
        customerFragmentDbHelper.open();
        ContentValues cv = new ContentValues();
        cv.put("CustomerKey", key);
        customerFragmentDbHelper.updateRecordInDB("CusCustomerAddress",
                cv, "CustomerKey = ?", new String[]{oldKey});
        customerFragmentDbHelper.updateRecordInDB("CusCustomerContact",
                cv, "CustomerKey = ?", new String[]{oldKey});
        customerFragmentDbHelper.updateRecordInDB("ArrAccountsReceivable",
                cv, "CustomerKey = ?", new String[]{oldKey});
        customerFragmentDbHelper.close();
    }
    /**
     * Does nothing unless the customer has a loyalty id. Without an existing card key it inserts a
     * row keyed by the response key, or by a UUID when that key is empty. Otherwise it updates the
     * existing row and keeps its key.
     */
    private void updateLoyaltyCardInformation(CustomerFieldsData customerFieldsData,String customerKey,String responseKey){
        if(customerFieldsData.isHasLoyaltyId()) {
            CustomerFragmentDbHelper customerFragment = new CustomerFragmentDbHelper();
            // It uses the openForInserting and closeForInserting pair rather than open and close,
            // and both are called on every path through the if.
            customerFragment.openForInserting();
            String loyaltyCardInformationKey = customerFragment.getLoyaltyCardInfoKeyFromId(customerFieldsData.getLoyaltyId());
            if (loyaltyCardInformationKey == null || loyaltyCardInformationKey.equalsIgnoreCase("")) {
                long loyaltyCustomerInsertSalesID = customerFragment.insertRecordsInDB("LoyLoyaltyCardInformation", null, customerFragment.getLoyaltyCustomerContentValues(customerFieldsData, StringUtils.isNullOrEmptyKey(responseKey)?UUID.randomUUID().toString():responseKey, customerKey));
                Mylog.i("CustomerPostAsync", "loyaltyCustomerInsertResult=" + loyaltyCustomerInsertSalesID);
                Mylog.i("iVendPOS", " Loyalty Card Information successfully sync for Loyalty Id:" + customerFieldsData.getLoyaltyId());
            } else {
                long loyaltyCustomerInsertSalesID = customerFragment.updateRecordsInDB("LoyLoyaltyCardInformation", customerFragment.getLoyaltyCustomerContentValues(customerFieldsData, loyaltyCardInformationKey, customerKey), "LoyaltyCardInformationKey=?", new String[]{loyaltyCardInformationKey});
                Mylog.i("CustomerPostAsync", "loyaltyCustomerInsertResult=" + loyaltyCustomerInsertSalesID);
                Mylog.i("iVendPOS", " Loyalty Card Information successfully sync for Loyalty Id:" + customerFieldsData.getLoyaltyId());
            }
            customerFragment.closeForInserting();
        }
    }

    private void getSyncInventory(String apiName) {

        SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = null;
        try {
            String postURL = null;
            // recordsCount is fixed at 0 for inventory, unlike delta-queue paging, which sends the
            // configured page size.
            postURL = NetworkUtils.getPostURL(apiName) + "&recordsCount=" + 0;
            Mylog.i(TAG, "URL=" + postURL);
            InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "GET", "GetSyncInventory");
            // A null stream means the server call failed
            if (inputStream != null) {
                HashMap<String, XmlTagName.DeltaQueueXmlTagName> hashMapXMLForInventoryItemTagName = Utility.getHashMapXMLForInventoryItemTagName();
                syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
                syncServerToDeviceDBHelper.open();
                // Progress 18 is published only after a response stream has arrived, just before
                // the streamed parse. A failed call skips straight to the 22 published by
                // syncInitialCall.
                publishProgress(18);
                // The handler receives both the tag-name map and the open helper, and parsing runs
                // while that helper is open. The finally block closes it whether or not parsing
                // succeeded.
                SyncInventoryItemXMLHandler syncInventoryItemXMLHandler = new SyncInventoryItemXMLHandler(hashMapXMLForInventoryItemTagName, syncServerToDeviceDBHelper);
                Xml.parse(inputStream, Xml.Encoding.UTF_8, syncInventoryItemXMLHandler);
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
            if (syncServerToDeviceDBHelper != null) {
                syncServerToDeviceDBHelper.close();
            }
        }
    }

    private String getDeltaQueue(String apiName, boolean isInitialized) {
        // Fetches one delta-queue page, stores it, updates the paging counters from the last
        // record, and then acknowledges it. It returns the acknowledgement result, or null on any
        // failure before acknowledgement.
        String isUpdateOfSynchronizationStatus = null;
        IvendObjects lastReocrd = null;
        String totalCountStr= null;
        String postURL = null;
        InputStream inputStream = null;
        try {
            //--Get Delta Queue
            postURL = NetworkUtils.getPostURL(apiName) + "&recordsCount=" + recordCount + "&isInitialized=" + isInitialized;
            Mylog.i("WebServieCall", "URL=" + postURL);
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "GET", "GetDeltaQueue");
            if (inputStream != null) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Date.class, new JSONDateDeserializer());

                    Gson gson = gsonBuilder.create();
                    // The whole JSON array is read into memory as IvendObjects. The registered
                    // deserializer handles Date fields, and the reader decodes the stream as
                    // UTF-8.
                    IvendObjects[] item = gson.fromJson(new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)), IvendObjects[].class);

                    // An empty array leaves lastReocrd null, so no total count is read and the
                    // else branch below marks the end of paging.
                    if (item.length > 0) {
                        lastReocrd = item[item.length - 1];
                        getAllRecords(item, db);
                    }

                    if (lastReocrd != null) {
                        // The long total is turned into a string and parsed back as an int. A
                        // count above Integer.MAX_VALUE makes parseInt throw, which takes the
                        // error-acknowledgement path in the catch.
                        totalCountStr = Long.toString(lastReocrd.getTotalRecordCount());
                    }

                    Mylog.i("SYNC", "RC=" + totalCountStr);
                    if (null != totalCountStr) {

                        // isFirstDeltaQueuePage is true only until the first page is handled, so the
                        // first page takes the else branch. It sizes the progress bar to the server's count
                        // plus the 22 steps already shown for the posting and inventory phases.
                        // Later pages take the branch above and measure the drop between the
                        // previous and the current count.
                        if (!isFirstDeltaQueuePage) {
                            // Example: the previous page left 500 and this page reports 400, so
                            // recordsCountStart becomes 100 and totalRecordsCount becomes 400.
                            recordsCountStart = totalRecordsCount - Integer.parseInt(totalCountStr.trim());
                            totalRecordsCount = Integer.parseInt(totalCountStr.trim());
                        } else {
                            isFirstDeltaQueuePage = false;
                            recordsCountStart = 22;
                            totalRecordsCount = Integer.parseInt(totalCountStr.trim());
                            maxCount = totalRecordsCount;
                            JsonWebSCInterface jsonWebSCInterface = weakjJsonSync.get();
                            if (jsonWebSCInterface != null) {
                                jsonWebSCInterface.setProgressBarMax(totalRecordsCount + recordsCountStart);
                            }
                        }

                    } else {
                        // The -1 value is what ends the paging loop in syncInitialCall. The zero
                        // increment means the final pass adds nothing to the progress bar.
                        totalRecordsCount = -1;
                        recordsCountStart = 0;
                    }

                    if (lastReocrd != null && Long.toString(lastReocrd.getIntegrationKey()) != null) {
                        integrationKey = Long.toString(lastReocrd.getIntegrationKey());
                    }
                    // This is set only after the records are stored and the counters are updated.
                    // Any exception before this point leaves it null, so the method returns null.
                    isUpdateOfSynchronizationStatus = "true";

                } catch (Exception e) {
                    // On a parse or insert failure, the last parsed record's key is reported as
                    // both the last record number and the last error record number. This happens
                    // only if at least one record was read before the failure.
                    Mylog.i("iVendPOS", "Calling URL:" + postURL);
                    if (lastReocrd != null && Long.toString(lastReocrd.getIntegrationKey()) != null) {
                        UpdateSynchronizationStatus(isInitialized, Long.toString(lastReocrd.getIntegrationKey()), Long.toString(lastReocrd.getIntegrationKey()));
                    }
                    Mylog.e(TAG, e.getLocalizedMessage());

                } finally {
                    try {
                        // The stream is known to be non-null on this branch and is closed whether
                        // parsing succeeded or not. Close errors are only logged.
                        inputStream.close();
                    } catch (Exception e) {
                        Mylog.i("iVendPOS", "Calling URL:" + postURL);
                        Mylog.e(TAG, e.getLocalizedMessage());
                    }
                }
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }

        } catch (Exception e) {

            Mylog.i("iVendPOS", "Calling URL:" + postURL);
            if (lastReocrd != null && Long.toString(lastReocrd.getIntegrationKey()) != null) {
                UpdateSynchronizationStatus(isInitialized, Long.toString(lastReocrd.getIntegrationKey()), Long.toString(lastReocrd.getIntegrationKey()));
            }
            Mylog.e(TAG, e.getLocalizedMessage());

        }
        /****Update Synchronization Status****/
        if (isUpdateOfSynchronizationStatus != null && isUpdateOfSynchronizationStatus.equals("true") && integrationKey != null) {
            return UpdateSynchronizationStatus(isInitialized, integrationKey, "0");
        }
        return isUpdateOfSynchronizationStatus;
    }

    /**
     * Posts lastRecordNumber, lastErrorRecordNumber and isInitialized as query parameters and
     * returns the string parsed from the XML reply. It returns null on a failed call or on any
     * exception, including a null key reaching trim.
     */
    private String UpdateSynchronizationStatus(boolean isInitialized, String integrationKey, String lastStatus) {
        //--Update Sync Status
        String updateSynchronizationStatusResult = null;
        String postURLUpdateSync = null;
        try {
            postURLUpdateSync = NetworkUtils.getPostURL("UpdateSynchronizationStatus") + "&lastRecordNumber=" + integrationKey.trim() + "&lastErrorRecordNumber=" + lastStatus + "&isInitialized=" + isInitialized;
            Mylog.i("iVendPOS", "Calling URL:" + postURLUpdateSync);
            InputStream inputStreamUpdateSync = CommonWebServiceCall.getPostDataFromOrToServer(postURLUpdateSync, null, "POST", "UpdateSyncStatus");
            if (inputStreamUpdateSync != null) {
                UpdateSyncStatusResponseXMLHandler updateSyncStatusResponseXMLHandler = new UpdateSyncStatusResponseXMLHandler();
                Xml.parse(inputStreamUpdateSync, Xml.Encoding.UTF_8, updateSyncStatusResponseXMLHandler);
                updateSynchronizationStatusResult = updateSyncStatusResponseXMLHandler.getUpdateSyncStatusResponse();
                Mylog.i("iVendPOS", "updateSynchronizationStatusResult:" + updateSynchronizationStatusResult);
                inputStreamUpdateSync.close();
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURLUpdateSync + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }
        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + postURLUpdateSync);
            Mylog.e(TAG, e.getLocalizedMessage());

        }
        return updateSynchronizationStatusResult;
    }


    /**
     * Send all local created transaction to server**
     */
    public void postTransactionToServer() {
        // Reads the pending local transactions and routes each one by the type stored in the
        // database to a type-specific post. Each transaction has its own try block, so one failure
        // only logs the URL and the loop moves on to the next.
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        ArrayList<TrxTransaction> transactionDetails = transactionDBHelper.getTransactionDetails();
        if (null != transactionDetails && transactionDetails.size() > 0) {

            Mylog.i("SyncDeviceData", "Size=" + transactionDetails.size());

            String postURL = NetworkUtils.getPostURL("X_SaveTransaction");
            for (int i = 0; i < transactionDetails.size(); i++) {
                try {
                    TrxTransaction transaction = transactionDetails.get(i);

                    // The type is read separately for each transaction. A null or empty type skips
                    // the transaction without posting it.
                    String transactionType = transactionDBHelper.getTransactionType(transaction.getTransactionKey());
                    Mylog.i("Sync", "TrxType-" + transactionType);
                    if (transactionType != null && !transactionType.equals("")) {


                        /*****Post Layby Order to Server*****/
                        if (transactionType.equalsIgnoreCase("Layby")) {
                            // The layby plan is looked up from the first item only. An empty item
                            // map makes get(0) throw, which the per-transaction catch turns into a
                            // skip.
                            LinkedHashMap<String, AddProductItemData> addItemData = transactionDBHelper.getTrxTransactionLayawayItem(transaction.getTransactionKey());
                            ArrayList<String> hashMapKeyList = new ArrayList<>(addItemData.keySet());
                            final AddProductItemData addProductItemData = addItemData.get(hashMapKeyList.get(0));
                            String layawayPlanKey = transactionDBHelper.getLayawayPlanKey(transaction.getTransactionKey(), addProductItemData.getTransactionItemKey());
                            if (layawayPlanKey != null && !layawayPlanKey.equals("")) {
                                ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                                itemEditDBHelper.open();
                                LayByPlan layawayPlan = itemEditDBHelper.getLayByPlan(layawayPlanKey);
                                itemEditDBHelper.close();
                                transaction.setLaybyPlan(layawayPlan);
                            }
                            postTransactionCall(transaction, addItemData, transactionType, postURL, transactionDBHelper, -1, null);
                        }

                        /*****Post Special Order Trx to Server*****/

                        else if (transactionType.equalsIgnoreCase("Special Order")) {

                            // A Special Order's status is taken from its first order item.
                            // "cancel" leads to a cancellation call, and any other status posts
                            // the order as is.
                            LinkedHashMap<String, AddProductItemData> productOrderData = transactionDBHelper.getTrxTransactionOrderItem(transaction.getTransactionKey(), false);

                            if(productOrderData!=null && productOrderData.size()!=0) {
                                ArrayList<String> hashMapKeyList = new ArrayList<>(productOrderData.keySet());
                                AddProductItemData addProductItemData = productOrderData.get(hashMapKeyList.get(0));
                                String orderStatus = addProductItemData.getStatus();
                                if (orderStatus != null) {

                                    if(orderStatus.equalsIgnoreCase("cancel")) {
                                        // The order already has a server key. A reposting happens
                                        // only when the referenced local transaction carries that
                                        // same server key. In every other case the existing key is
                                        // cancelled directly.
                                        if (transaction.getiVendTransactionKey() != null && !transaction.getiVendTransactionKey().equals("")) {

                                            if (transaction.getTransactionReferenceKey() != null && !transaction.getTransactionReferenceKey().equalsIgnoreCase("")) {
                                                String localTrxRefKey = transactionDBHelper.getIvendTrxKeyAsPerRefTrxKey(transaction.getTransactionReferenceKey());
                                                if (transaction.getiVendTransactionKey().equalsIgnoreCase(localTrxRefKey)) {
                                                    TrxTransaction trxTransactionDetails = transactionDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                                    String TrxType = transactionType;
                                                    // The reloaded order is posted first, and
                                                    // cancellation uses the key returned by that post. A
                                                    // null return, meaning the post failed, skips the
                                                    // cancellation.
                                                    String ivendTrxKey = postTransactionCall(trxTransactionDetails, productOrderData, transactionType, postURL, transactionDBHelper, -1, null);
                                                    if (ivendTrxKey != null) {
                                                        String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                        postOrderCancellation(trxTransactionDetails.getTransactionKey(), ivendTrxKey, postURLCancellation, TrxType);
                                                    }
                                                } else {
                                                    String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                    postOrderCancellation(transaction.getTransactionKey(), transaction.getiVendTransactionKey(), postURLCancellation, transactionType);
                                                }
                                            } else {
                                                String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                postOrderCancellation(transaction.getTransactionKey(), transaction.getiVendTransactionKey(), postURLCancellation, transactionType);
                                            }

                                        } else {
                                            // The order has no server key yet, so it must be
                                            // posted to obtain one before it can be cancelled.
                                            // With a reference key the transaction is reloaded
                                            // from the database first.
                                            if (transaction.getTransactionReferenceKey() != null && !transaction.getTransactionReferenceKey().equals("")) {
                                                TrxTransaction trxTransactionDetails = transactionDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                                String TrxType = transactionType;
                                                String ivendTrxKey = postTransactionCall(trxTransactionDetails, productOrderData, transactionType, postURL, transactionDBHelper, -1, null);
                                                if (ivendTrxKey != null) {
                                                    String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                    postOrderCancellation(trxTransactionDetails.getTransactionKey(), ivendTrxKey, postURLCancellation, TrxType);
                                                }
                                            } else {
                                                TrxTransaction trxTransactionDetails = transaction;
                                                String TrxType = transactionType;
                                                String ivendTrxKey = postTransactionCall(trxTransactionDetails, productOrderData, transactionType, postURL, transactionDBHelper, -1, null);
                                                if (ivendTrxKey != null) {
                                                    String postURLCancellation = NetworkUtils.getPostURL("CancelSalesOrder");
                                                    postOrderCancellation(trxTransactionDetails.getTransactionKey(), ivendTrxKey, postURLCancellation, TrxType);

                                                }
                                            }
                                        }
                                    }else {
                                        // For a non-cancelled order with a reference key, both the
                                        // transaction and its order items are reloaded by key
                                        // before posting, rather than using the copies read
                                        // earlier.
                                        if (transaction.getTransactionReferenceKey() != null && !transaction.getTransactionReferenceKey().equals("")) {
                                            TrxTransaction trxTransactionDetails = transactionDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                            LinkedHashMap<String, AddProductItemData> purchasePrdOrderData1 = transactionDBHelper.getTrxTransactionOrderItem(trxTransactionDetails.getTransactionKey(), false);
                                            Mylog.i("SyncDEviceData", "TrxId=" + trxTransactionDetails.getTransactionKey() + " purchasePrdOrderData1=" + purchasePrdOrderData1.size() + " transactionType=" + transactionType);
                                            postTransactionCall(trxTransactionDetails, purchasePrdOrderData1, transactionType, postURL, transactionDBHelper, -1, null);

                                        } else {
                                            String ivendTrxKey = postTransactionCall(transaction, productOrderData, transactionType, postURL, transactionDBHelper, -1, null);
                                            Mylog.i("SyncDeviceData", "ivendTrxKey trx=" + ivendTrxKey);
                                        }
                                    }
                                }
                            }
                        }
                        /*****Post Delivery Transaction******/
                        else if (transactionType.equalsIgnoreCase("Delivery")) {

                            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                            invProductDBHelper.open();
                            // Only packages with IsDeleted 0 and Status 2 that reference this
                            // transaction are sent. Deliveries use X_PostFulfillment through
                            // postDeliveryPackages instead of X_SaveTransaction.
                            String packageWhere = " IsDeleted='0' AND Status='2' AND TransactionRefKey=?";
                            String[] packageWhereArgs = new String[]{transaction.getTransactionKey()};
                            ArrayList<DeliveryPackageIQ> deliveryPackageIQ = invProductDBHelper.getDeliveryPackageList(packageWhere, packageWhereArgs, null);
                            invProductDBHelper.close();
                            ArrayList<TenderDetails> addTenderData = transactionDBHelper.getPaymentDetailsForTransaction(transaction.getTransactionKey());
                            postDeliveryPackages(transaction, deliveryPackageIQ, addTenderData);
                        }

                        /*******Post ArPayment to Server*******/
                        else if (transactionType.equalsIgnoreCase("ARPayment")) {
                            ARPayment arPayment = transactionDBHelper.getARPaymentDetail(transaction.getTransactionKey());
                            // AR payments are posted with no item map. The payment detail is
                            // passed as the ARPayment argument instead.
                            postTransactionCall(transaction, null, transactionType, postURL, transactionDBHelper, -1, arPayment);
                        }

                        /*****Post Quotation Trx to Server*****/

                        else if (transactionType.equalsIgnoreCase("Quotation")) {
                            LinkedHashMap<String, AddProductItemData> productOrderData = transactionDBHelper.getTrxTransactionQuotationItem(transaction.getTransactionKey());
                            if(productOrderData!=null && productOrderData.size()!=0) {
                                ArrayList<String> hashMapKeyList = new ArrayList<>(productOrderData.keySet());
                                AddProductItemData addProductItemData = productOrderData.get(hashMapKeyList.get(0));
                                // The status comes from the first quotation item and must be
                                // numeric. A non-numeric status throws, and the catch skips the
                                // transaction.
                                int quotationStatus = Integer.parseInt(addProductItemData.getStatus());
                                Mylog.i("SyncDeviceData", "Status=" + quotationStatus);

                                // Status 3 means a cancelled quotation. With a server key it is
                                // cancelled directly. Without one it is posted first, and then
                                // cancelled with the key returned by the post.
                                if (quotationStatus == 3) {
                                    if (transaction.getiVendTransactionKey() != null && !transaction.getiVendTransactionKey().equals("")) {
                                        String postURLCancellation = NetworkUtils.getPostURL("CancelQuotation");
                                        postCancelQuotation(transaction.getTransactionKey(), transaction.getiVendTransactionKey(), postURLCancellation, transactionType);
                                    } else {

                                        Mylog.i("SyncDeviceData", "quotation underTrxCancelSynce");
                                        String ivendTrxKey = postTransactionCall(transaction, productOrderData, transactionType, postURL, transactionDBHelper, 3, null);
                                        Mylog.i("SyncDeviceData", "ivendTrxKey Quotation=" + ivendTrxKey);

                                        if (ivendTrxKey != null) {
                                            String postURLCancellation = NetworkUtils.getPostURL("CancelQuotation");
                                            Mylog.i("SyncDeviceData", "ivendTrxKey Quotation postURLCancellation=" + postURLCancellation);
                                            postCancelQuotation(transaction.getTransactionKey(), ivendTrxKey, postURLCancellation, transactionType);
                                        }
                                    }
                                } else {
                                    // The quotation status is passed as isOpenQuotation, so
                                    // updatePostTransaction can also update the linked converted
                                    // transaction when the status is 1 or 2.
                                    String ivendTrxKey = postTransactionCall(transaction, productOrderData, transactionType, postURL, transactionDBHelper, quotationStatus, null);
                                    Mylog.i("SyncDeviceData", "ivendTrxKey trx=" + ivendTrxKey);
                                }
                            }
                        }
                        /*****Post Coupon Trx to Server*****/

                        else if (transactionType.equalsIgnoreCase("Coupon Issue")) {
                            LinkedHashMap<String, CouponIssued> productCoupon = transactionDBHelper.getTrxTransactionCoupon(transaction.getTransactionKey());
                            // Coupon transactions use their own XML builder and response handling
                            // in postCouponToServer. Its returned key is not used here.
                            postCouponToServer(transaction, productCoupon, transactionType, postURL, transactionDBHelper);
                        }

                        /******Post all other transaction types******/
                        else {

                            // Only FulFillment transactions attach their AR payment detail. All
                            // other types reaching this branch post with a null payment.
                            ARPayment arPayment = null;
                            if(transactionType.equalsIgnoreCase("FulFillment")) {
                                arPayment = transactionDBHelper.getARPaymentDetail(transaction.getTransactionKey());
                            }
                            if (transaction.getTransactionReferenceKey() != null && !transaction.getTransactionReferenceKey().equals("")) {
                                // When a reference key exists, the transaction is reloaded from
                                // the database by its own key before its sale items are read and
                                // posted.
                                transaction = transactionDBHelper.getTransactionDetails(transaction.getTransactionKey());
                                LinkedHashMap<String, AddProductItemData> purchasePrdData = transactionDBHelper.getSaleItems(transaction.getTransactionKey(), false);

                                postTransactionCall(transaction, purchasePrdData, transactionType, postURL, transactionDBHelper, -1, arPayment);
                            } else {
                                Mylog.i("SyncDevice", "Within taking data from DB");
                                LinkedHashMap<String, AddProductItemData> purchasePrdData = transactionDBHelper.getSaleItems(transaction.getTransactionKey(), false);
                                Mylog.i("SyncDevice", "Product size=" + purchasePrdData.size());
                                postTransactionCall(transaction, purchasePrdData, transactionType, postURL, transactionDBHelper, -1, arPayment);
                            }

                            Mylog.i("SyncDeviceData", "ivendTrxKey =" + transaction.getiVendTransactionKey());
                        }
                    }
                } catch (Exception ex) {
                    Mylog.i("iVendPOS", "Calling URL:" + postURL);
                }
            }
        }
        transactionDBHelper.close();
        // The item-taken map is cleared once all transactions have been tried, whether or not any
        // of them posted.
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(null);


    }

    /******************************* Common method that posts a transaction to the server **********************************************/
    private String postTransactionCall(TrxTransaction transactionDetails, LinkedHashMap<String, AddProductItemData> productData, String transactionType, String PostURL, TransactionDBHelper transactionDBHelper, int isOpenQuotation, ARPayment arPayment) {
        // Returns the server transaction key only when a non-suspended transaction is accepted.
        // The callers that cancel orders or quotations treat a null return as "do not cancel".
        String ivendTrxKey = null;
        ArrayList<TenderDetails> addTenderData;
        InputStream inputStream;
        PostTransaction postTransaction;
        try {
            /***Get TrxTransactionTender data****/
            addTenderData = transactionDBHelper.getPaymentDetailsForTransaction(transactionDetails.getTransactionKey());

            SaveTransactionCall saveTransactionCall = new SaveTransactionCall(IvendPOSApp.getAppContext());
            String trxXML = null;
            Mylog.i("SyncDevice", "postTransactionCall");
            // Suspended transactions are serialized without tender data and with the true flag.
            // All others carry their tenders and the false flag.
            if (transactionDetails.getIsSuspended() == 1) {
                trxXML = saveTransactionCall.getSaveTransactionXMLString(transactionDetails, productData, null, transactionType, false, transactionDetails.getIsSuspended(), true, arPayment);
            } else {
                trxXML = saveTransactionCall.getSaveTransactionXMLString(transactionDetails, productData, addTenderData, transactionType, false, transactionDetails.getIsSuspended(), false, arPayment);

            }

            Mylog.i("SyncDeviceData", "trxXML=" + trxXML);
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(PostURL, trxXML, "POST", "SaveTransaction");
            TransactionResponseXMLHandler transactionResponseXMLHandler;
            // A null stream means the server call failed
            if (inputStream != null) {
                transactionResponseXMLHandler = new TransactionResponseXMLHandler();
                Xml.parse(inputStream, Xml.Encoding.UTF_8, transactionResponseXMLHandler);
                postTransaction = transactionResponseXMLHandler.getTransactionResponse();
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + PostURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
                // When the call fails, nothing is written locally and null is returned, so the
                // transaction stays pending for the next sync.
                return ivendTrxKey;
            }
            // For a suspended transaction the response is fully handled here. When there is no
            // error message, the local row gets the returned server key, or keeps its own key when
            // nothing was parsed, and null is always returned.
            if (transactionDetails.getIsSuspended() == 1) {
                inputStream.close();
                if (postTransaction != null && postTransaction.getMessage() != null && !postTransaction.getMessage().trim().equals("")) {

                    Mylog.i("iVendPOS", "Calling URL:" + PostURL);
                    Mylog.i("iVendPOS", "Error in posting transaction:" + postTransaction.getMessage());
                } else {
                    Mylog.i("iVendPOS", "Calling URL:" + PostURL);
                    SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
                    syncServerToDeviceDBHelper.open();
                    if (postTransaction != null) {
                        syncServerToDeviceDBHelper.updateDataToTransactionTableNewOrUpdate(transactionDetails.getTransactionKey(), postTransaction.getIvendTransactionKey());
                    } else {
                        syncServerToDeviceDBHelper.updateDataToTransactionTableNewOrUpdate(transactionDetails.getTransactionKey(), transactionDetails.getiVendTransactionKey());
                    }
                    syncServerToDeviceDBHelper.close();
                }
                return ivendTrxKey;
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            return ivendTrxKey;
        }

        SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = null;
        try {
            syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
            syncServerToDeviceDBHelper.open();


                if (postTransaction == null) {
                    Mylog.i("SyncDeviceData", "Post is Null");
                } else {

                    // A non-empty message in the response means the server rejected the
                    // transaction. The local row is left untouched and null is returned.
                    if (postTransaction.getMessage() != null && !postTransaction.getMessage().trim().equals("")) {

                        Mylog.i("iVendPOS", "Calling URL:" + PostURL);
                        Mylog.i("iVendPOS", "Error in posting transaction:" + postTransaction.getMessage());
                        Mylog.i("SyncDeviceData", "Message=" + postTransaction.getMessage());
                        Mylog.i("SyncDeviceData", "Not Sync");

                    } else {
                        ivendTrxKey = postTransaction.getIvendTransactionKey();
                        Mylog.i("SyncDeviceData", "ivendTrxKey=" + ivendTrxKey);
                        syncServerToDeviceDBHelper.updateDataToTransactionTableNewOrUpdate(transactionDetails.getTransactionKey(), ivendTrxKey);
                        Mylog.i("iVendPOS", "Calling URL:" + PostURL);
                        Mylog.i("iVendPOS", "Transaction successfully sync for " + postTransaction.getTransactionId());

                            /**** Signature Post To the Server****/
                            if (addTenderData != null && addTenderData.size() > 0) {
                                for (int k = 0; k < addTenderData.size(); k++) {
                                    TenderDetails tenderDetails = addTenderData.get(k);
                                    if (tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()) {
                                        String signaturePath = IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/SignatureImage/";
                                        String saveFilePath = signaturePath + transactionDetails.getTransactionKey() + ".png";
                                        File mFileSignature = new File(saveFilePath);
                                        if (mFileSignature.exists()) {
                                            CommonWebServiceCall.postSignatureImageToServer(ivendTrxKey, saveFilePath);
                                        }
                                        break;
                                    }
                                }
                            }
                            // The signature file is deleted after every accepted post, whatever
                            // the tender types, so it is not uploaded again on a later sync.
                            String signaturePath = IvendPOSApp.getAppContext().getExternalFilesDir
                                    (null).getAbsolutePath() + "/SignatureImage/";
                            String saveFilePath = signaturePath + transactionDetails.getTransactionKey() + ".png";
                            File file = new File(saveFilePath);
                            if (file.exists()) {
                                FileUtils.deleteFile(file);
                            }
                        // The helper is closed and set to null before updatePostTransaction opens
                        // its own, so the finally block does not close it a second time.
                        syncServerToDeviceDBHelper.close();
                        syncServerToDeviceDBHelper = null;

                        updatePostTransaction(postTransaction, transactionDetails.getTransactionKey(), isOpenQuotation, ivendTrxKey, transactionType);
                    }
                }

        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + PostURL);
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            try {
                if (syncServerToDeviceDBHelper != null) {
                    syncServerToDeviceDBHelper.close();
                }
                // The finally block closes the response stream in every case. The suspended path
                // closes it earlier and returns before reaching here.
                inputStream.close();
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        }
        return ivendTrxKey;
    }

    /******************************* Update Post Transaction DB*********************************/
    private void updatePostTransaction(PostTransaction postTransaction, String trxKey, int isOpenQuotation, String ivendTrxKey, String trxType) {
        // Writes the server's item ids back into the local item rows, choosing the table by
        // transaction type. Only the first type whose response list is non-empty is processed.
        // Sale, Gift Certificate, Refund and Exchange items all go to the sale item table.
        SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
        syncServerToDeviceDBHelper.open();
        if (postTransaction != null) {
            if (trxType.equalsIgnoreCase("Sale") && postTransaction.getSaleItemList() != null && postTransaction.getSaleItemList().size() > 0) {
                for (int i = 0; i < postTransaction.getSaleItemList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getSaleItemList().get(i);
                    syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);
                }
            } else if (trxType.equalsIgnoreCase("Special Order") && postTransaction.getSalesOrderList() != null && postTransaction.getSalesOrderList().size() > 0) {
                for (int i = 0; i < postTransaction.getSalesOrderList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getSalesOrderList().get(i);
                    syncServerToDeviceDBHelper.updateDataToTrxTransactionOrder(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);
                }
            } else if (trxType.equalsIgnoreCase("Quotation") && postTransaction.getQuotationList() != null && postTransaction.getQuotationList().size() > 0) {
                for (int i = 0; i < postTransaction.getQuotationList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getQuotationList().get(i);
                    syncServerToDeviceDBHelper.updateDataToTrxTransactionQuotation(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);

                    // Callers pass -1 for types other than quotations. For quotation status 1 the
                    // converted transaction's sale items are updated, and for status 2 its order
                    // items. Both are found through getTransactionIdFromQuotation.
                    if (isOpenQuotation == 1) {
                        syncServerToDeviceDBHelper.updateDataQuotationConvertTransaction(ivendTrxKey, trxKey);
                        String quotationTrxKey = syncServerToDeviceDBHelper.getTransactionIdFromQuotation(trxKey);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItemQuotation(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), quotationTrxKey, ivendTrxKey);
                    } else if (isOpenQuotation == 2) {
                        syncServerToDeviceDBHelper.updateDataQuotationConvertTransaction(ivendTrxKey, trxKey);
                        String quotationTrxKey = syncServerToDeviceDBHelper.getTransactionIdFromQuotation(trxKey);
                        syncServerToDeviceDBHelper.updateDataToTrxTransactionOrderQuotation(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), quotationTrxKey, ivendTrxKey);
                    }
                }

            } else if (trxType.equalsIgnoreCase("Layby") && postTransaction.getLayawayItemList() != null && postTransaction.getLayawayItemList().size() > 0) {
                for (int i = 0; i < postTransaction.getLayawayItemList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getLayawayItemList().get(i);
                    syncServerToDeviceDBHelper.updateDataToTrxTransactionLayaway(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);
                }
            } else if (trxType.equalsIgnoreCase("Gift Certificate") && postTransaction.getGiftCertificateList() != null && postTransaction.getGiftCertificateList().size() > 0) {
                for (int i = 0; i < postTransaction.getGiftCertificateList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getGiftCertificateList().get(i);
                    syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);
                }
            } else if (trxType.equalsIgnoreCase("Refund") && postTransaction.getRefundItemList() != null && postTransaction.getRefundItemList().size() > 0) {
                for (int i = 0; i < postTransaction.getRefundItemList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getRefundItemList().get(i);
                    syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);
                }
            } else if (trxType.equalsIgnoreCase("Exchange") && postTransaction.getExchangeList() != null && postTransaction.getExchangeList().size() > 0) {
                for (int i = 0; i < postTransaction.getExchangeList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getExchangeList().get(i);
                    syncServerToDeviceDBHelper.updateDataToTrxTransactionSaleItem(transactionItem, transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);
                }
            } else if (trxType.equalsIgnoreCase("Coupon Issue") && postTransaction.getCouponIssueList() != null && postTransaction.getCouponIssueList().size() > 0) {
                for (int i = 0; i < postTransaction.getCouponIssueList().size(); i++) {
                    PostTransactionItem transactionItem = postTransaction.getCouponIssueList().get(i);
                    // Coupon rows are updated from the item ids alone. The item object itself is
                    // not passed, unlike the other tables.
                    syncServerToDeviceDBHelper.updateDataToTrxCoupon(transactionItem.getIvendTrxItemId(), transactionItem.getTransactionItemId(), trxKey, ivendTrxKey);
                }
            }
        }
        syncServerToDeviceDBHelper.close();
    }

    /********************************** Post Order Cancellation***********************************/
    private void postOrderCancellation(String localTransactionKey, String ivendTransactionKey, String postURLCancellation, String TrxType) {
        InputStream inputStream = null;
        // The body stays an empty string when no server key is given, and it is still posted. The
        // whole reply is read into a string before updateOrderCancellationDB parses it.
        String Xml = "";

        try {
            if (ivendTransactionKey != null && !ivendTransactionKey.equals("")) {
                Xml = getOrderCancellationXMLStr(ivendTransactionKey);
            }
            Mylog.i("Sync", "Order CancellationStr =" + Xml);
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURLCancellation, Xml, "POST", "OrderCancellation");
            // A null stream means the server call failed
            if (inputStream != null) {
                String orderCancellationResponse = CommonWebServiceCall.convertStreamToString(inputStream);
                if (orderCancellationResponse != null) {
                    updateOrderCancellationDB(orderCancellationResponse, localTransactionKey, TrxType);
                }
                inputStream.close();
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURLCancellation + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }

        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + postURLCancellation);
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /*********************************Update Order Cancellation Response to DB*********************************/

    private void updateOrderCancellationDB(String orderCancellationResponse, String Key, String TrxType) {
        // A reply of "true" or "false" marks the order "cancel" with flag 0. Any other non-empty
        // reply, an empty reply, "Server Error" or a parse failure reopens it with flag 0. Only a
        // null reply sets flag 1.
        if (orderCancellationResponse != null) {
            RegisterResponseXMLHandler exceptionXMLHandler = new RegisterResponseXMLHandler();
            String message;

            try {
                Xml.parse(orderCancellationResponse, exceptionXMLHandler);
                message = exceptionXMLHandler.getRegisterResponse();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                // A parse failure is treated the same as an empty reply. Example: a reply that is
                // not XML produces "", which reopens the order.
                message = "";
            }
            Mylog.i("SYNC", "Parse XML =" + message);
            if (!message.equals("") && !message.equalsIgnoreCase("Server Error")) {
                if (message.equalsIgnoreCase("true")) {
                    OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
                    orderCancellationDbHelper.open();
                    orderCancellationDbHelper.updateSpecialOrderTransaction(Key, 0, "cancel");
                    orderCancellationDbHelper.close();

                } else if(message.equalsIgnoreCase("false")) {
                    OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
                    orderCancellationDbHelper.open();
                    orderCancellationDbHelper.updateSpecialOrderTransaction(Key, 0, "cancel");
                    orderCancellationDbHelper.close();

                }else {
                    OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
                    orderCancellationDbHelper.open();
                    orderCancellationDbHelper.updateSpecialOrderTransaction(Key, 0, "open");
                    orderCancellationDbHelper.close();
                }

            } else {
                OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
                orderCancellationDbHelper.open();
                orderCancellationDbHelper.updateSpecialOrderTransaction(Key, 0, "open");
                orderCancellationDbHelper.close();

            }
        } else {
            OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
            orderCancellationDbHelper.open();
            orderCancellationDbHelper.updateSpecialOrderTransaction(Key, 1, "open");
            orderCancellationDbHelper.close();

        }
    }

    /*********************************Post Quotation Cancellation***********************************/
    private void postCancelQuotation(String localTransactionKey, String ivendTransactionKey, String postURLCancellation, String TrxType) {
        // Unlike postOrderCancellation, the XML body is always built from the key, without
        // checking whether the key is empty first.
        InputStream inputStream = null;
        String Xml = "";
        try {
            Mylog.i("SyncDeviceData", "postURL=" + postURLCancellation);
            Xml = getOrderCancellationXMLStr(ivendTransactionKey);
            Mylog.i("SyncDeviceData", "QuotationStr=" + Xml);
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURLCancellation, Xml, "POST", "QuotationCancellation");
            // A null stream means the server call failed
            if (inputStream != null) {
                String orderCancellationResponse = CommonWebServiceCall.convertStreamToString(inputStream);
                Mylog.i("SyncDeviceData", "Quotation Cancel Response Stream=" + String.valueOf(orderCancellationResponse));
                if (orderCancellationResponse != null) {
                    updateQuotationCancellation(orderCancellationResponse, localTransactionKey, TrxType);
                }
                inputStream.close();
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURLCancellation + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }


        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + postURLCancellation);
            Mylog.e(TAG, e.getLocalizedMessage());
        }


    }

    private String getOrderCancellationXMLStr(String iVendTransactionKey) {
        // The body is the server transaction key as the text of a single string element, with a
        // serialization namespace, preceded by a UTF-8 XML declaration.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + iVendTransactionKey + "</string>";
    }

    /*********************************Update Quotation Cancel Response from Server to DB***********************************/

    private void updateQuotationCancellation(String orderCancellationResponse, String localTransactionKey, String TrxType) {
        // A "true" reply sets the quotation status to "3" and advances the document number series
        // for the type. Any other reply sets status "0" with flag 0, and a null reply sets "3"
        // with flag 1.
        OrderCancellationDbHelper orderCancellationDbHelper = new OrderCancellationDbHelper();
        orderCancellationDbHelper.open();
        if (orderCancellationResponse != null) {
            RegisterResponseXMLHandler exceptionXMLHandler = new RegisterResponseXMLHandler();
            String message;
            try {
                Xml.parse(orderCancellationResponse, exceptionXMLHandler);
                message = exceptionXMLHandler.getRegisterResponse();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                message = "";
            }

            Mylog.i("SYNC", "Parse XML =" + message);
            if (!message.equals("") && !message.equalsIgnoreCase("Server Error")) {

                if (message.equalsIgnoreCase("true")) {
                    orderCancellationDbHelper.updateQuotationTransaction(localTransactionKey, 0, "3");
                    orderCancellationDbHelper.updateRtlPOSDocumentNumberSeries(TrxType);

                } else {
                    orderCancellationDbHelper.updateQuotationTransaction(localTransactionKey, 0, "0");

                }

            } else {
                orderCancellationDbHelper.updateQuotationTransaction(localTransactionKey, 0, "0");
            }
        } else {
            orderCancellationDbHelper.updateQuotationTransaction(localTransactionKey, 1, "3");
        }
        orderCancellationDbHelper.close();
    }

    /**** Post Coupon Method*****/
    private String postCouponToServer(TrxTransaction transactionDetails, LinkedHashMap<String, CouponIssued> couponIssue, String transactionType, String PostURL, TransactionDBHelper transactionDBHelper) {
        // Posts a coupon issue in the same way postTransactionCall posts transactions, but without
        // tenders or signatures. A suspended coupon only marks the local row with its existing
        // server key, and the reply is not parsed.
        String ivendTrxKey = null;
        InputStream inputStream;
        PostTransaction postTransaction = null;
        SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = null;
        try {
            SaveTransactionCall saveTransactionCall = new SaveTransactionCall(IvendPOSApp.getAppContext());
            String trxXML = saveTransactionCall.getSaveTransactionXMLString(transactionDetails, couponIssue, transactionType, false, transactionDetails.getIsSuspended());
            Mylog.i("SyncDeviceData", "trxXML=" + trxXML);

            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(PostURL, trxXML, "POST", "SaveTransaction");
            // A null stream means the server call failed
            if (inputStream == null) {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + PostURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
                return ivendTrxKey;
            }
            if (transactionDetails.getIsSuspended() == 1) {
                inputStream.close();
                SyncServerToDeviceDBHelper syncDBHelper = new SyncServerToDeviceDBHelper();
                syncDBHelper.open();
                syncDBHelper.updateDataToTransactionTableNewOrUpdate(transactionDetails.getTransactionKey(), transactionDetails.getiVendTransactionKey());
                syncDBHelper.close();
                return ivendTrxKey;
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            return ivendTrxKey;
        }
        // Parsing happens in a second try block so that the finally can close both the helper and
        // the stream. The stream is known to be non-null here.
        try {
            TransactionResponseXMLHandler transactionResponseXMLHandler = new TransactionResponseXMLHandler();
            Xml.parse(inputStream, Xml.Encoding.UTF_8, transactionResponseXMLHandler);
            postTransaction = transactionResponseXMLHandler.getTransactionResponse();
            syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
            syncServerToDeviceDBHelper.open();
            if (postTransaction == null) {
                Mylog.i("SyncDeviceData", "Post is Null");
            } else {
                if (postTransaction.getMessage() != null && !postTransaction.getMessage().trim().equals("")) {

                    Mylog.i("iVendPOS", "Calling URL:" + PostURL);
                    Mylog.i("iVendPOS", "Error in posting transaction:" + postTransaction.getMessage());
                    Mylog.i("SyncDeviceData", "Message=" + postTransaction.getMessage());
                    Mylog.i("SyncDeviceData", "Not Sync");

                } else {
                    ivendTrxKey = postTransaction.getIvendTransactionKey();
                    Mylog.i("SyncDeviceData", "ivendTrxKey=" + ivendTrxKey);
                    syncServerToDeviceDBHelper.updateDataToTransactionTableNewOrUpdate(transactionDetails.getTransactionKey(), ivendTrxKey);
                    Mylog.i("iVendPOS", "Calling URL:" + PostURL);
                    Mylog.i("iVendPOS", "Transaction successfully sync for " + postTransaction.getTransactionId());

                    syncServerToDeviceDBHelper.close();
                    syncServerToDeviceDBHelper = null;

                    // Coupon updates always pass -1, so no quotation conversion is attempted, and
                    // updatePostTransaction takes only its Coupon Issue branch.
                    updatePostTransaction(postTransaction, transactionDetails.getTransactionKey(), -1, ivendTrxKey, transactionType);
                }
            }

        } catch (Exception e) {
            Mylog.i("iVendPOS", "Calling URL:" + PostURL);
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            try {
                if (syncServerToDeviceDBHelper != null) {
                    syncServerToDeviceDBHelper.close();
                }
                inputStream.close();
            } catch (Exception ex) {
                Mylog.e(TAG, ex.getLocalizedMessage());
            }
        }
        return ivendTrxKey;
    }

    /******************* Post Delivery Package************/

    private void postDeliveryPackages(TrxTransaction transactionDetails, ArrayList<DeliveryPackageIQ> deliveryDetails, ArrayList<TenderDetails> addTenderData) {
        // Builds fulfillment XML from the transaction, its packages and tenders, and posts it to
        // X_PostFulfillment. On success it stores the returned server key and uploads the
        // signature if the file exists. Unlike postTransactionCall, it leaves the file in place.
        InputStream inputStream = null;
        try {
            String postURL = NetworkUtils.getPostURL("X_PostFulfillment");
            PostFulfillmentXML fulfillmentCall = new PostFulfillmentXML(IvendPOSApp.getAppContext());
            String trxXML = fulfillmentCall.getSaveTransactionXMLString(transactionDetails, deliveryDetails, addTenderData);
            Mylog.i("TransactionCallAsyncTask", "TrXXML - " + trxXML);
            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, trxXML, "POST", "PostFulfillment");

            // A null stream means the server call failed
            if (inputStream != null) {
                DeliveryTransactionResponseHandler deliveryTransactionResponseHandler = new DeliveryTransactionResponseHandler();
                Xml.parse(inputStream, Xml.Encoding.UTF_8, deliveryTransactionResponseHandler);
                PostDelivery postTransaction = deliveryTransactionResponseHandler.getPostDeliveryObj();
                if (postTransaction != null) {

                    // A non-empty message means the server rejected the delivery. Nothing is
                    // written locally, so the delivery stays pending.
                    if (postTransaction.getMessage() != null && !postTransaction.getMessage().trim().equals("")) {
                        Mylog.i("iVendPOS", "Calling URL:" + postURL);
                        Mylog.i("iVendPOS", "Error Message:" + postTransaction.getMessage());
                    } else {
                        SyncServerToDeviceDBHelper syncServerToDeviceDBHelper = new SyncServerToDeviceDBHelper();
                        syncServerToDeviceDBHelper.open();
                        syncServerToDeviceDBHelper.updateDataToTransactionTableNewOrUpdate(transactionDetails.getTransactionKey(), postTransaction.getiVendTrxKey());
                        syncServerToDeviceDBHelper.close();
                        Mylog.i("AsysnTask", "IvendTrxKey=" + postTransaction.getiVendTrxKey());
                        String signaturePath = IvendPOSApp.getAppContext().getExternalFilesDir
                                (null).getAbsolutePath() + "/SignatureImage/";
                        String saveFilePath = signaturePath + transactionDetails.getTransactionKey() + ".png";
                        File mFileSignature = new File(saveFilePath);
                        if (mFileSignature.exists()) {
                            CommonWebServiceCall.postSignatureImageToServer(postTransaction.getiVendTrxKey(), saveFilePath);
                        }
                    }
                }
                inputStream.close();
            } else {
                if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                    Mylog.e("iVendPOS", "Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                } else {
                    Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
                }
            }

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Closes the shared helper on cancellation, as onPostExecute does. The listener is not
        // called from here.
        if (db != null) {
            db.close();
        }
        Mylog.i("SyncDeviceData", "IsCancelled=" + isCancelled());

    }

    private void getAllRecords(IvendObjects[] response, DeltaQueueJSONDBHelper db) {
        // All records of a page are inserted inside one transaction. If any insert throws,
        // setTransactionSuccessful is skipped before endTransaction, and the exception propagates
        // to getDeltaQueue's catch, which leaves the page unacknowledged.
        try {
            db.beginTransaction();
            for (int j = 0; j < response.length; j++) {
                db.insertDataIntoLocalDB(response[j]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }
}
