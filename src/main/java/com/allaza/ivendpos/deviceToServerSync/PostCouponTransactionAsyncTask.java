/*
 * Posts a coupon issue transaction to the save-transaction endpoint in the background, then either
 * records it locally and opens the payment-complete screen or shows an alert. The constructor
 * caches the endpoint, the singleton transaction, a DB data handler and the user name.
 * onPreExecute assigns a new iVend transaction id and stamps it on the transaction, then shows a
 * progress dialog. doInBackground builds the XML, posts it and reduces the outcome to a status
 * string. onPostExecute closes the dialog and branches on that string. The singleton transaction
 * is changed in place, and postTransaction, set on the worker thread, is read on the main thread
 * for the Message and Success outcomes.
 */
package com.allaza.ivendpos.deviceToServerSync;

import android.app.Activity;
import android.content.Intent;
import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.GenerateServerTransactionId;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.payment.PaymentMainActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.DBTransactionDataHandler;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.TransactionResponseXMLHandler;
import com.allaza.ivendpos.zphonePayment.PhPaymentCompleteScreen;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * This class is used to call **SaveTransaction** web service method. This
 * method is used to post transaction details to server.
 */
public class PostCouponTransactionAsyncTask extends BaseAsyncTask<String, Integer, String> {

    private String postURL;
    /**
     * Held weakly so the task does not keep a finished activity alive. Navigation is skipped when
     * the activity has already been collected.
     */
    private WeakReference<BaseActivity> weakActivity;
    private static final String TAG = PostCouponTransactionAsyncTask.class.getName();
    private DBTransactionDataHandler dbTransactionDataHandler;
    /**
     * Parsed server reply, set only when the server returned a stream. It is read in the Message
     * and Success branches of postExecute, which doInBackground reaches only after setting it.
     */
    private PostTransaction postTransaction;
    private TrxTransaction trxTransaction;
    private String ivendTrxId;
    /**
     * Kept so the error branches can pass it to CommonMethods.updateCurrentNumber. It may be null
     * when no id could be generated.
     */
    private GenerateServerTransactionId generateIvend;
    private String transactionType;
    private String businessDate;
    private String actualDate;
    /**
     * Decides what happens when the post does not succeed. If true, the user gets an alert and
     * nothing is saved locally; if false, the transaction is stored locally and the flow
     * continues.
     */
    private boolean isSerialControlled;
    private String userName;

    /**
     * The transaction object is captured here from the singleton, so later steps change that same
     * shared instance.
     */
    public PostCouponTransactionAsyncTask(BaseActivity activity, String transactionType, String businessDate, boolean isSerialControlled) {
        super(activity);
        weakActivity = new WeakReference<>(activity);
        this.transactionType = transactionType;
        this.businessDate = businessDate;
        this.isSerialControlled = isSerialControlled;

        postURL = NetworkUtils.getPostURL("X_SaveTransaction");
        trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        dbTransactionDataHandler = new DBTransactionDataHandler(activity);
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        userName = dbHelper.getUserName();
        dbHelper.close();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        String posKey = trxTransaction.getPOSKey();
        // When no id can be generated, ivendTrxId becomes "" rather than null. That empty string
        // is then stamped on the transaction and used as the local key.
        generateIvend = CommonMethods.getIvendTrxID(posKey, transactionType);
        if (generateIvend != null) {
            ivendTrxId = generateIvend.getiVendTrxId();
        } else {
            ivendTrxId = "";
        }
        Mylog.i("PostGCCashbackTransactionAsyncTask", "IvendTrxKey=" + ivendTrxId);
        actualDate = CommonMethods.getDate();
        // The actual date and iVend id are set before the background step, so the XML built there
        // carries them.
        trxTransaction.setActualDate(actualDate);
        trxTransaction.setPOSKey(posKey);
        trxTransaction.setiVendTrxId(ivendTrxId);
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        String status_of_postData;
        try {
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                SaveTransactionCall saveTx = new SaveTransactionCall(IvendPOSApp.getAppContext());
                LinkedHashMap<String, CouponIssued> couponDetails = IvendPOSApp.getSingletonObject().getCouponIssueDet();
                // The XML is built before the reachability check, from the singleton transaction
                // and the singleton's issued-coupon map.
                String trXXML = saveTx.getSaveTransactionXMLString(trxTransaction, couponDetails, transactionType, false, 0);
                if (CommonMethods.isServerReachable()) {// function to check the
                    // status of the network
                    // connectivity
                    try {
                        Mylog.i("TransactionCallAsyncTask", "TrXXML - " + trXXML);
                        //using CommonWebServiceCall to get InputStream using POST method
                        InputStream responseStrm = CommonWebServiceCall.getPostDataFromOrToServer(postURL, trXXML, "POST", "SaveTransactionCoupon");

                        // If an additional transaction API path is configured, the same XML is
                        // also posted there. That reply is only logged and never changes the
                        // status.
                        if (!AppSharedPreferences.getString("AdditionalTransactionAPIPath", "").equalsIgnoreCase("")) {
                            InputStream responseStrm2 = CommonWebServiceCall.getPostDataFromOrToServer(AppSharedPreferences.getString("AdditionalTransactionAPIPath", ""), trXXML, "POST", "SaveTransaction");
                            if (responseStrm2 != null)
                                Mylog.i("TransactionAsyncTask", "ResponseStrm" + CommonWebServiceCall.convertStreamToString(responseStrm2));
                        }

                        if (responseStrm != null) {
                            TransactionResponseXMLHandler transactionResponseXMLHandler = new TransactionResponseXMLHandler();
                            // Parsing runs inside try/finally so the stream is closed even when
                            // parsing throws. A parse exception then reaches the catch below and
                            // gives Failure.
                            try {
                                Xml.parse(responseStrm, Xml.Encoding.UTF_8, transactionResponseXMLHandler);
                            } finally {
                                responseStrm.close();
                            }

                            /*
                             * Setting values to postTransaction variable
							 */
                            postTransaction = transactionResponseXMLHandler.getTransactionResponse();
                            if (postTransaction != null) {
                                // A non-blank server message takes priority over everything else
                                // and gives "Message", even if a transaction key was also
                                // returned.
                                if ((postTransaction.getMessage() != null)
                                        && !postTransaction.getMessage().trim()
                                        .equals("")) {

                                    CommonMethods.writeErrorLog("Error in post couponTransaction Post URL="
                                            + postURL + " and Message="
                                            + postTransaction.getMessage());
                                    Mylog.i(
                                            "AsysnTask",
                                            "Error in post couponTransaction Post URL="
                                                    + postURL
                                                    + " and Message="
                                                    + postTransaction
                                                    .getMessage());
                                    status_of_postData = "Message";
                                } else {
                                    // Without a message, success also needs a non-empty iVend
                                    // transaction key. A missing key counts as Failure.
                                    if (StringUtils
                                            .isNullOrEmptyKey(postTransaction
                                                    .getIvendTransactionKey())) {
                                        Mylog.e(
                                                TAG,
                                                "Error in Transaction Call Post URL="
                                                        + postURL
                                                        + " \n iVendTransaction Key can not be null");
                                        status_of_postData = "Failure";
                                    } else
                                        status_of_postData = "Success";
                                }

                            } else {
                                if (responseStrm != null)
                                    responseStrm.close();
                                status_of_postData = "Failure";
                            }
                        } else {
                            // With no reply stream, a stored ServerErrorMessage turns the result
                            // into ERROR_FAILED so that its text can be shown. Otherwise the
                            // result is a plain Failure.
                            if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
                                status_of_postData = "ERROR_FAILED";
                            else status_of_postData = "Failure";
                        }
                    } catch (Exception exception) {
                        Mylog.e(TAG, exception.getLocalizedMessage());
                        status_of_postData = "Failure";
                        CommonMethods.writeErrorLog("Error in Post Coupon transaction:-"
                                + exception.getMessage());
                    }
                } else
                    status_of_postData = "NotReachable";
            } else {
                status_of_postData = "DemoMode";
            }

        } catch (Exception exception) {
            Mylog.e(TAG, exception.getLocalizedMessage());
            CommonMethods.writeErrorLog("Error in Post Coupon transaction:-"
                    + exception.getMessage());
            status_of_postData = "Failure";
        }
        return status_of_postData;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        endProgressDialog();
        postExecute(result);
    }

    private void postExecute(String result) {
        try {
            // DemoMode, NotReachable and Failure lead to the same handling here and in the next
            // branch.
            if (result.equalsIgnoreCase("DemoMode") || result.equalsIgnoreCase("NotReachable")) {

                // Serial-controlled coupons are not saved offline: the number is passed to
                // updateCurrentNumber and an alert is shown. Other coupons are stored with
                // NewOrUpdate 1, unlike 0 after a success, and the complete screen opens.
                if (isSerialControlled) {
                    CommonMethods.updateCurrentNumber(generateIvend);
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.ProductEdit_CouponOnlineError, "ProductEdit_CouponOnlineError", null);
                } else {
                    trxTransaction.setNewOrUpdate(1);
                    trxTransaction.setIsTrxInProgress(0);

                    /**
                     * function used to insert the coupon transaction data.
                     */
                    dbTransactionDataHandler.insertCouponTransactionData(trxTransaction, ivendTrxId);
                    startPaymentCompleteActivity();
                }
            } else if (result.equalsIgnoreCase("Failure")) {

                if (isSerialControlled) {
                    CommonMethods.updateCurrentNumber(generateIvend);
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.ProductEdit_CouponOnlineError, "ProductEdit_CouponOnlineError", null);
                } else {
                    trxTransaction.setNewOrUpdate(1);
                    trxTransaction.setIsTrxInProgress(0);

                    /**
                     * function is used to insert the coupon transaction data.
                     */
                    dbTransactionDataHandler.insertCouponTransactionData(trxTransaction, ivendTrxId);
                    startPaymentCompleteActivity();
                }
            } else if (result.equalsIgnoreCase("Message")) {
                // A server message always blocks the save, whether or not the coupon is
                // serial-controlled. Nothing is stored locally and the server's own text is shown.
                CommonMethods.updateCurrentNumber(generateIvend);
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null,
                        postTransaction.getMessage());

            } else if (result.equalsIgnoreCase("ERROR_FAILED")) {
                // Same as the Message branch, but the alert shows the ServerErrorMessage stored in
                // preferences.
                CommonMethods.updateCurrentNumber(generateIvend);
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null,
                        AppSharedPreferences.getString("ServerErrorMessage"));

            } else if (result.equalsIgnoreCase("Success")) {

                // On success the server's iVend transaction key is copied into the local
                // transaction before it is stored.
                trxTransaction.setiVendTransactionKey(postTransaction.getIvendTransactionKey());

				/*
                 * updating NewOrUpdate and inserting the coupon transaction
				 * data after response is success
				 */
                trxTransaction.setNewOrUpdate(0);
                trxTransaction.setIsTrxInProgress(0);
                dbTransactionDataHandler.insertCouponTransactionData(trxTransaction, ivendTrxId);
                startPaymentCompleteActivity();
            }
        } catch (Exception exception) {
            // Any exception while handling the result is only logged, so the progress dialog is
            // gone but no screen change follows.
            Mylog.e(TAG, exception.getLocalizedMessage());
        }
    }

    /**
     * The DB lookups run before the weak-reference check. If the activity is gone, the method
     * returns after them without navigating.
     */
    private void startPaymentCompleteActivity() {
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        String posId = dbHelper.getPOSIdByKey(trxTransaction.getPOSKey());
        String customerId = dbHelper.getCustomerIdByKey(trxTransaction
                .getCustomerKey());
        dbHelper.close();
        BaseActivity activity = weakActivity.get();
        if (activity == null) return;
        Intent paymentCompleteIntent;
        // Tablets open PaymentMainActivity and phones open PhPaymentCompleteScreen, each with the
        // same extras.
        if (CommonMethods.isTablet())
            paymentCompleteIntent = new Intent(activity,
                    PaymentMainActivity.class);
        else
            paymentCompleteIntent = new Intent(activity,
                    PhPaymentCompleteScreen.class);

        // The total shown is always the formatted zero amount with a "$" prefix, and the
        // transaction type is fixed to "Coupon Issue".
        paymentCompleteIntent.putExtra("TotalAmount", "$" + ""
                + CommonMethods.getDoubleFormat(0.0));
        paymentCompleteIntent.putExtra("TransactionType", "Coupon Issue");
        paymentCompleteIntent.putExtra("BusinessDate", businessDate);
        paymentCompleteIntent.putExtra("POSCode", posId);
        paymentCompleteIntent.putExtra("TransactionID",trxTransaction.getTransactionKey());
        paymentCompleteIntent.putExtra("UserName", userName);
        paymentCompleteIntent.putExtra("CustomerID", customerId);
        paymentCompleteIntent.putExtra("CustomerName",
                trxTransaction.getCustomerName());
        activity.startActivity(paymentCompleteIntent);
        // For right-to-left layouts the slide animations are mirrored so the new screen enters
        // from the reading direction.
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);

        }
        // RESULT_OK is set before finish so the calling activity receives a successful result once
        // this one closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

}
