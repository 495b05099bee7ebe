/*
 * Shows one analytics pager page as a donut chart of net collections per tender for that page's
 * date range. onCreate reads the page index and pager list from the arguments, takes that page's
 * start and end dates and resolves the slice palette. onCreateView queries per-tender,
 * per-transaction-type amounts, then getGridTenderDetail folds each tender into one net figure and
 * sums netCollection. inflatePieChart reads netCollection for the centre text, so
 * getGridTenderDetail must run first, which the order in onCreateView ensures. createPDF later
 * hands the drawn chart's bitmap to PDFUtils with a fixed output path.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.Utils.PDFUtils;
import com.allaza.ivendpos.datamodule.ChartPagerData;
import com.allaza.ivendpos.dbhelper.AnalyticsDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the tender analytics pager; each instance gets the full pager list and picks its own
 * entry by page index.
 */
public class TenderPieChartFragment extends Fragment {

    /**
     * Bundle key for the page index, which also serves as the index into the pager data list.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private static final String TAG = TenderPieChartFragment.class.getName();
    private RelativeLayout donutPageLayout;

    //-----------------Data Variabled-----------------------//
    private String currencySymbol;
    /**
     * Bitmap of the chart as last drawn, replaced on every createPDF call.
     */
    private Bitmap pieChartBitmap;
    private byte[] imageData;
    private String startDateForQuery;
    private String endDateForQuery;
    private int mPage;
    /**
     * Twelve slice colours; the chart library cycles the list, so a thirteenth tender reuses the
     * first colour.
     */
    private int[] customColors;
    private ArrayList<ChartPagerData> chartPagerDataArrayList;
    /**
     * Outer key is the tender name; inner map goes from transaction type label to amount, as
     * returned by tenderDonutChartQuery.
     */
    private HashMap<String, HashMap<String, Double>> gridTenterDetailHashMap;
    /**
     * Tender name to net amount rounded to two places, holding only tenders whose net is non-zero;
     * stays null when the query returned nothing.
     */
    private HashMap<String, Double> convertedhashMapForPieChart;
    /**
     * Running total of unrounded tender nets, reset to zero at the start of getGridTenderDetail.
     */
    private double netCollection = 0;
    //-----------------Pie Chart Variables-----------------------//
    private PieChart pieChart;
    private Typeface mTf;
    private ProgressDialog dialog;
    private WebView mWebView = null;
    private boolean didChartAppeared;

    /**
     * Passes the whole list plus an index rather than a single entry, so every page fragment is
     * built the same way.
     */
    public static TenderPieChartFragment newInstance(int page, ArrayList<ChartPagerData> chartpagerdatalist) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putParcelableArrayList("CHARTPAGEDATA", chartpagerdatalist);
        TenderPieChartFragment fragment = new TenderPieChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPage = getArguments().getInt(ARG_PAGE);
            chartPagerDataArrayList = getArguments().getParcelableArrayList("CHARTPAGEDATA");
        }
        //******************Getting Start and End Date for Query from Obj Instance*************//
        startDateForQuery = chartPagerDataArrayList.get(mPage).getStartDate();
        endDateForQuery = chartPagerDataArrayList.get(mPage).getEndDate();
        Mylog.e("DATE_FR_OBJ", "DATE_FROM_OBJECT - " + chartPagerDataArrayList.get(mPage).getStartDate() + "--" + "\n" + chartPagerDataArrayList.get(mPage).getEndDate() + "--" + "\n" + chartPagerDataArrayList.get(mPage).getPagerTitle());
        // Colours are resolved through getActivity, which onCreate can use because the fragment is
        // already attached.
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
                ContextCompat.getColor(getActivity(), R.color.chart_color_12)

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tender_by_value_detail, container, false);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), "SF-UI-Display-Regular.otf");
        pieChart = view.findViewById(R.id.tenderPieChart);
        // The currency symbol is read before the map is built because generateDataPie uses it in
        // every legend label.
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
        analyticsDBHelper.open();
        gridTenterDetailHashMap = analyticsDBHelper.tenderDonutChartQuery(startDateForQuery, endDateForQuery);
        analyticsDBHelper.close();
        // An empty or null result leaves convertedhashMapForPieChart null, which sends
        // inflatePieChart to its placeholder branch.
        if (gridTenterDetailHashMap != null && gridTenterDetailHashMap.size() > 0) {
            convertedhashMapForPieChart = getGridTenderDetail();
        }
        inflatePieChart();
        return view;
    }


    private void inflatePieChart() {
        // Chooses between the real donut and a placeholder whose only content is the "No chart
        // Data Available" centre text.
        if (convertedhashMapForPieChart != null && convertedhashMapForPieChart.size() > 0) {
            pieChart.getDescription().setEnabled(false);
            // A hole of 55 inside a translucent circle of 59 leaves a thin translucent ring around
            // the hole.
            pieChart.setHoleRadius(55f);
            pieChart.setTransparentCircleRadius(59f);
            pieChart.setCenterText(generateCenterSpannableText());
            pieChart.setCenterTextTypeface(mTf);
            pieChart.setCenterTextSize(14f);
            pieChart.setRotationEnabled(false);
            pieChart.setExtraOffsets(5, 10, 5, 10);
            PieData data = generateDataPie();
            data.setValueTypeface(mTf);
            data.setValueTextSize(11f);
            // Slice values are drawn in a transparent colour, so amounts appear only through the
            // legend labels built in generateDataPie.
            data.setValueTextColor(Color.TRANSPARENT);
            pieChart.setData(data);
            // Entry labels on the slices are switched off; each label shows in the legend instead,
            // wrapped below the chart.
            pieChart.setDrawEntryLabels(false);
            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setDrawInside(false);
            l.setWordWrapEnabled(true);
            l.setYOffset(20f);
            pieChart.animateY(900);
        } else {
            pieChart.getDescription().setEnabled(false);
            pieChart.setHoleRadius(55f);
            // The transparent circle equals the hole radius here, so the placeholder shows no
            // ring.
            pieChart.setTransparentCircleRadius(55f);
            pieChart.setCenterText(noChartAvailableSpannableText());
            pieChart.setCenterTextTypeface(mTf);
            pieChart.setCenterTextSize(14f);
            pieChart.setUsePercentValues(true);
            pieChart.setRotationEnabled(false);
            pieChart.setHoleColor(Color.TRANSPARENT);
            // The data set has no entries, so only the centre text is drawn.
            PieData data = generateBlankDataPie();
            data.setValueFormatter(new PercentFormatter());
            data.setValueTypeface(mTf);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.BLACK);
            pieChart.setDrawEntryLabels(false);
            pieChart.setData(data);
            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setDrawInside(false);
            l.setWordWrapEnabled(true);
            l.setYOffset(20f);
            pieChart.animateY(900);
        }
    }

    private SpannableString noChartAvailableSpannableText() {

        SpannableString s = new SpannableString("No chart Data Available");
        s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        return s;
    }

    private PieData generateBlankDataPie() {
        ArrayList<PieEntry> list = new ArrayList<>();
        // The data set is empty; the styling below only keeps it consistent with the real chart.
        PieDataSet ds1 = new PieDataSet(list, "");
        ds1.setSliceSpace(3f);
        ds1.setSelectionShift(5f);
        ds1.setValueLinePart1Length(0.2f);
        ds1.setValueLinePart2Length(0.4f);
        ds1.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData data = new PieData(ds1);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(mTf);
        return data;
    }

    private PieData generateDataPie() {

        ArrayList<PieEntry> list = new ArrayList<>();
        // Slice order follows HashMap iteration, so it is not sorted by name or amount.
        for (String key : convertedhashMapForPieChart.keySet()) {
            Double dValue = convertedhashMapForPieChart.get(key);
            // Slices cannot have negative size, so a negative net is made positive; a tender
            // netting -12.5 becomes a 12.5 slice labelled "Cash($12.5)" with symbol $.
            if (dValue < 0.0) {
                dValue *= -1;
            }
            list.add(new PieEntry(dValue.floatValue(), key + "(" + (currencySymbol) + dValue + ")"));
        }
        PieDataSet ds1 = new PieDataSet(list, "");
        ds1.setSliceSpace(3f);
        ds1.setSelectionShift(5f);
        ds1.setColors(customColors);
        ds1.setValueLinePart1Length(0.2f);
        ds1.setValueLinePart2Length(0.4f);
        ds1.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData data = new PieData(ds1);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(mTf);
        return data;
    }

    private SpannableString generateCenterSpannableText() {
        String netCollectionString;
        // A negative total is shown with a leading minus before the symbol, the amount being made
        // positive first so the formatted number carries no sign of its own.
        if (netCollection < 0) {
            netCollection *= -1;
            netCollectionString = "-" + (currencySymbol) + CommonMethods.getDoubleFormat(netCollection) + "\n" + "Net Collections";
        } else {
            netCollectionString = (currencySymbol) + CommonMethods.getDoubleFormat(netCollection) + "\n" + "Net Collections";
        }
        SpannableString s = new SpannableString(netCollectionString);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(1f), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), s.length(), s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length(), s.length(), 0);
        return s;
    }

    /**
     * Turns the nested query result into one net amount per tender and accumulates netCollection
     * along the way.
     */
    private HashMap<String, Double> getGridTenderDetail() {
        HashMap<String, Double> hashMapForTender = new HashMap<>();
        netCollection = 0;
        if (gridTenterDetailHashMap != null && gridTenterDetailHashMap.size() > 0) {
            String chartadd = "";
            for (String key : gridTenterDetailHashMap.keySet()) {
                // Every component starts at zero, so a transaction type missing for a tender adds
                // nothing to its net.
                double saleAmount = 0, salesAmount = 0, laybyAmount = 0, refundAmount = 0,
                        fullfillmentAmount = 0, specialAmount = 0, gcSales = 0.0, gcRecharge = 0.0,
                        gcCashBack = 0.0, arPayAmount = 0.0;


                // Each tender gets a fresh database helper opened and closed around
                // getPaymentTypeDetails.
                HashMap<String, Double> innerHashMap = gridTenterDetailHashMap.get(key);
                AnalyticsDBHelper dbHelper = new AnalyticsDBHelper();
                dbHelper.open();
                dbHelper.getPaymentTypeDetails(key);
                dbHelper.close();

                // Only the nine exact labels below are read; any other inner key is logged and
                // left out of the net.
                for (String innerHashMapkey : innerHashMap.keySet()) {
                    Mylog.i("Analytic", "innerHashMapkey=" + innerHashMapkey);
                    if (innerHashMapkey.equals("Sale")) {
                        salesAmount = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("Refund")) {
                        refundAmount = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("Special Order")) {
                        specialAmount = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("Layby")) {
                        laybyAmount = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("Fulfillment")) {
                        fullfillmentAmount = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("Gift Certificate - Sale")) {
                        gcSales = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("Gift Certificate - Recharge")) {
                        gcRecharge = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("Gift Certificate - Cashback")) {
                        gcCashBack = innerHashMap.get(innerHashMapkey);
                    }
                    if (innerHashMapkey.equals("ARPayment")) {
                        arPayAmount = innerHashMap.get(innerHashMapkey);
                    }
                }
                // Net collection per tender: all incoming amounts minus cashback and refunds
                saleAmount = fullfillmentAmount + specialAmount + laybyAmount + salesAmount + gcSales + gcRecharge + arPayAmount - gcCashBack - refundAmount;

                // Worked example: Sale 100, Layby 10, Refund 20 and Gift Certificate - Cashback 5
                // give 100 + 10 - 5 - 20 = 85.
                double tenderNet = saleAmount;
                // Tenders netting exactly zero are skipped, so they get no slice, no legend entry
                // and no share of netCollection.
                if (tenderNet != 0) {
                    chartadd = chartadd + "{ TenderType: '" + key + "', Amount: " + CommonMethods.round(tenderNet, 2, BigDecimal.ROUND_HALF_UP) + " },";
                    // Half-up rounding to two places, so 12.345 is stored as 12.35, while
                    // netCollection adds the unrounded 12.345.
                    hashMapForTender.put(key, CommonMethods.round(tenderNet, 2, BigDecimal.ROUND_HALF_UP));
                    netCollection = netCollection + tenderNet;
                }

            }
        }
        return hashMapForTender;
    }

    public void createPDF() {
        pieChartBitmap = null;
        // The bitmap reflects the chart as currently drawn; if none is returned the PDF step is
        // skipped.
        pieChartBitmap = pieChart.getChartBitmap();

        if (pieChartBitmap != null) {
            PDFUtils.createAndSendPDF(getActivity(), pieChartBitmap, getPDFFilePath());
        }
    }

    /**
     * Builds the output path under the external storage root inside a folder named after the app
     * package, always with the same file name.
     */
    public String getPDFFilePath() {
        String SDCardRoot = Environment.getExternalStorageDirectory().getPath();
        String MYNAMEDIRECTORY = "/Android/data/" + getActivity().getPackageName() + "/iVendPOSData/iVendAnalytic/";
        return SDCardRoot + MYNAMEDIRECTORY + "iVendChartPdf.pdf";
    }
}
