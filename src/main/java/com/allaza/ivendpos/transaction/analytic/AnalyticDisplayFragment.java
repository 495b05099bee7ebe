/*
 * Shows one of two analytics grids, transaction detail or tender detail, inside a WebView and
 * exports the rendered grid as an HTML report for email. onCreateView saves a default filter for
 * the current business date to preferences and calls displayAnalytics, which reads the grid data
 * from the database and loads a bundled grid page. The web view client's callbacks then inject a
 * JavaScript grid built from that data, and ask the page to export the grid back through the
 * "Android" bridge. The exported markup is restyled, wrapped in a header that shows the saved
 * filter values, and kept in htmlString. The email button sends that string with a
 * position-specific PDF path.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.WebFormWebViewClient;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.datamodule.AnalyticTrxData;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.AnalyticsDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DateUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Host activities must implement OnAnalyticChangeListener, which onAttach enforces. The fragment
 * reports back, filter and email requests to it. listRowPosition selects the grid: 7 is
 * transaction detail and 8 is tender detail; displayAnalytics loads nothing for any other value.
 */
public class AnalyticDisplayFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = AnalyticDisplayFragment.class.getName();
    /**
     * Set in onAttach from the host activity and used for back, filter and email callbacks;
     * onClick's filter branch calls it without a null check.
     */
    private OnAnalyticChangeListener analyticChangeListener;
    private RecyclerView xzReportRecyclerView;
    private WebView mWebView = null;
    /**
     * Outer key is a tender id from tenderPieGridQuery; the inner map goes from a transaction
     * category label (for example "Sale" or "Gift Certificate - Sale") to an amount.
     * getGridTenderDetail reads it.
     */
    private HashMap<String, HashMap<String, Double>> gridTenderDetailHashMap;
    /**
     * Transaction rows from transactionValueCountGridQuery; getGridValueCount sorts this list in
     * place each time it builds the grid script.
     */
    private ArrayList<AnalyticTrxData> gridValueAndCountArrayList;
    private String currencySymbol;
    /**
     * Inflated once in onCreate with a null parent, so every toolbar and WebView lookup can run
     * before onCreateView; onCreateView returns this same view.
     */
    private View viewer;
    private TextView titleToolbar;
    private ImageButton emailToolBarButton, ivFilter;
    /**
     * Stored by displayAnalytics and read later by the web callbacks, the filter click, the PDF
     * path and the report header, so they all follow the grid currently shown.
     */
    private int listRowPosition;
    /**
     * Filled inside displayAnalytics' UI block for positions 7 and 8 only; it becomes the toolbar
     * title and the first %s of the exported report header.
     */
    private String analyticTypeTitle;
    /**
     * Null until the JavaScript bridge receives exported grid content; sendEmail passes whatever
     * value is current, including null if no export has arrived yet.
     */
    private String htmlString;

    public AnalyticDisplayFragment() {
        // Required empty public constructor

    }

    /**
     * Casts the host activity to the listener interface. A host that lacks it fails at attach time
     * with a ClassCastException that names the activity, instead of failing later on the first
     * callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnAnalyticChangeListener");
        }
    }

    /**
     * Builds the whole view tree here rather than in onCreateView. The filter button stays
     * disabled until displayAnalytics picks grid 7 or 8, and the email button (disabled in the
     * toolbar setup) stays disabled until an export arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_analytic_detail, null);
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
        ivFilter.setEnabled(false);

        // JavaScript has to be on for the injected grid script and for the export call that
        // reports back through the "Android" interface; zoom controls stay off until showResults
        // turns built-in zoom on.
        mWebView = (WebView) viewer.findViewById(R.id.analytic_webview);
        mWebView.destroyDrawingCache();
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        /** Instantiate the interface and set the context  */
        WebAppInterface webAppInterface = new WebAppInterface(this);

        // Bind the JavaScript code. The name "Android" will be visible to
        // JavaScript and is used to access methods through javascript.
        // Example - Android.getGridContent()
        mWebView.addJavascriptInterface(webAppInterface, "Android");

        // Set a WebViewClient that informs you when the page is loaded.
        WebFormWebViewClient webViewClient = new WebFormWebViewClient(webFormListener);
        mWebView.setWebViewClient(webViewClient);

    }

    /**
     * Reads "ListPosition" from the arguments and uses -1 when there are no arguments or no such
     * key. The position drives the filter defaults, then the data load, in that order, so the
     * filter is saved before any report header reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int listPosition = -1;
        if (getArguments() != null) {
            listPosition = getArguments().getInt("ListPosition", -1);
        }
        Mylog.e("ListPosition", "ListPosition-ListPosition - " + listPosition);
        setFilterValueObj(listPosition);
        displayAnalytics(listPosition);
        return viewer;
    }

    /**
     * Saves a fresh filter to preferences, where formatGridHtml later reads it back. The from and
     * to dates both get the current business date, so the default filter covers a single business
     * day. Both dates are null when the database has no business date.
     */
    public void setFilterValueObj(int value) {
        AnalyticFilterValuesObj analyticFilterValuesObj = new AnalyticFilterValuesObj();

        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        // The helper is opened only for this single read and closed right away.
        String BUSINESS_DATE = addProductTransactionDBHelper.getCurrentBusinessDate();
        addProductTransactionDBHelper.close();
        String formatToServer = null;
        if (BUSINESS_DATE != null) {
            // The stored date goes through the UI date-time format first, and that result is then
            // converted to the server format saved in the filter.
            String uiDateTimeFormat = CommonMethods.getUIDateTimeFormat(BUSINESS_DATE);
            formatToServer = DateUtils.timeFormatAsServer(uiDateTimeFormat);
            Mylog.e("BUSINESS", "BUSINESS_DATE - " + formatToServer);
        }
        analyticFilterValuesObj.setFromDate(formatToServer);
        analyticFilterValuesObj.setToDate(formatToServer);
        // Customer criteria are reset to empty strings and the group id list to null on every
        // call, so a filter from an earlier screen does not carry over.
        analyticFilterValuesObj.setCustomerFrom("");
        analyticFilterValuesObj.setCustomerTo("");
        analyticFilterValuesObj.setCustomerGroup("");
        analyticFilterValuesObj.setCustomerGroupIdList(null);

        // For values 2 and 8 the product fields are not set here, so they keep whatever the new
        // AnalyticFilterValuesObj holds by default. Every other value gets empty product criteria.
        if (!(value == 2 || value == 8)) {
            analyticFilterValuesObj.setProductFrom("");
            analyticFilterValuesObj.setProductTo("");
            analyticFilterValuesObj.setProductGroup("");
            analyticFilterValuesObj.setProductGroupIdList(null);
        }
        GsonUtils.setAnalyticFilterInPrefs(analyticFilterValuesObj);
    }

    /**
     * Wires the custom toolbar from the inflated layout. The view with id saveButton is reused as
     * the filter button and gets the filter icon. The email button starts disabled with its
     * preview image, and getGridContent enables it.
     */
    private void intiToolBarAndNavDrawer(View viewer) {
        AppCompatActivity mActivity = (AppCompatActivity) getActivity();
        Toolbar toolBar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        emailToolBarButton = (ImageButton) viewer.findViewById(R.id.emailToolBarButton);
        emailToolBarButton.setEnabled(false);
        emailToolBarButton.setImageResource(R.drawable.zy_email_receipt_preview_sel);
        emailToolBarButton.setOnClickListener(this);

        ivFilter = (ImageButton) viewer.findViewById(R.id.saveButton);
        ivFilter.setImageResource(R.drawable.zy_filter_icon_selector);
        ivFilter.setOnClickListener(this);

        ImageButton backbutton = (ImageButton) toolBar.findViewById(R.id.backButton);
        // On tablets the back button is INVISIBLE instead of GONE, so it still takes up its space
        // in the toolbar.
        if (CommonMethods.isTablet()){
            backbutton.setVisibility(View.INVISIBLE);
        }else {
            backbutton.setVisibility(View.VISIBLE);
        }
        
        backbutton.setOnClickListener(this);

        // Installs the toolbar as the action bar and turns off the default title and home
        // affordances, because the title is drawn in toolbar_title_txt instead.
        mActivity.setSupportActionBar(toolBar);
        mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mActivity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        xzReportRecyclerView = (RecyclerView) viewer.findViewById(R.id.xzreport_recycler_view);
    }

    /**
     * Back is delegated to the host through the listener; nothing happens when the listener is
     * null.
     */
    private void onBackBtnClick() {
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackButtonPressed();
        }
    }

    /**
     * Reloads both data sets on every call, whichever grid is chosen. It resets the preference
     * "AnalyicFilterPosition" to 0, then loads the grid page for position 7 or 8. When
     * onCreateView calls this on the UI thread, runOnUiThread runs the block at once, so
     * analyticTypeTitle is already set when the toolbar title is applied at the end.
     */
    public void displayAnalytics(int position) {

        listRowPosition = position;
        mWebView.setVisibility(View.VISIBLE);
        AppSharedPreferences.putInt("AnalyicFilterPosition", 0);
        // Both queries share one open/close of the helper; the results are kept in fields for the
        // later script builders.
        AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
        analyticsDBHelper.open();
        gridTenderDetailHashMap = analyticsDBHelper.tenderPieGridQuery();
        gridValueAndCountArrayList = analyticsDBHelper.transactionValueCountGridQuery();
        analyticsDBHelper.close();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.destroyDrawingCache();
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setDisplayZoomControls(false);
                // Position 7 shows the transaction value/count page and position 8 the tender
                // page. For both, the filter button becomes visible and enabled and the recycler
                // view is hidden, so only the WebView shows.
                if (position == 7) {

                    analyticTypeTitle = getResources().getString(R.string.Analytics_TransactionDetail);
                    ivFilter.setVisibility(View.VISIBLE);
                    ivFilter.setEnabled(true);
                    xzReportRecyclerView.setVisibility(View.GONE);
                    // When the query returns no rows, an empty URL is loaded instead of the grid
                    // asset page.
                    if (gridValueAndCountArrayList != null && gridValueAndCountArrayList.size() > 0) {
                        mWebView.loadUrl("file:///android_asset/mobiledemos/jqxgrid/valuecountgrid.htm");
                    } else {
                        mWebView.loadUrl("");
                    }
                } else if (position == 8) {
                    analyticTypeTitle = getResources().getString(R.string.Analytics_TenderDetail);
                    ivFilter.setVisibility(View.VISIBLE);
                    ivFilter.setEnabled(true);
                    xzReportRecyclerView.setVisibility(View.GONE);

                    if (gridTenderDetailHashMap != null && gridTenderDetailHashMap.size() > 0) {
                        mWebView.loadUrl("file:///android_asset/mobiledemos/jqxgrid/tendergrid.htm");
                    } else {
                        mWebView.loadUrl("");
                    }
                }
            }
        });
        // For positions other than 7 or 8 the title keeps its earlier value, which may be null on
        // first display.
        titleToolbar.setText(analyticTypeTitle);
    }

    /**
     * Re-queries both data sets and reloads the grid page for the current listRowPosition. Unlike
     * displayAnalytics, it loads the page even when the data is empty, and it leaves the title and
     * buttons alone.
     */
    public void refreshWebView() {
        AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
        analyticsDBHelper.open();
        gridTenderDetailHashMap = analyticsDBHelper.tenderPieGridQuery();
        gridValueAndCountArrayList = analyticsDBHelper.transactionValueCountGridQuery();
        analyticsDBHelper.close();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.destroyDrawingCache();
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setDisplayZoomControls(false);
                if (listRowPosition == 7) {
                    mWebView.loadUrl("file:///android_asset/mobiledemos/jqxgrid/valuecountgrid.htm");
                } else if (listRowPosition == 8) {
                    mWebView.loadUrl("file:///android_asset/mobiledemos/jqxgrid/tendergrid.htm");

                }
            }
        });
    }

    /**
     * Routes toolbar clicks by view id. The filter click clears AnalyticsActivity.isCollapsed and,
     * on tablets, hides the filter button until makeViewVisibile restores it. The email click
     * ignores the address argument path and sends the current report.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton: {

                AnalyticsActivity.isCollapsed = false;
                if (CommonMethods.isTablet()) {
                    ivFilter.setVisibility(View.INVISIBLE);
                }
                // The host gets the grid position plus this fragment's name as a string, so it can
                // tell which screen asked for the filter.
                analyticChangeListener.onFilterButtonClick(listRowPosition, "AnalyticDisplayFragment");
            }
            break;

            case R.id.emailToolBarButton: {

                sendEmail("");
            }
            break;
            default:
                break;
        }

    }

    /**
     * Shows the filter button again after the filter click hid it on tablets.
     */
    public void makeViewVisibile() {
        Mylog.e("makeViewVisibile", "makeViewVisibile");
        ivFilter.setVisibility(View.VISIBLE);
    }

    /**
     * The emailAddress argument is not used. The listener gets the last exported report HTML and
     * the PDF path that matches the current grid.
     */
    public void sendEmail(String emailAddress) {
        if (analyticChangeListener != null) {
            analyticChangeListener.sendEmail(htmlString, getPDFFilePath());
        }
    }

    /**
     * Bridges WebView client events into this fragment: webPageDone injects the grid script for
     * the current position, and updateScreen triggers the export. This relies on the page being
     * loaded before the script runs, and on the grid existing before the export runs.
     */
    private WebFormWebViewClient.WebFormListener webFormListener = new WebFormWebViewClient.WebFormListener() {
        @Override
        public void webPageDone(String webPageString) {
            finishesPageResults();
        }

        @Override
        public void updateScreen() {
            showResults();
        }
    };



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Object exposed to page JavaScript as "Android". It is a non-static inner class, so besides
     * its weak fragment reference it can also write the outer htmlString and reach
     * emailToolBarButton directly.
     */
    public class WebAppInterface {

        /**
         * Only used to get the activity for UI-thread posting; when the fragment has been
         * collected, the email button is simply not updated.
         */
        private WeakReference<AnalyticDisplayFragment> weakReference;

        /**
         * Instantiate the interface and keep a weak reference to the fragment
         */
        public WebAppInterface(AnalyticDisplayFragment fragment) {
            weakReference = new WeakReference<AnalyticDisplayFragment>(fragment);
        }




        /**
         * Receives the exported grid HTML from the web page
         */
        @JavascriptInterface
        public void getGridContent(String content){
            // The text between character 93 and the first "font" is treated as the width style to
            // replace. Content with no "font" gives -1 as the end index, and substring then
            // throws.
            int indexOf = content.indexOf("font");
            String widthStringValue = content.substring(93, indexOf);
            Mylog.e("widthStringValue","widthStringValue : "+ widthStringValue);
            // Recolours white to #A1AEB3, turns header sections and header cells into plain rows
            // and cells, forces the captured width to 400px and shrinks 16px text to 10px.
            // "<thead>" has to be replaced before "<th", otherwise "<thead>" would turn into
            // "<tdead>".
            content = content.replace("#ffffff", "#A1AEB3").
                    replace("<thead>", "<tr>").
                    replace("</thead>", "</tr>").
                    replace("<th",  "<td").
                    replace("</th>", "</td>").
                    replace(widthStringValue, "width: 400px;").
                    replace("font-size:16px;", "font-size:10px;");
            Mylog.e("gridContent", "gridContent: " + content);
            // formatGridHtml also writes the report to storage as a side effect, so every export
            // rewrites that file.
            htmlString = formatGridHtml(content);
            // WebView calls @JavascriptInterface methods on its own background thread, so the
            // email button is enabled through runOnUiThread. It is enabled only when the formatted
            // report is non-empty.
            if (!StringUtils.isNullOrEmptyKey(htmlString)) {
                AnalyticDisplayFragment fragment = weakReference.get();
                if(fragment != null) {
                    fragment.getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            emailToolBarButton.setEnabled(true);
                            emailToolBarButton.setImageResource(R.drawable.zy_email);
                        }
                    });

                }
            }
        }
    }

    /*
   this method will write html code with java script to set the content on the webviwe
   for the particular filter.
    */
    private String getGridValueCountJavaScript() {
        // Builds the jqxGrid setup script for the transaction grid. The row keys written by
        // getGridValueCount, these datafields names and the columns' dataField values must match
        // exactly, spelled as they are (for example 'customecode').
        String rows = "";
        String gridHtmlString = " $(document).ready(function () {";
        gridHtmlString += "            var data = [";
        rows += getGridValueCount();
        gridHtmlString += rows;
        gridHtmlString += "                ];";
        gridHtmlString += "";
        gridHtmlString += "            var source =";
        gridHtmlString += "            {";
        gridHtmlString += "                localdata: data,";
        gridHtmlString += "                datatype: \"array\",";
        gridHtmlString += "                datafields:";
        gridHtmlString += "                [";
        // Tax and total are declared as numbers, but the row builder writes them as quoted strings
        // that start with the currency symbol.
        gridHtmlString += "                    { name: 'transactiontype', type: 'string' },";
        gridHtmlString += "                    { name: 'transactionid', type: 'string' },";
        gridHtmlString += "                    { name: 'customecode', type: 'string' },";
        gridHtmlString += "                    { name: 'customename', type: 'string' },";
        gridHtmlString += "                    { name: 'businessdate', type: 'string' },";
        gridHtmlString += "                    { name: 'discount', type: 'string' },";
        gridHtmlString += "                    { name: 'tax', type: 'number' },";
        gridHtmlString += "                    { name: 'total', type: 'number' }";
        gridHtmlString += "                ]";
        gridHtmlString += "            };";
        gridHtmlString += "";
        // The header renderer swaps only the first space for a line break, because a string
        // argument to replace matches once: 'Transaction Type' becomes 'Transaction<br />Type'.
        gridHtmlString += "           var rendererone = function (text, align, columnsheight) {";
        gridHtmlString += "           var textWithLineBreak = text.replace(' ', '<br />');";
        gridHtmlString += "           return '<div style=\"margin-top: 5px; margin-left: 5px;\">' + textWithLineBreak + '</div>';";
        gridHtmlString += "           };";
        gridHtmlString += "";
        // Targets the element with id jqxgrid in the loaded asset page. The grid is paged,
        // sortable and has a filter row, and the first two columns are pinned.
        gridHtmlString += "            $(\"#jqxgrid\").jqxGrid(";
        gridHtmlString += "            {";
        gridHtmlString += "                width: '100%',";
        gridHtmlString += "                height: '100%',";
        gridHtmlString += "                source: source,";
        gridHtmlString += "                theme: 'energyblue',";
        gridHtmlString += "                columnsresize: true,";
        gridHtmlString += "                showfilterrow: true,";
        gridHtmlString += "                filterable: true,";
        gridHtmlString += "                sortable: true,";
        gridHtmlString += "                columnsheight: 60,";
        gridHtmlString += "                pageable: true,";
        gridHtmlString += "                pagermode: 'simple',";
        gridHtmlString += "                rowsheight: 34,";
        gridHtmlString += "                altrows: true,";
        gridHtmlString += "                columns: [";
        gridHtmlString += "                  { text: 'Transaction Type', cellclassname: 'column',dataField: 'transactiontype', renderer:rendererone,width: '15%', align: 'center', cellsalign: 'center', filtertype: 'list',pinned: true},";
        gridHtmlString += "                  { text: 'Transaction Id', cellclassname: 'column',dataField: 'transactionid', renderer:rendererone,width: '15%', align: 'center', cellsalign: 'center', filtertype: 'list',pinned: true},";
        gridHtmlString += "                  { text: 'Customer Code', cellclassname: 'column',dataField: 'customecode', renderer:rendererone, width: '15%', align: 'center', cellsalign: 'center' , filtertype: 'list'},";
        gridHtmlString += "                  { text: 'Customer Name', cellclassname: 'column',dataField: 'customename', renderer:rendererone, width: '15%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filtertype: 'list'},";
        gridHtmlString += "                  { text: 'Business Date', cellclassname: 'column',dataField: 'businessdate', renderer:rendererone, width: '15%', align: 'center', cellsalign: 'center', cellsformat: 'c2', filtertype: 'list' },";
        gridHtmlString += "                  { text: 'Discount', cellclassname: 'column',dataField: 'discount', renderer:rendererone, width: '15%', align: 'center', cellsalign: 'center', cellsformat: 'c2', filterable: false },";
        gridHtmlString += "                  { text: 'Tax', cellclassname: 'column',dataField: 'tax', renderer:rendererone, width: '15%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false},";
        gridHtmlString += "                  { text: 'Total', cellclassname: 'column',dataField: 'total', renderer:rendererone, width: '15%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false}";
        gridHtmlString += "                ]";
        gridHtmlString += "            });";
        gridHtmlString += "        });";
        gridHtmlString += "";
        // Sets the list filter's prompt text to "Select"; this runs right after the ready handler
        // is registered, not inside it.
        gridHtmlString += "var  localizationobj = {};";
        gridHtmlString += " localizationobj.filterchoosestring= \"Select\";";
        gridHtmlString += " $(\"#jqxgrid\").jqxGrid('localizestrings', localizationobj);";
        return gridHtmlString;
    }

    /**
     * Same grid setup as the transaction script, but with the twelve tender fields written by
     * getGridTenderDetail; 'tenderttype' has to stay spelled this way in all three places. Only
     * this builder logs its script.
     */
    private String getGridTenderJavaScript() {
        String gridHtmlString = " $(document).ready(function () {";
        gridHtmlString += "            var data = [";
        String rows = "";
        rows += getGridTenderDetail();
        gridHtmlString += rows;
        gridHtmlString += "                ];";
        gridHtmlString += "";
        gridHtmlString += "            var source =";
        gridHtmlString += "            {";
        gridHtmlString += "                localdata: data,";
        gridHtmlString += "                datatype: \"array\",";
        gridHtmlString += "                datafields:";
        gridHtmlString += "                [";
        gridHtmlString += "                    { name: 'tenderid', type: 'string' },";
        gridHtmlString += "                    { name: 'tenderttype', type: 'string' },";
        gridHtmlString += "                    { name: 'sale', type: 'number' },";
        gridHtmlString += "                    { name: 'refund', type: 'number' },";
        gridHtmlString += "                    { name: 'specialorder', type: 'string' },";
        gridHtmlString += "                    { name: 'layby', type: 'number' },";
        gridHtmlString += "                    { name: 'fulfillment', type: 'number' },";
        gridHtmlString += "                    { name: 'giftcertificatesale', type: 'number' },";
        gridHtmlString += "                    { name: 'giftcertificaterecharge', type: 'number' },";
        gridHtmlString += "                    { name: 'giftcertificatecashback', type: 'number' },";
        gridHtmlString += "                    { name: 'arpayment', type: 'number' },";
        gridHtmlString += "                    { name: 'net', type: 'number' }";
        gridHtmlString += "                ]";
        gridHtmlString += "            };";
        gridHtmlString += "";
        gridHtmlString += "           var rendererone = function (text, align, columnsheight) {";
        gridHtmlString += "           var textWithLineBreak = text.replace(' ', '<br />');";
        gridHtmlString += "           return '<div style=\"margin-top: 5px; margin-left: 5px;\">' + textWithLineBreak + '</div>';";
        gridHtmlString += "           };";
        gridHtmlString += "";
        gridHtmlString += "            $(\"#jqxgrid\").jqxGrid(";
        gridHtmlString += "            {";
        gridHtmlString += "                width: '100%',";
        gridHtmlString += "                height: '100%',";
        gridHtmlString += "                source: source,";
        gridHtmlString += "                theme: 'energyblue',";
        gridHtmlString += "                columnsresize: true,";
        gridHtmlString += "                showfilterrow: true,";
        gridHtmlString += "                filterable: true,";
        gridHtmlString += "                sortable: true,";
        gridHtmlString += "                columnsheight: 60,";
        gridHtmlString += "                pageable: true,";
        gridHtmlString += "                pagermode: 'simple',";
        gridHtmlString += "                rowsheight: 34,";
        gridHtmlString += "                altrows: true,";
        gridHtmlString += "                columns: [";
        gridHtmlString += "                  { text: 'Tender', cellclassname: 'column',dataField: 'tenderid', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', filtertype: 'list',pinned: true},";
        gridHtmlString += "                  { text: 'Tender Type', cellclassname: 'column',dataField: 'tenderttype', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center' , filtertype: 'list',pinned: true},";
        gridHtmlString += "                  { text: 'Sale', cellclassname: 'column',dataField: 'sale', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', filterable: false},";
        gridHtmlString += "                  { text: 'Refund', cellclassname: 'column',dataField: 'refund', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center' , filterable: false},";
        gridHtmlString += "                  { text: 'Order', cellclassname: 'column',dataField: 'specialorder', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false},";
        gridHtmlString += "                  { text: 'Layby', cellclassname: 'column',dataField: 'layby', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2', filterable: false },";
        gridHtmlString += "                  { text: 'Fulfillment', cellclassname: 'column',dataField: 'fulfillment', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2', filterable: false },";
        gridHtmlString += "                  { text: 'Gift Certificate Sale', cellclassname: 'column',dataField: 'giftcertificatesale', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false},";
        gridHtmlString += "                  { text: 'Gift Certificate Recharge', cellclassname: 'column',dataField: 'giftcertificaterecharge', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false},";
        gridHtmlString += "                  { text: 'Gift Certificate Cashback', cellclassname: 'column',dataField: 'giftcertificatecashback', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false},";
        gridHtmlString += "                  { text: 'ARPayment', cellclassname: 'column',dataField: 'arpayment', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false},";
        gridHtmlString += "                  { text: 'Net', cellclassname: 'column',dataField: 'net', renderer:rendererone,width: '20%', align: 'center', cellsalign: 'center', cellsformat: 'c2' , filterable: false}";
        gridHtmlString += "                ]";
        gridHtmlString += "            });";
        gridHtmlString += "        });";
        gridHtmlString += "";
        gridHtmlString += "var  localizationobj = {};";
        gridHtmlString += " localizationobj.filterchoosestring= \"Select\";";
        gridHtmlString += " $(\"#jqxgrid\").jqxGrid('localizestrings', localizationobj);";
        Log.e("GRIDJAVASCRIPT", "SCRIPT: " + gridHtmlString);
        return gridHtmlString;
    }

    /**
     * Builds the rows of the JavaScript data array as '{...},' object literals; a trailing comma
     * is allowed in a JavaScript array literal. An empty list gives an empty string, and the grid
     * then has no rows.
     */
    private String getGridValueCount() {
        String rows = "";
        // The sort runs before the null check, and it orders rows by transaction type in
        // descending order (see TrxComparatorByName).
        Collections.sort(gridValueAndCountArrayList, new TrxComparatorByName(false));
        if (gridValueAndCountArrayList != null && gridValueAndCountArrayList.size() > 0) {
            for (AnalyticTrxData trxData : gridValueAndCountArrayList) {
                String iVendTxnId = "";
                // The iVend transaction id is preferred; the plain transaction id is used when
                // that id is null or empty.
                if (trxData.getiVendTransactionId() != null && !trxData.getiVendTransactionId().equalsIgnoreCase("")) {
                    iVendTxnId = trxData.getiVendTransactionId();
                } else {
                    iVendTxnId = trxData.getTransactionId();
                }

                // Rows with a null customer name, null customer code or null id are skipped
                // entirely.
                if (trxData.getCustomerName() != null && iVendTxnId != null && trxData.getCustomerCode() != null) {
                    // When listRowPosition is 0, any type containing "Coupon" is left out; every
                    // other position keeps all types.
                    if (listRowPosition == 0) {
                        if (!trxData.getTransactionType().contains("Coupon")) {

                            // Single quotes are removed from the id, customer code and customer
                            // name so they cannot end the quoted JavaScript value; type and
                            // business date are inserted as they are. Money fields are rounded
                            // half-up to two places and prefixed with the currency symbol.
                            rows += "{" + "\'transactiontype\': " + "\'" + trxData.getTransactionType() + "\'" + ","
                                    + "\'transactionid\': " + "\'" + iVendTxnId.replace("\'", "") + "\'" + ", "
                                    + "\'customecode\': " + "\'" + trxData.getCustomerCode().replace("\'", "") + "\'" + ", "
                                    + "\'customename\': " + "\'" + trxData.getCustomerName().replace("\'", "") + "\'" + ", "
                                    + "\'businessdate\': " + "\'" + trxData.getBusinessDate() + "\'" + ", "
                                    + "\'discount\': " + "\'" + currencySymbol + CommonMethods.round(trxData.getDiscount(), 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", "
                                    + "\'tax\': " + "\'" + currencySymbol + CommonMethods.round(trxData.getTax(), 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", "
                                    + "\'total\': " + "\'" + currencySymbol + CommonMethods.round(trxData.getTotal(), 2, BigDecimal.ROUND_HALF_UP) + "\'" + "},";
                        }
                    } else {
                        rows += "{" + "\'transactiontype\': " + "\'" + trxData.getTransactionType() + "\'" + ","
                                + "\'transactionid\': " + "\'" + iVendTxnId.replace("\'", "") + "\'" + ", "
                                + "\'customecode\': " + "\'" + trxData.getCustomerCode().replace("\'", "") + "\'" + ", "
                                + "\'customename\': " + "\'" + trxData.getCustomerName().replace("\'", "") + "\'" + ", "
                                + "\'businessdate\': " + "\'" + trxData.getBusinessDate() + "\'" + ", "
                                + "\'discount\': " + "\'" + currencySymbol + CommonMethods.round(trxData.getDiscount(), 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", "
                                + "\'tax\': " + "\'" + currencySymbol + CommonMethods.round(trxData.getTax(), 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", "
                                + "\'total\': " + "\'" + currencySymbol + CommonMethods.round(trxData.getTotal(), 2, BigDecimal.ROUND_HALF_UP) + "\'" + "},";
                    }

                }
            }
        }
        return rows;
    }

    /**
     * Emits one row per tender key with the ten amounts and a net figure. Categories missing from
     * a tender's inner map stay 0.
     */
    private String getGridTenderDetail() {
        String rows = "";
        if (gridTenderDetailHashMap != null && gridTenderDetailHashMap.size() > 0) {
            for (String key : gridTenderDetailHashMap.keySet()) {
                // Opens and closes a helper for each tender to look up its payment type name, so a
                // map with N tenders does N separate database sessions.
                AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
                analyticsDBHelper.open();
                String tenderTypeName = analyticsDBHelper.getPaymentTypeDetails(key);
                analyticsDBHelper.close();
                HashMap<String, Double> innerOrderingHashMap = gridTenderDetailHashMap.get(key);
                double sale = 0, refund = 0, specialOrder = 0, layby = 0, fulfillment = 0, giftCertificateSale = 0, giftCertificateRecharge = 0, giftCertificateCashback = 0, arPayment = 0, net = 0;

                // Inner keys are matched exactly, including case and spacing, such as "Gift
                // Certificate - Sale"; a key that matches no label is logged and ignored.
                for (String strkey : innerOrderingHashMap.keySet()) {
                    Mylog.i("Analytic", "innerHashMapkey=" + strkey);
                    // sale, refund, specialorder, layby, fulfillment,giftcertificatesale, giftcertificaterecharge,giftcertificatecashback,arpayment, net
                    if (strkey.equals("Sale")) {
                        sale = innerOrderingHashMap.get(strkey);
                    }
                    if (strkey.equals("Refund")) {
                        refund = innerOrderingHashMap.get(strkey);
                    }
                    if (strkey.equals("Special Order")) {
                        specialOrder = innerOrderingHashMap.get(strkey);
                    }
                    if (strkey.equals("Layby")) {
                        layby = innerOrderingHashMap.get(strkey);
                    }

                    if (strkey.equals("Fulfillment")) {
                        fulfillment = innerOrderingHashMap.get(strkey);
                    }
                    if (strkey.equals("Gift Certificate - Sale")) {
                        giftCertificateSale = innerOrderingHashMap.get(strkey);
                    }
                    if (strkey.equals("Gift Certificate - Recharge")) {
                        giftCertificateRecharge = innerOrderingHashMap.get(strkey);
                    }
                    if (strkey.equals("Gift Certificate - Cashback")) {
                        giftCertificateCashback = innerOrderingHashMap.get(strkey);
                    }
                    if (strkey.equals("ARPayment")) {
                        arPayment = innerOrderingHashMap.get(strkey);
                    }
                }

                // Net adds the inflow categories and subtracts refund and gift certificate
                // cashback. For example, sale 100, layby 10, refund 20 and cashback 5 give a net
                // of 85; special order is added even though its column is declared as a string.
                net = sale + specialOrder + layby + fulfillment + giftCertificateSale + giftCertificateRecharge + arPayment - giftCertificateCashback - refund;
                // The tender id and type name pass through escapeJsString because they sit inside
                // single-quoted JavaScript strings; the amounts are currency-prefixed and rounded
                // to two places.
                rows += "{" + "\'tenderid\': " + "\'" + escapeJsString(key) + "\'" + ", " + "\'tenderttype\': " + "\'" + escapeJsString(tenderTypeName) + "\'" + ", " + "\'sale\': " + "\'" + currencySymbol + CommonMethods.round(sale, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", " + "\'refund\': " + "\'" + currencySymbol + CommonMethods.round(refund, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", " + "\'specialorder\': " + "\'" + currencySymbol + CommonMethods.round(specialOrder, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", " + "\'layby\': " + "\'" + currencySymbol + CommonMethods.round(layby, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", " + "\'fulfillment\': " + "\'" + currencySymbol + CommonMethods.round(fulfillment, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", "
                        + "\'giftcertificatesale\': " + "\'" + currencySymbol + CommonMethods.round(giftCertificateSale, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ","
                        + "\'giftcertificaterecharge\': " + "\'" + currencySymbol + CommonMethods.round(giftCertificateRecharge, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ","
                        + "\'giftcertificatecashback\': " + "\'" + currencySymbol + CommonMethods.round(giftCertificateCashback, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ","
                        + "\'arpayment\': " + "\'" + currencySymbol + CommonMethods.round(arPayment, 2, BigDecimal.ROUND_HALF_UP) + "\'" + ", " + "\'net\': " + "\'" + currencySymbol + CommonMethods.round(net, 2, BigDecimal.ROUND_HALF_UP) + "\'" + "},";
            }
        }
        return rows;
    }

    /**
     * Escapes backslashes first and then single quotes, so the backslashes added for quotes are
     * not doubled: a'b becomes a\'b. Null stays null, and that null is then concatenated as the
     * text "null".
     */
    private static String escapeJsString(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("\'", "\\\'");
    }

    // function generate the content of the grid and store it in a string varibale

    private void printGridHTMLContent() {
        // Asks the grid to export itself as HTML and hands the result to getGridContent through
        // the "Android" bridge registered in onCreate; nothing happens if the page has no jqxgrid.
        String printGridHTML = "";
        printGridHTML += "        var gridContent = $(\"#jqxgrid\").jqxGrid('exportdata', 'html');";
        printGridHTML += "        Android.getGridContent(gridContent);";
        mWebView.loadUrl("javascript:" + printGridHTML);
    }

    /**
     * Position 7 maps to TransactionDetail.pdf; every other position, including -1, maps to
     * TenderDetail.pdf. Both files live under the app's folder in external storage.
     */
    public String getPDFFilePath() {
        if (listRowPosition == 7) {
            return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getActivity().getPackageName() + "/iVendPOSData/iVendAnalytic/" + "TransactionDetail.pdf";
        } else {
            return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getActivity().getPackageName() + "/iVendPOSData/iVendAnalytic/" + "TenderDetail.pdf";
        }
    }

    /**
     * Wraps the restyled grid in a report page: a title row, a "Filter Criterion" block filled
     * from the saved filter, then the grid markup. The template is used as a String.format
     * pattern, so any literal percent sign added to it has to be written as %%.
     */
    private String formatGridHtml(String gridContent) {
        String htmlPage = "";
        htmlPage += "<!DOCTYPE html>";
        htmlPage += "<html>";
        htmlPage += "<head>";
        htmlPage += "<meta charset=\"utf-8\" />";
        htmlPage += "<title>jQWidgets Grid</title>";
        htmlPage += "<style type=\"text/css\">";
        htmlPage += "\t\t.s217ab428{background-color:Silver;Font:bold 12pt Tahoma;border:0px;text-align:left;vertical-align:top;line-height:1.15em;word-wrap:break-word;}";
        htmlPage += "\t\t.s8105fad6{Font:8pt Arial;border:0px;border-bottom-color:White;border-bottom-style: solid;border-bottom-width:0px;text-align:center;vertical-align:middle;line-height:1.15em;word-wrap:break-word;}";
        htmlPage += "\t\t.s04420e25{Font:bold 8pt Tahoma;text-decoration:underline;border:0px;border-top-color:White;border-top-style: solid;border-top-width:1px;text-align:left;vertical-align:middle;line-height:1.15em;word-wrap:break-word;}";
        htmlPage += "\t\t.scfe10d27{Font:bold 8pt Tahoma;border:0px;text-align:left;vertical-align:middle;line-height:1.15em;word-wrap:break-word;}";
        htmlPage += "\t\t.seee16e69{Font:8pt Tahoma;border:0px;text-align:left;vertical-align:middle;line-height:1.15em;word-wrap:break-word;}";
        htmlPage += "</style>";
        htmlPage += "</head>";
        htmlPage += "<body>";
        htmlPage += "<!-- <div style=\"width:1075px; background-color:#ffffff; float:top;\">   -->";
        htmlPage += "<table>";
        htmlPage += " \t\t\t<tr>";
        htmlPage += "\t\t\t\t<td class=\"s8105fad6\" style=\"height:16pt;width:179.16pt;\"></td>";
        htmlPage += "\t\t\t\t<td class=\"s8105fad6\" style=\"height:16pt;width:179.16pt;\"></td>";
        htmlPage += "\t\t\t\t<td class=\"s8105fad6\" style=\"height:16pt;width:179.16pt;\"></td>";
        htmlPage += "\t\t\t\t<td class=\"s8105fad6\" style=\"height:16pt;width:179.16pt;\"></td>";
        htmlPage += "\t\t\t\t<td class=\"s8105fad6\" style=\"height:16pt;width:179.16pt;\"></td>";
        htmlPage += "\t\t\t\t<td class=\"s8105fad6\" style=\"height:16pt;width:179.16pt;\"></td>";
        htmlPage += "\t\t\t</tr>";
        htmlPage += "\t\t\t<tr>";
        // The first %s is the title; the placeholders that follow are the dates, then customers,
        // then products (only for position 7), and the grid content comes last.
        htmlPage += "\t\t\t<td class=\"s217ab428\" colspan=\"6\">%s</td>";

        htmlPage += "\t\t\t</tr>";
        htmlPage += "\t\t\t<tr>";
        htmlPage += "\t\t\t<td  colspan=\"6\" style=\"height:16pt;width:1023.6pt; background-color:#ffffff;\"></td>";
        htmlPage += "\t\t\t</tr>";
        htmlPage += " \t\t\t<tr>";
        htmlPage += "\t\t\t\t<td class=\"s04420e25\" colspan=\"2\" >Filter Criterion:</td>";
        htmlPage += "\t\t\t\t<td colspan=\"4\" ></td>";
        htmlPage += "\t\t\t</tr>";
        htmlPage += "\t\t\t<tr>";
        htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">From Date:</td>";
        htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
        htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">To Date:</td>";
        htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
        htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\"></td>";
        htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\"></td>";
        htmlPage += "\t\t\t</tr>";
        htmlPage += "\t\t\t<tr>";
        htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">From Customer:</td>";
        htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
        htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">To Customer:</td>";
        htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
        htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">Customer Group:</td>";
        htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
        htmlPage += "\t\t\t</tr>";
        // The product row adds three placeholders only for the transaction grid, and the format
        // call below must supply three extra arguments to match.
        if (listRowPosition == 7) {
            htmlPage += "\t\t\t<tr>";
            htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">From Product:</td>";
            htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
            htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">To Product:</td>";
            htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
            htmlPage += "\t\t\t\t<td class=\"scfe10d27\"  style=\"height:14.4pt;\">Product Group:</td>";
            htmlPage += "\t\t\t\t<td class=\"seee16e69\"  style=\"height:14.4pt;\">%s</td>";
            htmlPage += "\t\t\t</tr>";
        }
        htmlPage += "\t\t\t<tr>";
        htmlPage += "\t\t\t<td  colspan=\"6\" style=\"height:16pt;width:1023.6pt; background-color:#ffffff;\"></td>";
        htmlPage += "\t\t\t</tr>";
        htmlPage += "</table>";
        htmlPage += "<!-- </div> -->";
        htmlPage += "%s";
        htmlPage += "</body>";
        htmlPage += "</html>";

        // Reads back the filter saved by setFilterValueObj or by the host's filter screen. Null
        // fields are printed as the text "null".
        AnalyticFilterValuesObj analyticFilterValuesObj = GsonUtils.getAnalyticFilterFromPrefs();
        String htmlString;
        // Position 7 passes ten arguments for ten %s; other positions pass seven. The grid content
        // is passed as an argument, so any % characters in it are not read as format codes.
        if (listRowPosition == 7) {
            htmlString = String.format(htmlPage, analyticTypeTitle, analyticFilterValuesObj.getFromDate(), analyticFilterValuesObj.getToDate(), analyticFilterValuesObj.getCustomerFrom(), analyticFilterValuesObj.getCustomerTo(), analyticFilterValuesObj.getCustomerGroup(),
                    analyticFilterValuesObj.getProductFrom(), analyticFilterValuesObj.getProductTo(), analyticFilterValuesObj.getProductGroup(), gridContent);
        } else {
            htmlString = String.format(htmlPage, analyticTypeTitle, analyticFilterValuesObj.getFromDate(), analyticFilterValuesObj.getToDate(), analyticFilterValuesObj.getCustomerFrom(), analyticFilterValuesObj.getCustomerTo(), analyticFilterValuesObj.getCustomerGroup(), gridContent);
        }

        // Each export writes the finished page through FileUtils before it is returned and stored
        // for email.
        FileUtils.writeFileToSD(htmlString);
        return htmlString;
    }

    /**
     * Runs when the page load is reported. It injects the data-filled grid script for positions 7
     * and 8 only; any other position leaves the page as loaded.
     */
    private void finishesPageResults() {

        if (listRowPosition == 7) {
            mWebView.loadUrl("javascript:" + getGridValueCountJavaScript());
        } else if (listRowPosition == 8) {
            mWebView.loadUrl("javascript:" + getGridTenderJavaScript());
        }

    }

    /**
     * Turns on pinch zoom (without on-screen controls) only once the grid is ready, and then
     * starts the export that ends in getGridContent.
     */
    private void showResults() {
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        printGridHTMLContent();

        Mylog.e("AsyncTaskPost", "Executed: ");

    }

    /**
     * When objectOrString is true, items are compared by toString; otherwise they are cast to
     * AnalyticTrxData and compared by transaction type. Both branches compare the second item
     * against the first, so the order is descending: "Sale" sorts before "Refund".
     */
    private class TrxComparatorByName implements Comparator<Object> {

        boolean objectOrString;

        public TrxComparatorByName(boolean objectOrString) {
            this.objectOrString = objectOrString;
        }

        @Override
        public int compare(Object trx1, Object trx2) {
            if (objectOrString) {
                return trx2.toString().compareTo(trx1.toString());
            } else {
                AnalyticTrxData t1 = (AnalyticTrxData) trx1;
                AnalyticTrxData t2 = (AnalyticTrxData) trx2;
                // A null transaction type on either row makes this throw a NullPointerException
                // during the sort.
                return t2.getTransactionType().compareTo(t1.getTransactionType());
            }
        }
    }


}
