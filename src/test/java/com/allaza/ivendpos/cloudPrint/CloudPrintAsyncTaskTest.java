package com.allaza.ivendpos.cloudPrint;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.utility.EmailUtils;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17, printer mode 1 (cloud print): the test page and the receipt are written as a PDF and
 * handed to the cloud print screen through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CloudPrintAsyncTaskTest {

    private BaseActivity activity;
    private String printedPath;

    private final CloudPrintAsyncTask.CloudPrintResultsListener screen = new CloudPrintAsyncTask.CloudPrintResultsListener() {
        @Override
        public void cloudPrintFinished(String result) {
            printedPath = result;
            EmailUtils.startNewActivity(activity, result);
        }
    };

    @Before
    public void setUp() throws Exception {
        CompletedSale.create();
        activity = Robolectric.setupActivity(BaseActivity.class);
    }

    private static String pdfText(String path) throws Exception {
        PdfReader reader = new PdfReader(path);
        try {
            return new PdfTextExtractor(reader).getTextFromPage(1);
        } finally {
            reader.close();
        }
    }

    private Intent run(CloudPrintAsyncTask task) throws Exception {
        task.execute();
        task.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void testPageGoesToTheCloudPrintScreen() throws Exception {
        Intent cloudPrint = run(new CloudPrintAsyncTask(activity, screen));

        assertTrue(pdfText(printedPath).contains("This is test print."));
        assertEquals(CloudPrintActivity.class.getName(), cloudPrint.getComponent().getClassName());
        assertEquals("application/pdf", cloudPrint.getType());
        Uri pdf = cloudPrint.getData();
        assertEquals("com.allaza.ivendpos.provider", pdf.getAuthority());
        assertEquals("/ivendpos_data/PDFReceipt/Receipt.pdf", pdf.getPath());

        CloudPrintActivity cloudPrintActivity = Robolectric.buildActivity(CloudPrintActivity.class, cloudPrint).setup().get();
        WebView dialog = (WebView) cloudPrintActivity.findViewById(R.id.helpWebView);
        assertEquals("https://www.google.com/cloudprint/dialog.html", shadowOf(dialog).getLastLoadedUrl());
    }

    @Test
    public void receiptIsPrintedAsPdf() throws Exception {
        run(new CloudPrintAsyncTask(activity, screen, CompletedSale.KEY, "Duplicate Receipt"));

        String text = pdfText(printedPath);
        assertTrue(text, text.contains("Duplicate Receipt"));
        assertTrue(text, text.contains("Coffee"));
    }
}
