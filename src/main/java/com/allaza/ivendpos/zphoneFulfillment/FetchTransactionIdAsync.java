/*
 * Looks up server transaction IDs for locally stored delivery transaction keys on a background
 * thread, then writes them back to the local database. doInBackground reads the keys through
 * fetchData and builds one SQL IN query from them. When the network and server are reachable, it
 * hands that query to getTransactionIdCall, which sends it as a GET parameter and parses the XML
 * reply into the list field. onPostExecute then runs on the UI thread and, if that list holds
 * entries, updates the delivery packages with it. The list field is the only state carried from
 * the background step to the UI step.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.os.AsyncTask;
import android.util.Xml;

import com.allaza.ivendpos.beans.TransactionIdResponse;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.TransactionIdResponseHandler;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FetchTransactionIdAsync extends AsyncTask<String, Void, String>{

    private static final String TAG = FetchTransactionIdAsync.class.getName();
    /**
     * Filled by getTransactionIdCall on the background thread and read in onPostExecute; it stays
     * null when the request or parsing fails, which makes onPostExecute skip the database update.
     */
    private ArrayList<TransactionIdResponse> list;

    /**
     * Opens the database helper for a single read of delivery transaction keys and closes it
     * before returning the list.
     */
    private ArrayList<String> fetchData()
    {
        InvProductDBHelper dbHelper = new InvProductDBHelper();
        dbHelper.open();
        ArrayList<String> deliveryPkgList = dbHelper.getDeliveryTrxKeyArray();
        dbHelper.close();
        return deliveryPkgList;
    }

    @Override
    protected String doInBackground(String... strings) {

        String output;
        // Checked first so that no database read or query building happens without a network; that
        // case returns InternetNotAvailable.
        if(NetworkUtils.isNetworkAvailable())
        {
            StringBuilder queryText = null;
            ArrayList<String> deliveryPkgList = fetchData();
            if(!CommonUtils.isListEmptyOrNull(deliveryPkgList))
            {
                // Example: keys A and O'B produce SELECT TransactionId, TransactionKey FROM
                // TrxTransaction WHERE TransactionKey IN ('A' ,'O''B').
                queryText = new StringBuilder("SELECT TransactionId, TransactionKey FROM TrxTransaction WHERE TransactionKey IN (");

                for (int i = 0; i<deliveryPkgList.size(); i++)
                {
                    // The last key closes the parenthesis instead of adding a separator, so no
                    // trailing comma is left; a list with one key goes straight to this branch.
                    if (i == deliveryPkgList.size() - 1) {
                        queryText.append("'").append(quoteLiteral(deliveryPkgList.get(i))).append("')");
                    } else {
                        queryText.append("'").append(quoteLiteral(deliveryPkgList.get(i))).append("' ,");
                    }
                }
            }

            // queryText stays null when there were no keys, so an empty list ends as
            // NoDeliveryDataFound without contacting the server.
            if(queryText != null && !StringUtils.isNullOrEmpty(queryText.toString()))
            {
                boolean isReachable = false;
                // An exception from the reachability check is logged and handled as unreachable,
                // because isReachable keeps its false default.
                try {
                    isReachable = CommonMethods.isServerReachable();
                    Mylog.i("WebServiceCall", "IsReachable=" + isReachable);
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }
                if (isReachable) {
                    // Server reachable try to call.
                    getTransactionIdCall("GetQueryResult", queryText.toString());
                    // Success only means the request was attempted; whether any rows came back is
                    // shown by list, not by this string.
                    output = "Success";
                } else {
                    output = "InternetNotAvailable";
                }
            }
            else
            {
                output = "NoDeliveryDataFound";
            }
        }
        else{
            output= "InternetNotAvailable";
        }
        return output;
    }

    /**
     * Doubles each single quote so a key such as O'B stays inside its quoted SQL literal; a null
     * key becomes an empty literal.
     */
    private static String quoteLiteral(String value)
    {
        return value == null ? "" : value.replace("'", "''");
    }

    private String getTransactionIdCall(String resourceMethodName, String queryText)
    {
        String output = null;
        InputStream inputStream = null;
        try {
            // The whole query is URL-encoded as UTF-8 into the queryText parameter, so its spaces,
            // quotes and commas reach the server intact.
            String urlString = NetworkUtils.getWebPostURL(resourceMethodName) + "?queryText=" + URLEncoder.encode(queryText, "UTF-8");

            inputStream = CommonWebServiceCall.getPostDataFromOrToServer(urlString, null, "GET", "GetQueryResult");

            if (null != inputStream) {
                String inputString = CommonWebServiceCall.convertStreamToString(inputStream);

                TransactionIdResponseHandler handler = new TransactionIdResponseHandler();

                try {
                    // A parse error is logged and leaves list unchanged; the finally block still
                    // closes the stream.
                    Xml.parse(inputString, handler);
                    list = handler.getTransactionIdArray();
                } catch (Exception localException) {
                    Mylog.e(TAG, localException.getLocalizedMessage());
                } finally {
                    inputStream.close();
                }
            }
            else{
                // Only a missing stream sets an output value; on every other path the method
                // returns null.
                output = "false";
            }
        } catch (Exception exc) {
            CommonMethods.writeErrorLog("Error in Pre printed loyalty card:-" + exc.getMessage());
            Mylog.e(TAG, exc.getLocalizedMessage());
        }
        return output;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground and touches the database only when something
        // was parsed.
        if(!CommonUtils.isListEmptyOrNull(list))
        {
            InvProductDBHelper dbHelper = new InvProductDBHelper();
            dbHelper.open();
            dbHelper.updateDeliveryPackageWithTransaction(list);
            dbHelper.close();
        }
    }
}
