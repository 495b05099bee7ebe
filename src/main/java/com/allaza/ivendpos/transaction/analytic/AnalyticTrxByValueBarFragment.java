package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.Utils.PDFUtils;
import com.allaza.ivendpos.custom.NegativeBarFormatter;
import com.allaza.ivendpos.custom.TrxValueAxisValueFormatter;
import com.allaza.ivendpos.custom.TrxYAxisValueFormatter;
import com.allaza.ivendpos.datamodule.AnalyticTrxData;
import com.allaza.ivendpos.dbhelper.AnalyticsDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.charts.BarChart;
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
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Fragment which provides the bar chart view for Transaction By Value Analytics.
 * Implements OnChartValueSelectedListener, whose callbacks are currently unused.
 */
public class AnalyticTrxByValueBarFragment extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {

    private static final String TAG = "AnalyticDisplayFragment";
    private BarChart trxByValueChart;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private ImageButton emailToolBarButton;
    private ImageButton ivFilter;
    private HashMap<String, Double> transactionTypeTotalMap;
    private OnAnalyticChangeListener analyticChangeListener;
    int ListPosition = -1;


    private View viewer;
    private String currencySymbol;


    protected Typeface mTfLight;

    // Override Functions

    /**
     * Called when this Fragment is attached to its Parent Activity.
     *
     * @param activity Activity to which this Fragment is attached
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnAnalyticChangeListener. Any other host fails at
            // attach with a message naming the interface, not later at the first click.
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnalyticChangeListener");
        }
    }

    /**
     * Called when this Fragment is created
     *
     * @param savedInstanceState Bundle instance used when system is restoring its state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        // The layout is inflated here with no parent and kept in a field. onCreateView returns
        // this same view, so the chart and toolbar are set up before the view is requested.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_trx_by_value_detail, null);
        trxByValueChart = (BarChart) viewer.findViewById(R.id.trxByValuechart);
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "SF-UI-Display-Regular.otf");
        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    /**
     * Inflate the view
     *
     * @param inflater           The LayoutInflater object to inflate the view
     * @param container          Parent view
     * @param savedInstanceState Bundle instance used when system is restoring its state
     * @return The inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ListPosition stays -1 when there are no arguments or the key is absent.
        if(getArguments()!=null)
            ListPosition = getArguments().getInt("ListPosition", -1);
        if (CommonMethods.isTablet(getActivity())) {
            ((AnalyticsActivity) getActivity()).setFilterValueObj(ListPosition);
        }

        // The chart is reloaded from the database every time the view is created.
        refreshTrxValueChart();
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {

        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Analytics_DayTransactionValue", getActivity(), R.string.Analytics_DayTransactionValue));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Analytics_DayTransactionValue));
        }

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        emailToolBarButton = (ImageButton) view.findViewById(R.id.emailToolBarButton);
        emailToolBarButton.setImageResource(R.drawable.zy_email_selector);
        emailToolBarButton.setOnClickListener(this);

        ivFilter = (ImageButton) view.findViewById(R.id.saveButton);
        ivFilter.setImageResource(R.drawable.zy_filter_icon_selector);
        ivFilter.setOnClickListener(this);


        // The back button is looked up inside the toolbar rather than in the whole layout.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);

        if (CommonMethods.isTablet(getActivity())) {
            // INVISIBLE keeps the button's space on tablets, so the toolbar layout does not shift.
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(this);

        // setSupportActionBar must run before the getSupportActionBar calls below, or those calls
        // would act on no action bar.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Initialize all the UI component
     */
    private void initializeUIComponents() {

        if (IvendPOSApp.isCustomTextNeeded) {
            setCustomText();
        }
    }

    /**
     * Handle click event of back button
     */
    private void onBackBtnClick() {
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackButtonPressed();
        }
    }

    /**
     * Called after the ActivityCreated() to indicate that the fragment is now visible
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared emailing flag every time this screen becomes visible again.
        AnalyticsActivity.isToStayOnSameSceenWhenEmailing = false;
    }

    /**
     * Reloads the transaction values from the database and refreshes the chart
     */
    public void refreshTrxValueChart() {
        Mylog.e("REFRESH", "REFRESH - ");
        // The map is replaced by a fresh query on each refresh. The helper is opened and closed
        // around this single query.
        transactionTypeTotalMap = null;
        AnalyticsDBHelper dbHelper_Analytics = new AnalyticsDBHelper();
        dbHelper_Analytics.open();
        transactionTypeTotalMap = dbHelper_Analytics.transactionValue1ChartQuery();
        dbHelper_Analytics.close();

        trxByValueChart.setOnChartValueSelectedListener(this);

        trxByValueChart.setDrawBarShadow(false);
        trxByValueChart.setDrawValueAboveBar(true);

        trxByValueChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        trxByValueChart.setPinchZoom(false);

        trxByValueChart.setDrawGridBackground(false);

        TrxValueAxisValueFormatter xAxisFormatter = new TrxValueAxisValueFormatter(trxByValueChart,transactionTypeTotalMap);

        XAxis xAxis = trxByValueChart.getXAxis();
        xAxis.setTypeface(mTfLight);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // With granularity 1 each whole x index is one transaction type, matching the j counter in
        // getTransactionTypeValue.
        xAxis.setGranularity(1f); // one label per transaction type
        xAxis.setLabelCount(12);
        xAxis.setLabelRotationAngle(20f);

        TrxYAxisValueFormatter yAxisFormatter = new TrxYAxisValueFormatter(currencySymbol);
        YAxis leftAxis = trxByValueChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        // false lets the axis pick up to 8 evenly rounded labels instead of exactly 8.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(yAxisFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15% of the range above the tallest bar, so values drawn above bars stay inside
        // the chart.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis rightAxis = trxByValueChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(mTfLight);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(yAxisFormatter);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)



        Legend l = trxByValueChart.getLegend();

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        // Heading For Legend
        List<LegendEntry> entries = new ArrayList<LegendEntry>();

        // The custom legend replaces the per-color legend with one grey "Amount" square of size 9.
        LegendEntry entry = new LegendEntry("Amount", Legend.LegendForm.SQUARE, 9f, -1f, null, Color.LTGRAY);
        entries.add(entry);
        l.setCustom(entries);

        // Both axes animate over 2000 ms.
        trxByValueChart.animateXY(2000, 2000);

        // setting data
        setData((transactionTypeTotalMap.size()));
    }

    /**
     * Set Data into the chart
     *
     * @param endValue No of fields to be displayed in the Chart
     */
    private void setData(int endValue) {
        // For an empty map this yields one zero bar at x 0, so the chart still gets data.
        ArrayList<BarEntry> yVals1 = getTransactionTypeValue();
        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "Amount");
        // The colors cycle per bar, so neighbouring transaction types differ in color.
        set1.setColors(ColorTemplate.COLORFUL_COLORS);

        set1.setBarBorderWidth(0.3f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueFormatter(new NegativeBarFormatter());
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        // Bars take 0.3 of each 1-unit x slot, leaving gaps between types.
        data.setBarWidth(0.3f);

        trxByValueChart.setData(data);
        trxByValueChart.invalidate();
    }


    /**
     * Returns a Array list of Bar Entry for Transaction by Value Bar Chart
     *
     * @return ArrayList of Bar Entry for Transaction by Value
     */
    private ArrayList<BarEntry> getTransactionTypeValue() {
        ArrayList<BarEntry> yVals1;
        int j = 0;
        // A null or empty map gives a single placeholder entry (0, 0).
        if ((transactionTypeTotalMap == null || transactionTypeTotalMap.size() <= 0)) {
            yVals1 = new ArrayList<>();
            yVals1.add(new BarEntry(0, 0.0f));
        } else {
            if (transactionTypeTotalMap.containsKey("Special Order")) {
               // Moves the "Special Order" total under "Order". If "Order" already exists, the
               // two totals are summed.
               Double specialOrderTotal = transactionTypeTotalMap.remove("Special Order");
               Double orderTotal = transactionTypeTotalMap.get("Order");
               if (orderTotal != null)
                   specialOrderTotal += orderTotal;
               transactionTypeTotalMap.put("Order",specialOrderTotal);
            }

            Set<String> set = transactionTypeTotalMap.keySet();

            // Convert the Set to a List
            List<String> keyListSalesByValue = new ArrayList<>(set);

            // The arguments are swapped, so keys sort in descending, case-sensitive order. For
            // example, Sale, Return, Order get x 0, 1, 2.
            Collections.sort(keyListSalesByValue, new TrxComparatorByName(true));

            yVals1 = new ArrayList<>();
            for (String s : keyListSalesByValue) {
                // A null total for a key fails here when it is unboxed.
                double valueType = transactionTypeTotalMap.get(s);
                Mylog.e("key", "key - " + valueType);
                // The float keeps about 7 significant digits, so 12345678.91 becomes 12345679.0.
                float val = (float) valueType;
                Mylog.e("key", "Float - " + val);
                // Coupon entries are skipped but still take up an x position
                if(!s.contains("Coupon"))
                yVals1.add(new BarEntry(j, val));
                // Example: sorted keys Sale, Coupon, Cash put Sale at x 0 and Cash at x 2, leaving
                // x 1 empty.
                j++;
            }
        }
        return yVals1;
    }

    //other overridden Methods

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }


    /**
     * Handle click event of the button
     *
     * @param v View of the clicked button
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.emailToolBarButton:
                sendEmailPDF();
                break;
            case R.id.saveButton:
                // On tablets the collapsed flag is cleared before the listener handles the filter.
                if (CommonMethods.isTablet(getActivity()))
                    AnalyticsActivity.isCollapsed = false;
                // The listener gets this chart's list position and this class name to identify the
                // caller.
                analyticChangeListener.onFilterButtonClick(ListPosition,"AnalyticTrxByValueBarFragment");
                break;
            default:
                break;

        }

    }


    /**
     * Sends the PDF through email after generating it from the chart bitmap
     */
    private void sendEmailPDF(){

        Bitmap chartBitmap = trxByValueChart.getChartBitmap();
        // Nothing is sent when the chart yields no bitmap.
        if (chartBitmap != null) {
            PDFUtils.createAndSendPDF(getActivity(), chartBitmap,getPDFFilePath());
        }
    }


    /**
     * This function returns the File Path of the generated pdf to be attached for Email
     *
     * @return PDF File path String
     */
    public String getPDFFilePath() {

        String finalPath = "";
        // The file name is fixed, so every export from this chart uses the same path under the
        // app's external data folder.
        finalPath = Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/"
                + getActivity().getPackageName()
                + "/iVendPOSData/iVendAnalytic/"
                + "TransactionByValue.pdf";

        return finalPath;
    }


    //Private Classes

    /**
     * Comparator sorting transaction type keys (or AnalyticTrxData by transaction type) in descending order.
     */
    private class TrxComparatorByName implements Comparator<Object> {
        /**
         * true compares keys by toString(). false casts both objects to AnalyticTrxData and fails
         * on any other type.
         */
        boolean objectOrString;

        public TrxComparatorByName(boolean objectOrString) {
            this.objectOrString = objectOrString;
        }

        public int compare(Object obj1, Object obj2) {
            if (objectOrString) {
                return obj2.toString().compareTo(obj1.toString());
            } else {
                return ((AnalyticTrxData) obj2).getTransactionType().compareTo(((AnalyticTrxData) obj1).getTransactionType());
            }
        }
    }

    private void setCustomText() {
    }
}
