/*
 * Loads sales analytics for a date range and shows them in one of two modes picked by the
 * "IsFromNetQtySoldFragment" argument: a bar chart of quantity sold per period with a total line,
 * or a pie chart of top-selling products. onCreate reads the arguments, runs the single database
 * query that matches the mode, builds the whole view and configures the charts before onCreateView
 * is asked for it. createAndSendPDF later takes a bitmap of whichever chart is visible, writes it
 * into a PDF with a title (and, in bar mode, the total quantity) and hands the file to the email
 * helper.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.Utils.PDFUtils;
import com.allaza.ivendpos.custom.DayAxisValueFormatter;
import com.allaza.ivendpos.custom.WeekAxisValueFormatter;
import com.allaza.ivendpos.datamodule.AnalyticNetQuantitySold;
import com.allaza.ivendpos.datamodule.TopSellingObj;
import com.allaza.ivendpos.dbhelper.AnalyticsDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.ImageUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class NetQtySoldFragment extends Fragment {

    private static final String TAG = NetQtySoldFragment.class.getName();
    private PieChart pieChart;
    private BarChart barChart;
    private Typeface mTf;
    private View viewer;
    /**
     * Mode switch read from the arguments; if no arguments were passed it stays false, so the
     * fragment falls back to the pie-chart mode.
     */
    private boolean isFromNetQtySoldFragment;
    /**
     * Filled only in pie mode; keys are product descriptions used as slice labels.
     */
    private HashMap<String,TopSellingObj> topSellingPrdHashMap;
    private String startDate,endDate,businessDate;
    private RecyclerView recyclerView;
    private TextView netQtySoldTxt,netQtySoldValueTxt;
    /**
     * Bar chart period selector: 1 uses the week axis formatter, 2 the day formatter with x values
     * starting at 1, and any other value plots plain indexes from 0 with no formatter.
     */
    private int tabSelected;
    /**
     * Filled only in bar mode; one element per bar, in the order the query returns them.
     */
    private ArrayList<AnalyticNetQuantitySold> netQuantitySoldArrayList;
    private LinearLayout netQtySoldLayout;
    /**
     * Running sum of the bar-mode quantities, shown on screen and reused by the PDF table.
     */
    private double totalQty;
    private Bitmap chartBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), "SF-UI-Display-Regular.otf");
        // The layout is inflated here with no parent so the charts can be configured before any
        // view exists; onCreateView simply returns this instance.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.net_qty_sold_fragment_layout, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            startDate = getArguments().getString("StartDate");
            endDate = getArguments().getString("EndDate");
            tabSelected = getArguments().getInt("TabSelected");
            businessDate = getArguments().getString("BusinessDate");
            isFromNetQtySoldFragment = getArguments().getBoolean("IsFromNetQtySoldFragment");
            Mylog.e("NetQtySoldFragment" , "startDate="+startDate);
            Mylog.e("NetQtySoldFragment" , "endDate="+endDate);
            Mylog.e("NetQtySoldFragment" , "tabSelected="+tabSelected);
        }

        // Only one query runs, chosen by the mode flag, so the other collection stays null; the
        // helper is closed before the UI is built from the results.
        AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
        analyticsDBHelper.open();
        if(isFromNetQtySoldFragment){
            netQuantitySoldArrayList = analyticsDBHelper.getSellingQuantityDateWise(startDate,endDate);
        }else {
            topSellingPrdHashMap = analyticsDBHelper.getTopSellingProductList(startDate,endDate);
        }
        analyticsDBHelper.close();
        // Must follow the query because the chart builders read the fields it filled.
        initializeUIComponents();
    }

    private void initializeUIComponents() {
        barChart = viewer.findViewById(R.id.bar_chart);
        pieChart = viewer.findViewById(R.id.pie_chart);
        netQtySoldLayout = viewer.findViewById(R.id.net_qty_sold_layout);
        netQtySoldTxt = viewer.findViewById(R.id.total_qty_sold_txt_view);
        netQtySoldValueTxt = viewer.findViewById(R.id.total_qty_sold_values_txt_view);

        if(isFromNetQtySoldFragment){
            pieChart.setVisibility(View.GONE);
            inflateBarChart();
            // Sums the doubles as stored, e.g. 2.5 + 3 + 4 gives 9.5; an empty or missing list
            // leaves the total at 0.
            if(netQuantitySoldArrayList!=null && netQuantitySoldArrayList.size()>0){
                for (AnalyticNetQuantitySold analyticNetQuantitySold:netQuantitySoldArrayList) {
                    totalQty += analyticNetQuantitySold.getQuantity();
                }
            }
            // The total text is set even when there is no data, so the layout always shows a
            // value.
            netQtySoldValueTxt.setText(CommonMethods.getDoubleFormat(totalQty));

            // Replaces the label with a store-specific text only when the app enables custom
            // texts.
            if(IvendPOSApp.isCustomTextNeeded)
                IvendPOSApp.setCustomLangText("Analytics_TotalQtySold",netQtySoldTxt);

        }else{
            barChart.setVisibility(View.GONE);
            netQtySoldLayout.setVisibility(View.GONE);
            inflatePieChart();
        }

    }

    /**
     * Returns the view built in onCreate; the inflater and container passed here are not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void inflatePieChart() {
        // With data, slice values are turned into percentages but drawn in transparent text and
        // entry labels are off, so the percentage is only visible in the legend labels built by
        // generateDataPie.
        if(topSellingPrdHashMap!=null && topSellingPrdHashMap.size()>0){
            pieChart.getDescription().setEnabled(false);
            pieChart.setHoleRadius(55f);
            pieChart.setTransparentCircleRadius(59f);
            pieChart.setCenterText(generateCenterSpannableText());
            pieChart.setCenterTextTypeface(mTf);
            pieChart.setCenterTextSize(14f);
            pieChart.setUsePercentValues(true);
            pieChart.setRotationEnabled(false);
            pieChart.setExtraOffsets(8.f, 10.f, 8.f, 10.f);
            PieData pieData = generateDataPie();
            pieData.setValueTypeface(mTf);
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.TRANSPARENT);
            pieChart.setDrawEntryLabels(false);
            pieChart.setData(pieData);
            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setDrawInside(false);
            l.setWordWrapEnabled(true);
            l.setYOffset(20f);
            pieChart.animateY(900);
        }else{
            // Without data, the chart still gets a PieData with no entries, and the centre text
            // says no data is available.
            pieChart.getDescription().setEnabled(false);
            pieChart.setHoleRadius(55f);
            pieChart.setTransparentCircleRadius(55f);
            pieChart.setCenterText(noChartAvailableSpannableText());
            pieChart.setCenterTextTypeface(mTf);
            pieChart.setCenterTextSize(14f);
            pieChart.setUsePercentValues(true);
            pieChart.setRotationEnabled(false);
            // A transparent hole lets the placeholder text sit on the background instead of a
            // filled circle.
            pieChart.setHoleColor(Color.TRANSPARENT);
            PieData pieData = generateBlankDataPie();
            pieData.setValueFormatter(new PercentFormatter());
            pieData.setValueTypeface(mTf);
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.BLACK);
            pieChart.setEntryLabelColor(Color.BLACK);
            pieChart.setData(pieData);

            Legend l = pieChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setDrawInside(false);
            l.setWordWrapEnabled(true);
            l.setYOffset(20f);
            pieChart.animateY(900);
        }
    }

    /**
     * Builds a PieData around an empty entry list, styled like the real data set, so the empty
     * chart still has a data object to draw.
     */
    private PieData generateBlankDataPie() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        PieDataSet blankDataSet = new PieDataSet(entries, "");
        blankDataSet.setSliceSpace(3f);
        blankDataSet.setSelectionShift(5f);
        blankDataSet.setValueLinePart1Length(0.2f);
        blankDataSet.setValueLinePart2Length(0.4f);
        blankDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData blankData = new PieData(blankDataSet);
        blankData.setValueTextSize(11f);
        blankData.setValueTextColor(Color.BLACK);
        blankData.setValueTypeface(mTf);
        return blankData;
    }

    /**
     * Sets up axes and data for bar mode; it runs even without data, in which case generateDataBar
     * returns a set with no entries.
     */
    private void inflateBarChart(){

        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);

        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(mTf);
        xl.setDrawGridLines(false);

        // Each period formatter turns the x values chosen in generateDataBar into axis labels;
        // granularity 1 keeps one label per whole x step.
        if(tabSelected==1){
            WeekAxisValueFormatter xAxisFormatter = new WeekAxisValueFormatter(barChart);
            xl.setGranularity(1f);
            xl.setLabelCount(6);
            xl.setValueFormatter(xAxisFormatter);

        }else if(tabSelected==2){
            DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(barChart,businessDate);
            xl.setGranularity(1f);
            xl.setLabelCount(7);
            xl.setValueFormatter(xAxisFormatter);
        }

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        // Five labels are requested but not forced, so the chart may round them to cleaner steps.
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        // Both axes start at zero and keep 20 percent headroom above the tallest bar.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0f);

        BarData barData = generateDataBar();
        barData.setValueTypeface(mTf);
        barChart.getLegend().setEnabled(false);
        barChart.setData(barData);
        // Fit bars pads the x range so the 0.3-wide bars at the first and last x are not cut off.
        barChart.setFitBars(true);
        barChart.animateY(900);
    }

    private SpannableString generateCenterSpannableText() {
        SpannableString s = new SpannableString("Top Selling Products");
        s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        return s;
    }

    private SpannableString noChartAvailableSpannableText() {
        SpannableString s = new SpannableString("No chart Data Available");
        s.setSpan(new RelativeSizeSpan(0.9f), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        return s;
    }

    /**
     * Turns each list element into one bar, its x from the element's position and its height from
     * the quantity cast to int, which truncates: 2.75 becomes a bar of height 2, while the
     * on-screen total still adds 2.75.
     */
    private BarData generateDataBar() {

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        if(netQuantitySoldArrayList!=null && netQuantitySoldArrayList.size()>0){
            // Week tab: first element at x 0, matching what the week formatter is given.
            if(tabSelected==1){

                for (int i = 0; i < netQuantitySoldArrayList.size(); i++) {

                    int quantity = (int)netQuantitySoldArrayList.get(i).getQuantity();
                    entries.add(new BarEntry(i,quantity));
                }
            }else if(tabSelected==2) {

                for (int i = 0; i < netQuantitySoldArrayList.size(); i++) {

                    int quantity = (int)netQuantitySoldArrayList.get(i).getQuantity();
                    entries.add(new BarEntry(i + 1, quantity));
                }
            }else{

                for (int i = 0; i < netQuantitySoldArrayList.size(); i++) {

                    int quantity = (int)netQuantitySoldArrayList.get(i).getQuantity();
                    entries.add(new BarEntry(i, quantity));
                }
            }
        }

        // One data set for all bars; the colours cycle through the palette by bar index and the
        // legend is disabled in inflateBarChart.
        BarDataSet set = new BarDataSet(entries, "");
        set.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set.setHighLightAlpha(255);
        BarData d = new BarData(set);
        d.setBarWidth(0.3f);
        return d;
    }

    /**
     * Makes two passes over the map: the first sums every product's value, the second builds one
     * slice per product labelled with its share, e.g. values 30 and 10 give a total of 40 and
     * labels ending in (75%) and (25%). Slice order follows the HashMap iteration order, not the
     * sales rank.
     */
    private PieData generateDataPie() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        double totalQty = 0;
        for (String key : topSellingPrdHashMap.keySet()) {
            TopSellingObj topSellingObj = topSellingPrdHashMap.get(key);
            totalQty += topSellingObj.getValue();
        }

        for (String key : topSellingPrdHashMap.keySet()) {
            TopSellingObj topSellingObj = topSellingPrdHashMap.get(key);
            Mylog.e("TOPSELLING","Description - "+ key + "--value - "+ topSellingObj.getValue() );
            // Descriptions longer than 30 characters keep only their first 29 characters before
            // the percentage is appended.
            if(key.length()>30){
                key = key.substring(0,29);
            }
            // The slice size uses the raw value, so the chart's own percent mode and the label
            // percentage come from the same numbers.
            float quantity = (float)topSellingObj.getValue();
            double percentage = (topSellingObj.getValue()*100)/totalQty;
            entries.add(new PieEntry(quantity, key+"("+ CommonMethods.getDoubleFormat(percentage)+"%)"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Several library palettes are chained so many products get distinct colours; the chart
        // reuses them from the start if there are more slices than colours.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        // The value line lengths only apply to values drawn outside slices; values here are placed
        // inside.
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        PieData d = new PieData(dataSet);
        d.setValueTextSize(11f);
        d.setValueTextColor(Color.BLACK);
        d.setValueTypeface(mTf);
        return d;
    }

    /**
     * Captures the chart that is showing in the current mode; if no bitmap is returned nothing is
     * written or sent.
     */
    public void createAndSendPDF(){

        if(isFromNetQtySoldFragment){
            chartBitmap = barChart.getChartBitmap();
        }else{
            chartBitmap = pieChart.getChartBitmap();
        }
        if(chartBitmap!=null){
            String filePath = getPDFFilePath();
            byte[] byteArray = ImageUtils.getBitmapByteArray(chartBitmap);
            // The email is sent only when the PDF was written without an exception, and it uses
            // the same fixed path as the one just written.
            if(createPDFUsingXMLWorker(byteArray,filePath)){
                EmailUtils.sendAnalyticEmail(getActivity(),"",getPDFFilePath());
            }
        }
    }

    /**
     * Builds one fixed file name under the app's folder on external storage, so each export
     * replaces the previous file.
     */
    public String getPDFFilePath(){
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getActivity().getPackageName()+ "/iVendPOSData/iVendAnalytic/iVendChartPdf.pdf";
    }

    /**
     * Writes the title for the current mode, then the chart image, then in bar mode a two-column
     * table with the total quantity. Any exception is logged and false is returned; the writer and
     * document are closed in finally either way.
     */
    public boolean createPDFUsingXMLWorker(byte[] imageByte,String filePath){
        File exportDir = new File(filePath);
        PdfWriter pdfWriter = null;
        Document document = null;
        boolean pdfSuccess = false;
        try {
            document = new Document();
            // The output stream is opened on the given path and handed to the writer; the document
            // must be opened before anything is added.
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(exportDir));
            document.open();
            if(isFromNetQtySoldFragment)
                document.add(PDFUtils.getPDFTitle(getResources().getString(R.string.Analytics_NetQuantitySold)));
            else
                document.add(PDFUtils.getPDFTitle(getResources().getString(R.string.Analytics_TopSellingProducts)));

            document.add(PDFUtils.addImagePDF(imageByte));

            if(isFromNetQtySoldFragment){
                // Each label and value sits in its own column: label on the left, formatted total
                // on the right, both in bold 12-point Times.
                PdfPTable tblDetails = new PdfPTable(2);
                Font detailsFonts = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

                tblDetails = PDFUtils.insertCell(tblDetails, "Total Quantity Sold",Element.ALIGN_LEFT, 1, detailsFonts);
                tblDetails = PDFUtils.insertCell(tblDetails, CommonMethods.getDoubleFormat(totalQty) ,Element.ALIGN_RIGHT, 1, detailsFonts);

                document.add(tblDetails);
            }
            // Set only after every element was added, so a failure part-way leaves the result
            // false.
            pdfSuccess = true;
        }catch (Exception e){
            Mylog.e(TAG,e.getLocalizedMessage());
        }finally {
            FileUtils.closePdf(pdfWriter,document);
        }
        return pdfSuccess;
    }

}
