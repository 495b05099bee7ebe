/*
 * Opens GenericPrintActivity with the transaction key, transaction type and receipt type extras
 * against the CompletedSale fixture. It reads the HTML last loaded into the activity's WebView
 * through Robolectric's shadow. The class-level xlarge-land qualifier applies to each test unless
 * the test overrides it, as the phone test does with normal-port, which changes the expected
 * orientation and window flag.
 */
package com.allaza.ivendpos.pdfGenerator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.webkit.WebView;

import com.allaza.ivendpos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printer mode 6 (Android print framework): the receipt of a completed sale is laid out as
 * HTML in the screen's WebView for printing; tablets show it in landscape, phones in portrait
 * full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GenericPrintActivityTest {

    private String trxKey;

    @Before
    public void setUp() throws Exception {
        trxKey = CompletedSale.create();
    }

    private GenericPrintActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericPrintActivity.class)
                .putExtra("TransactionId", trxKey)
                .putExtra("TransactionType", "Sale")
                .putExtra("ReceiptType", "Original Receipt");
        // setup() runs the whole start-up, so the receipt HTML has already been loaded when open
        // returns.
        return Robolectric.buildActivity(GenericPrintActivity.class, intent).setup().get();
    }

    private static String receiptHtml(GenericPrintActivity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.helpWebView);
        // The shadow only records content passed to loadDataWithBaseURL; data holds the raw HTML
        // string.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tabletShowsTheReceiptInLandscape() {
        GenericPrintActivity activity = open();

        String html = receiptHtml(activity);
        assertTrue(html, html.contains("Original Receipt"));
        assertTrue(html, html.contains(CompletedSale.NUMBER));
        assertTrue(html, html.contains("Coffee"));
        assertTrue(html, html.contains("Sandwich"));
        // Every marker of the template is filled.
        assertFalse(html, html.contains("$TRXList") || html.contains("$NetValue") || html.contains("<TRANSACTIONITEMS>"));
        // The requested orientation follows the screen-size qualifier; here it is xlarge, so
        // landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void phoneShowsTheReceiptInPortraitFullScreen() {
        GenericPrintActivity activity = open();

        assertTrue(receiptHtml(activity).contains("Sandwich"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The bit test picks FLAG_FULLSCREEN out of any other window flags that are set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
