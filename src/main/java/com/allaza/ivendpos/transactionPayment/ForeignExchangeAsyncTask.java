/*
 * Fetches the exchange rate of one currency for the current business date in the background,
 * behind an indeterminate progress dialog. It reports a state string and the parsed rate to a
 * TwoResultsListener. Outside demo mode it first checks that the configured server is reachable,
 * then posts to the X_GetExchangeRate URL with the date and currency appended and parses the XML
 * reply. The state is NOTREACHABLE, DEMOMODE, SUCCESS or FAILED.
 */
package com.allaza.ivendpos.transactionPayment;

import android.util.Xml;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseTwoResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;
import com.allaza.ivendpos.beans.ExchangeRateIQ;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.xmlHandlers.ForeignExchangeXMLHandler;

import java.io.InputStream;

public class ForeignExchangeAsyncTask extends BaseTwoResultsAsyncTask<String, String, String, Integer, String> {

    private static final String TAG = "ForeignExchangeAsyncTask";
    private String typedAddress;
    private String postURL;
    private ExchangeRateIQ exchangeRate;
    private String currencyId;

    /**
     * Instantiates a new foreign exchange async task.
     *
     * @param alertsListener the alerts listener
     * @param taskListener   the task listener
     * @param currencyId     the currency to fetch the exchange rate for
     */
    public ForeignExchangeAsyncTask(AlertsListener alertsListener, TwoResultsListener<String, String> taskListener, String currencyId) {
        super(alertsListener, taskListener);
        this.currencyId = currencyId;
        // The server address is read once, when the task is built, with a fallback if the
        // preference is unset.
        typedAddress = AppSharedPreferences.getString("ServerAddress", "https://google.com");
        // Only the base URL is built here; the query is appended in doInBackground.
        postURL = NetworkUtils.getPostURL("X_GetExchangeRate");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        // Get server reachable call
        try {

            // Demo mode skips the network and reports DEMOMODE, so no rate is parsed.
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                // Reachability is checked before any database access or request.
                if (!CommonMethods.ServerRechableCall(typedAddress)) {
                    return "NOTREACHABLE";
                }
                AddProductTransactionDBHelper addDBHelper = new AddProductTransactionDBHelper();
                addDBHelper.open();
                // The effective date comes from the stored business date, not from the device
                // clock.
                String currentDate = addDBHelper.getCurrentBusinessDate();
                addDBHelper.close();
                postURL = postURL + "&effectiveDate=" + currentDate + "&currencyId=" + currencyId;
                Mylog.i(TAG, "PostURL=" + postURL);
                InputStream stream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "POST", "GetForeignExchange");
                if (stream != null) {
                    ForeignExchangeXMLHandler exchangeXMLHandler = new ForeignExchangeXMLHandler();
                    if (stream != null) {
                        try {
                            // The finally block closes the stream even when parsing throws; the
                            // exception then reaches the outer catch and gives FAILED.
                            android.util.Xml.parse(stream, Xml.Encoding.UTF_8, exchangeXMLHandler);
                        } finally {
                            stream.close();
                        }
                        exchangeRate = exchangeXMLHandler.getExchangeRateObj();
                        if (exchangeRate != null) {
                            // A non-empty message other than SUCCESS, in any letter case, counts
                            // as a server error and is logged with the URL; a null or empty
                            // message counts as success.
                            if (exchangeRate.getMessage() != null && !exchangeRate.getMessage().equals("") && !exchangeRate.getMessage().equalsIgnoreCase("SUCCESS")) {
                                CommonMethods.writeErrorLog("Error in fetching exchange rates post URL= " + postURL + " and Message=" + exchangeRate.getMessage());
                                return "FAILED";
                            } else {
                                return "SUCCESS";
                            }

                        } else {
                            return "FAILED";
                        }

                    } else {
                        return "FAILED";
                    }
                } else {
                    return "FAILED";
                }

            } else {
                return "DEMOMODE";
            }

        } catch (Exception e) {
            // Any exception while checking, querying or parsing is logged and reported as FAILED.
            CommonMethods.writeErrorLog("Error in fetching exchange rates:- " + e.getMessage());
            Mylog.e(TAG, e.getLocalizedMessage());
            return "FAILED";
        }

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        endProgressDialog();
        // The dialog is closed before the results are handed on; the rate is null unless a reply
        // was parsed into a rate object.
        updateUI(result, exchangeRate != null ? exchangeRate.getRate() : null);
    }

}
