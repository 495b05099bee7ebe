/*
 * Drives the phone's Transaction Detail report end to end under Robolectric, through a seeded
 * database, the list screen, the display screen with its grid web view, the filter screen and the
 * e-mail action. setUp writes two sales on consecutive business dates and opens the list on the
 * later date, so the grid script shows which transactions the current date range admits. Each test
 * first calls openTransactionDetail and then gridScript, because the grid rows exist only after
 * the page-finished callback has run. Screens.closeAll after each test closes the screens the test
 * opened.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.AnalyticDisplayFragment;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's grid report "Transaction Detail" (list row 7): the day's transactions handed to the
 * grid page, narrowed by the filter screen, and e-mailed as a PDF. Data: the completed sale of
 * CompletedSale (lines 10.00 + tax 1.00 on the business date 2026-01-15) and a 40.00 sale of the
 * day before. The e-mail is the same task on the tablet (AnalyticsActivity.sendEmail).
 */
@RunWith(RobolectricTestRunner.class)
public class PhAnalyticReportTest {

    /**
     * This is the other day's row as the grid script writes it. Whether it appears in the script
     * shows whether the date range reaches 2026-01-14.
     */
    private static final String OTHER_DAY = "'transactionid': 'OTHER-DAY'";

    private Activity list;

    @Before
    public void setUp() throws Exception {
        // This runs before the SQL below, which updates RtlStore and adds to TrxTransaction in the
        // database opened under the name the app singleton reports.
        CompletedSale.create();
        Context app = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = app.openOrCreateDatabase(IvendPOSApp.getSingletonObject().getDBName(), Context.MODE_PRIVATE, null)) {
            // Pins the store's business date so that the completed sale and the list's
            // BusinessDate extra agree on the 15th.
            db.execSQL("UPDATE RtlStore SET BusinessDate = '2026-01-15'");
            // Adds a 40 sale one day earlier with a single Sale line. It must stay out of the
            // default grid and appear only once the filter widens the range.
            db.execSQL("INSERT INTO TrxTransaction (TransactionKey, StoreKey, POSKey, UserKey, CustomerKey, BusinessDate, IsSuspended, Total)"
                    + " VALUES ('OTHER-DAY', '1', '1', '1', '2', '2026-01-14', -1, 40)");
            db.execSQL("INSERT INTO TrxTransactionSaleItem (TransactionItemKey, TransactionKey, WarehouseKey, ProductKey, InventoryItemKey, Type, Quantity, Total)"
                    + " VALUES ('OD1', 'OTHER-DAY', '1', '1', '1', 'Sale', 1, 40)");
        }
        // The try-with-resources has already closed the database, so the list screen sees the rows
        // written above.
        list = Robolectric.buildActivity(PhAnalyticListScreen.class, new Intent().putExtra("BusinessDate", "2026-01-15")).setup().get();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Opens the list's row 7 (Transaction Detail) as the list does. */
    private PhAnalyticDisplayScreen openTransactionDetail() {
        ListView rows = list.findViewById(R.id.lv_customer_group);
        // getChildAt(7) needs the ListView to have laid out at least eight rows. Passing 7 as both
        // position and id mimics a tap on that row.
        rows.performItemClick(rows.getChildAt(7), 7, 7);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PhAnalyticDisplayScreen.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the display screen is built here from
        // it. The main looper is then idled so that posted work, such as loading the grid page,
        // runs before the screen is returned.
        PhAnalyticDisplayScreen screen = Robolectric.buildActivity(PhAnalyticDisplayScreen.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The grid page finishes loading: the script with the grid's rows the fragment injects into it. */
    private static String gridScript(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        // The page must be the value-count grid asset before the callback is fired.
        assertEquals("file:///android_asset/mobiledemos/jqxgrid/valuecountgrid.htm", shadow.getLastLoadedUrl());
        // Firing onPageFinished by hand makes the fragment load its javascript: URL carrying the
        // rows, which then becomes the last loaded URL that is returned.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void gridHoldsTheDayTransactionsAndTheFilterWidensIt() {
        PhAnalyticDisplayScreen screen = openTransactionDetail();
        WebView web = screen.findViewById(R.id.analytic_webview);
        String script = gridScript(web);
        assertTrue(script, script.startsWith("javascript: $(document).ready("));
        assertTrue(script, script.contains("{'transactiontype': 'Sale','transactionid': '" + CompletedSale.NUMBER
                + "', 'customecode': 'C0001', 'customename': 'John Smith', 'businessdate': '2026-01-15'"));
        // The total carries the app's currency symbol and one decimal, giving 10.0 for the sale
        // lines without the 1.00 tax.
        assertTrue(script, script.contains("'total': '" + IvendPOSApp.getSingletonObject().getCurrencySymbol() + "10.0'"));
        // The default range covers only the 15th, so the 40 sale of the 14th is absent.
        assertFalse(script, script.contains(OTHER_DAY));

        // Filter: the business from-date set back a day in the date picker brings in the 14th.
        screen.findViewById(R.id.saveButton).performClick();
        // The save button does not save here; it opens the filter screen.
        Intent filterIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhChartFilterScreen.class.getName(), filterIntent.getComponent().getClassName());
        Activity filter = Robolectric.buildActivity(PhChartFilterScreen.class, filterIntent).setup().get();
        ListView rows = filter.findViewById(R.id.lv_taxcode_items);
        // The first filter row opens the date picker for the from-date.
        rows.getChildAt(0).findViewById(R.id.layout_taxCodeAdapter).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 means January and the from-date becomes
        // 2026-01-14.
        picker.updateDate(2026, 0, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back press finishes the filter screen with its result. receiveResult then hands that
        // result to the display screen, because Robolectric does not route it by itself.
        filter.onBackPressed();
        shadowOf(screen).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The same grid page is loaded again for the widened range, so finishing it once more
        // yields the new script.
        script = gridScript(web);
        assertTrue(script, script.contains(OTHER_DAY));
        assertTrue(script, script.contains(CompletedSale.NUMBER));
    }

    @Test
    public void emailSendsTheGridAsPdf() throws Exception {
        PhAnalyticDisplayScreen screen = openTransactionDetail();
        WebView web = screen.findViewById(R.id.analytic_webview);
        gridScript(web);
        // The page's export of its grid (jqxGrid 'exportdata' 'html'), handed back through the bridge.
        String cell = " style=\"width: 120px; font-size:16px; background-color:#ffffff;\"";
        String table = "<table          style=\"empty-cells: show;\" cellspacing=\"0\" cellpadding=\"2\"><thead><th" + cell
                + ">Transaction Id</th><th" + cell + ">Total</th></thead><tbody><tr><td" + cell + ">" + CompletedSale.NUMBER
                + "</td><td" + cell + ">" + IvendPOSApp.getSingletonObject().getCurrencySymbol() + "10.0</td></tr></tbody></table>";
        ((AnalyticDisplayFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).getGridContent(table);
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.emailToolBarButton).performClick();
        // The chooser does not appear within a single idle. The loop therefore waits up to 60
        // seconds, sleeping 100 ms and idling the main looper each round, until the screen has
        // started an activity.
        long end = System.currentTimeMillis() + 60_000;
        Intent chooser = null;
        while (chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's provider. Below, the test reads the same PDF
        // through the matching file under external storage.
        assertEquals("content://com.allaza.ivendpos.provider/ivendpos_data/iVendAnalytic/TransactionDetail.pdf", pdf.toString());
        String text = "";
        try (InputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.allaza.ivendpos/iVendPOSData/iVendAnalytic/TransactionDetail.pdf"))) {
            PdfReader reader = new PdfReader(in);
            // PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages and
            // joins each page's text with a newline.
            for (int page = 1; page <= reader.getNumberOfPages(); page++)
                text += new PdfTextExtractor(reader).getTextFromPage(page) + "\n";
            reader.close();
        }
        // The title, business date, transaction number and total must all appear in the extracted
        // text.
        assertTrue(text, text.contains("Transaction Detail"));
        assertTrue(text, text.contains("2026-01-15"));
        assertTrue(text, text.contains(CompletedSale.NUMBER));
        assertTrue(text, text.contains("10.0"));
    }
}
