package com.allaza.ivendpos.pdfGenerator;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.utility.EmailUtils;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: the PDF receipt of a completed sale holds its lines and totals, and the e-mail receipt
 * hands that PDF to a mail app through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GeneratePDFTest {

    private String trxKey;

    @Before
    public void setUp() throws Exception {
        trxKey = CompletedSale.create();
    }

    private static String pdfText(InputStream pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    @Test
    public void pdfReceiptHoldsTheTransactionLinesAndTotals() throws Exception {
        GeneratePDF generatePDF = new GeneratePDF();
        PdfProductTransactionDetail detail = generatePDF.generatePdfFileData(trxKey, "Original Receipt");

        assertEquals(CompletedSale.NUMBER, detail.getTransactionNo());
        String text;
        try (InputStream pdf = new java.io.FileInputStream(generatePDF.getReceiptFilePath())) {
            text = pdfText(pdf);
        }
        assertTrue(text, text.contains("Original Receipt"));
        assertTrue(text, text.contains(CompletedSale.NUMBER));
        assertTrue(text, text.contains("Coffee"));
        assertTrue(text, text.contains("Sandwich"));
        assertTrue(text, text.contains("10.0"));
        assertTrue(text, text.contains("11.0"));
        assertTrue(text, text.contains("Eleven Point Zero"));
        assertTrue(text, text.contains("Cash"));
    }

    @Test
    public void emailReceiptSendsThePdfThroughTheFileProvider() throws Exception {
        final BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        GeneratePDFAsyncTask.SendEmailListener mailer = new GeneratePDFAsyncTask.SendEmailListener() {
            @Override
            public void sendMail(String emailAddress, String attachmentPath) {
                EmailUtils.sendEmail(activity, emailAddress, attachmentPath);
            }
        };
        GeneratePDFAsyncTask task = new GeneratePDFAsyncTask(activity, mailer, trxKey, "Original Receipt");
        task.execute("GeneratePDFAsyncTask");
        task.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pdf.getScheme());
        assertEquals("com.allaza.ivendpos.provider", pdf.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider's paths map the URI to the receipt just written.
        assertEquals("/ivendpos_data/PDFReceipt/Receipt.pdf", pdf.getPath());
        try (InputStream in = new java.io.FileInputStream(new GeneratePDF().getReceiptFilePath())) {
            assertTrue(pdfText(in).contains("Sandwich"));
        }
    }
}
