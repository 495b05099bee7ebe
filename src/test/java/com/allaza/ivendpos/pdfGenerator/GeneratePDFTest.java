/*
 * Checks GeneratePDF output against the CompletedSale fixture, which setUp recreates before each
 * test. Each test asks GeneratePDF for the receipt of that key, then reads the written file back
 * with PdfReader and extracts the text of every page. The second test rewrites the payment rows
 * first, so the receipt has to take its change figure from the later of two tenders.
 */
package com.allaza.ivendpos.pdfGenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The PDF receipt of a completed sale (e-mail and cloud print) holds its lines and totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GeneratePDFTest {

    private String trxKey;

    @Before
    public void setUp() throws Exception {
        trxKey = CompletedSale.create();
    }

    /**
     * Joins the text of every page, each followed by a newline. PdfReader numbers pages from 1, so
     * the loop runs from 1 to getNumberOfPages inclusive. The reader is closed here; the caller
     * closes the stream.
     */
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
        // This call writes the file that getReceiptFilePath names, so the file is opened only
        // after it returns.
        PdfProductTransactionDetail detail = generatePDF.generatePdfFileData(trxKey, "Original Receipt");

        assertEquals(CompletedSale.NUMBER, detail.getTransactionNo());
        String text;
        try (InputStream pdf = new java.io.FileInputStream(generatePDF.getReceiptFilePath())) {
            text = pdfText(pdf);
        }
        assertTrue(text, text.contains("Original Receipt"));
        assertTrue(text, text.contains(CompletedSale.NUMBER));
        // Matches an exact fragment including the newline and spacing, so a change to column order
        // or quantity formatting (2.0 for quantity 2) fails here even when the values are present.
        assertTrue(text, text.contains("\n 1 COFFEE Coffee 2.0"));
        assertTrue(text, text.contains("Sandwich"));
        assertTrue(text, text.contains("10.0"));
        assertTrue(text, text.contains("11.0"));
        // The total of 11.0 written out in words.
        assertTrue(text, text.contains("Eleven Point Zero"));
        assertTrue(text, text.contains("Cash"));
    }

    /** The 20.00 is paid as 5.00 exact and then 15.00 with 9.00 change: the receipt shows the 9.00. */
    @Test
    public void splitPaymentReceiptShowsTheChangeOfTheLaterTender() throws Exception {
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(
                IvendPOSApp.getSingletonObject().getDBName(), Context.MODE_PRIVATE, null)) {
            ContentValues first = new ContentValues();
            first.put("Amount", 5.0);
            first.put("ChangeAmount", 0.0);
            // Cuts the single P1 tender to 5.00 with no change, then adds P2 for 15.00 with 9.00
            // change. 5 + 15 = 20 tendered against 11.00 still gives 9.00.
            db.update("TrxTransactionPayment", first, "TransactionPaymentKey=?", new String[]{CompletedSale.KEY + "-P1"});
            CompletedSale.addCashPayment(db, "P2", 15.0, 9.0);
        }
        GeneratePDF generatePDF = new GeneratePDF();
        generatePDF.generatePdfFileData(trxKey, "Original Receipt");
        String text;
        try (InputStream pdf = new java.io.FileInputStream(generatePDF.getReceiptFilePath())) {
            text = pdfText(pdf);
        }
        // There is no space between the label and the amount because the check follows the text as
        // the extractor joins it.
        assertTrue(text, text.contains("Change Due$9.0"));
    }
}
