/*
 * Runs card-payment work in the background against a payment terminal reached over the local
 * network and against hosted SOAP services, choosing the operation from a transaction-type string.
 * A sale or refund first posts a CreateTransaction envelope to get a transport key, then calls the
 * terminal with that key and blocks until it reports the card result. A void, or a refund against
 * a stored payment token, goes straight to the hosted credit service, and the order-display
 * actions each send a single GET to the terminal. doInBackground leaves its results in fields, and
 * onPostExecute reads them on the UI thread to update the launching activity, change the shared
 * tender list or show an error alert. While the task waits, a progress dialog's info button can
 * send a cancel request to the terminal from a separate thread.
 */
package com.allaza.ivendpos.cayanPayment;

import android.app.Dialog;
import android.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CayanCancelResponse;
import com.allaza.ivendpos.datamodule.CayanResponseModal;
import com.allaza.ivendpos.datamodule.CayanVoidResponseModal;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.transactionPayment.TransactionAmountFragment;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.CayanVoidResponseXMLHandler;
import com.allaza.ivendpos.zphone.adapter.PhPaymentTransactionAdapter;
import com.allaza.ivendpos.zphoneTransaction.PhCardPaymentActivity;
import com.allaza.ivendpos.zphoneTransaction.PhTransactionAmountScreen;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance runs one operation, fixed by TransactionType at construction. Each operation reads
 * only the fields its constructor fills. The first constructor serves SALE, _REFUND,
 * REFUND_FROM_SERVER and VOID. The second serves the order-display actions, which need item data
 * or order totals instead of an amount and a payment token.
 */
public class CayanRestSoapCall extends BaseAsyncTask<Boolean, Integer, Boolean> {


    private static final String TAG = CayanRestSoapCall.class.getName();

    /**
     * Merchant credentials and terminal location, read from shared preferences at construction.
     * Each is null when the preference was never saved, and string concatenation then writes the
     * text null into the request XML or URL.
     */
    private String CayanMerchantNameValue;
    private String CayanmerchantKeyValue;
    private String CayanMerchantSiteIdValue;
    private String CayanIpAddressValue;
    private String CayanterMinalIdValue;
    private String CayanPortNumberValue;
    private boolean CayanSecureServerSwitch;
    /**
     * Index of this tender in the app-wide SparseArray of payment details. That entry is removed
     * when a void or refund comes back APPROVED.
     */
    private int key;
    /**
     * trxId is sent as the order or invoice number and is cut to its last 8 characters in
     * onPreExecute. callCayanSOAPWebService fills transportKey and initiateTransactionUrl, and the
     * later steps of the same run read them.
     */
    private String amount, trxId, transportKey, initiateTransactionUrl;
    /**
     * Compared with exact, case-sensitive strings in doInBackground and onPostExecute. A value
     * matching none of them makes doInBackground send nothing.
     */
    private String TransactionType;
    private boolean showProgressDialog;
    /**
     * Held weakly so the running request does not keep a finished activity alive. Each use calls
     * get() and checks the result for null first.
     */
    private WeakReference<BaseActivity> weakActivity;
    /**
     * Only acted on when it is a PhPaymentTransactionAdapter, which is then told its data changed
     * after a tender update.
     */
    private Object passedObject;
    /**
     * Sale or refund result, written on the worker thread by initiateTransactionSOAPWebService,
     * initiateRefundTransaction or getDetailByKeyTransaction and read on the UI thread in
     * onPostExecute, where null is treated as a failed payment.
     */
    private CayanInitiateTrxResObj cayanInitiateTrx;
    /**
     * Token of an earlier payment. For VOID it is passed to voidTransaction as the token to
     * reverse.
     */
    private String paymentReferenceNumber;
    /**
     * Order number put into every terminal order URL. Nothing in this class changes it, so all
     * start, item, total and end actions address order 1.
     */
    private int cayanOrder = 1;
    /**
     * Shared holder for the JSON reply of every terminal GET: cancel, order actions and keyed
     * sale. Each call overwrites it, so it holds only the most recent reply.
     */
    private CayanCancelResponse cayanCancelResponse;
    /**
     * Item whose id, quantity, price, tax and order totals are sent by the add, update and delete
     * actions.
     */
    private AddProductItemData addProductItemData;
    /**
     * Parsed void reply. onPostExecute treats a non-empty error message as failure and otherwise
     * passes the approval status on.
     */
    private CayanVoidResponseModal cayanVoidResponseModal;
    /**
     * Sent as SoftwareName and SoftwareVersion in the CreateTransaction request, with fixed values
     * set by the first constructor.
     */
    private String SoftwareName;
    private String SoftwareVersion;
    /**
     * Order total and tax, sent as given by the UPDATETOTAL action.
     */
    private String total;
    private String totalTax;
    /**
     * Set by the delayed keyed-entry thread once its wait ends, and checked before that thread is
     * started in initiateTransactionSOAPWebService.
     */
    private boolean isCayanCallExecuted;
    /**
     * When true, a sale also asks the terminal for keyed card entry shortly after the transaction
     * request is sent.
     */
    private boolean isManualKeyPadEntry;
    private CayanEventsListener cayanEventsListener;
    /**
     * Sent as ClerkId in CreateTransaction. It falls back to a fixed literal when there is no
     * sales person or the sales person has no id.
     */
    private String salePersonId;


    /**
     * Constructor for payment operations. It loads terminal and merchant settings and keeps the
     * amount, token, tender key and UI objects that the sale, refund and void paths need.
     */
    public CayanRestSoapCall(BaseActivity activity, String trxId, String amount, String transactionType,
                             Object passedObject, int key, String paymentRefNumber,
                            boolean isManualKeyPadEntry, boolean showProgressDialog) {
        super(activity);
        this.weakActivity = new WeakReference<>(activity);
        this.CayanMerchantNameValue = AppSharedPreferences.getString("CayanMerchantNameValue",null);
        this.CayanmerchantKeyValue = AppSharedPreferences.getString("CayanmerchantKeyValue",null);
        this.CayanMerchantSiteIdValue = AppSharedPreferences.getString("CayanMerchantSiteIdValue",null);
        this.CayanIpAddressValue = AppSharedPreferences.getString("CayanIpAddressValue",null);
        this.CayanterMinalIdValue = AppSharedPreferences.getString("CayanterMinalIdValue",null);
        this.CayanPortNumberValue = AppSharedPreferences.getString("CayanPortNumberValue",null);
        this.CayanSecureServerSwitch = AppSharedPreferences.getBoolean("CayanSecureServerSwitch",false);
        this.passedObject = passedObject;
        this.key = key;
        this.paymentReferenceNumber = paymentRefNumber;
        this.trxId = trxId;
        this.amount = amount;
        this.isManualKeyPadEntry = isManualKeyPadEntry;
        this.showProgressDialog = showProgressDialog;
        this.TransactionType = transactionType;
        this.SoftwareName = "iVendMpos";
        this.SoftwareVersion = "3.0.0";
        // getTrxTransaction() is dereferenced here without a null check, so a current transaction
        // must exist in the app singleton when this constructor runs.
        if(IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData() != null) {
            this.salePersonId = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData().getId();
            if(salePersonId == null) {
                salePersonId = "ABCD";
            }
        }else{
            salePersonId = "ABCD";
        }
    }


    /**
     * Constructor for terminal order-display actions. It leaves amount, key, passedObject,
     * paymentReferenceNumber and salePersonId at their defaults, so it must not be used for SALE,
     * refund or VOID.
     */
    public CayanRestSoapCall(BaseActivity activity, String trxId, AddProductItemData addProductItemData,
                             String transactionType, String total, String totalTax,
                             boolean showProgressDialog) {
        super(activity);
        this.weakActivity = new WeakReference<>(activity);
        this.CayanMerchantNameValue = AppSharedPreferences.getString("CayanMerchantNameValue",null);
        this.CayanmerchantKeyValue = AppSharedPreferences.getString("CayanmerchantKeyValue",null);
        this.CayanMerchantSiteIdValue = AppSharedPreferences.getString("CayanMerchantSiteIdValue",null);
        this.CayanIpAddressValue = AppSharedPreferences.getString("CayanIpAddressValue",null);
        this.CayanterMinalIdValue = AppSharedPreferences.getString("CayanterMinalIdValue",null);
        this.CayanPortNumberValue = AppSharedPreferences.getString("CayanPortNumberValue",null);
        this.CayanSecureServerSwitch = AppSharedPreferences.getBoolean("CayanSecureServerSwitch",false);
        this.TransactionType = transactionType;
        this.addProductItemData = addProductItemData;
        this.SoftwareName = "iVendMpos";
        this.SoftwareVersion = "3.0.0";
        this.trxId = trxId;
        this.total = total;
        this.totalTax = totalTax;
        this.showProgressDialog = showProgressDialog;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only the trailing 8 characters are sent. For example, a 13-character id POS0012345678
        // becomes 12345678, because substring(13 - 8) starts at index 5. An id of 8 characters or
        // fewer is sent whole.
        if(trxId.length() > 8){
            trxId = trxId.substring(trxId.length() - 8);
            Mylog.e("CAYAN","TransactionId - "+trxId);
        }

        Mylog.e("ReferenceNumber","paymentReferenceNumber - "+paymentReferenceNumber);

        // The dialog is shown only when the caller asked for it. createProgressDialog returns null
        // if the activity is already gone.
        if (showProgressDialog)
            setProgressDialog(createProgressDialog(AndroidUtils.getCustomResourceString("Cayan_Payment_Progress_Dialog_Mdg", R.string.Cayan_PaymentProgressDialogMsg)));

    }

    /**
     * Dispatches on TransactionType and runs every network step synchronously on the worker
     * thread. Results are left in fields for onPostExecute instead of being returned.
     */
    @Override
    protected Boolean doInBackground(Boolean... voids) {
        // Without a network nothing is sent and the result fields stay null. For sale and refund
        // types, onPostExecute then deletes the request and shows the error alert.
        if (NetworkUtils.isNetworkAvailable()) {
            try {

                // Sale path: create the transaction on the transport service, then hand its
                // transport key to the terminal and wait for the card result.
                if (TransactionType.equals("SALE") || TransactionType.equals("_REFUND")) {
                    callCayanSOAPWebService();
                    // initiateTransactionUrl stays null when CreateTransaction gets no 200 reply
                    // or its XML can't be parsed. The terminal call is then skipped and
                    // cayanInitiateTrx stays null.
                    if(initiateTransactionUrl != null)
                        initiateTransactionSOAPWebService(initiateTransactionUrl);
                }else if(TransactionType.equals("VOID")){
                    voidTransaction(paymentReferenceNumber);
                }else if(TransactionType.equals("REFUND_FROM_SERVER")){
                    // A refund from the server needs a current transaction with a reference key.
                    // Without one nothing is sent, and onPostExecute reports an error because
                    // cayanInitiateTrx is null.
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                            && !StringUtils.isNullOrEmptyKey(IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionReferenceKey())) {
                        // Reads the stored payment token saved for that transaction, opening and
                        // closing the database helper around the single lookup.
                        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
                        transactionDBHelper.open();
                        String refNumber = transactionDBHelper.getPaymentReferenceNumber(IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionReferenceKey());
                        transactionDBHelper.close();

                        // With a stored token the refund references the earlier payment directly.
                        // An empty or missing token falls back to a fresh refund through the
                        // terminal.
                        if(refNumber != null && !refNumber.equalsIgnoreCase("")){
                            initiateRefundTransaction(refNumber);
                        }else{
                            // Same create-then-initiate path as a sale. callCayanSOAPWebService
                            // sends this type to the transport service as _REFUND.
                            callCayanSOAPWebService();
                            if(initiateTransactionUrl != null)
                                initiateTransactionSOAPWebService(initiateTransactionUrl);
                        }
                    }
                }else if(TransactionType.equals("STARTTRANSACTION")){
                    // The status strings these order actions return are discarded here.
                    // onPostExecute reacts to them only when the activity is a
                    // PhCardPaymentActivity, whose branch does not check the type.
                    startTrxOnCayanHandheld();
                }else if(TransactionType.equals("ADDITEM")){
                    updateTrxItemOnCayanHandheld(addProductItemData,"add");
                }else if(TransactionType.equals("UPDATEITEM")){
                    updateTrxItemOnCayanHandheld(addProductItemData,"update");
                }else if(TransactionType.equals("UPDATETOTAL")){
                    updateTrxTotalOnCayanHandheld(total,totalTax);
                }else if(TransactionType.equals("DELETEITEM")){
                    deleteItemOnCayanHandheld(addProductItemData,"deleteItem");
                }else if(TransactionType.equals("DELETEALLITEMS")){
                    deleteItemOnCayanHandheld(addProductItemData,"deleteAllItem");
                }else if(TransactionType.equals("ENDTRANSACTION")){
                    endTransactionCayan();
                }
                if (isCancelled()) {
                    return false;
                }
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }

        // onPostExecute never reads this value; every outcome is carried by cayanInitiateTrx,
        // cayanVoidResponseModal or the activity callbacks.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aVoid) {
        super.onPostExecute(aVoid);

        // The dialog is dismissed before the activity check, so it closes even when the activity
        // has gone.
        endProgressDialog();

        BaseActivity baseActivity = weakActivity.get();
        // If the activity was destroyed, no result is delivered and the shared tender list is left
        // untouched.
        if (baseActivity == null) return;

        // Tablet flow. Sale and refund results go to the activity as a whole, and void results
        // update the tender list inside TransactionAmountFragment.
        if (baseActivity instanceof TransactionActivity) {
            TransactionActivity transactionActivity = (TransactionActivity) baseActivity;
            if (TransactionType.equals("SALE") || TransactionType.equals("_REFUND")
                    || TransactionType.equals("REFUND_FROM_SERVER")) {
                // A null result here covers no network, a failed create or initiate request, an
                // unparsable reply and a server refund without a current transaction.
                if (cayanInitiateTrx != null) {
                    transactionActivity.reflectTheCayanData(cayanInitiateTrx);
                } else {
                    transactionActivity.deleteCayanRequest();
                    showAlert("There is an error in processing the payment");
                }
            } else if (TransactionType.equals("VOID")) {
                // The void succeeds only when the reply parsed and carries no error text. Only
                // then does its approval status reach the tender list.
                if (cayanVoidResponseModal != null) {
                    if (cayanVoidResponseModal.getErrorMessage() != null && !cayanVoidResponseModal.getErrorMessage().equals("")) {
                        showAlert("There is an error in processing the payment");
                    } else {
                        tenderListUpdateOnIngenicoResultForTablet(cayanVoidResponseModal.getApprovalStatus());
                    }
                } else {
                    showAlert("There is an error in processing the payment");
                }
            }
        }else if (baseActivity instanceof PhCardPaymentActivity) {
            // Phone card-payment flow. It handles every transaction type the same way, either
            // reflecting the result or deleting the pending request.
            PhCardPaymentActivity transactionActivity = (PhCardPaymentActivity) baseActivity;
            if (cayanInitiateTrx != null) {
                transactionActivity.reflectTheCayanData(cayanInitiateTrx);
            } else {
                transactionActivity.deleteCayanPaymentRequest();
                showAlert("There is an error in processing the payment");
            }
        } else if (baseActivity instanceof PhTransactionAmountScreen) {
           // Phone amount screen. Only _REFUND and VOID are handled here, each by its error
           // message first and then by its status.
           if (TransactionType.equals("_REFUND")) {
                if (cayanInitiateTrx != null) {
                    if (cayanInitiateTrx.getErrorMessage() != null && !cayanInitiateTrx.getErrorMessage().equals("")) {
                        showAlert("There is an error in processing the payment");
                    } else {
                        // The status decides whether the tender is removed. A status other than
                        // Error or APPROVED leaves the list unchanged but still refreshes the
                        // view.
                        tenderListUpdateOnIngenicoResult(cayanInitiateTrx.getStatus());
                    }
                } else {
                    showAlert("There is an error in processing the payment");
                }
            }else if (TransactionType.equals("VOID")) {
                if (cayanVoidResponseModal != null) {
                    if (cayanVoidResponseModal.getErrorMessage() != null && !cayanVoidResponseModal.getErrorMessage().equals("")) {
                        showAlert("There is an error in processing the payment");
                    } else {
                        tenderListUpdateOnIngenicoResult(cayanVoidResponseModal.getApprovalStatus());
                    }
                } else {
                    showAlert("There is an error in processing the payment");
                }
            }
        }
    }

    // Hides the merchant key before a request is logged
    private String maskMerchantKey(String request) {
        // An empty key must be skipped, because String.replace with an empty target inserts ****
        // between every character of the request.
        if (CayanmerchantKeyValue == null || CayanmerchantKeyValue.isEmpty()) {
            return request;
        }
        // Replaces every occurrence, so the key is hidden wherever it appears in the envelope,
        // including inside any other value that happens to contain the same text.
        return request.replace(CayanmerchantKeyValue, "****");
    }

    // Encodes a value for use in a query string
    private String encodeQueryValue(Object value) {
        // Example: Tea & Milk becomes Tea+%26+Milk. A null value becomes the text null before
        // encoding. Every Java platform must support UTF-8, so the fallback to the raw text is not
        // expected to run.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Posts a CreateTransaction SOAP envelope to the transport service and, on a 200 reply, parses
     * the transport key and builds the terminal URL from it. Callers learn of success only through
     * initiateTransactionUrl becoming non-null, because the method returns false on every path.
     */
    private boolean callCayanSOAPWebService() {
        HttpsURLConnection mConnection = null;
        OutputStream mOutStream = null;
        String url = "https://transport.merchantware.net/v4/transportService.asmx";

        // Credentials, amount, clerk, order number and terminal id are concatenated into the XML
        // as they are. REFUND_FROM_SERVER is rewritten to _REFUND so that a server refund without
        // a stored token is created as a normal refund.
        String mXmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                "<soap:Body>" +
                "<CreateTransaction xmlns=\"http://transport.merchantware.net/v4/\">" +
                "<merchantName>"+CayanMerchantNameValue +"</merchantName>" +
                "<merchantSiteId>"+CayanMerchantSiteIdValue +"</merchantSiteId>" +
                "<merchantKey>"+ CayanmerchantKeyValue +"</merchantKey>" +
                "<request>" +
                "<TransactionType>"+(TransactionType.equals("REFUND_FROM_SERVER") ? "_REFUND" : TransactionType)+"</TransactionType>" +
                "<Amount>"+amount+"</Amount>" +
                "<ClerkId>"+salePersonId +"</ClerkId>" +
                "<OrderNumber>"+trxId+"</OrderNumber>" +
                "<Dba>ZERO BRANDS</Dba>" +
                "<SoftwareName>"+SoftwareName+"</SoftwareName>" +
                "<SoftwareVersion>"+SoftwareVersion+"</SoftwareVersion>" +
                "<TerminalId>"+ CayanterMinalIdValue +"</TerminalId>" +
                "</request>" +
                "</CreateTransaction>" +
                "</soap:Body>" +
                "</soap:Envelope>";

        Mylog.e("SOAP","Request - "+ maskMerchantKey(mXmlData));
        // -1 is the value HttpURLConnection.getResponseCode returns when the reply can't be read
        // as HTTP. It also serves as the start value that lets the loop below run at least once.
        int respCode = -1;
        try {
            URL obj = new URL(url);
            mConnection = (HttpsURLConnection) obj.openConnection();
            // The loop ends as soon as getResponseCode yields any real status code. Only a reply
            // that is not valid HTTP keeps it going.
            do {
                mConnection.setRequestMethod("POST");
                mConnection.setRequestProperty("Connection", "keep-alive");
                mConnection.setRequestProperty("Content-Type", "text/xml");
                mConnection.setRequestProperty("SendChunked", "True");
                mConnection.setRequestProperty("UseCookieContainer", "True");
                // setFollowRedirects is a static method of HttpURLConnection, so this turns off
                // redirect following for every connection the process creates afterwards, not just
                // this one.
                mConnection.setFollowRedirects(false);
                mConnection.setDoOutput(true);
                mConnection.setDoInput(true);
                mConnection.setUseCaches(true);
                // The header length is computed from the same trimmed bytes written below, so
                // header and body agree. Both use the platform default charset.
                mConnection.setRequestProperty("Content-length", "" + mXmlData.trim().getBytes().length);
                // A 10-second read timeout applies. No connect timeout is set on these SOAP calls,
                // so the connection's default is used.
                mConnection.setReadTimeout(10000);

                mConnection.connect();

                mOutStream = mConnection.getOutputStream();
                if (mOutStream != null) {
                    mOutStream.write(mXmlData.trim().getBytes());
                    mOutStream.flush();
                }

                if (mConnection != null) {
                    // getResponseCode blocks until the server answers the posted body or the read
                    // timeout fires, which throws an IOException caught below.
                    respCode = mConnection.getResponseCode();
                    Mylog.e("respCode", ":" + respCode);
                }
            }while (respCode == -1);

            // Any non-200 status returns at once, leaving transportKey and initiateTransactionUrl
            // null so doInBackground skips the terminal call.
            if (respCode == HttpURLConnection.HTTP_OK) {
                try {

                    InputStream inputStream = mConnection.getInputStream();

                    if (inputStream != null) {
                        CayanResponseXMLHandler cayanResponseXMLHandler = new CayanResponseXMLHandler();
                        try {
                            // The SAX handler collects the transport and validation keys while the
                            // reply streams in. A parse failure is only logged.
                            Xml.parse(inputStream, Xml.Encoding.UTF_8, cayanResponseXMLHandler);
                            CayanResponseModal cayanResponseModal = cayanResponseXMLHandler.getCayanResponseModal();
                            // Kept in a field so initiateTransactionSOAPWebService can ask the
                            // reporting service about this same transaction if the terminal times
                            // out.
                            transportKey = cayanResponseModal.getTransportKey();
                            // Plain HTTP to the terminal's configured host and port, path /v2/pos,
                            // with the transport key and Format=JSON as the query.
                            initiateTransactionUrl = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+"/v2/pos?" +
                                    "TransportKey="+cayanResponseModal.getTransportKey()+"&Format=JSON";
                            Mylog.e("SOAP_CAYAN",cayanResponseModal.getTransportKey()+"----"+cayanResponseModal.getValidationKey());
                        } catch (Exception e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }else{
                return false;
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Sends a GET to the terminal with the transport key and blocks until the terminal reports the
     * card result as JSON, which it stores in cayanInitiateTrx. On a terminal timeout it falls
     * back to the reporting service for the same transport key.
     */
    private boolean initiateTransactionSOAPWebService(String url){
        HttpURLConnection connection = null;

        Mylog.e("initiateTransaction","URL - "+url);

        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            do {
                connection.setRequestMethod("GET");
                // The terminal only answers after the customer finishes on the device, so
                // CommonConstants.READ_TIMEOUT bounds how long a card interaction may take.
                connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
                connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

                connection.connect();

                // The worker thread will block in getResponseCode below, so keyed entry has to be
                // requested from another thread. That thread waits 7000 ms, sets
                // isCayanCallExecuted and then calls initiateKeyedSaleCayan while this request is
                // still pending.
                if (!isCayanCallExecuted && isManualKeyPadEntry) {
                    new Thread() {
                        public void run() {
                            try {
                                sleep(7000);
                                isCayanCallExecuted = true;
                                initiateKeyedSaleCayan();
                            } catch (Exception e) {
                                Mylog.e(TAG, e.getLocalizedMessage());
                            }
                        }
                    }.start();

                }

                if (connection != null) {
                    respCode = connection.getResponseCode();
                    Mylog.e("respCode", ":" + respCode);
                }
            }while (respCode == -1);

            // A non-200 status leaves cayanInitiateTrx null, which onPostExecute reports as a
            // failed payment.
            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    // Gson maps the terminal's JSON fields onto CayanInitiateTrxResObj. If the
                    // body can't be parsed, the exception is only logged and cayanInitiateTrx
                    // keeps whatever value it had before.
                    cayanInitiateTrx = gsonReq.fromJson(jsonReader, CayanInitiateTrxResObj.class);

                    // Recovery runs only for the terminal's timeout shape: an authorization code
                    // containing WAIT, status FAILED and error Response Timeout, matched
                    // case-insensitively, together with a known transport key.
                    if(cayanInitiateTrx != null && transportKey != null && cayanInitiateTrx.getAuthorizationCode().contains("WAIT")
                    && cayanInitiateTrx.getStatus().equalsIgnoreCase("FAILED") && cayanInitiateTrx.getErrorMessage()
                            .equalsIgnoreCase("Response Timeout")){
                        // getDetailByKeyTransaction overwrites fields of this same object with the
                        // reporting service's record of the transaction, so onPostExecute sees the
                        // final outcome instead of the timeout.
                        getDetailByKeyTransaction(transportKey);
                    }

                    //Print the response
                    if(cayanInitiateTrx != null){
                        Log.e("cayanInitiateTrx","Status - "+cayanInitiateTrx.getStatus());
                        Log.e("cayanInitiateTrx","AuthorizationCode - "+cayanInitiateTrx.getAuthorizationCode());
                        Log.e("cayanInitiateTrx","Error - "+cayanInitiateTrx.getErrorMessage());
                        Log.e("cayanInitiateTrx","Token - "+cayanInitiateTrx.getToken());
                    }

                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }else{
                return false;
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * Posts a Void SOAP request that reverses the payment identified by token, and stores the
     * parsed reply in cayanVoidResponseModal for onPostExecute. A non-200 reply or parse failure
     * leaves the field null, which is reported as an error.
     */
    private boolean voidTransaction(String token) {

        // Create the HTTP POST request

        HttpsURLConnection mConnection = null;

        OutputStream mOutStream = null;

        String url = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/Credit.asmx";
        String mXmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                "<soap:Body>" +
                "<Void xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/Credit/\">" +
                "<merchantName>"+CayanMerchantNameValue+"</merchantName>" +
                "<merchantSiteId>"+CayanMerchantSiteIdValue+"</merchantSiteId>" +
                "<merchantKey>"+CayanmerchantKeyValue+"</merchantKey>" +
                "<token>"+token+"</token>" +
                "<registerNumber/>" +
                "<merchantTransactionId/>" +
                "</Void>" +
                "</soap:Body>" +
                "</soap:Envelope>";

        Mylog.e("SOAP","Request - "+ maskMerchantKey(mXmlData));
        int respCode = -1;
        try {
            URL obj = new URL(url);
            mConnection = (HttpsURLConnection) obj.openConnection();
            do {
                mConnection.setRequestMethod("POST");
                mConnection.setRequestProperty("Connection", "keep-alive");
                mConnection.setRequestProperty("Content-Type", "text/xml");
                mConnection.setRequestProperty("SendChunked", "True");
                mConnection.setRequestProperty("UseCookieContainer", "True");
                mConnection.setFollowRedirects(false);
                mConnection.setDoOutput(true);
                mConnection.setDoInput(true);
                mConnection.setUseCaches(true);
                mConnection.setRequestProperty("Content-length", "" + mXmlData.trim().getBytes().length);
                mConnection.setReadTimeout(10000);

                mConnection.connect();

                mOutStream = mConnection.getOutputStream();
                if (mOutStream != null) {
                    mOutStream.write(mXmlData.trim().getBytes());
                    mOutStream.flush();
                }

                if (mConnection != null) {
                    respCode = mConnection.getResponseCode();
                    Mylog.e("respCode", ":" + respCode);
                }
            }while (respCode == -1);

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {

                    InputStream inputStream = mConnection.getInputStream();

                    if (inputStream != null) {
                        CayanVoidResponseXMLHandler cayanResponseXMLHandler = new CayanVoidResponseXMLHandler();
                        try {
                            Xml.parse(inputStream, Xml.Encoding.UTF_8, cayanResponseXMLHandler);
                            // Stored before the log lines so that a null reply is still recorded.
                            // A null value makes the logging throw, and that exception is caught
                            // below.
                            cayanVoidResponseModal = cayanResponseXMLHandler.getCayanVoidResponseModal();
                            Mylog.e("cayanVoidResponse","Status - "+cayanVoidResponseModal.getApprovalStatus());
                            Mylog.e("cayanVoidResponse","AuthorizationCode - "+cayanVoidResponseModal.getAuthorizationCode());
                            Mylog.e("cayanVoidResponse","Amount - "+cayanVoidResponseModal.getAmount());
                            Mylog.e("cayanVoidResponse","Token - "+cayanVoidResponseModal.getToken());
                            Mylog.e("cayanVoidResponse","Error - "+cayanVoidResponseModal.getErrorMessage());
                        } catch (Exception e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Applies a void or refund status to the phone tender list and refreshes the screen. The cast
     * below relies on onPostExecute having already checked that the activity is a
     * PhTransactionAmountScreen.
     */
    private void tenderListUpdateOnIngenicoResult(String status) {
        if (status.equalsIgnoreCase("Error")) {
            showAlert("There is an error in refund");
            // If response is error for a tender then we are not removing tender from tender list. And user can try this payment again.
        } else if (status.equalsIgnoreCase("APPROVED")) {
            SparseArray<TenderDetails> tenderDetailsList = IvendPOSApp.getSingletonObject().getPaymentDetails();
            // SparseArray.remove does nothing when no entry exists at key, so repeating an
            // approval is harmless to the list.
            tenderDetailsList.remove(key);
            // The same array is stored back on the singleton after the removal.
            IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetailsList);
        }

        BaseActivity activity = weakActivity.get();
        if (activity != null) {
            ((PhTransactionAmountScreen) activity).invalidateListView();

            if (passedObject instanceof PhPaymentTransactionAdapter) {
                ((PhPaymentTransactionAdapter) passedObject).notifyDataSetChanged();
            }
        }
    }

    /**
     * Tablet counterpart of tenderListUpdateOnIngenicoResult. It applies the same status rules,
     * but refreshes the list held by TransactionAmountFragment instead of the activity.
     */
    private void tenderListUpdateOnIngenicoResultForTablet(String status) {
        if (status.equalsIgnoreCase("Error")) {
            showAlert("There is an error in refund");
            // If response is error for a tender then we are not removing tender from tender list. And user can try this payment again.
        } else if (status.equalsIgnoreCase("APPROVED")) {
            SparseArray<TenderDetails> tenderDetailsList = IvendPOSApp.getSingletonObject().getPaymentDetails();
            tenderDetailsList.remove(key);
            IvendPOSApp.getSingletonObject().setPaymentDetails(tenderDetailsList);
        }

        BaseActivity activity = weakActivity.get();
        if (activity != null) {

            FragmentManager fragmentManager = activity.getFragmentManager();
            if (fragmentManager != null) {
                // The fragment is found by the tag it was added with, TransactionAmountFragment.
                TransactionAmountFragment transactionAmountFragment = (TransactionAmountFragment)
                        fragmentManager.findFragmentByTag("TransactionAmountFragment");
                transactionAmountFragment.invalidateListView();
            }

            if (passedObject instanceof PhPaymentTransactionAdapter) {
                ((PhPaymentTransactionAdapter) passedObject).notifyDataSetChanged();
            }
        }
    }

    /**
     * Callback contract with a single method for a listener that refreshes the payment list.
     */
    public interface CayanEventsListener{
        public void updatePaymentList();
    }


    /**
     * Builds the blocking progress dialog from the activity held in weakActivity, whose info
     * button is the cashier's way to cancel the pending terminal request.
     */
    private Dialog createProgressDialog(String msg) {
        final Dialog dialog;
        BaseActivity baseActivity = weakActivity.get();
        if (baseActivity != null) {
            dialog = new Dialog(baseActivity, R.style.IconsDialog);
            // Back presses and outside taps do not dismiss it, so it stays until the task ends it
            // or the info button starts a cancel.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_layout_cayan_payment_dialog);

            TextView messageTxtView = dialog.findViewById(R.id.msgTxtView);
            messageTxtView.setText(msg);
            ImageButton infoImgButton = dialog.findViewById(R.id.infoImgButton);
            infoImgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to an indeterminate dialog, then sends the cancel on a new thread
                    // because onClick runs on the UI thread, where Android does not allow network
                    // calls.
                    startProgressIndeterminateDialog();
                    callCancelledThread();
                }
            });
            return dialog;
        }
        // Returns null when the activity is gone. setProgressDialog then receives null and nothing
        // is shown.
        return null;
    }

    /**
     * Sends Action=Cancel to the terminal's v1 endpoint. On a 200 reply it parses the JSON into
     * cayanCancelResponse and closes the progress dialog from this worker thread. The returned
     * boolean is false on every path, so the outcome is visible only in that field and the logs.
     */
    public boolean cancelTransaction(){
        HttpURLConnection connection = null;

        String url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+"/v1/pos?Action=Cancel&Format=JSON";
        Mylog.e("cancelTransaction","URL - "+url);
        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            // Same loop as the other calls: the request is repeated only while getResponseCode
            // reports -1.
            do {
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
                connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

                connection.connect();

                if (connection != null) {
                    respCode = connection.getResponseCode();
                    Mylog.e("respCode", ":" + respCode);
                }
            }while (respCode == -1);

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    cayanCancelResponse = gsonReq.fromJson(jsonReader, CayanCancelResponse.class);

                    // Close the progress dialog on the UI thread
                    endProgressDialogInUI();
                    Mylog.e("cayanCancelResponse","Status - "+cayanCancelResponse.getStatus());
                    Mylog.e("cayanCancelResponse","ResponseMessage - "+cayanCancelResponse.getResponseMessage());

                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }else{
                return false;
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }


    /**
     * Runs cancelTransaction off the UI thread. Any exception is caught and logged inside the
     * thread.
     */
    private void callCancelledThread(){
        new Thread() {
            public void run() {
                try {
                    cancelTransaction();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }
        }.start();
    }

    /**
     * Refunds an earlier payment by its stored token through the v45 credit service. Credentials
     * sit inside a Credentials element and the token sits under PaymentData with source
     * PreviousTransaction. The parsed reply is copied into cayanInitiateTrx so onPostExecute can
     * treat it like a terminal sale result.
     */
    private boolean initiateRefundTransaction(String token) {

        // Create the HTTP POST request

        HttpsURLConnection mConnection = null;

        OutputStream mOutStream = null;

        String url = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx";
        String mXmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                "<soap:Body>" +
                "<Refund xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\">" +
                "<Credentials>" +
                "<MerchantName>"+CayanMerchantNameValue+"</MerchantName>" +
                "<MerchantSiteId>"+CayanMerchantSiteIdValue+"</MerchantSiteId>" +
                "<MerchantKey>"+CayanmerchantKeyValue+"</MerchantKey>" +
                "</Credentials>" +
                "<PaymentData>" +
                "<Source>PreviousTransaction</Source>" +
                "<Token>"+token+"</Token>" +
                "</PaymentData>" +
                "<Request>" +
                "<InvoiceNumber>"+trxId+"</InvoiceNumber>" +
                "<RegisterNumber>"+ IvendPOSApp.getSingletonObject().getTrxTransaction().getPOSId() +"</RegisterNumber>" +
                "<MerchantTransactionId>ABC123</MerchantTransactionId>" +
                "<CardAcceptorTerminalId>"+CayanterMinalIdValue+"</CardAcceptorTerminalId>" +
                "</Request>" +
                "</Refund>" +
                "</soap:Body>" +
                "</soap:Envelope>";

        Log.e("SOAP","Request - "+ maskMerchantKey(mXmlData));
        int respCode = -1;
        try {
            URL obj = new URL(url);
            mConnection = (HttpsURLConnection) obj.openConnection();
            do {
                mConnection.setRequestMethod("POST");
                mConnection.setRequestProperty("Connection", "keep-alive");
                mConnection.setRequestProperty("Content-Type", "text/xml");
                mConnection.setRequestProperty("SendChunked", "True");
                mConnection.setRequestProperty("UseCookieContainer", "True");
                mConnection.setFollowRedirects(false);
                mConnection.setDoOutput(true);
                mConnection.setDoInput(true);
                mConnection.setUseCaches(true);
                mConnection.setRequestProperty("Content-length", "" + mXmlData.trim().getBytes().length);
                mConnection.setReadTimeout(10000);

                mConnection.connect();

                mOutStream = mConnection.getOutputStream();
                if (mOutStream != null) {
                    mOutStream.write(mXmlData.trim().getBytes());
                    mOutStream.flush();
                }

                if (mConnection != null) {
                    respCode = mConnection.getResponseCode();
                    Log.e("respCode", ":" + respCode);
                }
            }while (respCode == -1);

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {

                    InputStream inputStream = mConnection.getInputStream();

                    if (inputStream != null) {
                        CayanRefundHandler cayanRefundHandler = new CayanRefundHandler();
                        try {
                            Xml.parse(inputStream, Xml.Encoding.UTF_8, cayanRefundHandler);
                            CayanRefundStatus cayanRefundStatus = cayanRefundHandler.getCayanRefundStatus();
                            // Copying into a new CayanInitiateTrxResObj lets the refund reuse the
                            // sale result handling. The approval status, for example, becomes the
                            // status that onPostExecute and reflectTheCayanData read.
                            if(cayanRefundStatus != null){
                                cayanInitiateTrx = new CayanInitiateTrxResObj();
                                cayanInitiateTrx.setErrorMessage(cayanRefundStatus.getErrorMessage());
                                cayanInitiateTrx.setAmountApproved(cayanRefundStatus.getAmount());
                                cayanInitiateTrx.setAccountNumber(cayanRefundStatus.getCardNumber());
                                cayanInitiateTrx.setAuthorizationCode(cayanRefundStatus.getAuthorizationCode());
                                cayanInitiateTrx.setCardholder(cayanRefundStatus.getCardholder());
                                cayanInitiateTrx.setEntryMode(cayanRefundStatus.getReaderEntryMode());
                                cayanInitiateTrx.setPaymentType(cayanRefundStatus.getCardType());
                                cayanInitiateTrx.setStatus(cayanRefundStatus.getApprovalStatus());
                                cayanInitiateTrx.setToken(cayanRefundStatus.getToken());
                                cayanInitiateTrx.setTransactionDate(cayanRefundStatus.getTransactionDate());
                            }

                        } catch (Exception e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
        return false;
    }


    /**
     * Opens order cayanOrder on the terminal's display with Action=StartOrder. It returns the
     * reply's status, or an empty string when the request fails or the body can't be parsed.
     */
    public String startTrxOnCayanHandheld() {
        HttpURLConnection connection = null;
        String status = "";

        String url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+"/v2/pos?Action=StartOrder&" +
                "Order="+cayanOrder+"&Format=JSON";

        Log.e("startTransactionUrl","URL -> "+url);

        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            // Unlike the payment calls, the order actions make a single attempt with no retry
            // loop.
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

            connection.connect();

            if (connection != null) {
                respCode = connection.getResponseCode();
                Log.e("respCode", ":" + respCode);
            }

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    cayanCancelResponse = gsonReq.fromJson(jsonReader, CayanCancelResponse.class);

                    endProgressDialog();
                    //Print the response
                    Log.e("cayanCancelResponse","Status - "+cayanCancelResponse.getStatus());
                    Log.e("cayanCancelResponse","ResponseMessage - "+cayanCancelResponse.getResponseMessage());

                    status = cayanCancelResponse.getStatus();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return status;
    }

    /**
     * Adds a line to the terminal's order display, or updates an existing line, and returns the
     * reply status or an empty string. Add sends the item id as ItemID and update sends it as
     * TargetItemID; the remaining parameters are the same for both.
     */
    public String updateTrxItemOnCayanHandheld(AddProductItemData addProductItemData,String action) {
        HttpURLConnection connection = null;

        String url = "";

        // An action other than add or update leaves url empty. new URL("") then throws
        // MalformedURLException, which is caught as an IOException, and the method returns an
        // empty string.
        if(action.equalsIgnoreCase("add")){
            // The Order value carries the remaining parameters with it. With cayanOrder 1, item id
            // 42, quantity 2 and description Tea & Milk it expands to
            // 1&Type=Sku&TypeValue=type&ItemID=42&Quantity=2&Description=Tea+%26+Milk&…, so each
            // field reaches the terminal as its own query parameter. Only the description is
            // URL-encoded.
            String  order = cayanOrder+"&Type=Sku"+
                    "&TypeValue=type"+
                    "&ItemID="+addProductItemData.getId()+
                    "&Quantity="+addProductItemData.getTotalQuantity()+
                    "&Description="+encodeQueryValue(addProductItemData.getDescription())+
                    "&Amount="+addProductItemData.getProductPrice()+
                    "&TaxAmount="+addProductItemData.getItemTaxAmount()+
                    "&OrderTotal="+addProductItemData.getTotal()+
                    "&OrderTax="+addProductItemData.getOriginalTax();

            url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+
                    "/v2/pos?Action=AddItem&Order="+order+"&Category=None&Format=JSON";

            Log.e("addItemUrl","URL -> "+url);
        }else if(action.equalsIgnoreCase("update")){
            String  order = cayanOrder+"&Type=Sku"+
                    "&TypeValue=type"+
                    "&TargetItemID="+addProductItemData.getId()+
                    "&Quantity="+addProductItemData.getTotalQuantity()+
                    "&Description="+encodeQueryValue(addProductItemData.getDescription())+
                    "&Amount="+addProductItemData.getProductPrice()+
                    "&TaxAmount="+addProductItemData.getItemTaxAmount()+
                    "&OrderTotal="+addProductItemData.getTotal()+
                    "&OrderTax="+addProductItemData.getOriginalTax();

            url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+
                    "/v2/pos?Action=UpdateItem&Order="+order+"&Category=None&Format=JSON";

            Log.e("updateItemUrl","URL -> "+url);
        }

        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

            connection.connect();

            if (connection != null) {
                respCode = connection.getResponseCode();
                Log.e("respCode", ":" + respCode);
            }

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    cayanCancelResponse = gsonReq.fromJson(jsonReader, CayanCancelResponse.class);

                    endProgressDialog();
                    //Print the response
                    Log.e("cayanCancelResponse","Status - "+cayanCancelResponse.getStatus());
                    Log.e("cayanCancelResponse","ResponseMessage - "+cayanCancelResponse.getResponseMessage());

                    return cayanCancelResponse.getStatus();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * Sends new order totals to the terminal display and returns the reply status, or an empty
     * string on failure.
     */
    public String updateTrxTotalOnCayanHandheld(String total,String totalTax) {
        HttpURLConnection connection = null;

        String url = "";

        // Example: total 12.50 and tax 1.00 give Order=1&OrderTotal=12.50&OrderTax=1.00. The
        // values are inserted exactly as the caller formatted them.
        String order = cayanOrder+"&OrderTotal="+total+
                "&OrderTax="+totalTax;

        url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+
                "/v2/pos?Action=UpdateTotal&Order="+order+"&Category=None&Format=JSON";

        Log.e("updateItemUrl","URL -> "+url);

        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

            connection.connect();

            if (connection != null) {
                respCode = connection.getResponseCode();
                Log.e("respCode", ":" + respCode);
            }

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    cayanCancelResponse = gsonReq.fromJson(jsonReader, CayanCancelResponse.class);

                    endProgressDialog();
                    //Print the response
                    Log.e("cayanCancelResponse","Status - "+cayanCancelResponse.getStatus());
                    Log.e("cayanCancelResponse","ResponseMessage - "+cayanCancelResponse.getResponseMessage());

                    return cayanCancelResponse.getStatus();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * Removes one line from the terminal's order display, or clears the whole order and ends it,
     * and returns a status string. An action other than deleteItem or deleteAllItem fails on the
     * empty URL and returns an empty string.
     */
    public String deleteItemOnCayanHandheld(AddProductItemData addProductItemData,String action) {
        HttpURLConnection connection = null;

        String url = "";

        if(action.equalsIgnoreCase("deleteItem")){
            String  order = cayanOrder+
                    "&TargetItemID="+addProductItemData.getId()+
                    "&OrderTotal="+addProductItemData.getTotal()+
                    "&OrderTax="+addProductItemData.getOriginalTax();

            url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+
                    "/v2/pos?Action=DeleteItem&Order="+order+"&Category=None&Format=JSON";

            Log.e("addItemUrl","URL -> "+url);
        }else if(action.equalsIgnoreCase("deleteAllItem")){
            // Clearing sends zero totals and RetainPaymentData=false, so no order amounts are kept
            // on the display.
            String  order = cayanOrder+
                    "&RetainPaymentData=false"+
                    "&OrderTotal=0.0"+
                    "&OrderTax=0.0"+
                    "&DisplayCustomSubTotal=0.0";

            url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+
                    "/v2/pos?Action=DeleteAllItems&Order="+order+"&Category=None&Format=JSON";

            Log.e("updateItemUrl","URL -> "+url);
        }

        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

            connection.connect();

            if (connection != null) {
                respCode = connection.getResponseCode();
                Log.e("respCode", ":" + respCode);
            }

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    cayanCancelResponse = gsonReq.fromJson(jsonReader, CayanCancelResponse.class);

                    // Clearing also ends the order. If EndOrder answers 200, its reply overwrites
                    // cayanCancelResponse, so the status returned below comes from EndOrder. If
                    // EndOrder fails, the status from DeleteAllItems is returned.
                    if(action.equalsIgnoreCase("deleteAllItem")){
                        endTransactionCayan();
                    }

                    endProgressDialog();
                    //Print the response
                    Log.e("cayanCancelResponse","Status - "+cayanCancelResponse.getStatus());
                    Log.e("cayanCancelResponse","ResponseMessage - "+cayanCancelResponse.getResponseMessage());

                    return cayanCancelResponse.getStatus();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * Closes order cayanOrder on the terminal through the v1 endpoint with
     * ExternalPaymentType=Other. It returns the reply status, or an empty string on failure.
     */
    public String endTransactionCayan() {
        HttpURLConnection connection = null;
        String status = "";

        String url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+"/v1/pos?Action=EndOrder&" +
                "Order="+cayanOrder+"&ExternalPaymentType=Other&Format=JSON";

        Log.e("startTransactionUrl","URL -> "+url);

        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
            connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

            connection.connect();

            if (connection != null) {
                respCode = connection.getResponseCode();
                Log.e("respCode", ":" + respCode);
            }

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    cayanCancelResponse = gsonReq.fromJson(jsonReader, CayanCancelResponse.class);

                    endProgressDialog();
                    //Print the response
                    Log.e("cayanCancelResponse","Status - "+cayanCancelResponse.getStatus());
                    Log.e("cayanCancelResponse","ResponseMessage - "+cayanCancelResponse.getResponseMessage());

                    status = cayanCancelResponse.getStatus();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return status;
    }

    /**
     * Asks the terminal to switch the pending sale to keyed card entry. It is called from the
     * delayed thread started in initiateTransactionSOAPWebService while that request is still
     * waiting. Its reply goes into the shared cayanCancelResponse, and the returned status is not
     * used by that thread.
     */
    public String initiateKeyedSaleCayan() {
        HttpURLConnection connection = null;
        String status = "";

        String url = "http://"+CayanIpAddressValue+":"+CayanPortNumberValue+"/v2/pos?Action=InitiateKeyedSale&Format=JSON";

        Log.e("startTransactionUrl","URL -> "+url);

        int respCode = -1;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            do {
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(CommonConstants.CONNECTION_TIMEOUT);
                connection.setReadTimeout(CommonConstants.READ_TIMEOUT);

                connection.connect();

                if (connection != null) {
                    respCode = connection.getResponseCode();
                    Log.e("respCode", ":" + respCode);
                }
            }while (respCode == -1);

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream inputStream = connection.getInputStream();

                    Gson gsonReq = new GsonBuilder().create();

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    cayanCancelResponse = gsonReq.fromJson(jsonReader, CayanCancelResponse.class);

                    endProgressDialog();
                    //Print the response
                    Log.e("cayanCancelResponse","Status - "+cayanCancelResponse.getStatus());
                    Log.e("cayanCancelResponse","ResponseMessage - "+cayanCancelResponse.getResponseMessage());

                    status = cayanCancelResponse.getStatus();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return status;
    }

    /**
     * Asks the reporting service for the recorded outcome of the transaction with this transport
     * key and overlays it onto cayanInitiateTrx. It runs only when the caller has already checked
     * that cayanInitiateTrx is non-null.
     */
    private boolean getDetailByKeyTransaction(String transportKey) {

        // Create the HTTP POST request

        HttpsURLConnection mConnection = null;

        OutputStream mOutStream = null;

        String url = "https://genius.merchantware.net/v1/Reporting.asmx";
        String mXmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                "<soap:Body>" +
                "<DetailsByTransportKey  xmlns=\"http://schemas.merchantwarehouse.com/genius/10/Reporting\">" +
                "<Name>"+CayanMerchantNameValue+"</Name>" +
                "<SiteID>"+CayanMerchantSiteIdValue+"</SiteID>" +
                "<Key>"+ CayanmerchantKeyValue +"</Key>" +
                "<TransportKey>"+transportKey+"</TransportKey>" +
                "</DetailsByTransportKey>" +
                "</soap:Body>" +
                "</soap:Envelope>";

        Log.e("SOAP","Request - "+ maskMerchantKey(mXmlData));
        int respCode = -1;
        try {
            URL obj = new URL(url);
            mConnection = (HttpsURLConnection) obj.openConnection();
            do {
                mConnection.setRequestMethod("POST");
                mConnection.setRequestProperty("Connection", "keep-alive");
                mConnection.setRequestProperty("Content-Type", "text/xml");
                mConnection.setRequestProperty("SendChunked", "True");
                mConnection.setRequestProperty("UseCookieContainer", "True");
                // The operation is named in the SOAPAction header as well as in the body element.
                mConnection.setRequestProperty("SOAPAction", "http://schemas.merchantwarehouse.com/genius/10/Reporting/DetailsByTransportKey");
                mConnection.setFollowRedirects(false);
                mConnection.setDoOutput(true);
                mConnection.setDoInput(true);
                mConnection.setUseCaches(true);
                mConnection.setRequestProperty("Content-length", "" + mXmlData.trim().getBytes().length);
                mConnection.setReadTimeout(10000);

                mConnection.connect();

                mOutStream = mConnection.getOutputStream();
                if (mOutStream != null) {
                    mOutStream.write(mXmlData.trim().getBytes());
                    mOutStream.flush();
                }

                if (mConnection != null) {
                    respCode = mConnection.getResponseCode();
                    Log.e("respCode", ":" + respCode);
                }
            }while (respCode == -1);

            if (respCode == HttpURLConnection.HTTP_OK) {
                try {

                    InputStream inputStream = mConnection.getInputStream();

                    if (inputStream != null) {
                        DetailsByTransportKeyResponseXMLHandler detailsByTransportKeyResponseXMLHandler = new DetailsByTransportKeyResponseXMLHandler();
                        try {
                            Xml.parse(inputStream, Xml.Encoding.UTF_8, detailsByTransportKeyResponseXMLHandler);
                            DetailsByTransportKeyResponse detailsByTransportKeyResponse = detailsByTransportKeyResponseXMLHandler.getDetailsByTransportKeyResponse();
                            if (detailsByTransportKeyResponse != null) {
                                // Top-level fields are copied first: status, error message,
                                // approved amount and response type.
                                cayanInitiateTrx.setStatus(detailsByTransportKeyResponse.getStatus());
                                cayanInitiateTrx.setErrorMessage(detailsByTransportKeyResponse.getErrorMessage());
                                cayanInitiateTrx.setAmountApproved(detailsByTransportKeyResponse.getTotalAmountApproved());
                                cayanInitiateTrx.setResponseType(detailsByTransportKeyResponse.getResponseType());

                                Log.e("DetailsByTransportKey","Status - "+detailsByTransportKeyResponse.getStatus());

                                // Only the first payment detail is used. Its status replaces the
                                // top-level status copied above, and its card, authorization,
                                // token and date fields fill the rest of the result.
                                if (detailsByTransportKeyResponse.getPaymentDetails() != null) {
                                    cayanInitiateTrx.setAccountNumber(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getAccountNumber());
                                    cayanInitiateTrx.setAuthorizationCode(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getAuthorizationCode());
                                    cayanInitiateTrx.setCardholder(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getCustomer());
                                    cayanInitiateTrx.setEntryMode(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getEntryMode());
                                    cayanInitiateTrx.setPaymentType(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getPaymentType());
                                    cayanInitiateTrx.setStatus(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getStatus());
                                    cayanInitiateTrx.setToken(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getToken());
                                    cayanInitiateTrx.setTransactionDate(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getTransactionDate());
                                    cayanInitiateTrx.setTransactionType(detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getTransactionType());

                                    Log.e("DetailsByTransportKey","AuthorizationCode - "+detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getAuthorizationCode());

                                    Log.e("DetailsByTransportKey","Error - "+detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getErrorMessage());

                                    Log.e("DetailsByTransportKey","Token - "+detailsByTransportKeyResponse
                                            .getPaymentDetails().get(0).getToken());
                                }
                            }

                        } catch (Exception e) {
                            Mylog.e(TAG, e.getLocalizedMessage());
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
            }

        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
        return false;
    }

}
