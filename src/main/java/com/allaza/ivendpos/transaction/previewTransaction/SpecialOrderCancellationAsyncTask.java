/*
 * Posts a cancellation request for one special order to the server's CancelSalesOrder endpoint on
 * a background thread and hands the outcome to a results listener. The constructor stores the
 * transaction key, the configured server address and the post URL. doInBackground checks that the
 * server is reachable, wraps the key in a one-element XML document and posts it. onPostExecute
 * closes the progress dialog opened in onPreExecute and passes the result string to updateUI.
 */
package com.allaza.ivendpos.transaction.previewTransaction;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;

import java.io.InputStream;

/**
 * Class to cancel the special order transaction
 *
 */
public class SpecialOrderCancellationAsyncTask extends BaseResultsAsyncTask<String, String, Integer, String> {

    private static final String TAG = "SpecialOrderCancellationAsyncTask";
    private String iVendTrxKey;
    private String typedAddress;
    private String postURL;

    public SpecialOrderCancellationAsyncTask(AlertsListener alertsListener,
                                             ResultsListener<String> resultsListener, String ivendTrxKey) {
        super(alertsListener, resultsListener);
        iVendTrxKey = ivendTrxKey;
        String serverSetup = "ServerAddress";
        // The stored server address is read once, here, and is used only for the reachability
        // check; the request itself goes to postURL.
        typedAddress = AppSharedPreferences.getString(serverSetup, "https://google.com");
        postURL = NetworkUtils.getPostURL("CancelSalesOrder");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Start the progress sign
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        // The result is one of three kinds: the server's response body, "NOT REACHABLE" when the
        // reachability check fails, or "FAILED" when no stream comes back or any exception is
        // thrown.
        String response;
        try {
            // Check if the server is reachable
            if (CommonMethods.ServerRechableCall(typedAddress)) {
                // With a null or empty key, the body stays an empty string and the post is still
                // sent.
                String messageString = "";
                if (iVendTrxKey != null && !iVendTrxKey.equals("")) {
                    messageString = getOrderCancellationXMLStr(iVendTrxKey);
                }
                // Post the order cancellation XML to the server
                InputStream inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, messageString,
                        "POST", "OrderCancellation");
                if (inputStream != null) {
                    String responsestrs = CommonWebServiceCall.convertStreamToString(inputStream);
                    Mylog.i(TAG, "responseStrm=" + responsestrs);
                    inputStream.close();
                    response = responsestrs;
                } else {
                    response = "FAILED";
                }
            } else {
                response = "NOT REACHABLE";
            }
        } catch (Exception e) {
            response = "FAILED";
            CommonMethods.writeErrorLog("Error in Special order cancellation transaction:- "+e.getMessage());
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        endProgressDialog();
        updateUI(result);
    }

    /**
     * Wraps the key as the text of a single string element in the serialization namespace and
     * inserts it as is. For key ABC, the result is the XML declaration, then the opening element,
     * then ABC, then the closing tag.
     */
    private String getOrderCancellationXMLStr(String transactionnKey) {
        String idValue = transactionnKey;
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">";
        str = str + idValue + "</string>";
        return str;
    }

}
