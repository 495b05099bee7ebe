/*
 * Robolectric tests that open the analytics screens on the app's local database and read the
 * figures back from the charts, the pie slice labels and the script a WebView grid is given. setUp
 * runs before every test and adds a sale of another business day and a suspended sale beside the
 * sale CompletedSale makes, so each check also shows what the screens leave out. The tablet tests
 * use the xlarge-land qualifier, open the dashboard through one helper and find their panels by
 * fragment tag. The phone test goes from the list screen to the next screen by the intent
 * Robolectric records as started.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.previewTransaction.PreviewTransactionActivityTest;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.zphoneanalytic.PhAnalyticFragmentActivity;
import com.allaza.ivendpos.zphoneanalytic.PhAnalyticListScreen;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboards chart the business day's sales of the local database: the completed sale of
 * CompletedSale (11.00 on 2026-01-15, the store's business date here), while a sale of another day
 * and a suspended one stay out.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsChartTest {

    @Before
    public void setUp() throws Exception {
        // Comes first, so that the statements below work on the database this call prepares and on
        // its sale.
        CompletedSale.create();
        Context app = RuntimeEnvironment.getApplication();
        // Opened under the name the IvendPOSApp singleton reports, so the screens read the same
        // file; try-with-resources closes the handle before any screen opens.
        try (SQLiteDatabase db = app.openOrCreateDatabase(IvendPOSApp.getSingletonObject().getDBName(), Context.MODE_PRIVATE, null)) {
            // Sets the business date on every store row to the 15th, the day the dashboards chart.
            db.execSQL("UPDATE RtlStore SET BusinessDate = '2026-01-15'");
            // Two transactions that must not count: OTHER-DAY is not suspended (-1) but falls on
            // the 14th with total 40, and SUSPENDED falls on the 15th with IsSuspended 1 and total
            // 70.
            db.execSQL("INSERT INTO TrxTransaction (TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, BusinessDate, IsSuspended, Total)"
                    + " VALUES ('OTHER-DAY', '1', '1', '1', '2', '2026-01-14', -1, 40), ('SUSPENDED', '1', '1', '1', '2', '2026-01-15', 1, 70)");
            // Each gets one Sale line whose total matches its transaction, so a Sale figure that
            // took in either line would differ from the expected one.
            db.execSQL("INSERT INTO TrxTransactionSaleItem (TransactionItemKey, TransactionKey, WarehouseKey, ProductKey, InventoryItemKey, Type, Quantity, Total)"
                    + " VALUES ('OD1', 'OTHER-DAY', '1', '1', '1', 'Sale', 1, 40), ('SU1', 'SUSPENDED', '1', '1', '1', 'Sale', 1, 70)");
        }
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failed one, so no screen of one test is
        // still open in the next.
        Screens.closeAll();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletDashboardOpensOnTheDaySalesByTransactionType() {
        Activity activity = dashboard();

        // The bar chart is looked up inside the fragment's own view by its tag, not in the
        // activity's layout.
        BarChart chart = (BarChart) activity.getFragmentManager().findFragmentByTag("AnalyticTrxByValueBarFragment")
                .getView().findViewById(R.id.trxByValuechart);
        // Only the first data set is read; bars are matched by their formatted x label, so their
        // order does not matter.
        List<BarEntry> bars = chart.getData().getDataSets().get(0).getValues();
        // Stays 0 if no bar is labelled Sale, and then the assertion fails.
        float sales = 0;
        for (BarEntry bar : bars) {
            if ("Sale".equals(chart.getXAxis().getValueFormatter().getFormattedValue(bar.getX(), chart.getXAxis())))
                sales = bar.getY();
        }
        // Neither the 40 of OTHER-DAY nor the 70 of SUSPENDED is part of the Sale bar.
        assertEquals(10.0f, sales, 0.001f);
    }

    /** Order and Special Order lines of the day make one Order bar of both amounts. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletDashboardAddsSpecialOrdersToOrders() {
        // A third transaction on the business day, not suspended, total 50, split into two lines
        // of different types.
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(IvendPOSApp.getSingletonObject().getDBName(), Context.MODE_PRIVATE, null)) {
            db.execSQL("INSERT INTO TrxTransaction (TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, BusinessDate, IsSuspended, Total)"
                    + " VALUES ('ORDERS', '1', '1', '1', '2', '2026-01-15', -1, 50)");
            db.execSQL("INSERT INTO TrxTransactionSaleItem (TransactionItemKey, TransactionKey, WarehouseKey, ProductKey, InventoryItemKey, Type, Quantity, Total)"
                    + " VALUES ('OR1', 'ORDERS', '1', '1', '1', 'Order', 1, 20), ('OR2', 'ORDERS', '1', '1', '1', 'Special Order', 1, 30)");
        }
        Activity activity = dashboard();

        BarChart chart = (BarChart) activity.getFragmentManager().findFragmentByTag("AnalyticTrxByValueBarFragment")
                .getView().findViewById(R.id.trxByValuechart);
        float orders = 0;
        for (BarEntry bar : chart.getData().getDataSets().get(0).getValues()) {
            if ("Order".equals(chart.getXAxis().getValueFormatter().getFormattedValue(bar.getX(), chart.getXAxis())))
                orders = bar.getY();
        }
        // 20 from the Order line plus 30 from the Special Order line gives 50 under the Order
        // label.
        assertEquals(50.0f, orders, 0.001f);
    }

    @Test
    public void phoneNetSalesShowsTheDayAndItsWeek() {
        // setup() takes the activity through create, start and resume, with the business date
        // passed as an extra.
        Activity list = Robolectric.buildActivity(PhAnalyticListScreen.class,
                new Intent().putExtra("BusinessDate", "2026-01-15")).setup().get();
        ListView rows = list.findViewById(R.id.lv_customer_group);
        // The click on position 3 must start the fragment activity, checked below.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        // Robolectric records the started intent instead of opening the screen, so the next screen
        // is built from it by hand.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PhAnalyticFragmentActivity.class.getName(), next.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(PhAnalyticFragmentActivity.class, next).setup().get();
        // Runs the work posted to the main looper, so the chart holds its data before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PieChart today = screen.findViewById(R.id.net_sales_pie_chart);
        List<PieEntry> slices = today.getData().getDataSet().getValues();
        // The first slice holds the business day's net sales.
        assertEquals(10.0f, slices.get(0).getValue(), 0.001f);

        // The week, shown on a tap of the donut: one bar a day, the business day's 11.00 among zeros, the 14th (same week from Sunday) 40.00, the suspended 70.00 nowhere.
        screen.findViewById(R.id.weekButton).performClick();
        // A down and an up at the same point make one tap on the donut, which shows the week.
        today.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        today.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0));
        BarChart week = screen.findViewById(R.id.net_sales_chart);
        List<BarEntry> days = week.getData().getDataSets().get(0).getValues();
        // Seven bars, one for each day of the week.
        assertEquals(7, days.size());
        float total = 0;
        for (BarEntry day : days)
            total += day.getY();
        // The bars are summed, so the check does not depend on which bar is which day; the
        // suspended 70 would push the sum past 50.
        assertEquals(50.0f, total, 0.001f);
        // Only that the first bar's x label is not empty.
        assertTrue(week.getXAxis().getValueFormatter().getFormattedValue(0f, week.getXAxis()).length() > 0);
    }

    /** The grid page has loaded: the script with the rows the fragment injects into it. */
    private static String gridScript(WebView web) {
        // Robolectric does not load the page, so the client's page-finished handler is called by
        // hand, which is when the fragment injects its rows.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // What the handler loaded last is the script with the rows, read as the last URL the
        // shadow recorded.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletTransactionDetailFollowsTheFilterPanel() {
        Activity activity = dashboard();
        ListView rows = activity.findViewById(R.id.lv_customer_group);
        // Row 7 of the panel list opens the transaction detail grid.
        rows.performItemClick(rows.getChildAt(7), 7, 7);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View grid = activity.getFragmentManager().findFragmentByTag("AnalyticDisplayFragment").getView();
        WebView web = grid.findViewById(R.id.analytic_webview);
        String script = gridScript(web);
        // The sale made by CompletedSale is on the business day and in the grid; OTHER-DAY, on the
        // 14th, is not.
        assertTrue(script, script.contains("'transactionid': 'STORE01-POS01-1001'"));
        assertFalse(script, script.contains("'transactionid': 'OTHER-DAY'"));

        // The filter panel: the from-date set back a day, then back to the grid, which reloads.
        grid.findViewById(R.id.saveButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View filter = activity.getFragmentManager().findFragmentByTag("ChartFilterFragment").getView();
        ListView filterRows = filter.findViewById(R.id.lv_taxcode_items);
        // The first filter row opens the from-date picker.
        filterRows.getChildAt(0).findViewById(R.id.layout_taxCodeAdapter).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January: the from-date becomes 14 January 2026.
        picker.updateDate(2026, 0, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The toolbar's back button leaves the filter panel for the grid, which reloads.
        filter.findViewById(R.id.back_btn_clear_cancel_toolbar).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The page-finished handler is fired again, so the rows read are those of the reload.
        script = gridScript(web);
        // With the range starting on the 14th, OTHER-DAY now shows, while SUSPENDED stays out
        // though its date is inside the range.
        assertTrue(script, script.contains("'transactionid': 'OTHER-DAY'"));
        assertFalse(script, script.contains("'transactionid': 'SUSPENDED'"));
    }

    /** Tender Collection, Top Selling Products and Tender Detail of the day also count a sale paid by quick cash on the sale screen (8.25). */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletTenderAndTopSellingCountTheScreenSale() throws Exception {
        // The preferences are set before the quick cash sale and before the dashboard opens.
        AppSharedPreferences.putBoolean("SwitchFastScanningMode", true);
        AppSharedPreferences.putString("AppMode", "Tablet");
        AppSharedPreferences.putString("LoginUserKey", "1");
        // Makes the 8.25 quick cash sale on the sale screen.
        PreviewTransactionActivityTest.quickCashSale();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Activity activity = dashboard();
        ListView rows = activity.findViewById(R.id.lv_customer_group);
        // Row 2 is Tender Collection, row 6 Top Selling Products and row 8 Tender Detail.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String tenders = labels(activity.getWindow().getDecorView(), R.id.tenderPieChart);
        assertTrue(tenders, tenders.contains("CASH($19.25)"));     // 11.00 of CompletedSale and 8.25
        rows.performItemClick(rows.getChildAt(6), 6, 6);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String products = labels(activity.getWindow().getDecorView(), R.id.pie_chart);
        // Shares of 10.50 + 7.75 = 18.25: 10.50 / 18.25 = 57.53% and 7.75 / 18.25 = 42.47%.
        assertTrue(products, products.contains("Sandwich(57.53%)") && products.contains("Coffee(42.47%)"));   // 10.50 and 7.75
        rows.performItemClick(rows.getChildAt(8), 8, 8);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String script = gridScript(activity.getFragmentManager().findFragmentByTag("AnalyticDisplayFragment").getView().findViewById(R.id.analytic_webview));
        // The Tender Detail grid shows the same cash total of 19.25 as the pie chart.
        assertTrue(script, script.contains("{'tenderid': 'CASH', 'tenderttype': 'Cash', 'sale': '$19.25'"));
    }

    /** The tablet analytics screen as the home screen's drawer opens it. */
    private static Activity dashboard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyticsActivity.class);
        // The DashBoard value of TransactionType opens the dashboard panels.
        intent.putExtra("TransactionType", "DashBoard");
        Activity activity = Robolectric.buildActivity(AnalyticsActivity.class, intent).setup().get();
        // Runs the posted work so the fragments and charts are filled before the caller reads
        // them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The slice labels of every pie chart with the id. */
    private static String labels(android.view.View view, int id) {
        // Walks the view tree depth first; gives an empty string when no view has the id.
        String out = "";
        // A view with the id must be a PieChart, or the cast fails; each slice label is followed
        // by a semicolon.
        if (view.getId() == id)
            for (PieEntry slice : ((PieChart) view).getData().getDataSet().getValues())
                out += slice.getLabel() + ";";
        // Children are searched too, so labels of several charts with the id are joined in tree
        // order.
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                out += labels(((android.view.ViewGroup) view).getChildAt(i), id);
        return out;
    }
}
