/*
 * Displays a bar chart of transaction counts per transaction type and lets the user email the
 * chart as a PDF or open a filter. The view is inflated once in onCreate, and each onCreateView
 * re-reads the list position and rebuilds the chart from the database through
 * refreshTrxCountChart. That method loads a type-to-count map into a field, configures the axes
 * and legend, and then calls setData. The legend builder and the bar builder each read and merge
 * that shared map, sorting its keys the same way so that legend entry i and bar i share a color.
 * Toolbar clicks are routed to the host activity through the OnAnalyticChangeListener captured in
 * onAttach.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.Utils.PDFUtils;
import com.allaza.ivendpos.custom.TrxValueAxisCountFormatter;
import com.allaza.ivendpos.custom.TrxYAxisValueFormatter;
import com.allaza.ivendpos.datamodule.AnalyticTrxData;
import com.allaza.ivendpos.dbhelper.AnalyticsDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Shows Transactions by Count Bar Chart
 * <p>
 * 1. onCreate method initializes UI
 * <p>
 * 2. onCreateView method reads the list position from the fragment arguments and refreshes the chart
 * <p>
 * 3. refreshTrxCountChart method will query Database and will get value for Transaction Type and Count. It intializes Bar Charts with Title data legends and animate it
 * <p>
 * 4. setData method to fill the data in the bar chart
 * <p>
 * 5. onClick method for all the View.OnClickListener calls in the fragment
 */

public class AnalyticTrxByCountBarFragment extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {
    private static final String TAG = "AnalyticDisplayFragment";
    /**
     * Set in onAttach, so onClick can call it directly on the filter button without a null check.
     */
    private OnAnalyticChangeListener analyticChangeListener; //To notify the parent Screen
    private BarChart trxByValueChart;
    protected Typeface mTfLight;
    private View viewer;
    /**
     * Holds the latest database result, keyed by transaction type name. It is replaced on every
     * refresh and changed in place when "Special Order" is merged into "Order".
     */
    private HashMap<String, Integer> transactionTypeCountMap;
    /**
     * Holds twelve palette colors filled in onCreate; index i colors both the i-th bar and the
     * i-th legend entry.
     */
    private int[] customColors;
    /**
     * Stays -1 unless the fragment arguments carry "ListPosition". It is passed back to the host
     * for filtering and for tablet layout.
     */
    int ListPosition = -1;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton, emailToolBarButton, ivFilter;
    private AppCompatActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast fails fast here, so a host that does not implement the listener is reported
            // at attach time instead of on the first click.
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnAnalyticChangeListener");
        }
    }

    /**
     * Inflates the layout, sets up the toolbar and the custom chart colors.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and kept in a field, so every onCreateView returns this same
        // view rather than inflating a new one.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_trx_by_value_detail, null);
        trxByValueChart = (BarChart) viewer.findViewById(R.id.trxByValuechart);
        // This light typeface is shared by both axes and the value labels set later in
        // refreshTrxCountChart and setData.
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "SF-UI-Display-Regular.otf");
        // Must run after viewer is inflated, because the toolbar views are looked up inside it.
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();

        /* Array to add Custom Colors */
        customColors = new int[]{
                ContextCompat.getColor(getActivity(), R.color.chart_color_1),
                ContextCompat.getColor(getActivity(), R.color.chart_color_2),
                ContextCompat.getColor(getActivity(), R.color.chart_color_3),
                ContextCompat.getColor(getActivity(), R.color.chart_color_4),
                ContextCompat.getColor(getActivity(), R.color.chart_color_5),
                ContextCompat.getColor(getActivity(), R.color.chart_color_6),
                ContextCompat.getColor(getActivity(), R.color.chart_color_7),
                ContextCompat.getColor(getActivity(), R.color.chart_color_8),
                ContextCompat.getColor(getActivity(), R.color.chart_color_9),
                ContextCompat.getColor(getActivity(), R.color.chart_color_10),
                ContextCompat.getColor(getActivity(), R.color.chart_color_11),
                ContextCompat.getColor(getActivity(), R.color.chart_color_12),
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing arguments or a missing key both leave the position at -1.
            ListPosition = getArguments().getInt("ListPosition", -1);
        }
        if (CommonMethods.isTablet(getActivity())) {
            ((AnalyticsActivity) getActivity()).setFilterValueObj(ListPosition);
        }
        // The chart is rebuilt from the database every time the view is created, not only once in
        // onCreate.
        refreshTrxCountChart();
        return viewer;
    }

    /**
     * Function called onCreate of Fragment
     *
     * @param view viewer
     */
    private void intiToolBarAndNavDrawer(View view) {
        // The cast requires an AppCompatActivity host, because the toolbar is installed as its
        // support action bar below.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Analytics_DayTransactionCount",
                    getActivity(), R.string.Analytics_DayTransactionCount));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Analytics_DayTransactionCount));
        }

        // The title comes from the custom language text when IvendPOSApp enables it, otherwise
        // from the string resource.
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        emailToolBarButton = (ImageButton) view.findViewById(R.id.emailToolBarButton);
        emailToolBarButton.setImageResource(R.drawable.zy_email_selector);
        emailToolBarButton.setOnClickListener(this);

        // The view with id saveButton is reused as the filter button, which is why onClick treats
        // R.id.saveButton as the filter action.
        ivFilter =  (ImageButton) view.findViewById(R.id.saveButton);
        ivFilter.setImageResource(R.drawable.zy_filter_icon_selector);
        ivFilter.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        if (CommonMethods.isTablet(getActivity())) {
            // INVISIBLE hides the button on tablets but keeps its space in the toolbar layout.
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // The built-in title and home affordance are turned off, so only the custom title TextView
        // and buttons show.
        actionBar.setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    /**
     * Initialization of UI components
     */
    private void initializeUIComponents() {

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    /**
     * Handles the back button of the toolbar by notifying the parent screen.
     */
    private void onBackBtnClick() {
        if (analyticChangeListener != null)
            analyticChangeListener.onBackButtonPressed();
    } //end onBackBtnClick()


    /**
     * Function call when user resume From Background
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears the static flag so later navigation in AnalyticsActivity is not held on this
        // screen after returning from the email flow.
        AnalyticsActivity.isToStayOnSameSceenWhenEmailing = false;
    }

    /**
     * Query the Database to fetch Transaction Count and Transaction Type and attach labels, Legends and call setData() to load it
     */
    public void refreshTrxCountChart() {
        // Opens a helper just for this query and closes it right after, so no database handle
        // outlives the refresh.
        transactionTypeCountMap = null;
        AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
        analyticsDBHelper.open();
        transactionTypeCountMap = analyticsDBHelper
                .transactionCountChartQuery();
        analyticsDBHelper.close();

        trxByValueChart.setOnChartValueSelectedListener(this);

        trxByValueChart.setDrawBarShadow(false);
        trxByValueChart.setDrawValueAboveBar(true);
        trxByValueChart.setExtraBottomOffset(10);

        // The description is enabled but given empty text, so no caption is drawn on the chart.
        trxByValueChart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText("");
        description.setTextAlign(Paint.Align.CENTER);
        trxByValueChart.setDescription(description);

        // Bars are not labelled on the x axis; the legend below names each bar by color instead.
        trxByValueChart.getXAxis().setDrawLabels(false);

        // scaling can now only be done on x- and y-axis separately
        trxByValueChart.setPinchZoom(false);

        trxByValueChart.setDrawGridBackground(false);

        // The formatter gets the chart and the map as they are before the "Special Order" merge
        // done in getLegendEntryTypeCount.
        TrxValueAxisCountFormatter xAxisFormatter = new TrxValueAxisCountFormatter(
                trxByValueChart, transactionTypeCountMap);

        XAxis xAxis = trxByValueChart.getXAxis();
        xAxis.setTypeface(mTfLight);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setDrawGridLines(false);
        // Bars sit at whole-number x positions 0, 1, 2, and so on, as created in
        // getTransactionTypeValue.
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(12);
        xAxis.setLabelRotationAngle(20f);
        xAxis.setAvoidFirstLastClipping(true);

        TrxYAxisValueFormatter custom = new TrxYAxisValueFormatter("");

        YAxis leftAxis = trxByValueChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Both y axes start at zero and leave 15 percent headroom above the tallest bar. For
        // example, a top count of 20 gives an axis reaching about 23.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = trxByValueChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(mTfLight);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend l = trxByValueChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setDrawInside(false);
        l.setWordWrapEnabled(true);
        l.setYOffset(20f);
        // The legend is built before setData, so the "Special Order" merge happens here first and
        // the same merge in getTransactionTypeValue finds nothing left to do.
        l.setCustom(getLegendEntryTypeCount());

        // Bars grow along both axes over 2000 ms each; the data set in setData is what gets
        // animated.
        trxByValueChart.animateXY(2000, 2000);

        setData();
    }

    /**
     * This method returns list of Legends along with its unique Colors
     *
     * @return List of Legends
     */
    private List<LegendEntry> getLegendEntryTypeCount() {
        List<LegendEntry> legentryList;
        if (transactionTypeCountMap != null
                && transactionTypeCountMap.size() > 0) {
            // The "Special Order" to "Order" rename and the descending sort must stay identical to
            // getTransactionTypeValue, so legend entry i and bar i share customColors[i]. If an
            // "Order" key already exists, the "Special Order" count is added to it.
            if (transactionTypeCountMap.containsKey("Special Order")) {
                // Worked example: "Special Order" = 3 and "Order" = 5 becomes a single "Order" =
                // 8. With no "Order" key, the null is treated as 0 and "Order" = 3.
                Integer orderCount = transactionTypeCountMap.get("Order");
                transactionTypeCountMap.put("Order", transactionTypeCountMap.remove("Special Order")
                        + (orderCount != null ? orderCount : 0));
            }
            Set<String> KeySet = transactionTypeCountMap.keySet();
            List<String> keys = new ArrayList<String>(KeySet);
            // The sort orders keys by name in reverse string order, not by count. For example,
            // Sale, Return, Order. Since compareTo is case-sensitive, lowercase names come before
            // uppercase ones.
            Collections.sort(keys, new TrxComparatorByName(true));
            legentryList = new ArrayList<LegendEntry>();
            int col = 0;
            for (String tempKey : keys) {
                // Colors are assigned by position after sorting, so entry col uses
                // customColors[col], matching bar col in setData.
                LegendEntry entry = new LegendEntry(tempKey, Legend.LegendForm.SQUARE, 9f, -1, null, customColors[col]);
                legentryList.add(entry);
                col++;
            }

        } else {
            legentryList = new ArrayList<LegendEntry>();
            // An empty or null map gives a single "No Data" entry in the first color, paired with
            // the zero-height bar from getTransactionTypeValue.
            LegendEntry entry = new LegendEntry("No Data", Legend.LegendForm.SQUARE, 9f, -1, null, customColors[0]);
            legentryList.add(entry);
        }
        return legentryList;
    }


    /**
     * Sets data which will be displayed in the Bar charts
     */
    private void setData() {

        ArrayList<BarEntry> values = getTransactionTypeValue();

        BarDataSet set1;

        // The "Amount" label is not shown, because refreshTrxCountChart replaces the legend with
        // custom entries.
        set1 = new BarDataSet(values, "Amount");
        set1.setBarBorderWidth(0.3f);
        // The chart library colors entry i with customColors[i], which is how bars line up with
        // the legend colors.
        set1.setColors(customColors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        // With bars at x spacing 1, a width of 0.3 leaves a 0.7 gap between neighboring bars.
        data.setBarWidth(0.3f);

        trxByValueChart.setData(data);
        // Forces a redraw so the new data appears without waiting for the next layout pass.
        trxByValueChart.invalidate();
    }

    /**
     * Builds one bar entry per transaction type from the fetched Transaction Count
     *
     * @return List<BarEntry>
     */
    private ArrayList<BarEntry> getTransactionTypeValue() {
        int index = 0;
        ArrayList<BarEntry> entriesTrxCount;
        if (transactionTypeCountMap != null
                && transactionTypeCountMap.size() > 0) {
            // Repeats the merge so this method gives the same ordering even when called without
            // getLegendEntryTypeCount first.
            if (transactionTypeCountMap.containsKey("Special Order")) {
                Integer orderCount = transactionTypeCountMap.get("Order");
                transactionTypeCountMap.put("Order", transactionTypeCountMap.remove("Special Order")
                        + (orderCount != null ? orderCount : 0));
            }
            Set<String> KeySet = transactionTypeCountMap.keySet();
            List<String> keys = new ArrayList<String>(KeySet);
            Collections.sort(keys, new TrxComparatorByName(true));
            entriesTrxCount = new ArrayList<BarEntry>();
            for (String tempKey : keys) {
                // The Integer count is unboxed and widened to double, then narrowed to float
                // below, because BarEntry stores float values.
                double key = transactionTypeCountMap.get(tempKey);
                Mylog.e("key", "key - " + key);
                float fl = (float) key;
                Mylog.e("key", "Float - " + fl);
                // The x value is the key's position in the descending name order, so the first key
                // in sort order is drawn leftmost at x = 0.
                entriesTrxCount.add(new BarEntry(index, fl));
                index++;
            }

        } else {
            entriesTrxCount = new ArrayList<BarEntry>();
            // Keeps the chart from being empty when there is no data: one bar at x = 0 with height
            // 0.
            BarEntry entry00 = new BarEntry(0, 0);
            entriesTrxCount.add(entry00);
        }
        return entriesTrxCount;
    }

    /**
     * Reverses natural order, comparing strings when the flag is true and AnalyticTrxData
     * transaction types when it is false. This fragment only ever creates it with true.
     */
    private class TrxComparatorByName implements Comparator<Object> {
        boolean objectOrString;

        public TrxComparatorByName(boolean objectOrString) {
            this.objectOrString = objectOrString;
        }

        @Override
        public int compare(Object o1, Object o2) {
            if (objectOrString) {
                // Arguments are swapped relative to the usual compareTo, which makes the ordering
                // descending.
                return o2.toString().compareTo(o1.toString());
            } else {
                AnalyticTrxData p1 = (AnalyticTrxData) o1;
                AnalyticTrxData p2 = (AnalyticTrxData) o2;
                return p2.getTransactionType().compareTo(p1.getTransactionType());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emailToolBarButton:
                sendEmailPDF();
                break;

            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                if (CommonMethods.isTablet(getActivity())) {
                    // On tablets the static collapsed flag is cleared before the host is told to
                    // open the filter for this list position.
                    AnalyticsActivity.isCollapsed = false;
                }
                // The class name string tells the host which analytic screen asked for the filter.
                analyticChangeListener.onFilterButtonClick(ListPosition, "AnalyticTrxByCountBarFragment");
                break;
        }
    }

    /**
     * Send the chart as a generated PDF via email
     */

    private void sendEmailPDF() {
        Bitmap bm = trxByValueChart.getChartBitmap();
        // Without a bitmap of the chart no PDF is created and nothing is sent.
        if (bm != null) {
            PDFUtils.createAndSendPDF(getActivity(), bm, getPDFFilePath());
        }
    }

    /**
     * @return generated file PDF file path
     */
    public String getPDFFilePath() {
        // Resolves to external storage followed by /Android/data/<package
        // name>/iVendPOSData/iVendAnalytic/TransactionByCount.pdf, using a fixed file name for
        // every export.
        String file_path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getActivity().getPackageName() + "/iVendPOSData/iVendAnalytic";
        String file_name = "TransactionByCount.pdf";
        return file_path + "/" + file_name;
    }

    /**
     * Setup which is to be done through custom lang file configuration
     */
    private void setCustomText() {

    }

    /**
     * Registered as the chart's listener in refreshTrxCountChart; selecting a bar causes no extra
     * action in this fragment.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

}
