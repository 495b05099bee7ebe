/*
 * Shows net sales per product group as a donut chart with a matching list, and can export the
 * chart plus a per-group table to a PDF that is then passed to an email helper. In onCreate the
 * layout is inflated once, the toolbar is set up, and the map from group name to amount is read
 * through AnalyticsDBHelper. Its key order is copied into keys, and the chart entries, list rows
 * and PDF rows all follow that order. getKeyColor reads each group's color back from the chart
 * data, so the chart must be filled before the list or the PDF asks for colors. Back presses go to
 * the hosting activity, which has to implement OnAnalyticChangeListener.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.Utils.PDFUtils;
import com.allaza.ivendpos.datamodule.NetSalesPrdGrp;
import com.allaza.ivendpos.dbhelper.AnalyticsDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.ImageUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticNetSalesProductGroupFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag for the Mylog entry written when the PDF export fails.
     */
    private static final String TAG = AnalyticNetSalesProductGroupFragment.class.getName();
    private AppCompatActivity activity;
    /**
     * Root view inflated in onCreate and returned unchanged by onCreateView.
     */
    private View viewer;
    private Toolbar toolbar;
    private TextView title;
    private ImageButton backButton;
    /**
     * Net sales per product group name as returned by AnalyticsDBHelper; when it is null or empty
     * no chart data is set.
     */
    private HashMap<String, Double> netSalesByProductGrp;
    /**
     * Snapshot of the map's key order, taken once after loading; list rows, PDF rows and
     * getKeyColor index by it, and it stays null when the map is empty.
     */
    private ArrayList<String> keys;
    private OnAnalyticChangeListener analyticChangeListener;
    private ImageButton ivFilter;
    private PieChart netSalesDonutChart;
    private String currencySymbol;
    protected Typeface mTfLight;
    private RecyclerView recyclerView;
    private ProductGroupAdapter productGroupAdapter;


    /**
     * Casting here makes a host without OnAnalyticChangeListener fail at attach time with a
     * readable message, instead of failing on the first back press.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnalyticChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, ahead of onCreateView, so the chart and list can be filled
        // during onCreate.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.analytic_net_sales_prd_grp_layout, null, false);
        // This typeface is applied to the center text, the entry labels and the slice values.
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "SF-UI-Display-Regular.otf");
        currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();

        intiToolBarAndNavDrawer(viewer);

        // Must run after currencySymbol and mTfLight are set, because the center text and the list
        // rows use both.
        initializeUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Finds the custom toolbar title and buttons, picks the title text from custom language text
     * when IvendPOSApp asks for it, and installs the toolbar as the action bar with its default
     * title and home button turned off, so only the custom views show.
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) view.findViewById(R.id.toolbar_title_txt);
        /**
         * Custom Text
         */
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Analytics_NetSalesByProductGroup", getActivity(), R.string.Analytics_NetSalesByProductGroup));
        } else {
            title.setText(getResources().getString(R.string.Analytics_NetSalesByProductGroup));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);

        // The toolbar's saveButton is reused as the email action: it gets the email icon, and
        // onClick maps its id to sendEmailPDF.
        ivFilter = (ImageButton) view.findViewById(R.id.saveButton);
        ivFilter.setImageResource(R.drawable.zy_email_selector);
        ivFilter.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        // INVISIBLE rather than GONE hides the button on tablets but keeps its space in the
        // toolbar layout.
        if (CommonMethods.isTablet(getActivity()))
            backButton.setVisibility(View.INVISIBLE);
        else
            backButton.setVisibility(View.VISIBLE);


        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        netSalesDonutChart = viewer.findViewById(R.id.net_sales_by_grp_pie_chart);
        recyclerView = viewer.findViewById(R.id.net_sales_by_grp_list);

        // In percent mode each slice value is a share of the sum of all entries; the values are
        // later drawn transparent, so the share shows only through slice size.
        netSalesDonutChart.setUsePercentValues(true);
        netSalesDonutChart.setDescription(null);
        netSalesDonutChart.setExtraOffsets(5, 10, 5, 5);

        netSalesDonutChart.setDragDecelerationFrictionCoef(0.95f);

        netSalesDonutChart.setCenterTextTypeface(mTfLight);

        netSalesDonutChart.setDrawHoleEnabled(true);
        netSalesDonutChart.setHoleColor(Color.WHITE);

        netSalesDonutChart.setTransparentCircleColor(Color.WHITE);
        netSalesDonutChart.setTransparentCircleAlpha(110);

        // The hole takes 58% of the radius and the translucent ring reaches 61%, which leaves a
        // thin band around the hole.
        netSalesDonutChart.setHoleRadius(58f);
        netSalesDonutChart.setTransparentCircleRadius(61f);

        netSalesDonutChart.setDrawCenterText(true);

        netSalesDonutChart.setRotationAngle(0);

        netSalesDonutChart.setRotationEnabled(true);
        netSalesDonutChart.setHighlightPerTapEnabled(true);

        AnalyticsDBHelper dbHelper = new AnalyticsDBHelper();
        dbHelper.open();
        netSalesByProductGrp = dbHelper.getNetSalesByProductGroup();
        dbHelper.close();
        // Chart data is set only when at least one group came back; on empty input the chart has
        // no data and keys stays null.
        if (netSalesByProductGrp != null && netSalesByProductGrp.size() > 0) {
            keys = new ArrayList<String>(netSalesByProductGrp.keySet());

            setPieChartData(netSalesByProductGrp.size());
        }

        netSalesDonutChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // entry label styling
        netSalesDonutChart.setEntryLabelColor(Color.WHITE);
        netSalesDonutChart.setEntryLabelTypeface(mTfLight);
        netSalesDonutChart.setEntryLabelTextSize(12f);
        netSalesDonutChart.setEntryLabelColor(Color.BLACK);

        // legend styling
        Legend l = netSalesDonutChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setDrawInside(false);
        l.setWordWrapEnabled(true);
        l.setYOffset(20f);

        // Built after setPieChartData because getProductGroupDetails calls getKeyColor, which
        // reads colors from the chart data; swapping the order would leave that data unset.
        productGroupAdapter = new ProductGroupAdapter(getProductGroupDetails());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(productGroupAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

    }

    /**
     * Puts the signed total in the center, then builds one slice per non-zero group and applies
     * the color list and text styling before redrawing.
     */
    private void setPieChartData(int count) {

        double totalSales = 0.00;
        // The center total is the signed sum, so a group at -20 and a group at 50 show 30 in the
        // center.
        for (String keys : netSalesByProductGrp.keySet()) {
            totalSales = totalSales + netSalesByProductGrp.get(keys);
        }

        netSalesDonutChart.setCenterText(generateCenterSpannableText(totalSales));

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Entries follow the map's iteration order, the same order that built keys, and
        // getKeyColor relies on that. A negative amount is drawn by its absolute value, so -20
        // gets the same slice as 20, and a zero amount gets no entry.
        for (String keys : netSalesByProductGrp.keySet()) {
            if (netSalesByProductGrp.get(keys) < 0) {
                entries.add(new PieEntry(-(float) (netSalesByProductGrp.get(keys) + 0), keys));
            } else if (netSalesByProductGrp.get(keys) == 0) {
                // groups without sales get no slice
            } else
                entries.add(new PieEntry((float) (netSalesByProductGrp.get(keys) + 0), keys));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The palettes are joined in order, with holo blue at the end; the data set gives slice n
        // the color at n, wrapping around when slices outnumber colors.
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);


        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfLight);
        data.setValueTextColor(Color.TRANSPARENT);
        netSalesDonutChart.setData(data);
        // Slice labels are off; group names appear in the legend and the list instead.
        netSalesDonutChart.setDrawEntryLabels(false);

        // undo all highlights
        netSalesDonutChart.highlightValues(null);

        netSalesDonutChart.invalidate();
    }

    /**
     * Builds a two-line center text: the currency symbol and formatted total, then the fixed
     * label, each line with its own style spans.
     */
    private SpannableString generateCenterSpannableText(double totalSales) {
        String total = currencySymbol + CommonMethods.getDoubleFormat(totalSales) + "\n" + "TOTAL SALES";
        SpannableString s = new SpannableString(total);

        // 11 is the length of "TOTAL SALES", so s.length() - 11 is where that label starts. With
        // symbol $ and amount 12.50 the text is "$12.50\nTOTAL SALES", 18 characters, so the bold
        // range is 0 to 7: the amount plus the newline.
        s.setSpan(new RelativeSizeSpan((float) 1.0), 0, s.length() - 11, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length() - 11, 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        // Relative size spans multiply, so both lines end at 0.8 of the chart's center text size.
        s.setSpan(new RelativeSizeSpan((float) 0.8), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), s.length() - 11, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), s.length() - 11, s.length(), 0);
        return s;
    }

    @Override
    public void onClick(View v) {
        // The ids are the toolbar buttons wired up in intiToolBarAndNavDrawer; any other view id
        // is ignored.
        switch (v.getId()) {
            case R.id.saveButton:
                sendEmailPDF();
                break;
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * Nothing is sent when the chart returns no bitmap or the PDF write fails. The path is fixed,
     * so each export overwrites the previous file before it is attached.
     */
    private void sendEmailPDF() {
        Bitmap bitmap = netSalesDonutChart.getChartBitmap();
        if (bitmap != null) {
            String pdfPath = getPDFFilePath();
            if (createPDFUsingXMLWorker(ImageUtils.getBitmapByteArray(bitmap), pdfPath)) {
                EmailUtils.sendAnalyticEmail(getActivity(), "", getPDFFilePath());
            }
        }
    }

    private void onBackBtnClick() {
        if (analyticChangeListener != null)
            analyticChangeListener.onBackButtonPressed();
    }

    /**
     * Writes a title, the chart image, and one row per group with swatch, name and amount. Returns
     * true only when every step succeeded; on any exception it logs and returns false.
     */
    public boolean createPDFUsingXMLWorker(byte[] imageBitmap, String path) {
        File file = new File(path);
        // The report folder is made on first use.
        if (!file.getParentFile().exists()) FileUtils.createDirectory(file.getParentFile());
        // Declared outside the try block so the finally block can close whatever was opened, even
        // when a later step throws.
        Document document = null;
        PdfWriter pdfWriter = null;
        try {
            document = new Document();
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            Font font = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

            //adding Title
            document.add(PDFUtils.getPDFTitle(getResources().getString(R.string.Analytics_NetSalesByProductGroup)));
            //adding chart
            document.add(PDFUtils.addImagePDF(imageBitmap));
            if (keys != null && keys.size() > 0) {
                for (int i = 0; i < keys.size(); i++) {
                    // One single-row table per group, split 1:7:7 across the full page width
                    // between the swatch, the name and the amount.
                    PdfPTable table = new PdfPTable(new float[]{1, 7, 7});
                    table.setWidthPercentage(100);
                    PdfTemplate template = pdfWriter.getDirectContent().createTemplate(12, 12);
                    template.setLineWidth(0.5f);
                    template.rectangle(0, 0, 8, 8);
                    // The color is the one of the group's slice. This only works while keys is
                    // non-empty, which is the only time chart data was set.
                    BaseColor color = new BaseColor(getKeyColor(i));
                    template.setColorFill(color);
                    template.stroke();
                    Image image = Image.getInstance(template);

                    Chunk chunk = new Chunk(image, 1, 1);
                    PdfPCell cell = new PdfPCell();
                    cell.addElement(chunk);
                    cell.setPadding(20);
                    // The cell background carries the group color, so the swatch column shows it.
                    cell.setBackgroundColor(color);
                    cell.setBorder(30);
                    table.addCell(cell);

                    PdfPCell cellProductName = new PdfPCell(new Phrase(keys.get(i), font));
                    cellProductName.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellProductName.setBorder(30);
                    cellProductName.setPadding(5);
                    table.addCell(cellProductName);

                    // String.valueOf prints the raw double, so a total of 12.5 shows as 12.5, not
                    // in the CommonMethods.getDoubleFormat form that the list uses.
                    PdfPCell cellProductValue = new PdfPCell(new Phrase(currencySymbol + String.valueOf(netSalesByProductGrp.get(keys.get(i))), font));
                    cellProductValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellProductValue.setBorder(30);
                    cellProductValue.setPadding(5);
                    table.addCell(cellProductValue);

                    document.add(table);
                }
            }
            // finally runs before the caller receives true, so the file is already closed when
            // sendEmailPDF attaches it.
            return true;
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        } finally {
            FileUtils.closePdf(pdfWriter, document);
        }
        return false;
    }

    /**
     * Points into the app's folder on external storage with a fixed file name, so each export
     * replaces the last one.
     */
    public String getPDFFilePath() {
        String file_path = Environment.getExternalStorageDirectory().getPath() +
                "/Android/data/"
                + getActivity().getPackageName()
                + "/iVendPOSData/" +
                "iVendAnalytic/NetSalesByProductGroup.pdf";
        return file_path;
    }


    /**
     * Shows the NetSalesPrdGrp rows built by getProductGroupDetails; it keeps the list it is given
     * and creates no rows of its own.
     */
    class ProductGroupAdapter extends RecyclerView.Adapter<ProductGroupAdapter.MyViewHolder> {

        private List<NetSalesPrdGrp> productGrpDetails;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView productGrpName, productGrpQty;
            ImageView circleImgView;

            public MyViewHolder(View itemView) {
                super(itemView);

                productGrpName = (TextView) itemView.findViewById(R.id.product_grp_name);
                productGrpQty = (TextView) itemView.findViewById(R.id.product_grp_net_sales);
                circleImgView = (ImageView) itemView.findViewById(R.id.circle_img_view);
            }
        }


        public ProductGroupAdapter(List<NetSalesPrdGrp> details) {
            this.productGrpDetails = details;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_grp_description_layout, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each row shows the group name and its sales formatted with the fragment's currency
            // symbol.
            NetSalesPrdGrp details = productGrpDetails.get(position);
            holder.productGrpName.setText(details.getProductGroupName());
            holder.productGrpQty.setText(currencySymbol + CommonMethods.getDoubleFormat(details.getTotalSales()));
            // The dot color is the color of the group's slice, so the list and the PDF use the
            // same colors.
            holder.circleImgView.setBackgroundColor(details.getColorCode());
        }

        @Override
        public int getItemCount() {
            // The list comes from getProductGroupDetails, which returns an empty list when there
            // is no data, so the result is zero rows instead of an exception.
            return productGrpDetails.size();
        }
    }

    /**
     * Builds one row per key in keys order, zero-sales groups included, so the list can have more
     * rows than the chart has slices.
     */
    private ArrayList<NetSalesPrdGrp> getProductGroupDetails() {

        ArrayList<NetSalesPrdGrp> productGroupDetails = new ArrayList<NetSalesPrdGrp>();
        if (keys != null && keys.size() > 0) {
            for (int i = 0; i < keys.size(); i++) {
                NetSalesPrdGrp obj = new NetSalesPrdGrp();

                obj.setProductGroupName(keys.get(i));
                obj.setTotalSales(netSalesByProductGrp.get(keys.get(i)));
                obj.setColorCode(getKeyColor(i));
                productGroupDetails.add(obj);
            }
        }
        return productGroupDetails;
    }

    /**
     * Maps a key index to its slice color. Slices skip zero-sales groups, so the slice index is
     * the count of earlier keys with a non-zero amount. Example: amounts 5, 0, 3 give key 2 slice
     * index 1 and colors[1]; the zero group at index 1 also gets colors[1].
     */
    private int getKeyColor(int i) {
        int[] colors = netSalesDonutChart.getData().getColors();
        int entryIndex = 0;
        for (int k = 0; k < i; k++) {
            if (netSalesByProductGrp.get(keys.get(k)) != 0) entryIndex++;
        }
        // The modulo wraps the same way the data set reuses its color list when slices outnumber
        // colors.
        return colors[entryIndex % colors.length];
    }
}
