/*
 * Fetches one transaction from the server by its key on a background thread, stores it in the
 * local database and tells a listener when it succeeds. The constructor fixes the request URL and
 * the key, id and type. onPreExecute shows a progress dialog. doInBackground checks the network
 * and server reachability before making the GET call, and yields one of four status strings.
 * onPostExecute maps that string either to the listener's updateUI or to an alert.
 */
package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.GetTransactionServerResponseXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class GetTransactionServerTask extends BaseAsyncTask<String, Integer, String>{
    private static final String TAG = GetTransactionServerTask.class.getName();
    private String postURL;
    private GetTransactionServerResponseXMLHandler transactionServerXMLHandlerObj;
    private String transactionKey, iVendTrxId, trxType;

    /**
     * The listener is held weakly so the task does not keep it alive; if it has been collected, a
     * success ends without any callback.
     */
    private WeakReference<GetTransactionServerTask.ResultsListener> weakReference;

    @SuppressWarnings("unused")
    public interface ResultsListener {
        void updateUI(String trxType);
    }

    public GetTransactionServerTask(AlertsListener alertListener, GetTransactionServerTask.ResultsListener listener, String transactionKey, String trxType, String iVendTrxID) {
        super(alertListener);

        this.weakReference = new WeakReference<>(listener);
        // The base URL is resolved once here; getTransaction appends the transaction key as a
        // query parameter on each call.
        this.postURL = NetworkUtils.getPostURL("X_GetTransaction");
        this.transactionKey = transactionKey;
        this.iVendTrxId = iVendTrxID;
        this.trxType = trxType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressDialog(AndroidUtils.getCustomResourceString("Message_PleaseWaitLoading", R.string.Message_PleaseWaitLoading), true);
    }

    @Override
    protected String doInBackground(String... params) {
        return GetTransactionServerCall();
    }

    @Override
    protected void onPostExecute(String response) {
        // The listener is fetched first and the dialog is then closed whatever the outcome.
        GetTransactionServerTask.ResultsListener listener = weakReference.get();
        endProgressDialog();

        // GetTransactionServerCall always returns one of the four strings, so equals is never
        // called on null.
        if (response.equals("SUCCESS")) {
            if (listener != null)
                listener.updateUI(trxType);
        }
        else if (response.equals("SERVER ERROR"))
            showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
        else if (response.equals("NETWORK ERROR"))
            showAlert("Network_Error", R.string.Network_Error);
        else if (response.equals("API ERROR")) {
            // A non-empty server-supplied message stored in shared preferences is shown in place
            // of the generic API error text.
            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                this.showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, AppSharedPreferences.getString("ServerErrorMessage"));
            }
            else {
                showAlert("API_Error", R.string.API_Error);
            }
        }
    }

    /**
     * Checks run in order: device network, then server reachability, then the request itself. For
     * example, with the network up but isServerReachable throwing, the result is "SERVER ERROR"
     * and the connection-error alert appears.
     */
    private String GetTransactionServerCall() {
        String response;

        if (NetworkUtils.isNetworkAvailable()) {
            boolean isServerReachable;
            try {
                isServerReachable = CommonMethods.isServerReachable();
            }
            catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                isServerReachable = false;
            }

            if (isServerReachable) {
                response = this.getTransaction();
            }
            else {
                response = "SERVER ERROR";
            }
        }
        else {
            response = "NETWORK ERROR";
        }

        return response;
    }

    private String getTransaction() {
        // The default covers a null stream as well as any exception during the request, the parse
        // or the database insert.
        String response = "API ERROR";

        try {
            String apiPostMethod = this.postURL + "&TransactionKey=" + this.transactionKey;

            Mylog.i("GetTransactionCall", "URL=" + apiPostMethod);

            InputStream transactionStream = CommonWebServiceCall.getPostDataFromOrToServer(apiPostMethod, null, "GET", "GetTransaction");

            if (transactionStream != null) {
                this.transactionServerXMLHandlerObj = new GetTransactionServerResponseXMLHandler();

                Xml.parse(transactionStream, Xml.Encoding.UTF_8, this.transactionServerXMLHandlerObj);
                transactionStream.close();

                // The insert runs only after the whole response has been parsed into the handler.
                // "SUCCESS" is set only if the insert returns normally.
                TransactionServerUtils.insertTransactionLocalDB(this.transactionServerXMLHandlerObj, transactionKey, iVendTrxId, trxType);

                response = "SUCCESS";
            }
        }
        catch (Exception e) {
            // Failures go both to the persistent error log and to the debug log before "API ERROR"
            // is returned.
            CommonMethods.writeErrorLog("Error in get transaction:" + e.getMessage());
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return response;
    }
}
