package com.allaza.ivendpos.base.Utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.EmailUtils;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.ImageUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class PDFUtils {

   private static final String TAG = PDFUtils.class.getName();

    /**
     * Returns true only if the whole HTML was parsed without an exception. Any failure is logged
     * and reported as false, which can leave a partly written file at outputPath. The writer and
     * document are closed on both paths.
     */
    public static boolean createPDFFromHTML(final String html, final String outputPath) {

        boolean isPDFGenerated = false;
        File file = new File(outputPath);
        // The report folder is made on first use.
        if (!file.getParentFile().exists()) FileUtils.createDirectory(file.getParentFile());
        Document document = null;
        PdfWriter writer = null;
        try {
            document = new Document();
            writer = PdfWriter.getInstance(document, new FileOutputStream(file));
            // The document must be opened before any content is parsed or added into it.
            document.open();
            // The bytes are decoded as UTF-8 on the next line, so this encoding has to yield UTF-8
            // for non-ASCII text to come through intact.
            InputStream inputStream = new ByteArrayInputStream(html.getBytes());
            XMLWorkerHelper.getInstance().parseXHtml(writer, document, inputStream, null, Charset.forName("UTF-8"));
            isPDFGenerated = true;
        } catch (Exception localException) {
            Mylog.e(TAG, localException.getLocalizedMessage());
        } finally {
            FileUtils.closePdf(writer, document);
        }
        return isPDFGenerated;

    }


    /**
     * Wraps the image in a one-column, full-width table so it gets a box border. Throws if the
     * bytes cannot be read as an image.
     */
    public static PdfPTable addImagePDF(final byte[] bytes) throws IOException, DocumentException {

        // a table with one cell
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        PdfPCell cell = new PdfPCell();
        // Create object for the image that is to be displayed
        Image image = Image.getInstance(bytes);
        // Set horizontal alignment to the center
        image.setAlignment(Element.ALIGN_CENTER);
        // Keeps the aspect ratio within 400 by 500 points. For example, an 800 by 600 image
        // becomes 400 by 300.
        image.scaleToFit(400, 500);
        image.setPaddingTop(10);
        cell.addElement(image);
        cell.setBorder(PdfPCell.BOX);
        cell.setBackgroundColor(null);
        table.addCell(cell);
        return table;
    }


    /**
     * Adds one cell to the given table and returns that same table, so calls can be chained. A
     * null text still produces an empty cell, so the row layout is not shifted.
     */
    public static PdfPTable insertCell(PdfPTable table, String text, int align, int colspan, Font font) {

        //create a new cell with the specified Text and Font
        //if its a null value, we will assign an empty string to it
        if (text == null) {
            text = "";
        }

        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //draw a border on all sides
        cell.setBorder(PdfPCell.BOX);
        cell.setBackgroundColor(null);

        // set colspan for this cell
        cell.setColspan(colspan);

        //set padding for all sides of this cell
        cell .setPadding(5.0f);
        //add the call to the table
        table.addCell(cell);

        //return the table
        return table;

    }

    /**
     * Builds a one-cell, full-width heading table. A null title gives an empty heading rather than
     * an exception.
     */
    public static PdfPTable getPDFTitle(final String title) {

        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        Font fontTitle = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        String titleValue;
        if (title == null)
            titleValue = "";
        else
            titleValue = title;

        PdfPCell cell = new PdfPCell(new Phrase(titleValue, fontTitle));
        //set the cell alignment
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        //draw a border on all sides
        cell.setBorder(PdfPCell.BOX);
        cell.setBackgroundColor(null);
        cell.setColspan(1);
        cell.setPadding(5.0f);
        table.addCell(cell);

        return table;
    }


    /**
     * The title table is added before the image table, and that order is the order on the page.
     * Unreadable image bytes are logged and give false.
     */
    public static boolean createPDFUsingXMLWorker(final byte[] bytes, final String outputPath, String title) {
        boolean isPDFGenerated = false;
        File file = new File(outputPath);
        // The report folder is made on first use.
        if (!file.getParentFile().exists()) FileUtils.createDirectory(file.getParentFile());
        Document document = null;
        PdfWriter writer = null;
        try {
            document = new Document();
            writer = PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            document.add(getPDFTitle(title));
            document.add(addImagePDF(bytes));
            isPDFGenerated = true;
        } catch (Exception localException) {
            Mylog.e(TAG, localException.getLocalizedMessage());
        } finally {
            FileUtils.closePdf(writer, document);
        }
        return isPDFGenerated;
    }

    /**
     * The email is sent only when the PDF was written successfully. Otherwise nothing is sent and
     * no error reaches the caller.
     */
    public static void createAndSendPDF(Activity activity, Bitmap bitmap, String outputPath) {
        //build a PDF from the bitmap and send it by email
        if (createPDFUsingXMLWorker(ImageUtils.getBitmapByteArray(bitmap), outputPath
                , AndroidUtils.getResourceString(R.string.Analytics_DayTransactionCount))) {
            EmailUtils.sendAnalyticEmail(activity, "", outputPath);
        }
    }

}
