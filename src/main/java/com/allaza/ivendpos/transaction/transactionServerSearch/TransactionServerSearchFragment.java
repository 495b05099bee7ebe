/*
 * Runs the transaction search screen: the user enters a transaction id, a customer id and a
 * business date range, and the fragment validates them and posts an XML request to the server on a
 * background task. The task parses the reply and hands the result code and parser back through a
 * weakly held ResultsListener. postResults then always runs a local SQLite query, excluding rows
 * whose keys the server already returned, and passes the resulting list to the host activity.
 * Views are bound in onCreateView before any click can arrive, and searchTrxServerList carries the
 * server rows from postResults into the local lookup.
 */
package com.allaza.ivendpos.transaction.transactionServerSearch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.TransactionSearchListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.SearchTransactionServerResponseXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the single click listener for the date fields, the search button and the toolbar
 * buttons, dispatching on view id in onClick.
 */
public class TransactionServerSearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = TransactionServerSearchFragment.class.getName();
    private Toolbar toolbar;
    private TextView toolbar_title_txt;
    private EditText trxIdEdTxt, custIdEdTxt;
    private TextView fromBDateEdTxt, toBDateEdTxt;
    private Button searchBtn;
    private ImageButton backButton, saveButton;
    /**
     * Set while binding the toolbar; it is the host cast to AppCompatActivity so the toolbar can
     * become its action bar.
     */
    private AppCompatActivity activity;
    /**
     * Assigned in onAttach; receives the back action and the final result list.
     */
    private TransactionSearchListener trxSearchListener;
    private View viewer;
    /**
     * Holds the server rows between postResults and doLocalSearchAndInitiateResultScreen; it is
     * null for a local-only search.
     */
    private ArrayList<SearchTransactionsModal> searchTrxServerList;
    /**
     * Read from the "IsFromTrxServerResult" argument and stays false when the fragment has no
     * arguments.
     */
    private boolean isFromTrxSearchResult;
    /**
     * The background task keeps only a weak reference to this object, so this field is the strong
     * reference that keeps it reachable. Once onDestroy clears it, a late task result can be
     * dropped instead of reaching a destroyed fragment.
     */
    ResultsListener resultsListener = new ResultsListener() {
        @Override
        public void updateUI(String result, SearchTransactionServerResponseXMLHandler searchTransactionServerXMLHandlerObj) {
            postResults(result, searchTransactionServerXMLHandlerObj);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement TransactionSearchListener; otherwise attaching fails at once
            // with a ClassCastException whose message names the host.
            trxSearchListener = (TransactionSearchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TransactionSearchListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFromTrxSearchResult = getArguments().getBoolean("IsFromTrxServerResult");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewer = inflater.inflate(R.layout.transaction_server_search_layout, container, false);
        // initializeUIComponents must run after viewer is assigned, because it looks up every view
        // through that field.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
        return viewer;
    }

    /*
     * Helper method to set up the toolbar.
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        toolbar_title_txt = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            toolbar_title_txt.setText(
                    IvendPOSApp.getCustomLangText("TransactionServer_TrxServerSearch", getActivity(), R.string.TransactionServer_TrxServerSearch));
        } else {
            toolbar_title_txt.setText(getResources().getString(R.string.TransactionServer_TrxServerSearch));
        }
        // Applies the bold font to the custom title view, which replaces the action bar title
        // hidden below.
        CommonMethods.setFortDisplayBold(getActivity(), toolbar_title_txt);

        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // The save action is not offered on this screen, and onClick has no case for its id.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // The toolbar becomes the action bar, but its built-in title and home/up affordances are
        // switched off because the custom title view and backButton take their place.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        searchBtn = (Button) viewer.findViewById(R.id.searchBtnTrxServerSearch);
        trxIdEdTxt = (EditText) viewer.findViewById(R.id.trxIdEdTrxServerSearch);
        custIdEdTxt = (EditText) viewer.findViewById(R.id.custIdEdTrxServerSearch);
        fromBDateEdTxt = (TextView) viewer.findViewById(R.id.frmBDateEdTrxServerSearch);
        toBDateEdTxt = (TextView) viewer.findViewById(R.id.toBDateEdTrxServerSearch);

        // The search button must already be bound here, because setCustomText relabels it.
        CommonMethods.setFortRegular(getActivity(), searchBtn, trxIdEdTxt, custIdEdTxt, fromBDateEdTxt, toBDateEdTxt);
        setCustomText();
        fromBDateEdTxt.setOnClickListener(this);
        toBDateEdTxt.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        // Reads the current business date from the local database and pre-fills both date fields
        // with it in UI format, so a default search covers that single day. If no date is stored,
        // both fields keep their layout text.
        AddProductTransactionDBHelper db = new AddProductTransactionDBHelper();
        db.open();
        String currentBusinessDate = db.getCurrentBusinessDate();
        db.close();
        if (currentBusinessDate != null) {
            currentBusinessDate = CommonMethods.getUIDateTimeFormat(currentBusinessDate);
            fromBDateEdTxt.setText(currentBusinessDate);
            toBDateEdTxt.setText(currentBusinessDate);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids with no matching case, such as the save button, fall through and do nothing.
        switch (view.getId()) {
            case R.id.searchBtnTrxServerSearch:
                onSearchBtnClick();
                break;
            case R.id.frmBDateEdTrxServerSearch:
                onDatePickerClick(true);
                break;
            case R.id.toBDateEdTrxServerSearch:
                onDatePickerClick(false);
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /*
     * Helper method to perform action on backBtn click.
     */
    private void onBackBtnClick() {
        if (trxSearchListener != null) {
            trxSearchListener.onBackBtnClick();
        }
    }

    private void onSearchBtnClick() {
        // isCompare stays false when either date fails to parse, for example an empty field. The
        // exception is only logged, so the search still goes ahead.
        boolean isCompare = false;
        try {
            // Uses the same month/day/year order that onDateSet writes into the fields.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Date tobdate = simpleDateFormat.parse(toBDateEdTxt.getText().toString());
            Date frombdate = simpleDateFormat.parse(fromBDateEdTxt.getText().toString());
            // For example, a from date one day later than the to date makes after() true, and the
            // date-error alert is shown.
            isCompare = frombdate.after(tobdate);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }

        // The no-data alert appears only when the transaction id, the customer id and the from
        // date are all blank; the to date is not part of this check.
        if (trxIdEdTxt.getText().toString().trim().equals("") && custIdEdTxt.getText().toString().trim().equals("")
                && fromBDateEdTxt.getText().toString().trim().equals("")) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionSearch_NoDataError,
                    "TransactionSearch_NoDataError", null);
        } else if (isCompare) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.TransactionSearch_DateError, "TransactionSearch_DateError",
                    null);
        } else {
            String query = getTransactionSearchQuery();
            // The fragment itself is passed as the task's alerts listener, and resultsListener is
            // passed as the result callback that the task keeps weakly.
            FetchTransactionAsyncTask fetchIvendTransactionsAsyncTask = new FetchTransactionAsyncTask(this, resultsListener);

            fetchIvendTransactionsAsyncTask.execute(query);
        }

    }

    /**
     * Builds the local SQLite query. It matches a transaction only if it has a Sale, FulFillment
     * or Exchange item with OpenQuantity above zero, or an open order line with OpenQuantity above
     * zero, and it is not in progress, not new/updated and not completed. Each optional filter
     * ends in " AND ", and the IsSuspended clause closes that chain. For example, customer "C1"
     * alone adds "([TrxTransaction].[CustomerId] Like '%C1%') AND " before the IsSuspended clause.
     */
    private String getLocalQuery() {
        String trxIdStr = trxIdEdTxt.getText().toString().trim();
        String custIdStr = custIdEdTxt.getText().toString().trim();
        String frmBDateStr = fromBDateEdTxt.getText().toString().trim();
        String toBDateStr = toBDateEdTxt.getText().toString().trim();

        String query =
                "Select DISTINCT [TrxTransaction].[iVendTransactionKey], [TrxTransaction].[TransactionKey],[TrxTransaction].[TransactionCustomerName],[TrxTransaction].[BusinessDate], "
                        + "[TrxTransaction].[ActualDate], [TrxTransaction].[StoreKey],[TrxTransaction].[Total],[TrxTransaction].[CustomerKey], "
                        + "[TrxTransaction].[CustomerId],[TrxTransaction].[iVendTransactionId],"
                        + "[TrxTransactionOrder].[Type] As OrderType, [TrxTransactionSaleItem].[Type] As SaleType From  TrxTransaction "
                        + "LEFT JOIN TrxTransactionOrder ON TrxTransaction .TransactionKey = TrxTransactionOrder.TransactionKey "
                        + "LEFT JOIN TrxTransactionSaleItem ON TrxTransaction .TransactionKey = TrxTransactionSaleItem.TransactionKey "
                        + "WHERE " + " (" + "EXISTS (Select TransactionKey From TrxTransactionSaleItem WHERE TransactionKey = TrxTransaction.TransactionKey"
                        + " AND (Type='Sale' OR Type = 'FulFillment' OR Type = 'Exchange') AND OpenQuantity>0)" + " OR EXISTS "
                        + "(Select TransactionKey   FROM TrxTransactionOrder  WHERE  " + "TransactionKey = TrxTransaction.TransactionKey  "
                        + "AND Status='open' AND OpenQuantity>0 )" + ")" + "AND (TrxTransaction.IsTrxInProgress = '0') "
                        + "AND (TrxTransaction.NewOrUpdate = '0') AND (TrxTransaction.IsCompleted='0') AND ";

        // The transaction id is matched as a substring of TransactionKey through LIKE '%…%', so
        // "12" matches both "112" and "1203".
        if (trxIdStr != null && !trxIdStr.equals("")) {
            query = "Select DISTINCT [TrxTransaction].[iVendTransactionKey], [TrxTransaction].[TransactionKey],[TrxTransaction].[TransactionCustomerName],[TrxTransaction].[BusinessDate], "
                    + "[TrxTransaction].[ActualDate], [TrxTransaction].[StoreKey],[TrxTransaction].[Total],[TrxTransaction].[CustomerKey], "
                    + "[TrxTransaction].[CustomerId],[TrxTransaction].[iVendTransactionId],"
                    + "[TrxTransactionOrder].[Type] As OrderType, [TrxTransactionSaleItem].[Type] As SaleType From  TrxTransaction "
                    + "LEFT JOIN TrxTransactionOrder ON TrxTransaction .TransactionKey = TrxTransactionOrder.TransactionKey "
                    + "LEFT JOIN TrxTransactionSaleItem ON TrxTransaction .TransactionKey = TrxTransactionSaleItem.TransactionKey "
                    + "WHERE " + " ("
                    + "EXISTS (Select TransactionKey From TrxTransactionSaleItem WHERE TransactionKey = TrxTransaction.TransactionKey"
                    + " AND (Type='Sale' OR Type = 'FulFillment' OR Type = 'Exchange') AND OpenQuantity>0)" + " OR EXISTS "
                    + "(Select TransactionKey   FROM TrxTransactionOrder  WHERE  TransactionKey = TrxTransaction.TransactionKey  "
                    + "AND Status='open' AND OpenQuantity>0 )" + ")" + "AND (TrxTransaction.IsTrxInProgress = '0') "
                    + "AND (TrxTransaction.NewOrUpdate = '0') AND (TrxTransaction.IsCompleted='0') AND ";

            // quotes are doubled so user input stays inside the SQL literal
            query = query + "(" + "[TrxTransaction].[TransactionKey] LIKE '%" + trxIdStr.replace("'", "''") + "%'" + ") AND ";
        }

        if (custIdStr != null && !custIdStr.equals("")) {
            // The customer id is also a substring match, with single quotes doubled in the same
            // way as the transaction id.
            query = query + "([TrxTransaction].[CustomerId] Like '%" + custIdStr.replace("'", "''") + "%')" + " AND ";
        }

        // The date range is added only when the from date is set. Both ends are converted to the
        // server date format, and BETWEEN includes both boundaries.
        if (frmBDateStr != null && !frmBDateStr.equals("")) {
            frmBDateStr = CommonMethods.getServerDateTimeFormat(frmBDateStr);
            toBDateStr = CommonMethods.getServerDateTimeFormat(toBDateStr);
            query = query + "([TrxTransaction].[BusinessDate] BETWEEN '" + frmBDateStr + "' AND '" + toBDateStr + "') AND ";
        }
        // Closes the trailing AND left by the earlier filters, keeping rows whose IsSuspended is
        // '0' or '-1'.
        query = query + "(TrxTransaction.IsSuspended = '0' OR TrxTransaction.IsSuspended = '-1')";
        Mylog.e("Query", "query :" + query);
        return query;
    }

    /*
     * Helper method to perform action on Date picker btn click.
     */
    private void onDatePickerClick(final boolean isFromDate) {
        // Today's date is used only to construct the dialog; updateDate below replaces it with the
        // field's value when that value parses.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so a March pick arrives as 2 and is written as month
                // 3, giving text in month/day/year order.
                String selectedDate = CommonMethods.checkDigit(monthOfYear + 1) + "/" + CommonMethods.checkDigit(dayOfMonth) + "/" + year;
                if (isFromDate) {
                    fromBDateEdTxt.setText(selectedDate);
                } else {
                    toBDateEdTxt.setText(selectedDate);
                }

            }
        }, year, month, day);
        try {
            String selectedDate;
            String[] bDate;
            if (isFromDate) {
                // A blank field falls back to CommonMethods.getUIDate(), and the text is split on
                // "/" as month, day and year.
                selectedDate = fromBDateEdTxt.getText().toString().trim().equals("") ? CommonMethods.getUIDate() : fromBDateEdTxt.getText().toString().trim();
                bDate = selectedDate.split("/");
            } else {
                selectedDate = toBDateEdTxt.getText().toString().trim().equals("") ? CommonMethods.getUIDate() : toBDateEdTxt.getText().toString().trim();
                bDate = selectedDate.split("/");
            }

            // updateDate takes year, zero-based month and day, so index 2 is the year, index 0
            // minus one is the month, and index 1 is the day. Fewer than three parts or
            // non-numeric text is logged, and the dialog keeps today's date.
            datePickerDialog.updateDate(Integer.parseInt(bDate[2]), Integer.parseInt(bDate[0]) - 1, Integer.parseInt(bDate[1]));
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        datePickerDialog.show();
    }

    /**
     * Replaces label and button texts with custom language strings only when custom text is
     * enabled; otherwise the layout strings remain.
     */
    private void setCustomText() {
        TextView trxIdTxt = (TextView) viewer.findViewById(R.id.trxIdTrxServerSearch);
        TextView custIdTxt = (TextView) viewer.findViewById(R.id.custIdTrxServerSearch);
        TextView businessDateTxt = (TextView) viewer.findViewById(R.id.businessDateTrxServerSearch);
        CommonMethods.setFortRegular(getActivity(), trxIdTxt, custIdTxt, businessDateTxt);

        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Transaction_TransactionID", trxIdTxt);
            IvendPOSApp.setCustomLangText("Customer_CustomerCode", custIdTxt);
            IvendPOSApp.setCustomLangText("Transaction_BusinessDate", businessDateTxt);
            IvendPOSApp.setCustomLangText("Common_Search", searchBtn);
        }
    }

    /**
     * Shows the no-results alert when the returned list is null or empty. Otherwise it publishes
     * the list to IvendPOSApp and the host, but only when the listener is set.
     */
    private void doLocalSearchAndInitiateResultScreen(String query) {
        // The local database is always queried. The list already held in searchTrxServerList
        // (server results, or null for a local-only search) is handed in with it.
        TransactionDBHelper db1 = new TransactionDBHelper();
        db1.open();
        // The current list is handed in, and whatever comes back replaces the field.
        searchTrxServerList = db1.getLocalTransactionDetails(query, searchTrxServerList);
        db1.close();

        if (searchTrxServerList == null || searchTrxServerList.size() <= 0) {
            showAlert("TransactionSearch_NoSearchDataError", R.string.TransactionSearch_NoSearchDataError);
        } else {
            if (trxSearchListener != null) {
                // The list is also kept in an app-wide static field, so other screens can read it
                // after this fragment is gone.
                IvendPOSApp.searchTrxServerList = searchTrxServerList;
                trxSearchListener.onSearchResultReceived(searchTrxServerList);
            }
        }
    }

    // server communication
    private String getTransactionSearchQuery() {
        String trxIdStr = trxIdEdTxt.getText().toString().trim();
        String custIdStr = custIdEdTxt.getText().toString().trim();
        String frmBDateStr = fromBDateEdTxt.getText().toString().trim();
        String toBDateStr = toBDateEdTxt.getText().toString().trim();

        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<TransactionServerParameters xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");
        xml.append("<Message></Message>");
        xml.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");

        // user input is escaped so it cannot alter the XML structure
        if (trxIdStr != null && !trxIdStr.equals("")) {
            xml.append("<TransactionId>" + TextUtils.htmlEncode(trxIdStr) + "</TransactionId>");
        } else {
            xml.append("<TransactionId></TransactionId>");
        }

        if (custIdStr != null && !custIdStr.equals("")) {
            xml.append("<CustomerId>" + TextUtils.htmlEncode(custIdStr) + "</CustomerId>");
        } else {
            xml.append("<CustomerId></CustomerId>");
        }

        if (frmBDateStr != null && !frmBDateStr.equals("")) {
            frmBDateStr = CommonMethods.getServerDateTimeFormat(frmBDateStr);
            xml.append("<FromBusinessDate>" + frmBDateStr + "</FromBusinessDate>");
        } else {
            xml.append("<FromBusinessDate></FromBusinessDate>");
        }

        if (toBDateStr != null && !toBDateStr.equals("")) {
            toBDateStr = CommonMethods.getServerDateTimeFormat(toBDateStr);
            xml.append("<ToBusinessDate>" + toBDateStr + "</ToBusinessDate>");
        } else {
            xml.append("<ToBusinessDate></ToBusinessDate>");
        }

        // This flag and GenerateIntegrationEvent are always sent as true, whatever the user
        // enters.
        xml.append("<IsTransactionWithZeroBalanceAmount>true</IsTransactionWithZeroBalanceAmount>");
        xml.append("</TransactionServerParameters>");

        Mylog.i("TrxServer", "Search query=" + xml.toString());
        return xml.toString();
    }

    /**
     * A package-private callback through which the static task hands its result code and parser
     * back to the fragment.
     */
    interface ResultsListener {
        void updateUI(String result, SearchTransactionServerResponseXMLHandler searchTransactionServerXMLHandlerObj);
    }

    /**
     * Being a static nested class, it holds no implicit reference to the fragment. It reaches the
     * fragment only through the weak ResultsListener and the alerts listener given to the base
     * task.
     */
    private static class FetchTransactionAsyncTask extends BaseAsyncTask<String, Void, String> {
        private WeakReference<ResultsListener> weakResultsListener;
        /**
         * Assigned on the background thread and read in onPostExecute; AsyncTask makes those
         * background writes visible there. It stays null unless a response stream arrived.
         */
        private SearchTransactionServerResponseXMLHandler searchTransactionServerXMLHandlerObj;

        public FetchTransactionAsyncTask(AlertsListener alertsListener, ResultsListener resultsListener) {
            super(alertsListener);
            this.weakResultsListener = new WeakReference<ResultsListener>(resultsListener);
        }

        @Override
        protected void onPreExecute() {
            // Shows a progress dialog, which onPostExecute ends on every path.
            startProgressIndeterminateDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Result codes: this default also stands when the server is unreachable. "Failed"
            // comes only from an exception outside getTrxSearchResultFrmServer, such as in the
            // reachability check, and "true" or "false" comes from that method.
            String result = "InternetNotAvailable";
            if (NetworkUtils.isNetworkAvailable()) {

                try {
                    // check the connectivity with server
                    boolean isServerReachable = CommonMethods.isServerReachable();
                    Mylog.i("ProductInventory", "IsServerReachable=" + isServerReachable);
                    if (isServerReachable) {
                        // params[0] is the XML built by getTransactionSearchQuery.
                        result = getTrxSearchResultFrmServer("X_SearchTransaction", params[0]);
                    }
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                    result = "Failed";
                }
            }
            return result;
        }

        private String getTrxSearchResultFrmServer(String urlParm, String query) {
            // Stays "false" when no stream comes back or when posting or parsing throws, since
            // every exception is caught here.
            String result = "false";
            InputStream responseStream = null;
            try {
                // The searchRecordsCount parameter is appended to the post URL for the given
                // operation name.
                String url = NetworkUtils.getPostURL(urlParm) + "&searchRecordsCount=0";
                responseStream = CommonWebServiceCall.getPostDataFromOrToServer(url, query, "POST", "GetTransactionResult");

                if (responseStream != null) {

                    // parse the stream
                    searchTransactionServerXMLHandlerObj = new SearchTransactionServerResponseXMLHandler();
                    // The handler is created before parsing, so a parse error leaves it non-null
                    // while result stays "false". postResults then takes the "false" branch.
                    Xml.parse(responseStream, Xml.Encoding.UTF_8, searchTransactionServerXMLHandlerObj);
                    result = "true";
                }
            } catch (Exception e) {
                CommonMethods.writeErrorLog("Error in Transaction server search:- " + e.getMessage());
                Mylog.e(TAG, e.getLocalizedMessage());
            } finally {
                // The stream is closed on every path, and a failure to close is only logged.
                if (responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            endProgressDialog();
            // The reference is null once onDestroy has released the listener and it has been
            // collected. The result is then dropped, but the progress dialog has already been
            // ended.
            ResultsListener resultsListener = weakResultsListener.get();
            if(resultsListener!=null) {
                resultsListener.updateUI(result, searchTransactionServerXMLHandlerObj);
            }
        }
    }

    /**
     * Routes the task result. No network or "Failed" leads to a local-only search. "false" shows
     * the stored server error message if there is one, and otherwise searches locally. A parsed,
     * non-empty server list leads to a local search that excludes the server's keys. Any other
     * case searches locally only.
     */
    private void postResults(String result,
                             SearchTransactionServerResponseXMLHandler searchTransactionServerXMLHandlerObj) {
        if (result.equals("InternetNotAvailable") || result.equals("Failed")) {
            searchLocalTransaction();
        } else if (result.equalsIgnoreCase("false")) {
            // When a server error message is stored in preferences, it is shown under the alert
            // title with no message resource (-1), and no local search runs.
            if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage"))) {
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null,
                        AppSharedPreferences.getString("ServerErrorMessage"));
            } else {
                searchLocalTransaction();
            }


        } else if (searchTransactionServerXMLHandlerObj != null) {
            searchTrxServerList = searchTransactionServerXMLHandlerObj.getSearchTransactionsResponseList();
            if (searchTrxServerList != null && searchTrxServerList.size() > 0) {
                String query = getLocalQuery();
                // The NOT IN list follows the IsSuspended clause. For server keys A and B the
                // query ends with "NOT IN ('A','B')". The list is non-empty here, so the last
                // element always closes the parenthesis.
                query = query + " AND TrxTransaction.iVendTransactionKey NOT IN (";
                for (int i = 0; i < searchTrxServerList.size(); i++) {
                    // Every key is quoted and has its single quotes doubled; String.valueOf turns
                    // a null key into 'null'.
                    String transactionKey = toSqlLiteral(searchTrxServerList.get(i).getTransactionKey());
                    if (i == searchTrxServerList.size() - 1) {
                        query = query + transactionKey + ")";
                    } else {
                        query = query + transactionKey + ",";
                    }
                }
                Mylog.i("PhTransaction", "Localquery =" + query);
                // searchTrxServerList still holds the server rows here, and they are handed to the
                // helper together with this query.
                doLocalSearchAndInitiateResultScreen(query);
            } else {
                searchLocalTransaction();
            }
        } else {
            searchLocalTransaction();
        }
    }

    private void searchLocalTransaction() {
        // Clearing the field makes the helper receive null, so only local rows are returned.
        searchTrxServerList = null;
        String query = getLocalQuery();
        doLocalSearchAndInitiateResultScreen(query);
    }

    /**
     * For example, O'Neil becomes 'O''Neil', and a number such as 42 becomes '42'.
     */
    private static String toSqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public void onDestroy() {
        // Dropping the strong reference leaves the running task only its weak one, so a result
        // that arrives after destruction is not delivered to this fragment.
        if (resultsListener!=null)
        {
            resultsListener=null;
        }
        super.onDestroy();
    }
}
