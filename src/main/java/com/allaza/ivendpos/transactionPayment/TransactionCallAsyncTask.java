/*
 * Rebuilds one locally stored transaction as an XML save request, posts it to the server, and
 * writes the keys the server returns back into local tables. doInBackground loads the header, then
 * the item, coupon or account-payment data chosen by the transaction type, plus the tenders, and
 * closes the database before any network call. If the server answers with a transaction key,
 * updatePostTransaction copies the returned item IDs into the matching local table, a card
 * signature image is uploaded once, and the local image is deleted. Failures are written to the
 * error log rather than rethrown, and the task always returns null.
 */
package com.allaza.ivendpos.transactionPayment;

import android.os.AsyncTask;
import android.util.Xml;

import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.SyncServerToDeviceDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.deviceToServerSync.SaveTransactionCall;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.TransactionResponseXMLHandler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The String arguments passed to execute are ignored; everything the task needs comes from the
 * constructor and from shared preferences.
 */
public class TransactionCallAsyncTask extends  AsyncTask<String,Integer,String> {
    private static final String TAG = TransactionCallAsyncTask.class.getName();
    /**
     * Only transactionType gets the empty-string initializer, and the constructor overwrites it
     * anyway. transactionID is the local lookup key and also the base name of the signature image
     * file.
     */
    private String transactionID,transactionType = "";
    private String postURL;
    /**
     * Used only for the reachability check; the transaction itself goes to postURL.
     */
    private String typedAddress;

    /**
     * Both addresses are read from preferences when the task is built, so a server change made
     * before execute runs is not picked up by this instance.
     */
    public TransactionCallAsyncTask(String trxID, String transactionType) {
        this.transactionType = transactionType;
        this.transactionID = trxID;
        // The literal second argument is the default used when no ServerAddress preference is
        // stored.
        typedAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
        postURL =  NetworkUtils.getPostURL("X_SaveTransaction");
    }

    @Override
    protected String doInBackground(String... strings) {
        // Declared outside the try so that the catch block can close it if a read throws before
        // the explicit close.
        TransactionDBHelper helper = null;
        try {
            SaveTransactionCall call = new SaveTransactionCall(IvendPOSApp.getAppContext());

            String strTrxXML = "";
            helper = new TransactionDBHelper();
            helper.open();
            // The header is loaded for every type; its transaction key is later passed to
            // updatePostTransaction.
            TrxTransaction trxTransaction = helper.getTransactionDetails(transactionID);
            LinkedHashMap<String, AddProductItemData> addProductItemData = null;
            LinkedHashMap<String, CouponIssued> couponIssuedLinkedHashMap = null;

            ARPayment arPayment = null;

            // The type decides which collection is filled and the others stay null. For example,
            // "ARPayment" fills only arPayment, so the XML builder receives a null item map
            // together with the payment.
            if (transactionType.equalsIgnoreCase("Special Order")) {
                addProductItemData = helper.getTrxTransactionOrderItem(transactionID,false);
            } else if (transactionType.equalsIgnoreCase("Layby")) {
                addProductItemData = helper.getTrxTransactionLayawayItem(transactionID);
                // Uses the item key of the first layaway item to find the plan, so a layby is
                // expected to have at least one item; otherwise this line throws and the catch
                // below logs the error.
                String layawayPlanID = helper.getLayawayPlanKey(transactionID, addProductItemData.get(new ArrayList<String>(addProductItemData.keySet()).get(0)).getTransactionItemKey());
                // A plan is attached to the header only when a non-empty plan key exists;
                // otherwise the header keeps whatever plan it already had.
                if (layawayPlanID != null && !layawayPlanID.equals("")) {
                    ItemEditDBHelper dBHelper = new ItemEditDBHelper();
                    dBHelper.open();
                    LayByPlan layByPlan = dBHelper.getLayByPlan(layawayPlanID);
                    dBHelper.close();
                    trxTransaction.setLaybyPlan(layByPlan);
                }
            }
            else if (transactionType.equalsIgnoreCase("Quotation")){
                addProductItemData = helper.getTrxTransactionQuotationItem(transactionID);
            }
            else if (transactionType.equalsIgnoreCase("ARPayment")){
                arPayment = helper.getARPaymentDetail(transactionID);
            }
            else if (transactionType.equalsIgnoreCase("Coupon Issue")){
                couponIssuedLinkedHashMap = helper.getTrxTransactionCoupon(transactionID);
            }
            else {
                // Every type not matched above, such as Sale, Refund, Exchange or Gift
                // Certificate, reads its items through the sale-item query.
                addProductItemData = helper.getSaleItems(transactionID, false);
            }
            // Tenders are read for every type, including coupon issues whose XML does not use
            // them, because the card check further down still relies on this list.
            ArrayList<TenderDetails> tenderDetailsArrayList = helper.getPaymentDetailsForTransaction(transactionID);

            // The helper is closed and nulled before the network work, so the catch block does not
            // close it a second time.
            helper.close();
            helper = null;
            // Coupon issues use the overload that takes the coupon map and no tenders; every other
            // type passes items, tenders and the optional account payment.
            if (transactionType.equalsIgnoreCase("Coupon Issue")){
                strTrxXML = call.getSaveTransactionXMLString(trxTransaction, couponIssuedLinkedHashMap, transactionType, false, 0);
            }else {
                strTrxXML = call.getSaveTransactionXMLString(trxTransaction, addProductItemData, tenderDetailsArrayList, transactionType, false, 0, false, arPayment);
            }
            // If the server does not answer the reachability check, the main post is skipped
            // entirely and no local keys are updated, so the transaction stays unsynced here.
            if (CommonMethods.ServerRechableCall(typedAddress)) {
                Mylog.i("TransactionCallAsyncTask", "TrxXML - " + strTrxXML);
                InputStream stream  = CommonWebServiceCall.getPostDataFromOrToServer(postURL, strTrxXML, "POST", "SaveTransaction");
                // An empty AdditionalTransactionAPIPath disables the second post. Its response is
                // only logged and never affects the local updates below.
                if (!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")) {
                    InputStream strmAdditionalTrx = CommonWebServiceCall.getPostDataFromOrToServer(AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), strTrxXML, "POST", "SaveTransaction");
                    if(strmAdditionalTrx!=null){
                        Mylog.i("TransactionAsyncTask", "Response Stream" + CommonWebServiceCall.convertStreamToString(strmAdditionalTrx));
                    }
                }
                // A null stream means the main post returned nothing; the else branch then logs
                // any message stored under ServerErrorMessage.
                if (stream != null) {
                    try {
                    TransactionResponseXMLHandler transactionResponseXMLHandler = new TransactionResponseXMLHandler();
                    // The handler collects the parsed reply, and getTransactionResponse may return
                    // null, in which case nothing is updated.
                    Xml.parse(stream, Xml.Encoding.UTF_8, transactionResponseXMLHandler);
                    PostTransaction postTransaction = transactionResponseXMLHandler.getTransactionResponse();
                    if (postTransaction != null) {
                        // A non-blank message is treated as a server-side rejection: it is logged
                        // and no local table or signature file is touched.
                        if (postTransaction.getMessage()!= null && !postTransaction.getMessage().trim().equals("")){
                            CommonMethods.writeErrorLog("Error in Transaction Call Post URL=" + postURL + "\n Error Response:-" + postTransaction.getMessage());
                            Mylog.i("TrxCallAsync", "PostTransaction Message=" + postTransaction.getMessage());
                        } else {
                            // Without a server transaction key there is nothing to store locally,
                            // so the rows are left as they are and the signature file is kept.
                            if (StringUtils.isNullOrEmptyKey(postTransaction.getIvendTransactionKey())) {
                                Mylog.e(TAG, "Error in Transaction Call Post URL=" + postURL + " \n iVendTransaction Key can not be null");
                            } else {
                                Mylog.i("TrxCallAsync", "BusinessDat=" + postTransaction.getBusinessDate() + "-TrxID=" + postTransaction.getTransactionId() + "-TRxKey=" + postTransaction.getIvendTransactionKey());

                                SyncServerToDeviceDBHelper dbHelper = new SyncServerToDeviceDBHelper();
                                dbHelper.open();
                                // The transaction row gets the server key first, then
                                // updatePostTransaction updates the per-item rows using the local
                                // header key.
                                dbHelper.updateDataToTransactionTableNewOrUpdate(transactionID, postTransaction.getIvendTransactionKey());
                                dbHelper.close();

                                updatePostTransaction(postTransaction, trxTransaction.getTransactionKey(), postTransaction.getIvendTransactionKey());


                                //Upload the signature image once if any tender was paid by credit or debit card
                                if (tenderDetailsArrayList != null && tenderDetailsArrayList.size() > 0) {
                                    for (int i = 0; i < tenderDetailsArrayList.size(); i++) {
                                        TenderDetails tenderDetails = tenderDetailsArrayList.get(i);
                                        if (tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard.getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard.getValue()) {
                                            // Signature images live under the app's external files
                                            // directory as SignatureImage/<transactionID>.png, so
                                            // the same path is rebuilt below for deletion.
                                            String filepath = IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/SignatureImage/";
                                            String FileName = filepath + transactionID + ".png";
                                            File file = new File(FileName);
                                            if (file.exists()) {
                                                CommonWebServiceCall.postSignatureImageToServer(postTransaction.getIvendTransactionKey(), FileName);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // The image is deleted whenever a server key was received, whether
                                // or not a card tender caused an upload.
                                String filepath = IvendPOSApp.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/SignatureImage/";
                                String FileName = filepath + transactionID + ".png";
                                File file = new File(FileName);
                                if (file.exists()) {
                                    FileUtils.deleteFile(file);
                                }
                            }
                        }

                    }
                    } finally {
                        // Closes the response stream even when parsing or a local update throws.
                        stream.close();
                    }
                } else {
                    // The ServerErrorMessage preference is logged only when it is not null or
                    // empty.
                    if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                        CommonMethods.writeErrorLog("Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + AppSharedPreferences.getString("ServerErrorMessage"));
                    }
                }
            }else {
                // With the main server unreachable, the same XML is still sent to the additional
                // path if one is configured; only its response is logged.
                if (!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")) {
                    InputStream strmAdditionalTrx = CommonWebServiceCall.getPostDataFromOrToServer(AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), strTrxXML, "POST", "SaveTransaction");
                    if(strmAdditionalTrx!=null){
                        Mylog.i("TransactionAsyncTask", "ResponseStrm" + CommonWebServiceCall.convertStreamToString(strmAdditionalTrx));
                    }
                }
            }
        } catch (Exception error) {
            if (helper != null) {
                helper.close();
            }
            CommonMethods.writeErrorLog("Error in Transaction Call Post URL=" + postURL + " \n Error Response:-" + error.getMessage());
            Mylog.e(TAG, error.getLocalizedMessage());
        }
        // No value is returned to onPostExecute, since none is overridden and callers cannot tell
        // success from failure through the result.
        return null;
    }

    /**
     * Picks the list in the server reply that matches transactionType and, for each entry, stores
     * the server item ID against the local item ID, the local transaction key and the server
     * transaction key. Sale, Gift Certificate, Refund and Exchange share the sale-item updater;
     * Layby, Special Order, Quotation and Coupon Issue have their own. ARPayment and any other
     * type update nothing here. The database is opened and closed on every call.
     */
    private void updatePostTransaction(PostTransaction postTransaction, String transactionKey, String ivendTransactionKey) {
        SyncServerToDeviceDBHelper dbHelper = new SyncServerToDeviceDBHelper();
        dbHelper.open();
        // The caller already checks for null, but this guard still prevents a null dereference for
        // any other caller.
        if (postTransaction != null) {
            if (transactionType.equalsIgnoreCase("Sale")) {
                if (postTransaction.getSaleItemList() != null && postTransaction.getSaleItemList().size() > 0) {
                    for (int i = 0; i < postTransaction.getSaleItemList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getSaleItemList().get(i);
                        dbHelper.updateDataToTrxTransactionSaleItem(postTrxItem, postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }else if (transactionType.equalsIgnoreCase("Layby")){
                if (postTransaction.getLayawayItemList() != null && postTransaction.getLayawayItemList().size() > 0) {
                    for (int i = 0; i < postTransaction.getLayawayItemList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getLayawayItemList().get(i);
                        dbHelper.updateDataToTrxTransactionLayaway(postTrxItem, postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }
            else if (transactionType.equalsIgnoreCase("Gift Certificate")){
                if (postTransaction.getGiftCertificateList() != null && postTransaction.getGiftCertificateList().size() > 0) {
                    for (int i = 0; i < postTransaction.getGiftCertificateList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getGiftCertificateList().get(i);
                        dbHelper.updateDataToTrxTransactionSaleItem(postTrxItem, postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }
            else if (transactionType.equalsIgnoreCase("Special Order")){
                if (postTransaction.getSalesOrderList() != null && postTransaction.getSalesOrderList().size() > 0) {
                    for (int i = 0; i < postTransaction.getSalesOrderList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getSalesOrderList().get(i);
                        dbHelper.updateDataToTrxTransactionOrder(postTrxItem, postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }
            else if (transactionType.equalsIgnoreCase("Quotation")){
                if (postTransaction.getQuotationList() != null && postTransaction.getQuotationList().size() > 0) {
                    for (int i = 0; i < postTransaction.getQuotationList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getQuotationList().get(i);
                        dbHelper.updateDataToTrxTransactionQuotation(postTrxItem, postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }
            else if(transactionType.equalsIgnoreCase("Refund")){
                if (postTransaction.getRefundItemList() != null && postTransaction.getRefundItemList().size() > 0) {
                    for (int i = 0; i < postTransaction.getRefundItemList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getRefundItemList().get(i);
                        dbHelper.updateDataToTrxTransactionSaleItem(postTrxItem, postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }
            else if (transactionType.equalsIgnoreCase("Exchange")){
                if (postTransaction.getExchangeList() != null && postTransaction.getExchangeList().size() > 0) {
                    for (int i = 0; i < postTransaction.getExchangeList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getExchangeList().get(i);
                        dbHelper.updateDataToTrxTransactionSaleItem(postTrxItem, postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }

            else if (transactionType.equalsIgnoreCase("Coupon Issue")){
                if (postTransaction.getCouponIssueList() != null && postTransaction.getCouponIssueList().size() > 0) {
                    for (int i = 0; i < postTransaction.getCouponIssueList().size(); i++) {
                        PostTransactionItem postTrxItem = postTransaction.getCouponIssueList().get(i);
                        // Coupon rows are updated from the two IDs and the two keys only; the item
                        // object itself is not passed.
                        dbHelper.updateDataToTrxCoupon(postTrxItem.getIvendTrxItemId(), postTrxItem.getTransactionItemId(), transactionKey, ivendTransactionKey);
                    }
                }
            }

        }
        // Reached on every path that does not throw; a throwing update skips this close and the
        // exception propagates to doInBackground's catch.
        dbHelper.close();
    }
}
