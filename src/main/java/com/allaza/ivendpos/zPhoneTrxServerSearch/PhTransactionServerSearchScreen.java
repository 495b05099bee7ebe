/*
 * Searches for open transactions by transaction id, customer code and business-date range, first
 * on a remote server and then in the local database. A search click validates the inputs and
 * builds an XML request, and FetchTransactionAsyncTask posts it off the UI thread and parses the
 * reply into a SearchTransactionServerResponseXMLHandler. The outcome returns through
 * twoResultsListener to updateUI. updateUI either shows a server error or runs a local SQL query
 * that skips rows the server already returned. The combined list is published on
 * IvendPOSApp.searchTrxServerList before PhTransactionSearchResultScreen starts;
 * searchTrxServerList carries that list between updateUI, searchLocalTransaction and
 * doLocalSearchAndInitiateResultScreen.
 */
package com.allaza.ivendpos.zPhoneTrxServerSearch;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Utils.AppUtils;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseTwoResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.SearchTransactionServerResponseXMLHandler;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PhTransactionServerSearchScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageButton saveButton, backButton;
    private Button searchBtn;
    private EditText trxIdEdTxt, custIdEdTxt;
    private TextView fromBDateEdTxt, toBDateEdTxt;
    private TextView titleToolbar;
    private String businessDateStr;
    /**
     * Holds the server results between updateUI and the local lookup, then the merged list;
     * searchLocalTransaction resets it to null first.
     */
    private ArrayList<SearchTransactionsModal> searchTrxServerList;
    private static final String TAG = PhTransactionSearchResultScreen.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Force RTL layout if supported
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.transaction_server_search_layout);
        //Fetch business date
        AddProductTransactionDBHelper transactionDBHelperObj = new AddProductTransactionDBHelper();
        transactionDBHelperObj.open();
        businessDateStr = transactionDBHelperObj.getCurrentBusinessDate();
        transactionDBHelperObj.close();
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    /**
     * Wires a custom toolbar with its own title TextView, so the action bar's built-in title and
     * home button are turned off below.
     */
    private void intiToolBarAndNavDrawer() {

        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("TransactionServer_TrxServerSearch", PhTransactionServerSearchScreen.this, R.string.TransactionServer_TrxServerSearch));
        else
            titleToolbar.setText(getResources().getString(R.string.TransactionServer_TrxServerSearch));
        CommonMethods.setFortDisplayBold(PhTransactionServerSearchScreen.this, titleToolbar);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        //Add Toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar above, so these calls
        // depend on that order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        searchBtn = (Button) findViewById(R.id.searchBtnTrxServerSearch);
        trxIdEdTxt = (EditText) findViewById(R.id.trxIdEdTrxServerSearch);
        custIdEdTxt = (EditText) findViewById(R.id.custIdEdTrxServerSearch);
        fromBDateEdTxt = (TextView) findViewById(R.id.frmBDateEdTrxServerSearch);
        toBDateEdTxt = (TextView) findViewById(R.id.toBDateEdTrxServerSearch);

        //Apply default font
        CommonMethods.setFortRegular(PhTransactionServerSearchScreen.this, searchBtn, trxIdEdTxt, custIdEdTxt, fromBDateEdTxt, toBDateEdTxt);
        //Set custom language text
        setCustomText();
        //Register click listeners to edittexts
        fromBDateEdTxt.setOnClickListener(this);
        // The date fields are TextViews that open a picker on click rather than taking typed
        // input, which keeps their text in the MM/dd/yyyy form the parsers expect.
        toBDateEdTxt.setOnClickListener(this);

        searchBtn.setOnClickListener(this);
        // Both ends of the range start on the current business date, so a search with no other
        // input still filters to a single day.
        fromBDateEdTxt.setText(CommonMethods.getUIDateTimeFormat(businessDateStr));
        toBDateEdTxt.setText(CommonMethods.getUIDateTimeFormat(businessDateStr));
    }

    @Override
    public void onClick(View view) {

        // Each case is keyed on a view id registered in intiToolBarAndNavDrawer or
        // initializeUIComponents; an unmatched id falls through and does nothing.
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.frmBDateEdTrxServerSearch:
                onDatePickerClick(true);
                break;
            case R.id.toBDateEdTrxServerSearch:
                onDatePickerClick(false);
                break;
            case R.id.searchBtnTrxServerSearch:
                onSearchBtnClick();
                break;
        }
    }

    /**
     * The toolbar back button and the system back key both route here, so both exits call
     * voidCurrentTransaction.
     */
    private void onBackBtnClick() {
        AppUtils.voidCurrentTransaction(PhTransactionServerSearchScreen.this);
    }

    /**
     * Validates the form on the UI thread, then starts the server search; the local search only
     * happens later, inside updateUI.
     */
    private void onSearchBtnClick() {
        boolean isInvalidDate = false;
        try {
            // The pattern must match the MM/dd/yyyy text written by the date picker; text in
            // another form throws ParseException.
            SimpleDateFormat inputDate = new SimpleDateFormat("MM/dd/yyyy");
            Date selectedDate = inputDate.parse(toBDateEdTxt.getText().toString());
            Date fromDate = inputDate.parse(fromBDateEdTxt.getText().toString());
            // Only a from date strictly later than the to date is invalid; equal dates make a
            // valid one-day range.
            isInvalidDate = fromDate.after(selectedDate);

        } catch (Exception e) {
            // If either date fails to parse, isInvalidDate stays false, so the search goes ahead
            // without the range check.
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        // The no-data alert needs all three inputs blank; the to date is not checked here.
        if (trxIdEdTxt.getText().toString().trim().equals("") && custIdEdTxt.getText().toString().trim().equals("") && fromBDateEdTxt.getText().toString().trim().equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionSearch_NoDataError, "TransactionSearch_NoDataError", null);
        } else if (isInvalidDate) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionSearch_DateError, "TransactionSearch_DateError", null);
        } else {
            // The listener is a field initialised at construction, so it is already set when the
            // task is created here.
            String trxSearchQuery = getTransactionSearchQuery();
            new PhTransactionServerSearchScreen.FetchTransactionAsyncTask(PhTransactionServerSearchScreen.this, twoResultsListener).execute(trxSearchQuery);
        }
    }

    /**
     * Builds the local SQLite query with the same filters as the server request; updateUI may
     * append a NOT IN clause to the returned string.
     */
    private String getLocalQuery() {
        // Escape single quotes so the input stays inside the SQL string literals
        String trxId = trxIdEdTxt.getText().toString().trim().replace("'", "''");
        String custId = custIdEdTxt.getText().toString().trim().replace("'", "''");
        String fromDate = fromBDateEdTxt.getText().toString().trim();
        String toDate = toBDateEdTxt.getText().toString().trim();

        // Keeps only transactions that still have an open sale, fulfilment or exchange line or an
        // open order line, and that are not in progress, new or completed; the string ends in AND
        // so each optional filter can be chained after it.
        String query = "Select DISTINCT [TrxTransaction].[iVendTransactionKey], [TrxTransaction].[TransactionKey],[TrxTransaction].[TransactionCustomerName],[TrxTransaction].[BusinessDate], [TrxTransaction].[ActualDate], [TrxTransaction].[StoreKey],[TrxTransaction].[Total],[TrxTransaction].[CustomerKey], [TrxTransaction].[CustomerId],[TrxTransaction].[iVendTransactionId],[TrxTransactionOrder].[Type] As OrderType, [TrxTransactionSaleItem].[Type] As SaleType From "
                + " TrxTransaction LEFT JOIN TrxTransactionOrder ON TrxTransaction .TransactionKey = TrxTransactionOrder.TransactionKey LEFT JOIN TrxTransactionSaleItem ON TrxTransaction .TransactionKey = TrxTransactionSaleItem.TransactionKey"
                + " WHERE  "
                + "(EXISTS (Select TransactionKey From TrxTransactionSaleItem WHERE TransactionKey = TrxTransaction.TransactionKey AND "
                + "(Type='Sale' OR Type = 'FulFillment' OR Type = 'Exchange') AND OpenQuantity>0) "
                + "OR "
                + "EXISTS (Select TransactionKey "
                + "  FROM TrxTransactionOrder  WHERE  TransactionKey = TrxTransaction.TransactionKey "
                + " AND Status='open' AND OpenQuantity>0 ))"
                + "AND (TrxTransaction.IsTrxInProgress = '0') AND (TrxTransaction.NewOrUpdate = '0') AND (TrxTransaction.IsCompleted='0') AND ";
        // Each optional filter ends with its own trailing AND, and the IsSuspended clause below
        // always closes the chain, so any subset of filters yields valid SQL.
        if (trxId != null && !trxId.equals(""))
            query = query + "([TrxTransaction].[TransactionKey] LIKE '%" + trxId + "%') AND ";

        if (custId != null && !custId.equals("")) {
            query = query + "([TrxTransaction].[CustomerId] Like '%" + custId + "%') AND ";
        }

        if (fromDate != null && !fromDate.equals("")) {
            // Both bounds are converted with getServerDateTimeFormat from the UI text; the range
            // is added only when the from date is non-blank.
            query = query + "([TrxTransaction].[BusinessDate] BETWEEN '" + CommonMethods.getServerDateTimeFormat(fromDate) + "' AND '" + CommonMethods.getServerDateTimeFormat(toDate) + "') AND ";
        }
        query = query + "(TrxTransaction.IsSuspended = '0' OR TrxTransaction.IsSuspended = '-1')";
        Mylog.e("Query", "query :" + query);
        return query;
    }

    /**
     * Opens a date picker for one of the two date fields, writing the chosen date back in
     * MM/dd/yyyy form.
     */
    private void onDatePickerClick(final boolean isFrmDate) {
        final Calendar c = Calendar.getInstance(Locale.ENGLISH);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(PhTransactionServerSearchScreen.this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker arg0,
                                          int year, int month, int date) {
                        // DatePicker months are zero-based, so a picked month index of 2 is
                        // written as month 3.
                        String mydate = CommonMethods.checkDigit(month + 1) + "/" + CommonMethods.checkDigit(date)
                                + "/" + year;
                        if (isFrmDate) {
                            fromBDateEdTxt.setText(mydate);
                        } else
                            toBDateEdTxt.setText(mydate);
                    }
                }, mYear, mMonth, mDay);
        // Pre-selects the field's current date in the picker, falling back to
        // CommonMethods.getUIDate when the field is blank.
        try {
            String date = "";
            if (isFrmDate) {
                date = fromBDateEdTxt.getText().toString().trim();
                if (date.equals("")) {
                    date = CommonMethods.getUIDate();
                } else
                    date = fromBDateEdTxt.getText().toString().trim();
            } else {
                date = toBDateEdTxt.getText().toString().trim();
                if (date.equals("")) {
                    date = CommonMethods.getUIDate();
                } else
                    date = toBDateEdTxt.getText().toString().trim();
            }
            String strCurrDate = date;
            // Text of the form MM/dd/yyyy splits into month, day and year at indexes 0, 1 and 2.
            String[] strArrayCurrDate = strCurrDate.split("/");
            // The month is reduced by one to match the picker's zero-based months, so month 12
            // becomes index 11.
            datePickerDialog.updateDate(Integer.parseInt(strArrayCurrDate[2]), Integer.parseInt(strArrayCurrDate[0]) - 1, Integer.parseInt(strArrayCurrDate[1]));
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        // Any parse failure above is only logged, and the dialog still opens on today's date from
        // the Calendar.
        datePickerDialog.show();
    }

    private void setCustomText() {
        TextView trxIdTrxServerSearch = (TextView) findViewById(R.id.trxIdTrxServerSearch);
        TextView custIdTrxServerSearch = (TextView) findViewById(R.id.custIdTrxServerSearch);
        TextView businessDateTrxServerSearch = (TextView) findViewById(R.id.businessDateTrxServerSearch);

        CommonMethods.setFortRegular(PhTransactionServerSearchScreen.this, trxIdTrxServerSearch, custIdTrxServerSearch, businessDateTrxServerSearch);
        // Label and button texts are replaced only when custom language text is switched on;
        // otherwise the layout's own strings stay.
        if (IvendPOSApp.isCustomTextNeeded) {
            // Set custom language text
            IvendPOSApp.setCustomLangText("Transaction_TransactionID", trxIdTrxServerSearch);
            IvendPOSApp.setCustomLangText("Customer_CustomerCode", custIdTrxServerSearch);
            IvendPOSApp.setCustomLangText("Transaction_BusinessDate", businessDateTrxServerSearch);

            IvendPOSApp.setCustomLangText("Common_Search", searchBtn);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onWindowFocusChanged sets this flag back to true whenever the window regains focus, so
        // it stays false only while the activity is resuming.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or onWindowFocusChanged when the app goes to the background,
        // so a return from the background leads to the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhTransactionServerSearchScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The check runs before super.onPause so the flag is set while this activity is still the
        // one pausing.
        if (CommonMethods.isApplicationBroughtToBackground(PhTransactionServerSearchScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus re-arms the new-version login check; losing focus while the app goes to
        // the background marks the task for the login check on restart.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(PhTransactionServerSearchScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the given SQL on the local database, then opens the result screen or shows a no-results
     * alert.
     */
    private void doLocalSearchAndInitiateResultScreen(String query) {

        // The local database is always read. Any list already in this field, such as the server
        // results set in updateUI, is passed in so the local matches are added to it.
        TransactionDBHelper transactionDBHelperObj = new TransactionDBHelper();
        transactionDBHelperObj.open();
        searchTrxServerList = transactionDBHelperObj.getLocalTransactionDetails(query, searchTrxServerList);
        transactionDBHelperObj.close();

        // An empty or null list after the merge means neither server nor local database found
        // anything.
        if (searchTrxServerList != null && searchTrxServerList.size() > 0) {
            // The result screen gets the list through this static field, not through the Intent,
            // so it must be set before startActivity.
            IvendPOSApp.searchTrxServerList = searchTrxServerList;
            Intent searchTransactionListScreen = new Intent(PhTransactionServerSearchScreen.this, PhTransactionSearchResultScreen.class);
            searchTransactionListScreen.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(searchTransactionListScreen);
            // The slide direction is mirrored for right-to-left layouts.
            if (CommonMethods.isRTL(PhTransactionServerSearchScreen.this))
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            showAlert("TransactionSearch_NoSearchDataError", R.string.TransactionSearch_NoSearchDataError);
        }
    }

    /**
     * Builds the XML request for the transaction server search
     */
    private String getTransactionSearchQuery() {

        // Escape XML special characters so the input stays element content
        String trxId = trxIdEdTxt.getText().toString().trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // Ampersands are escaped first; otherwise the &lt; and &gt; produced next would be escaped
        // again, turning a<b into a&amp;lt;b instead of a&lt;b.
        String custId = custIdEdTxt.getText().toString().trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String fromDate = fromBDateEdTxt.getText().toString().trim();
        String toDate = toBDateEdTxt.getText().toString().trim();


        // Every parameter element is written even when its field is blank, as an empty element, so
        // the request always has the same shape.
        StringBuilder TrxServerParam = new StringBuilder();
        TrxServerParam.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        TrxServerParam.append("<TransactionServerParameters");
        TrxServerParam.append(" xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");
        TrxServerParam.append("<Message>");
        TrxServerParam.append("</Message>");
        TrxServerParam.append("<GenerateIntegrationEvent>");
        TrxServerParam.append("true");
        TrxServerParam.append("</GenerateIntegrationEvent>");
        // The id and customer code are sent as typed, with no wildcard; only the local query wraps
        // them in LIKE '%...%'.
        if (trxId != null && !trxId.equals(""))
            TrxServerParam.append("<TransactionId>").append(trxId).append("</TransactionId>");
        else
            TrxServerParam.append("<TransactionId></TransactionId>");
        if (custId != null && !custId.equals("")) {
            TrxServerParam.append("<CustomerId>").append(custId).append("</CustomerId>");
        } else
            TrxServerParam.append("<CustomerId></CustomerId>");
        // Unlike getLocalQuery, each date bound is checked on its own, so a blank from date does
        // not drop the to date.
        if (fromDate != null && !fromDate.equals("")) {
            TrxServerParam.append("<FromBusinessDate>").append(CommonMethods.getServerDateTimeFormat(fromDate)).append("</FromBusinessDate>");
        } else
            TrxServerParam.append("<FromBusinessDate></FromBusinessDate>");
        if (toDate != null && !toDate.equals("")) {
            TrxServerParam.append("<ToBusinessDate>").append(CommonMethods.getServerDateTimeFormat(toDate)).append("</ToBusinessDate>");
        } else
            TrxServerParam.append("<ToBusinessDate></ToBusinessDate>");
        // This flag and GenerateIntegrationEvent are always sent as true, whatever the inputs.
        TrxServerParam.append("<IsTransactionWithZeroBalanceAmount>");
        TrxServerParam.append("true");
        TrxServerParam.append("</IsTransactionWithZeroBalanceAmount>");
        TrxServerParam.append("</TransactionServerParameters>");
        Mylog.i("TrxServer", "Search query=" + TrxServerParam.toString());
        return TrxServerParam.toString();
    }

    /**
     * Class FetchTransactionAsyncTask to fetch result of Search Transaction Web Service in background thread.
     */
    private static class FetchTransactionAsyncTask extends BaseTwoResultsAsyncTask<String, SearchTransactionServerResponseXMLHandler, String, Void, String> {
        /**
         * Set on the background thread by getTrxSearchResultFrmServer and read in onPostExecute on
         * the UI thread; it stays null when the server returns no stream.
         */
        private SearchTransactionServerResponseXMLHandler searchTransactionServerXMLHandlerObj;

        public FetchTransactionAsyncTask(AlertsListener alertListener, TwoResultsListener<String, SearchTransactionServerResponseXMLHandler> twoResultsListener) {
            super(alertListener, twoResultsListener);
        }

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog shows for the whole
         * network call.
         */
        protected void onPreExecute() {
            // show progress dialog
            startProgressIndeterminateDialog();
        }

        /**
         * params[0] is the XML from getTransactionSearchQuery; the returned string is one of
         * "true", "false", "Failed" or "InternetNotAvailable", and updateUI branches on these.
         */
        protected String doInBackground(String... params) {
            if (NetworkUtils.isNetworkAvailable()) {
                try {
                    return getTrxSearchResultFrmServer("X_SearchTransaction", params[0]);
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                    // getTrxSearchResultFrmServer catches its own exceptions and returns "false",
                    // so this path covers only exceptions thrown outside it.
                    return "Failed";
                }
            } else {
                return "InternetNotAvailable";
            }
        }

        /**
         * The class is static, so this updateUI resolves to the base task's method; the activity's
         * updateUI is reached only through the listener's updateResults.
         */
        protected void onPostExecute(String result) {
            // dismiss progress dialog
            endProgressDialog();
            updateUI(result, searchTransactionServerXMLHandlerObj);
        }

        /**
         * Posts the request, parses the reply into the handler field, and reports "true" only when
         * a stream came back and parsing finished without an exception.
         */
        private String getTrxSearchResultFrmServer(String servicename, String responseToSend) {
            String trxServerResponse = "false";
            InputStream getTrxSearchResultFrmServer = null;
            try {
                String urlStr = NetworkUtils.getPostURL(servicename);
                // searchRecordsCount=0 is appended to whatever URL NetworkUtils.getPostURL builds
                // for the service.
                urlStr = urlStr + "&searchRecordsCount=0";
                String soapAction = "GetTransactionResult";
                getTrxSearchResultFrmServer = CommonWebServiceCall.getPostDataFromOrToServer(urlStr, responseToSend, "POST", soapAction);
                if (getTrxSearchResultFrmServer != null) {
                    // The handler is created before parsing, so a parse error can leave a partly
                    // filled handler; the "false" result stops updateUI from reading it.
                    searchTransactionServerXMLHandlerObj = new SearchTransactionServerResponseXMLHandler();
                    Xml.parse(getTrxSearchResultFrmServer, Xml.Encoding.UTF_8, searchTransactionServerXMLHandlerObj);
                    trxServerResponse = "true";
                } else
                    trxServerResponse = "false";
            } catch (Exception e) {
                CommonMethods.writeErrorLog("Error in transaction server search:" + e.getMessage());
                Mylog.e(TAG, e.getLocalizedMessage());
                trxServerResponse = "false";
            } finally {
                // The stream is closed in finally so it is released after both successful and
                // failed parses; a close error is only logged.
                if (getTrxSearchResultFrmServer != null) {
                    try {
                        getTrxSearchResultFrmServer.close();
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                    }
                }
            }
            return trxServerResponse;
        }
    }

    /**
     * Bridges the static task back to this activity instance, handing the result string and the
     * parsed handler to updateUI.
     */
    private TwoResultsListener<String, SearchTransactionServerResponseXMLHandler> twoResultsListener = new TwoResultsListener<String, SearchTransactionServerResponseXMLHandler>() {
        @Override
        public void updateResults(String result, SearchTransactionServerResponseXMLHandler searchTransactionServerXMLHandlerObj) {
            updateUI(result, searchTransactionServerXMLHandlerObj);
        }
    };

    /**
     * Network errors and empty server results fall back to a local-only search, while a "false"
     * result shows the stored server error message when one exists.
     */
    private void updateUI(String result, SearchTransactionServerResponseXMLHandler searchTransactionServerXMLHandlerObj) {
        if (result.equals("InternetNotAvailable") || result.equals("Failed")) {
            searchLocalTransaction();
        } else if (result.equals("false")) {
            // A stored ServerErrorMessage ends the search with an alert and no local lookup.
            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, AppSharedPreferences.getString("ServerErrorMessage"));
            } else {
                searchLocalTransaction();
            }
        } else if (searchTransactionServerXMLHandlerObj != null) {
            // Server results are kept in the field so doLocalSearchAndInitiateResultScreen can
            // pass them to getLocalTransactionDetails and merge local rows into them.
            searchTrxServerList = searchTransactionServerXMLHandlerObj.getSearchTransactionsResponseList();
            if (searchTrxServerList != null && searchTrxServerList.size() > 0) {
                String query = getLocalQuery();
                // Excluding keys the server already returned stops the same transaction from
                // appearing twice in the merged list.
                query = query + " AND TrxTransaction.iVendTransactionKey NOT IN (";
                for (int i = 0; i < searchTrxServerList.size(); i++) {
                    // sqlEscapeString quotes each key and doubles any embedded quote, so keys 7
                    // and 9 give NOT IN ('7','9').
                    String transactionKeyLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(searchTrxServerList.get(i).getTransactionKey()));
                    // The last key closes the parenthesis and every other key is followed by a
                    // comma, so the list is never left open; the outer check guarantees at least
                    // one key.
                    if (i == searchTrxServerList.size() - 1) {
                        query = query + transactionKeyLiteral + ")";
                    } else {
                        query = query + transactionKeyLiteral + ",";
                    }
                }
                Mylog.i("PhTransaction", "Localquery =" + query);
                doLocalSearchAndInitiateResultScreen(query);
            } else {
                searchLocalTransaction();
            }
        } else {
            searchLocalTransaction();
        }
    }

    /**
     * Runs the local query alone, used whenever the server gives no usable results.
     */
    private void searchLocalTransaction() {
        // Clearing the field first stops results left from an earlier search from being merged
        // into this local lookup.
        searchTrxServerList = null;
        String query = getLocalQuery();
        doLocalSearchAndInitiateResultScreen(query);
    }

}
