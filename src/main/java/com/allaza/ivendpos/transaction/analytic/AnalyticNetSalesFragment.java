/*
 * Shows net sales for the current business date, its week or its month as a donut chart with a
 * two-row sales and refund list, swaps to a per-day bar chart when the donut is tapped, and can
 * mail the visible chart as a PDF. The view is inflated once in onCreate, after the currency
 * symbol and business date are read, because the first period query runs during that setup. Each
 * period button calls setPieChartData, which queries the analytics helper, lets updateRecyclerView
 * compute the sales, refund and net sums, stores the rounded net in the total field and rebuilds
 * the donut. The last query's rows, the daily totals and the net are fields shared with the bar
 * chart builders and the PDF export, so those read whatever the most recent setPieChartData call
 * left there.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.Utils.PDFUtils;
import com.allaza.ivendpos.custom.DayAxisValueFormatter;
import com.allaza.ivendpos.custom.TrxYAxisValueFormatter;
import com.allaza.ivendpos.custom.WeekAxisValueFormatter;
import com.allaza.ivendpos.datamodule.AnalyticNetQuantitySold;
import com.allaza.ivendpos.datamodule.AnalyticTrxData;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.AnalyticsDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.ImageUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static java.math.BigDecimal.ROUND_HALF_UP;

/**
 * Acts as its own click listener for the three period buttons, the back button and the email
 * button, all routed through onClick by view id.
 */
public class AnalyticNetSalesFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AnalyticNetSalesFragment.class.getName();
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private View viewer;
    private TextView title;
    private ImageButton ivFilter, backButton;
    private Button toDayButton, weekButton, monthButton;
    private PieChart netSalesDonutChart;
    private BarChart netSalesChart;

    private RecyclerView recyclerView;
    private NetSalesAdapter netSalesAdapter;
    /**
     * Host activity cast in onAttach; it is only used to pass on back button presses.
     */
    private OnAnalyticChangeListener analyticChangeListener;

    /**
     * The English locale applies here, and this same pattern is used for the query dates.
     */
    private final SimpleDateFormat filterDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Rows from the most recent getNetSales query. It is null before the first query and after a
     * failed week or month query. The PDF export rebuilds its totals from this list.
     */
    private ArrayList<AnalyticTrxData> analyticTrxDataArrayList = null;

    /**
     * Selected period: 0 day, 1 week, 2 month, and -1 until setPieChartData first runs. The donut
     * tap handler reads it to choose the week or month bar chart.
     */
    private int spinnerPosition = -1;
    /**
     * Net of the selected period, sales minus refunds, rounded half up to two places. It feeds the
     * donut centre text and the bar chart legend label.
     */
    private double total = 0;
    /**
     * businessDate is held as yyyy-MM-dd so filterDateFormat can parse it. It is null when
     * convertDateTimeFormat failed.
     */
    private String currencySymbol, businessDate;
    /**
     * Per-day totals for the bar chart. Only the week and month branches assign it, so after the
     * day button it still holds the previous week or month values.
     */
    private ArrayList<AnalyticNetQuantitySold> netValueSoldDateArray;

    /**
     * Loaded from an asset font in onCreate and applied to chart labels, centre text and values.
     */
    protected Typeface mTfLight;

    /**
     * Requires the host activity to implement OnAnalyticChangeListener. Otherwise attachment fails
     * with a ClassCastException whose message names the activity.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnalyticChangeListener");
        }
    }

    /**
     * Clears the hour, minute, second and millisecond fields so the calendar sits at midnight of
     * its day.
     */
    private static void setTimeToBeginningOfDay(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves the calendar to the last millisecond of its day, 23:59:59.999.
     */
    private static void setTimeToEndofDay(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Reads the currency symbol and business date before building the UI. initializeUIComponents
     * ends with setPieChartData(0), which queries with businessDate and formats amounts with
     * currencySymbol.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        final AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        // The stored business date is formatted for the UI, then converted from MM/dd/yyyy to the
        // yyyy-MM-dd form used by the queries and filterDateFormat.
        businessDate = convertDateTimeFormat(CommonMethods.getUIDateTimeFormat(addProductTransactionDBHelper.getCurrentBusinessDate()));
        addProductTransactionDBHelper.close();

        // Inflated here with no parent, not in onCreateView, so the charts and list already exist
        // while onCreate configures them. onCreateView returns this same instance each time.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.analytic_net_sales_layout, null, false);
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "SF-UI-Display-Regular.otf");

        intiToolBarAndNavDrawer(viewer);
        initializeUIComponents();
    }

    /**
     * Returns the view built in onCreate rather than inflating with the given container.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return viewer;
    }

    /**
     * Binds the toolbar and its title, turns the toolbar save button into the email action and
     * installs the toolbar as the support action bar with the built-in title and home button
     * hidden.
     */
    private void intiToolBarAndNavDrawer(final View viewer) {

        activity = (AppCompatActivity) getActivity();
        toolbar = viewer.findViewById(R.id.customer_edit_toolbar);
        title = viewer.findViewById(R.id.toolbar_title_txt);
        // With custom text enabled, the title comes from getCustomLangText using the key and the
        // string resource. Otherwise the plain string resource is used.
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Analytics_NetSales",getActivity(), R.string.Analytics_NetSales));
        }
            else {
            title.setText(getResources().getString(R.string.Analytics_NetSales));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);

        // The save button id is kept, so onClick maps R.id.saveButton to sendEmailPDF. Only its
        // icon changes to the email selector.
        ivFilter = viewer.findViewById(R.id.saveButton);
        ivFilter.setImageResource(R.drawable.zy_email_selector);
        ivFilter.setOnClickListener(this);
        backButton = toolbar.findViewById(R.id.backButton);
        // On tablets the back button is INVISIBLE rather than GONE, so it keeps its space in the
        // toolbar layout.
        if (CommonMethods.isTablet(getActivity())) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Wires the charts, list and buttons, then loads the day view. The buttons must be bound
     * before setPieChartData(0) because that call recolours them.
     */
    private void initializeUIComponents() {

        netSalesDonutChart = viewer.findViewById(R.id.net_sales_pie_chart);
        netSalesChart = viewer.findViewById(R.id.net_sales_chart);

        recyclerView = viewer.findViewById(R.id.net_sales_list);
        // Starts with zero totals. updateRecyclerView replaces them and refreshes the two rows
        // after every query.
        netSalesAdapter = new NetSalesAdapter(0, 0);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(netSalesAdapter);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // MPAndroidChart skips drawing value labels when more than 60 entries are visible. A month
        // has at most 31 bars, so the labels stay on.
        netSalesChart.setMaxVisibleValueCount(60);

        toDayButton = viewer.findViewById(R.id.toDayButton);
        weekButton = viewer.findViewById(R.id.weekButton);
        monthButton = viewer.findViewById(R.id.monthButton);

        toDayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);


        netSalesChart.setPinchZoom(false);
        netSalesChart.setDescription(null);
        netSalesChart.setDrawGridBackground(false);


        // With percent values and a single slice, the slice label always reads 100%. The amount is
        // shown by the centre text instead.
        netSalesDonutChart.setUsePercentValues(true);
        netSalesDonutChart.setDescription(null);
        netSalesDonutChart.setExtraOffsets(5, 10, 5, 5);
        netSalesDonutChart.setDragDecelerationFrictionCoef(0.95f);
        netSalesDonutChart.setCenterTextTypeface(mTfLight);

        netSalesDonutChart.setDrawHoleEnabled(true);
        netSalesDonutChart.setHoleColor(Color.WHITE);
        netSalesDonutChart.setTransparentCircleColor(Color.WHITE);
        netSalesDonutChart.setTransparentCircleAlpha(110);
        // The hole at 58 percent of the radius and the transparent circle at 61 percent leave a
        // thin translucent ring around the centre text.
        netSalesDonutChart.setHoleRadius(58f);
        netSalesDonutChart.setTransparentCircleRadius(61f);
        netSalesDonutChart.setDrawCenterText(true);
        netSalesDonutChart.setRotationAngle(0);
        netSalesDonutChart.setRotationEnabled(true);
        netSalesDonutChart.setHighlightPerTapEnabled(true);
        netSalesDonutChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Tapping the slice replaces the donut with the week or month bar chart. On the day
            // view, position 0, the tap leaves the donut as it is.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (spinnerPosition == 1) {
                    setWeekData();
                } else if (spinnerPosition == 2) {
                    setMonthData();
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Loads the business day once all chart settings are applied, then animates the slice in
        // over 1400 ms.
        setPieChartData(0);
        netSalesDonutChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        netSalesDonutChart.setEntryLabelColor(Color.WHITE);
        netSalesDonutChart.setEntryLabelTypeface(mTfLight);
        netSalesDonutChart.setEntryLabelTextSize(12f);
        final Legend l = netSalesDonutChart.getLegend();
        // The legend is hidden because the donut never has more than one slice.
        l.setEnabled(false);
    }

    /**
     * Highlights the chosen period button with white background and blue text and sets the other
     * two to dark blue. It then queries that period, sets total to the rounded net and rebuilds
     * the donut. Any period change also hides the bar chart.
     */
    private void setPieChartData(int position) {

        spinnerPosition = position;
        if (position == 0) {
            toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            toDayButton.setBackgroundResource(R.color.white);
            weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            weekButton.setBackgroundResource(R.color.dark_blue);
            monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            monthButton.setBackgroundResource(R.color.dark_blue);
            final AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
            analyticsDBHelper.open();
            // The day view uses the business date as both start and end of the range.
            analyticTrxDataArrayList = analyticsDBHelper.getNetSales(businessDate, businessDate);
            analyticsDBHelper.close();

            final double total = updateRecyclerView(analyticTrxDataArrayList);
            // Rounds half up to two places, so a net of 70.456 is stored as 70.46.
            this.total = CommonMethods.round(total, 2, ROUND_HALF_UP);
        } else if (position == 1) {
            toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            toDayButton.setBackgroundResource(R.color.dark_blue);
            weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            weekButton.setBackgroundResource(R.color.white);
            monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            monthButton.setBackgroundResource(R.color.dark_blue);
            try {
                final Calendar calendar = Calendar.getInstance();
                // Parsing needs businessDate in yyyy-MM-dd form. A null or malformed value ends in
                // the catch block below.
                calendar.setTime(filterDateFormat.parse(businessDate));
                // Moves to the calendar's first day of the week within the same week. The loop
                // then records that day as fromDate and the day six days later as toDate, giving a
                // seven-day inclusive range.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                String fromDate = "";
                String toDate = "";
                for (int i = 0; i < 7; i++) {
                    if (i == 0) {
                        fromDate = filterDateFormat.format(calendar.getTime());
                    } else if (i == 6) {
                        toDate = filterDateFormat.format(calendar.getTime());
                    }
                    calendar.add(Calendar.DAY_OF_WEEK, 1);
                }

                final AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
                analyticsDBHelper.open();
                // The helper is closed in finally so it is released even when one of the two
                // queries throws.
                try {
                    analyticTrxDataArrayList = analyticsDBHelper.getNetSales(fromDate, toDate);
                    netValueSoldDateArray = analyticsDBHelper.getSellingValueDateWise(fromDate, toDate);
                } finally {
                    analyticsDBHelper.close();
                }

                final double total = updateRecyclerView(analyticTrxDataArrayList);
                this.total = CommonMethods.round(total, 2, ROUND_HALF_UP);

            } catch (final Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                analyticTrxDataArrayList = null;
                netValueSoldDateArray = new ArrayList<>();
                updateRecyclerView(null);
                this.total = 0;
            }

        } else {

            toDayButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            toDayButton.setBackgroundResource(R.color.dark_blue);
            weekButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            weekButton.setBackgroundResource(R.color.dark_blue);
            monthButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            monthButton.setBackgroundResource(R.color.white);
            try {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(filterDateFormat.parse(businessDate));
                // The range runs from the month's first day to its last, so a 30-day month queries
                // day 01 through day 30.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                setTimeToBeginningOfDay(calendar);
                final String startDate = filterDateFormat.format(calendar.getTime());

                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                setTimeToEndofDay(calendar);
                final String endDate = filterDateFormat.format(calendar.getTime());

                final AnalyticsDBHelper analyticsDBHelper = new AnalyticsDBHelper();
                analyticsDBHelper.open();
                try {
                    analyticTrxDataArrayList = analyticsDBHelper.getNetSales(startDate, endDate);
                    netValueSoldDateArray = analyticsDBHelper.getSellingValueDateWise(startDate, endDate);
                } finally {
                    analyticsDBHelper.close();
                }

                final double total = updateRecyclerView(analyticTrxDataArrayList);
                this.total = CommonMethods.round(total, 2, ROUND_HALF_UP);

            } catch (final Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                analyticTrxDataArrayList = null;
                netValueSoldDateArray = new ArrayList<>();
                updateRecyclerView(null);
                this.total = 0;
            }
        }

        // Every period change returns to the donut. The bar chart only appears after a tap on the
        // slice.
        netSalesChart.setVisibility(View.GONE);
        netSalesDonutChart.setVisibility(View.VISIBLE);

        // Here total is the field, because the locals named total are scoped to the branches
        // above.
        netSalesDonutChart.setCenterText(generateCenterSpannableText(total));

        final ArrayList<PieEntry> entries = new ArrayList<>();
        // A negative net such as -20 is drawn as a slice of 20, while the centre text keeps the
        // signed value.
        double netSales = this.total;
        if (netSales < 0) {
            netSales = netSales * -1;
        }
        entries.add(new PieEntry((float) ((netSales))));

        final PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5f);

        // The pastel template plus holo blue are supplied, but with one entry only the first
        // colour is used.
        final ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        final PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfLight);
        netSalesDonutChart.setData(data);
        // Clears any highlight left from an earlier tap, so the new slice starts unselected.
        netSalesDonutChart.highlightValues(null);
        netSalesDonutChart.invalidate();
    }

    /**
     * Refund rows add to the refund sum and subtract from the net. Sale, Layaway and FulFillment
     * rows, matched case-insensitively, add to both sales and net, and other types are skipped.
     * Sale 100, Layaway 50 and Refund 30 show 150 and 30 in the list and return 120. Null or empty
     * input pushes zeros to the adapter and returns 0.
     */
    private double updateRecyclerView(final ArrayList<AnalyticTrxData> analyticTrxDataArrayList) {

        double totalSales = 0;
        double totalRefund = 0;
        double total = 0;

        if (analyticTrxDataArrayList != null && analyticTrxDataArrayList.size() > 0) {
            for (int i = 0; i < analyticTrxDataArrayList.size(); i++) {
                final AnalyticTrxData analyticTrxData = analyticTrxDataArrayList.get(i);
                Mylog.e("AnalyticNetSales", "TransactionType=" + analyticTrxData.getTransactionType());
                // Each row's transaction type must be non-null, since equalsIgnoreCase is called
                // on it.
                if (analyticTrxData.getTransactionType().equalsIgnoreCase("Refund")) {
                    totalRefund = totalRefund + analyticTrxData.getTotal();
                    Mylog.e("AnalyticNetSales", "totalRefund=" + analyticTrxData.getTotal());
                    total = total - analyticTrxData.getTotal();
                } else if (analyticTrxData.getTransactionType().equalsIgnoreCase("Sale") || analyticTrxData.getTransactionType().equalsIgnoreCase("Layaway") || analyticTrxData.getTransactionType().equalsIgnoreCase("FulFillment")) {
                    totalSales = totalSales + analyticTrxData.getTotal();
                    Mylog.e("AnalyticNetSales", "totalSales=" + analyticTrxData.getTotal());
                    total = total + analyticTrxData.getTotal();
                }
            }
        }
        // Totals are stored first and the rows redrawn second. notifySaleRefund on its own does
        // not refresh the list.
        netSalesAdapter.notifySaleRefund(totalRefund, totalSales);
        netSalesAdapter.notifyDataSetChanged();

        return total;

    }

    /**
     * The last nine characters are the "Net Sales" label, and everything before them, newline
     * included, is the amount. If the amount text is $70.00, the string has 16 characters. The
     * amount spans 0 to 7 at 1.2x size, and the label spans 7 to 16, where the holo blue span is
     * set after the grey span that covers the whole string.
     */
    private SpannableString generateCenterSpannableText(double total) {

        SpannableString s = new SpannableString(currencySymbol + CommonMethods.getDoubleFormat(total) + "\nNet Sales");
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length() - 9, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length() - 9, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        s.setSpan(new RelativeSizeSpan(1.0f), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), s.length() - 9, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 9, s.length(), 0);
        return s;
    }

    /**
     * Always shows exactly two rows, total sales then total refund, from the sums last passed to
     * notifySaleRefund.
     */
    class NetSalesAdapter extends RecyclerView.Adapter<NetSalesAdapter.MyViewHolder> {

        private double totalRefund;
        private double totalSales;

        public NetSalesAdapter(double totalRefund, double totalSales) {
            this.totalRefund = totalRefund;
            this.totalSales = totalSales;
        }

        /**
         * Holds the row's label, amount and icon views. The icon is found but never changed here.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView productGrpName, productGrpQty;
            ImageView circleImgView;

            MyViewHolder(View view) {
                super(view);

                productGrpName = view.findViewById(R.id.product_grp_name);
                productGrpQty = view.findViewById(R.id.product_grp_net_sales);
                circleImgView = view.findViewById(R.id.circle_img_view);

            }
        }

        @Override
        public AnalyticNetSalesFragment.NetSalesAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.net_sales_line_item_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Row 0 is total sales and any other position is total refund. With getItemCount fixed at
         * 2, that means row 1 only.
         */
        @Override
        public void onBindViewHolder(final NetSalesAdapter.MyViewHolder holder, final int position) {

            if (position == 0) {

                holder.productGrpName.setText("Total Sales");
                holder.productGrpQty.setText(currencySymbol + CommonMethods.getDoubleFormat(totalSales));
            } else {

                holder.productGrpName.setText("Total Refund");
                holder.productGrpQty.setText(currencySymbol + CommonMethods.getDoubleFormat(totalRefund));
            }
        }

        /**
         * Stores the new sums only. The caller must call notifyDataSetChanged for the rows to show
         * them.
         */
        private void notifySaleRefund(double totalRefund, double totalSales) {

            this.totalSales = totalSales;
            this.totalRefund = totalRefund;

        }

        /**
         * Fixed at two rows, so the list shows zeros rather than going empty when a period has no
         * data.
         */
        @Override
        public int getItemCount() {
            return 2;
        }
    }

    /**
     * Shows the week bar chart only when daily totals exist. Otherwise the donut stays visible.
     * The axis and legend setup matches setMonthData except for six x labels and bars starting at
     * x = 0.
     */
    private void setWeekData() {

        if (netValueSoldDateArray != null && netValueSoldDateArray.size() > 0) {
            netSalesChart.setVisibility(View.VISIBLE);
            netSalesDonutChart.setVisibility(View.GONE);

            final WeekAxisValueFormatter formatter = new WeekAxisValueFormatter(netSalesChart);
            final XAxis xAxis = netSalesChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(mTfLight);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f); // only intervals of 1 day
            // Six x-axis labels for up to seven daily bars. A granularity of 1 keeps the labels on
            // whole-day positions.
            xAxis.setLabelCount(6);
            xAxis.setValueFormatter(formatter);

            final TrxYAxisValueFormatter custom = new TrxYAxisValueFormatter(currencySymbol);

            final YAxis leftAxis = netSalesChart.getAxisLeft();
            leftAxis.setTypeface(mTfLight);
            leftAxis.setLabelCount(8, false);
            leftAxis.setValueFormatter(custom);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(15f);
            // The y axis starts at zero, with 15 percent headroom above the tallest bar.
            leftAxis.setAxisMinimum(0f);

            final Legend l = netSalesChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setForm(Legend.LegendForm.SQUARE);
            l.setFormSize(15f);
            l.setTextSize(20f);
            l.setXEntrySpace(10f);

            // Passes the rounded net so the legend label can show it.
            setData((float) total, true);
        }
    }

    /**
     * Swaps to the month bar chart. The x formatter receives businessDate, and setData places
     * month bars at x = 1, 2 and so on rather than from 0.
     */
    private void setMonthData() {

        netSalesChart.setVisibility(View.VISIBLE);
        netSalesDonutChart.setVisibility(View.GONE);

        final DayAxisValueFormatter formatter = new DayAxisValueFormatter(netSalesChart, businessDate);
        final XAxis xAxis = netSalesChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(formatter);

        final TrxYAxisValueFormatter custom = new TrxYAxisValueFormatter(currencySymbol);

        final YAxis leftAxis = netSalesChart.getAxisLeft();
        leftAxis.setTypeface(mTfLight);
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        final Legend l = netSalesChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(15f);
        l.setTextSize(20f);
        l.setXEntrySpace(10f);

        setData((float) total, false);
    }

    /**
     * Period buttons reload data through setPieChartData with 0, 1 or 2. The toolbar save button,
     * now the email icon, exports the PDF.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toDayButton:
                setPieChartData(0);
                break;
            case R.id.weekButton:
                setPieChartData(1);
                break;

            case R.id.monthButton:
                setPieChartData(2);
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                sendEmailPDF();
                break;
        }
    }

    /**
     * Captures whichever chart is visible as a bitmap, writes it with the current totals to the
     * fixed PDF path and opens the email flow only if the PDF was written.
     */
    private void sendEmailPDF() {

        Bitmap bitmapChart;
        if (netSalesDonutChart.getVisibility() == View.VISIBLE) {
            bitmapChart = netSalesDonutChart.getChartBitmap();
        } else {
            bitmapChart = netSalesChart.getChartBitmap();
        }

        if (bitmapChart != null) {
            final String filePath = getPDFFilePath();
            final byte[] byteCode = ImageUtils.getBitmapByteArray(bitmapChart);
            boolean pdfCreated = createPDFUsingXMLWorker(byteCode, filePath);
            if (pdfCreated) {
                // getPDFFilePath returns the same fixed path used for writing, so the mail
                // attaches the file just created.
                EmailUtils.sendAnalyticEmail(getActivity(), "", getPDFFilePath());
            }
        }
    }

    /**
     * Delegates to the host activity, which decides what going back means.
     */
    private void onBackBtnClick() {
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackButtonPressed();
        }
    }

    /**
     * method is used to create PDF document.
     *
     * @param imageByte          - chart byte array
     * @param filePath - PDF file path
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public boolean createPDFUsingXMLWorker(final byte[] imageByte, final String filePath) {

        // Becomes true only after the title, image and both tables are added. Any exception leaves
        // it false.
        boolean result = false;
        final File pdfFile = new File(filePath);
        // The report folder is made on first use.
        if (!pdfFile.getParentFile().exists()) FileUtils.createDirectory(pdfFile.getParentFile());
        Document document = null;
        PdfWriter writer = null;
        double totalSales = 0;
        double totalRefund = 0;
        try {

            // Recomputes sales and refunds from the last query with the same type rules as
            // updateRecyclerView, so the PDF matches the list. The net is not printed.
            if (analyticTrxDataArrayList != null && analyticTrxDataArrayList.size() > 0) {
                for (int i = 0; i < analyticTrxDataArrayList.size(); i++) {
                    final AnalyticTrxData analyticTrxData = analyticTrxDataArrayList.get(i);
                    Mylog.e("AnalyticNetSales", "TransactionType=" + analyticTrxData.getTransactionType());
                    if (analyticTrxData.getTransactionType().equalsIgnoreCase("Refund")) {
                        totalRefund = totalRefund + analyticTrxData.getTotal();
                        Mylog.e("AnalyticNetSales", "totalRefund=" + analyticTrxData.getTotal());
                    } else if (analyticTrxData.getTransactionType().equalsIgnoreCase("Sale") || analyticTrxData.getTransactionType().equalsIgnoreCase("Layaway") || analyticTrxData.getTransactionType().equalsIgnoreCase("FulFillment")) {
                        totalSales = totalSales + analyticTrxData.getTotal();
                        Mylog.e("AnalyticNetSales", "totalSales=" + analyticTrxData.getTotal());
                    }
                }
            }

            document = new Document();
            // FileOutputStream replaces any earlier NetSales.pdf at this path.
            writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();

            final Font bfBold12 =
                    new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

            document.add(PDFUtils.getPDFTitle(getResources().getString(R.string.Analytics_NetSales)));

            document.add(PDFUtils.addImagePDF(imageByte));

            // Each table is two columns, with the label aligned left and the amount aligned right,
            // in bold Times Roman 12.
            PdfPTable productTable = new PdfPTable(2);
            productTable = PDFUtils.insertCell(productTable, "Total Sales", Element.ALIGN_LEFT, 1, bfBold12);
            productTable = PDFUtils.insertCell(productTable, currencySymbol + CommonMethods.getDoubleFormat(totalSales), Element.ALIGN_RIGHT, 1, bfBold12);
            document.add(productTable);

            productTable = new PdfPTable(2);
            productTable = PDFUtils.insertCell(productTable, "Total Refund", Element.ALIGN_LEFT, 1, bfBold12);
            productTable = PDFUtils.insertCell(productTable, currencySymbol + CommonMethods.getDoubleFormat(totalRefund), Element.ALIGN_RIGHT, 1, bfBold12);
            document.add(productTable);

            result = true;
        } catch (final Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            // The writer and document are closed in finally, whether the write succeeded or
            // failed.
            FileUtils.closePdf(writer, document);
        }
        return result;
    }

    /**
     * Builds the path under the app's folder on external storage. The fixed name means each export
     * replaces the previous report.
     */
    public String getPDFFilePath() {

        final String file_path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getActivity().getPackageName() + "/iVendPOSData/iVendAnalytic";
        return file_path + "/NetSales.pdf";
    }

    /**
     * Adds one bar per entry of netValueSoldDateArray in list order: week bars at x = 0 to n-1 and
     * month bars at x = 1 to n. The data set label embeds range as a float, so a net of 70.5
     * yields "Net Sales - " plus the currency symbol plus "70.5".
     */
    private void setData(float range, boolean WeekData) {

        final ArrayList<BarEntry> yVals1 = new ArrayList<>();

        for (int i = 0; i < netValueSoldDateArray.size(); i++) {
            if (WeekData) {
                yVals1.add(new BarEntry(i, (float) netValueSoldDateArray.get(i).getTotalAmount()));
            } else {
                yVals1.add(new BarEntry(i + 1, (float) netValueSoldDateArray.get(i).getTotalAmount()));
            }
        }

        final BarDataSet set1;

        set1 = new BarDataSet(yVals1, "Net Sales" + " - " + currencySymbol + range);

        set1.setColors(new int[]{ColorTemplate.rgb("#00749E")});

        final ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        final BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(mTfLight);
        // A bar width of 0.9 on unit x spacing leaves a 0.1 gap between neighbouring bars.
        data.setBarWidth(0.9f);

        netSalesChart.setData(data);
    }

    /**
     * Converts an MM/dd/yyyy string to yyyy-MM-dd with English-locale formatters. On a parse
     * failure it logs and returns null, and that null becomes businessDate.
     */
    private String convertDateTimeFormat(String dateString) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date inputDate = inputFormat.parse(dateString);
            return outputFormat.format(inputDate);
        } catch (Exception e) {
            Mylog.e(TAG,e.getLocalizedMessage());
            return null;
        }

    }
}
