/*
 * Builds a sales receipt, as HTML or as a PDF file, from one transaction stored in the local
 * database. generatePdfFileData and getHTMLReceipt read the transaction type, header, store,
 * customer address, product lines, payments and company name. appendContents then fills a
 * Receipt.html template, using the copy in the app's external HTMLReceipt folder if it exists and
 * the bundled asset otherwise, by replacing $-placeholders and repeating fragments cut from the
 * template. createPDF writes the result to the path from getReceiptFilePath, adds an optional logo
 * and two Code 128 barcodes, and retries once with HTMLWorker if the XMLWorkerHelper pass throws.
 * The currency symbol chosen in the constructor is put in front of most money values.
 */
package com.allaza.ivendpos.pdfGenerator;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.dbhelper.PdfFileDbHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.FileUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.Barcode128;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

public class GeneratePDF {

    /**
     * Log tag used by every Mylog call in this class; it is the fully qualified class name.
     */
    private static final String TAG = GeneratePDF.class.getName();

    /**
     * Text placed before money values in the receipt. It is set once in the constructor, so a
     * later change to the preference is not seen by an existing instance.
     */
    private String currencySymbol = "";

    public GeneratePDF() {
        // A non-empty saved "currencyText" preference takes priority; otherwise the symbol comes
        // from the app singleton. The preference is read twice, once to test it and once to store
        // it.
        if (!StringUtils.isNullOrEmpty(
                AppSharedPreferences.getString("currencyText", null))) {
            currencySymbol = AppSharedPreferences.getString("currencyText", null);
        } else {
            currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        }
    }

    /**
     * @return Device manufacturer and model name.
     */
    public static String getDeviceName() {
        // If the model already begins with the manufacturer, only the model is used so the brand
        // is not printed twice. Otherwise the result is manufacturer plus model, e.g. "google"
        // with "Pixel 5" gives "Google Pixel 5". The match is case-sensitive, and only the
        // manufacturer is capitalized in the second branch.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character as it is. A null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        // Starts true so the first letter of the string is raised. It stays true across
        // non-letters, so "4g phone" becomes "4G Phone": the digit is copied and the next letter
        // is the one that gets upper-cased.
        boolean capitalizeNext = true;
        // Builds the result by string concatenation, one character per step.
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                // Skips the plain append below, because the upper-cased form of this character has
                // already been added.
                continue;
            } else if (Character.isWhitespace(c)) {
                // Any whitespace character marks the next letter as the start of a new word. The
                // whitespace itself is still copied by the line below.
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * @param transactionNo Pass Transaction No.
     * @return Transaction details; also generates the pdf file.
     */
    public PdfProductTransactionDetail generatePdfFileData(String transactionNo, String reportType) {
        // The transaction type is read through its own helper, which is closed before the PDF
        // helper opens. The type later selects the product query and the "$TransacionItems" label.
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        String trxType = transactionDBHelper.getTransactionType(transactionNo);
        Mylog.i("trxType", "trxType=" + trxType);
        transactionDBHelper.close();

        PdfFileDbHelper pdfFileDbHelper = new PdfFileDbHelper();
        pdfFileDbHelper.open();
        // The store and customer lookups below call methods on this header, so a header row must
        // exist for the given transaction number.
        PdfProductTransactionDetail pdfProductTransactionDetail = pdfFileDbHelper
                .getTrxDetails(transactionNo);
        StoreInfo storeInfo = pdfFileDbHelper.getStoreDetail(pdfProductTransactionDetail.getStoreKey());
        Mylog.e("storeInfo", "storeInfo - " + storeInfo);
        CustomerAddress customerMainDetail = pdfFileDbHelper
                .getCustomerAddress(pdfProductTransactionDetail.getCustomerKey());
        // Store info and customer address are attached to the header, so appendContents can read
        // all header data from one object.
        pdfProductTransactionDetail.setStoreInfo(storeInfo);
        pdfProductTransactionDetail.setCustomerAddress(customerMainDetail);
        ArrayList<PdfProductDetail> pdfProductDetails = pdfFileDbHelper.getProductDetails(transactionNo, trxType);

        ArrayList<PDFPaymentDetails> pdfPaymentDetails = pdfFileDbHelper.getPDFPaymentDetails(transactionNo);

        // The company name fills $EnterpriseDetails.
        String enterPrise = pdfFileDbHelper.getCompanyName();
        // All database reads finish before the helper is closed. createPDF and the template code
        // do no database access.
        pdfFileDbHelper.close();

        // Just Check If XMLWorkerHelper give exception use the HTMLWorker
        createPDF(pdfProductTransactionDetail, trxType, pdfProductDetails, transactionNo, reportType, pdfPaymentDetails, enterPrise, "XMLWorkerHelper");

        // The header is returned whether or not the PDF was written, because createPDF catches and
        // logs its own failures.
        return pdfProductTransactionDetail;
    }

    /**
     * @param transactionNo Pass Transaction No.
     * @return Receipt HTML.
     */
    public String getHTMLReceipt(String transactionNo, String reportType) {
        // Loads the same data as generatePdfFileData, but returns the filled HTML instead of
        // writing a PDF.
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        String trxType = transactionDBHelper.getTransactionType(transactionNo);
        Mylog.i("trxType", "trxType=" + trxType);
        transactionDBHelper.close();

        PdfFileDbHelper pdfFileDbHelper = new PdfFileDbHelper();
        pdfFileDbHelper.open();
        PdfProductTransactionDetail pdfProductTransactionDetail = pdfFileDbHelper
                .getTrxDetails(transactionNo);
        StoreInfo storeInfo = pdfFileDbHelper.getStoreDetail(pdfProductTransactionDetail.getStoreKey());
        Mylog.e("storeInfo", "storeInfo - " + storeInfo);
        CustomerAddress customerAddress = pdfFileDbHelper
                .getCustomerAddress(pdfProductTransactionDetail.getCustomerKey());
        pdfProductTransactionDetail.setStoreInfo(storeInfo);
        pdfProductTransactionDetail.setCustomerAddress(customerAddress);
        ArrayList<PdfProductDetail> pdfProductDetails = pdfFileDbHelper.getProductDetails(transactionNo, trxType);

        ArrayList<PDFPaymentDetails> pdfPaymentDetails = pdfFileDbHelper.getPDFPaymentDetails(transactionNo);

        String enterPrise = pdfFileDbHelper.getCompanyName();
        pdfFileDbHelper.close();

        // The result is null if reading or filling the template throws (see getHTMLBody).
        return getHTMLBody(pdfProductTransactionDetail, trxType, pdfProductDetails, transactionNo, reportType, pdfPaymentDetails, enterPrise, "XMLWorkerHelper");
    }

    /**
     * Writes a short text page with device and OS details to the same Receipt.pdf path, replacing
     * any receipt already there.
     */
    public void createTestPrintPDF() {
        String pdfFilePath = getReceiptFilePath();
        Document document = new Document();
        PdfWriter pdfWriter = null;
        try {
            pdfWriter = PdfWriter.getInstance(document,
                    new FileOutputStream(pdfFilePath));
            document.addCreationDate();
            document.addProducer();
            document.open();
            String htmlText = "This is test print. \n Device Name =" + getDeviceName() + "\n SDK Build Version = " + Build.VERSION.SDK_INT + " " +
                    "\n OS Version=" + Build.VERSION.RELEASE;
            ByteArrayInputStream is = new ByteArrayInputStream(htmlText.getBytes(Charset.forName("UTF-8")));
            InputStreamReader reader = new InputStreamReader(is);
            // HTMLWorker adds the parsed text straight into the open document.
            HTMLWorker htmlWorker = new HTMLWorker(document);
            htmlWorker.parse(reader);
            document.add(Chunk.NEWLINE);
        } catch (Exception ex) {
            // Failures are only logged. closePdf in finally still runs, so the writer and document
            // are released either way.
            Mylog.e(TAG, ex.getLocalizedMessage());
        } finally {
            FileUtils.closePdf(pdfWriter, document);
        }
    }

    /**
     * Makes one PDF attempt with the parser named by the last argument. On any exception it closes
     * the file and hands off to startWithHtmlWorker, which retries only when the failed attempt
     * used XMLWorkerHelper. This gives at most two attempts, and both write to the same path.
     */
    private void createPDF(PdfProductTransactionDetail pdfProductTransactionDetail, String trxType, ArrayList<PdfProductDetail> pdfProductDetails, String transactionNo, String reportType, ArrayList<PDFPaymentDetails> pdfPaymentDetails, String enterPrise, String XMLWorkerHelperOrHTMLWorker) {
        Document document = null;
        // Set in the catch block and checked after finally, so the retry starts only after this
        // attempt's writer and document are closed and the file is free to be reopened.
        boolean checkException = false;
        Mylog.e(TAG, "XMLWorkerHelperOrHTMLWorker=" + XMLWorkerHelperOrHTMLWorker);
        String pdfFilePath = getReceiptFilePath();
        PdfWriter pdfWriter = null;
        try {
            document = new Document();
            pdfWriter = PdfWriter.getInstance(document,
                    new FileOutputStream(pdfFilePath));
            document.addCreationDate();
            document.addProducer();
            document.open();
            // htmlFile and checkHtmlReceiptFileExist point to the same Receipt.html in the app's
            // external HTMLReceipt folder.
            String htmlFile = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" +
                    IvendPOSApp.getAppContext().getPackageName() + "/iVendPOSData/HTMLReceipt/Receipt.html";
            File checkHtmlReceiptFileExist = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" +
                    IvendPOSApp.getAppContext().getPackageName() + "/iVendPOSData/HTMLReceipt/", "Receipt.html");
            InputStream is;
            // A template placed in the external folder overrides the one bundled in assets.
            if (checkHtmlReceiptFileExist.exists()) {
                is = new FileInputStream(htmlFile);
            } else {
                is = IvendPOSApp.getAppContext().getAssets().open("Receipt.html");
            }
            String htmlText = CommonWebServiceCall.convertStreamToString(is);
            // appendContents returns the html element content with the placeholders filled and a
            // closing tag added.
            htmlText = appendContents(htmlText, pdfProductTransactionDetail, trxType, pdfProductDetails, transactionNo, reportType, pdfPaymentDetails, enterPrise);
            Mylog.e("Html", "HTML - " + htmlText);
            ByteArrayInputStream iss = new ByteArrayInputStream(htmlText.getBytes(Charset.forName("UTF-8")));
            InputStreamReader reader = new InputStreamReader(iss);
            // The logo is added before the parsed HTML, so it appears at the top of the page. A
            // missing logo or a logo error does not stop the PDF.
            addLogoImage(document);
            // With any mode string other than these two, no receipt body is added, and the PDF
            // holds only the logo and barcodes.
            if (XMLWorkerHelperOrHTMLWorker.equals("XMLWorkerHelper")) {
                XMLWorkerHelper.getInstance().parseXHtml(pdfWriter, document, reader);
            } else if (XMLWorkerHelperOrHTMLWorker.equals("HTMLWorker")) {
                HTMLWorker htmlWorker = new HTMLWorker(document);
                htmlWorker.parse(reader);
            }
            // Two empty paragraphs are added between the receipt body and the first barcode.
            document.add(new Paragraph());
            document.add(new Paragraph());
            // The writer's direct content is needed by createImageWithBarcode to draw the bars.
            final PdfContentByte pcb = pdfWriter.getDirectContent();
            // The first barcode encodes the transaction number and the second encodes the customer
            // id, with a blank line between them.
            generateBarcode(document, pcb, pdfProductTransactionDetail.getTransactionNo());
            document.add(Chunk.NEWLINE);
            generateBarcode(document, pcb, pdfProductTransactionDetail.getCustomerId());
        } catch (Exception e) {
            e.printStackTrace();
            checkException = true;
            Mylog.e(TAG, "Create PDF Message = " + e.getLocalizedMessage());
        } finally {
            FileUtils.closePdf(pdfWriter, document);
        }
        if (checkException) {
            // The same data is passed again, so the retry rebuilds the HTML from the template from
            // scratch.
            startWithHtmlWorker(pdfProductTransactionDetail, trxType, pdfProductDetails, transactionNo, reportType, pdfPaymentDetails, enterPrise, XMLWorkerHelperOrHTMLWorker);
        }
    }

    private void startWithHtmlWorker(PdfProductTransactionDetail pdfProductTransactionDetail, String trxType, ArrayList<PdfProductDetail> pdfProductDetails, String transactionNo, String reportType, ArrayList<PDFPaymentDetails> pdfPaymentDetails, String enterPrise, String XMLWorkerHelperOrHTMLWorker) {
        // Only an XMLWorkerHelper failure leads to a retry, which ends the recursion: an
        // HTMLWorker failure falls through and does nothing.
        if (XMLWorkerHelperOrHTMLWorker.equals("XMLWorkerHelper")) {
            createPDF(pdfProductTransactionDetail, trxType, pdfProductDetails, transactionNo, reportType, pdfPaymentDetails, enterPrise, "HTMLWorker");
        }
    }

    private void addLogoImage(Document document) {
        try {
            // An optional Logo.png is read from the same external HTMLReceipt folder as the
            // template override.
            String logoImagePath = Environment.getExternalStorageDirectory().getPath() +
                    "/Android/data/" + IvendPOSApp.getAppContext().getPackageName() + "/iVendPOSData/HTMLReceipt/Logo.png";
            File logoFile = new File(logoImagePath);
            if (logoFile.exists()) {
                Image image = Image.getInstance(logoImagePath);
                image.setAlignment(Image.ALIGN_CENTER);
                // scaleToFit keeps the aspect ratio and fits the image within 200 by 300 points.
                image.scaleToFit(200, 300);
                document.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Adds one centred Code 128 barcode, with its human-readable text, holding the given data. It
     * is scaled to 125 percent with 20 points of top padding. A DocumentException from adding the
     * image goes to createPDF's catch and triggers the fallback.
     */
    private void generateBarcode(Document document, PdfContentByte pcb, String data) throws DocumentException {
        Barcode128 code128 = new Barcode128();
        code128.setCode(data);
        code128.setCodeType(12);
        Image code128Image = code128.createImageWithBarcode(pcb, null, null);
        code128Image.setAlignment(Image.ALIGN_CENTER);
        code128Image.scalePercent(125);
        float marginTop = 20;
        code128Image.setPaddingTop(marginTop);
        document.add(code128Image);
    }

    /**
     * Picks the template the same way as createPDF and returns the filled HTML. On any exception
     * it logs the error and calls startWithHtmlWorker. In XMLWorkerHelper mode that writes the PDF
     * through createPDF with HTMLWorker, and null is still returned.
     */
    private String getHTMLBody(PdfProductTransactionDetail pdfProductTransactionDetail, String trxType, ArrayList<PdfProductDetail> pdfProductDetails, String transactionNo, String reportType, ArrayList<PDFPaymentDetails> pdfPaymentDetails, String enterPrise, String XMLWorkerHelperOrHTMLWorker) {
        String htmlBody = null;
        try {
            InputStream is;
            String htmlFile = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" +
                    IvendPOSApp.getAppContext().getPackageName() + "/iVendPOSData/HTMLReceipt/Receipt.html";
            File checkHtmlReceiptFileExit = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" +
                    IvendPOSApp.getAppContext().getPackageName() + "/iVendPOSData/HTMLReceipt/", "Receipt.html");
            if (checkHtmlReceiptFileExit.exists()) {
                is = new FileInputStream(htmlFile);
            } else {
                is = IvendPOSApp.getAppContext().getAssets().open("Receipt.html");
            }
            String htmlText = CommonWebServiceCall.convertStreamToString(is);
            htmlBody = appendContents(htmlText, pdfProductTransactionDetail, trxType, pdfProductDetails, transactionNo, reportType, pdfPaymentDetails, enterPrise);
            Mylog.e("Html", "HTML - " + htmlBody);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            startWithHtmlWorker(pdfProductTransactionDetail, trxType, pdfProductDetails, transactionNo, reportType, pdfPaymentDetails, enterPrise, XMLWorkerHelperOrHTMLWorker);
        }
        return htmlBody;
    }

    /**
     * Fills the placeholders of the receipt template with the transaction data.
     */
    private String appendContents(String htmlTemplate, PdfProductTransactionDetail pdfProductTransactionDetail, String trxType, ArrayList<PdfProductDetail> pdfProductDetails, String transactionNo, String reportType, ArrayList<PDFPaymentDetails> pdfPaymentDetails, String enterPrise) {
        // Keeps the text from the exact XHTML html start tag up to, but not including, "</html>".
        // If the template lacks the start tag, indexOf returns -1 and substring throws. The
        // closing tag is added back at the end of this method.
        String html = htmlTemplate.substring(htmlTemplate.indexOf("<html xmlns=\"http://www.w3.org/1999/xhtml\">"), htmlTemplate.indexOf("</html>"));
        // String.replace is literal and replaces every occurrence, so each placeholder must not be
        // the start of a longer placeholder in the same html. The fragment placeholders, such as
        // $POS, are filled separately from the raw template.
        html = html.replace("$EnterpriseDetails", getPrintString(enterPrise));
        // reportType and, further down, the discount percent are inserted without getPrintString.
        // String.replace throws NullPointerException on a null replacement, so these values must
        // not be null.
        html = html.replace("$ReceiptType", reportType);
        html = html.replace("$StoreID", getPrintString(pdfProductTransactionDetail.getStoreId()));
        html = html.replace("$StoreName", pdfProductTransactionDetail.getStoreInfo() != null ? getPrintString(pdfProductTransactionDetail.getStoreInfo().getDescription()) : "");
        html = html.replace("$TRXNumber", getPrintString(pdfProductTransactionDetail.getTransactionNo()));
        html = html.replace("$TRXDate", getPrintString(pdfProductTransactionDetail.getTransactionDate()));
        if (html.contains("$POSNumber"))
            html = html.replace("$POSNumber", getPrintString(pdfProductTransactionDetail.getPosId()));
        // $CurrentDate is the device's current date, not the transaction date. It has the form
        // month name, day without a leading zero, a comma, then the four-digit year.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String month = getMonthName(cal);
        String date = month + " " + cal.get(Calendar.DATE) + ", " + year;
        html = html.replace("$CurrentDate", date);
        html = html.replace("$CashierId", getPrintString(pdfProductTransactionDetail.getUser()));
        // City and state are joined by a dash only when both are present: city "C" with state "S"
        // gives "C" and "-S", so "$StoreCity$StoreState" reads "C-S". With no city, the state
        // appears without a dash. The country id and zip code below follow the same rule.
        if (pdfProductTransactionDetail.getStoreInfo() != null) {
            html = html.replace("$STOREPhone", getPrintString(pdfProductTransactionDetail.getStoreInfo().getStorePhone()));
            html = html.replace("$STOREEmail", getPrintString(pdfProductTransactionDetail.getStoreInfo().getStoreEmail()));
            html = html.replace("$StoreAddress1", getPrintString(pdfProductTransactionDetail.getStoreInfo().getAddress1()));
            html = html.replace("$StoreAddress2", getPrintString(pdfProductTransactionDetail.getStoreInfo().getAddress2()));
            html = html.replace("$StoreAddress3", getPrintString(pdfProductTransactionDetail.getStoreInfo().getAddress3()));
            if (html.contains("$StoreCity") && pdfProductTransactionDetail.getStoreInfo().getCity() != null && !pdfProductTransactionDetail.getStoreInfo().getCity().equalsIgnoreCase("")) {
                html = html.replace("$StoreCity", getPrintString(pdfProductTransactionDetail.getStoreInfo().getCity()));
                if (html.contains("$StoreState") && pdfProductTransactionDetail.getStoreInfo().getState() != null && !pdfProductTransactionDetail.getStoreInfo().getState().equalsIgnoreCase("")) {
                    html = html.replace("$StoreState", "-" + getPrintString(pdfProductTransactionDetail.getStoreInfo().getState()));
                } else {
                    html = html.replace("$StoreState", "");
                }
            } else {
                html = html.replace("$StoreCity", "");
                if (html.contains("$StoreState") && pdfProductTransactionDetail.getStoreInfo().getState() != null && !pdfProductTransactionDetail.getStoreInfo().getState().equalsIgnoreCase("")) {
                    html = html.replace("$StoreState", getPrintString(pdfProductTransactionDetail.getStoreInfo().getState()));
                } else {
                    html = html.replace("$StoreState", "");
                }
            }
            if (html.contains("$StoreCountryId") && pdfProductTransactionDetail.getStoreInfo().getCountryId() != null && !pdfProductTransactionDetail.getStoreInfo().getCountryId().equalsIgnoreCase("")) {
                html = html.replace("$StoreCountryId", getPrintString(pdfProductTransactionDetail.getStoreInfo().getCountryId()));
                if (html.contains("$StoreZipcode") && pdfProductTransactionDetail.getStoreInfo().getZipCode() != null && !pdfProductTransactionDetail.getStoreInfo().getZipCode().equalsIgnoreCase("")) {
                    html = html.replace("$StoreZipcode", "-" + getPrintString(pdfProductTransactionDetail.getStoreInfo().getZipCode()));
                } else {
                    html = html.replace("$StoreZipcode", "");
                }
            } else {
                html = html.replace("$StoreCountryId", "");
                if (html.contains("$StoreZipcode") && pdfProductTransactionDetail.getStoreInfo().getZipCode() != null && !pdfProductTransactionDetail.getStoreInfo().getZipCode().equalsIgnoreCase("")) {
                    html = html.replace("$StoreZipcode", getPrintString(pdfProductTransactionDetail.getStoreInfo().getZipCode()));
                } else {
                    html = html.replace("$StoreZipcode", "");
                }
            }
        } else {
            html = html.replace("$STOREPhone", "");
            html = html.replace("$STOREEmail", "");
            html = html.replace("$StoreAddress1", "");
            html = html.replace("$StoreAddress2", "");
            html = html.replace("$StoreAddress3", "");
            html = html.replace("$StoreCity", "");
            html = html.replace("$StoreState", "");
            html = html.replace("$StoreCountryId", "");
            html = html.replace("$StoreZipcode", "");
        }
        // The customer's name fills $CustomerRequiredDetails.
        html = html.replace("$CustomerRequiredDetails", getPrintString(pdfProductTransactionDetail.getCustomerName()));
        html = html.replace("$CustomerPHONE", getPrintString(pdfProductTransactionDetail.getCustomerPhoneNumber()));
        html = html.replace("$CustomerEmail", getPrintString(pdfProductTransactionDetail.getCustomerEmail()));
        html = html.replace("$LoyaltyId", getPrintString(pdfProductTransactionDetail.getLoyaltyId()));
        // The customer address block is used only when address1 is non-null. Otherwise all
        // customer address placeholders are blanked, even if city or zip have values.
        if (pdfProductTransactionDetail.getCustomerAddress() != null && pdfProductTransactionDetail.getCustomerAddress().getAddress1() != null) {
            html = html.replace("$CustomerAddress1", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getAddress1()));
            html = html.replace("$CustomerAddress2", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getAddress2()));
            html = html.replace("$CustomerAddress3", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getAddress3()));
            // A dash goes before the state when a city is present, and before the country when
            // either a city or a state is present. For example, city "C" with country "K" but no
            // state gives "C", "" and "-K". With no city and no state, the country appears without
            // a dash.
            if (html.contains("$CustomerCity") && pdfProductTransactionDetail.getCustomerAddress().getCity() != null && !pdfProductTransactionDetail.getCustomerAddress().getCity().equalsIgnoreCase("")) {
                html = html.replace("$CustomerCity", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getCity()));
                if (html.contains("$CustomerState") && pdfProductTransactionDetail.getCustomerAddress().getStateName() != null && !pdfProductTransactionDetail.getCustomerAddress().getStateName().equalsIgnoreCase("")) {
                    html = html.replace("$CustomerState", "-" + getPrintString(pdfProductTransactionDetail.getCustomerAddress().getStateName()));
                    if (html.contains("$CustomerCountry") && pdfProductTransactionDetail.getCustomerAddress().getCountryName() != null && !pdfProductTransactionDetail.getCustomerAddress().getCountryName().equalsIgnoreCase("")) {
                        html = html.replace("$CustomerCountry", "-" + getPrintString(pdfProductTransactionDetail.getCustomerAddress().getCountryName()));
                    } else {
                        html = html.replace("$CustomerCountry", "");
                    }
                } else if (html.contains("$CustomerCountry") && pdfProductTransactionDetail.getCustomerAddress().getCountryName() != null && !pdfProductTransactionDetail.getCustomerAddress().getCountryName().equalsIgnoreCase("")) {
                    html = html.replace("$CustomerState", "");
                    html = html.replace("$CustomerCountry", "-" + getPrintString(pdfProductTransactionDetail.getCustomerAddress().getCountryName()));
                } else {
                    html = html.replace("$CustomerState", "");
                    html = html.replace("$CustomerCountry", "");
                }
            } else {
                html = html.replace("$CustomerCity", "");
                if (html.contains("$CustomerState") && pdfProductTransactionDetail.getCustomerAddress().getStateName() != null && !pdfProductTransactionDetail.getCustomerAddress().getStateName().equalsIgnoreCase("")) {
                    html = html.replace("$CustomerState", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getStateName()));
                    if (html.contains("$CustomerCountry") && pdfProductTransactionDetail.getCustomerAddress().getCountryName() != null && !pdfProductTransactionDetail.getCustomerAddress().getCountryName().equalsIgnoreCase("")) {
                        html = html.replace("$CustomerCountry", "-" + getPrintString(pdfProductTransactionDetail.getCustomerAddress().getCountryName()));
                    } else {
                        html = html.replace("$CustomerCountry", "");
                    }
                } else if (html.contains("$CustomerCountry") && pdfProductTransactionDetail.getCustomerAddress().getCountryName() != null && !pdfProductTransactionDetail.getCustomerAddress().getCountryName().equalsIgnoreCase("")) {
                    html = html.replace("$CustomerState", "");
                    html = html.replace("$CustomerCountry", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getCountryName()));
                } else {
                    html = html.replace("$CustomerState", "");
                    html = html.replace("$CustomerCountry", "");
                }
            }
            // Country id and zip follow the store rule: the dash goes before the zip only when a
            // country id precedes it. The zip placeholder is spelled $CoustomerZipcode in the
            // template.
            if (html.contains("$CusCountryId") && pdfProductTransactionDetail.getCustomerAddress().getCountryId() != null && !pdfProductTransactionDetail.getCustomerAddress().getCountryId().equalsIgnoreCase("")) {
                html = html.replace("$CusCountryId", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getCountryId()));
                if (html.contains("$CoustomerZipcode") && pdfProductTransactionDetail.getCustomerAddress().getZipCode() != null && !pdfProductTransactionDetail.getCustomerAddress().getZipCode().equalsIgnoreCase("")) {
                    html = html.replace("$CoustomerZipcode", "-" + getPrintString(pdfProductTransactionDetail.getCustomerAddress().getZipCode()));
                } else {
                    html = html.replace("$CoustomerZipcode", "");
                }
            } else {
                html = html.replace("$CusCountryId", "");
                if (html.contains("$CoustomerZipcode") && pdfProductTransactionDetail.getCustomerAddress().getZipCode() != null && !pdfProductTransactionDetail.getCustomerAddress().getZipCode().equalsIgnoreCase("")) {
                    html = html.replace("$CoustomerZipcode", getPrintString(pdfProductTransactionDetail.getCustomerAddress().getZipCode()));
                } else {
                    html = html.replace("$CoustomerZipcode", "");
                }
            }
        } else {
            html = html.replace("$CustomerAddress1", "");
            html = html.replace("$CustomerAddress2", "");
            html = html.replace("$CustomerAddress3", "");
            html = html.replace("$CustomerCity", "");
            html = html.replace("$CustomerState", "");
            html = html.replace("$CustomerCountry", "");
            html = html.replace("$CusCountryId", "");
            html = html.replace("$CoustomerZipcode", "");
        }
        // A null trxType prints as "null Items".
        html = html.replace("$TransacionItems", trxType + " Items");
        //Here we need to fill out the order details (TRXLIST),(Quantity),("$BillTotal"),("$Tax"),("$Discount"),("$PercentDis"),("$Surcharge"),("$NetValue")
        StringBuilder trxList = new StringBuilder();
        String allTrxListItem = "";
        Double quantity = 0.0;
        // Each product line adds its quantity to a Double sum and one filled TRANSACTIONITEMS
        // fragment, numbered from 1. For quantities 2 and 1.5, $TotalQuantity shows "3.5"; whole
        // totals print as e.g. "3.0".
        if (pdfProductDetails != null) {
            for (int i = 0; i < pdfProductDetails.size(); i++) {
                PdfProductDetail pdfProductDetail = pdfProductDetails.get(i);
                quantity += pdfProductDetail.getQuantity();
                // The fragment is cut from the raw template each time, so each line starts from
                // unfilled placeholders.
                allTrxListItem = getTrxListHtml(String.valueOf(i + 1), htmlTemplate, pdfProductDetail);
                trxList.append(allTrxListItem);
            }
        }
        // A null or empty product list replaces $TRXList with an empty string.
        allTrxListItem = "" + trxList;
        html = html.replace("$TRXList", allTrxListItem);
        html = html.replace("$TotalQuantity", "" + quantity);

        // Header money values are appended to the currency symbol as given, with no formatting
        // here.
        html = html.replace("$BillTotal", currencySymbol + pdfProductTransactionDetail.getSubtotal());
        html = html.replace("$Tax", currencySymbol + pdfProductTransactionDetail.getTax());
        html = html.replace("$TrxTaxCode", getPrintString(pdfProductTransactionDetail.getTrxCode()));
        html = html.replace("$Discount", currencySymbol + pdfProductTransactionDetail.getDiscountAmount());//In Amount
        html = html.replace("$PercentDis", pdfProductTransactionDetail.getDiscountPercent());//In Percent
        html = html.replace("$Surcharge", currencySymbol + pdfProductTransactionDetail.getSurchargeTotal());
        html = html.replace("$NetValue", currencySymbol + pdfProductTransactionDetail.getTotal());
        // Uses the first payment whose change amount is non-zero. For change amounts 0.0, 5.0,
        // 2.0, $ChangeDue shows 5.0. If every amount is zero, the last pass writes a formatted
        // zero, and with no payments the else branch does the same.
        if (pdfPaymentDetails != null && pdfPaymentDetails.size() > 0) {
            Double changeAmount = 0.0;
            for (int i = 0; i < pdfPaymentDetails.size(); i++) {
                changeAmount = pdfPaymentDetails.get(i).getChangeAmount();
                if (changeAmount != 0.0) {
                    html = html.replace("$ChangeDue", currencySymbol + pdfPaymentDetails.get(i).getChangeAmount());
                    break;
                } else if (i == pdfPaymentDetails.size() - 1) {
                    html = html.replace("$ChangeDue", currencySymbol + CommonMethods.getDoubleFormat(0.0));
                }
            }
        } else {
            html = html.replace("$ChangeDue", currencySymbol + CommonMethods.getDoubleFormat(0.0));
        }

        // The total is spelled out in words; a total that cannot be parsed gives an empty string.
        html = html.replace("$AmountText", getTotalInWords(pdfProductTransactionDetail.getTotal()));

        String allPaymentDetail = "";
        // One PAYMENTITEMS fragment is added per payment, in list order. With no payments,
        // $TenderList becomes empty.
        if (pdfPaymentDetails != null && pdfPaymentDetails.size() > 0) {
            StringBuilder payments = new StringBuilder();
            for (int i = 0; i < pdfPaymentDetails.size(); i++) {
                allPaymentDetail = getPaymentHTML(htmlTemplate, pdfPaymentDetails.get(i));
                payments.append(allPaymentDetail);
            }
            allPaymentDetail = "" + payments;
        }
        html = html.replace("$TenderList", allPaymentDetail);

        String customerCopyReceipt = "";
        if (pdfPaymentDetails != null && pdfPaymentDetails.size() > 0) {
            StringBuilder customerPaymentReceiptCopy = new StringBuilder();
            for (int i = 0; i < pdfPaymentDetails.size(); i++) {
                // The tender type is stored as an ordinal string. A null or empty value gives no
                // customer copy. Any other non-numeric value throws
                // NumberFormatException, which reaches createPDF's catch and triggers the
                // HTMLWorker retry. Only tenders whose enum name matches CreditCard or DebitCard,
                // ignoring case, get a customer copy.
                String tenderType = pdfPaymentDetails.get(i).getTenderType();
                String payType = (tenderType != null && !tenderType.equals("")) ? IvendEnums.TenderType.byOrdinal(Integer.parseInt(tenderType)) + "" : "";
                if (payType != null && (payType.equalsIgnoreCase("CreditCard") || payType.equalsIgnoreCase("DebitCard"))) {
                    // A stored card receipt text is used when present. Otherwise a card copy is
                    // built from the header and payment fields.
                    if (pdfPaymentDetails.get(i).getCustomerPaymentReceipt() != null && !pdfPaymentDetails.get(i).getCustomerPaymentReceipt().equalsIgnoreCase("")) {
                        customerCopyReceipt = getCustomerPaymentReceiptHTML(htmlTemplate, pdfPaymentDetails.get(i));
                        customerPaymentReceiptCopy.append(customerCopyReceipt);
                    } else {
                        customerCopyReceipt = getCustomerPaymentReceiptHTML(htmlTemplate, pdfProductTransactionDetail, pdfPaymentDetails.get(i));
                        customerPaymentReceiptCopy.append(customerCopyReceipt);
                    }
                }
            }
            customerCopyReceipt = "" + customerPaymentReceiptCopy;
        }
        // Credit or debit card payments add their copies here. With none, the placeholder is
        // cleared.
        if (!customerCopyReceipt.equalsIgnoreCase("")) {
            html = html.replace("$CUSTOMERPAYMENTRECEIPTCOPY", customerCopyReceipt);
        } else {
            html = html.replace("$CUSTOMERPAYMENTRECEIPTCOPY", "");
        }
        // Adds back the closing tag dropped by the opening substring, in upper case.
        html = html + "</HTML>";
        return html;
    }

    /**
     * Maps null or whitespace-only text to an empty string and returns any other text unchanged,
     * untrimmed: "  " gives "", while " A " stays " A ".
     */
    private String getPrintString(String string) {
        if (string != null && !string.trim().equalsIgnoreCase("")) {
            return string;
        } else {
            return "";
        }
    }

    /**
     * Splits the total at the dot. The whole part goes to NumToWords, and each digit after the dot
     * is looked up, one by one, in the R.array.st1 string array. For "12.05" the result is
     * convert(12) + " Point" + " " + st1[0] + " " + st1[5].
     */
    private String getTotalInWords(String total) {
        NumToWords numToWords;
        String amount = "";
        try {
            numToWords = new NumToWords();
            if (total != null) {
                // split drops trailing empty strings, so "12." yields one element, money[1]
                // throws, and the catch leaves the result "".
                String[] money = total.split("\\.");
                if (total.contains(".")) {
                    String poundsValue = money[0];
                    String pence = money[1];
                    StringBuilder numberAfterPoints = new StringBuilder();
                    String[] afterPoints = IvendPOSApp.getAppContext().getResources().getStringArray(R.array.st1);
                    for (int i = 0; i < pence.length(); i++) {
                        int value = Integer.parseInt("" + pence.charAt(i));
                        numberAfterPoints.append(" " + afterPointNumbers(value, afterPoints));
                    }
                    amount = numToWords.convert(Integer.parseInt(poundsValue));
                    amount = amount + " Point" + numberAfterPoints.toString();
                } else {
                    // Whole parts beyond the int range make Integer.parseInt throw, and the catch
                    // again returns "".
                    amount = numToWords.convert(Integer.parseInt(total));
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return amount;
    }

    /**
     * Returns the entry at the digit's index. Callers pass only single digits, 0 to 9.
     */
    private String afterPointNumbers(int number, String[] afterPoints) {
        if (number <= afterPoints.length) {
            return afterPoints[number];
        }
        return null;
    }

    /**
     * Cuts the PAYMENTITEMS block from the raw template, without its start tag and ending before
     * the end tag, then fills it. The tender type is an ordinal string turned into its TenderType
     * name. When the tender type is null or empty, $TENDERTYPE is left as is.
     */
    private String getPaymentHTML(String html, PDFPaymentDetails pdfPaymentDetails) {
        html = html.substring(html.indexOf("<PAYMENTITEMS>"), html.indexOf("</PAYMENTITEMS>"));
        html = html.replace("<PAYMENTITEMS>", "");
        if (pdfPaymentDetails.getTenderType() != null && !pdfPaymentDetails.getTenderType().equals(""))
            html =
                    html.replace("$TENDERTYPE", getPrintString(IvendEnums.TenderType.byOrdinal(Integer.parseInt(pdfPaymentDetails.getTenderType()))+""));
        html = html.replace("$AMOUNT", currencySymbol + pdfPaymentDetails.getAmount());
        return html;
    }

    /**
     * Fills the CUSTOMERPAYMENTRECEIPT block with the stored card receipt text. Each CRLF or LF
     * becomes "<br />", and "\r\n" is matched as a pair, so it gives one break rather than two.
     */
    private String getCustomerPaymentReceiptHTML(String html, PDFPaymentDetails pdfPaymentDetails) {
        html = html.substring(html.indexOf("<CUSTOMERPAYMENTRECEIPT>"), html.indexOf("</CUSTOMERPAYMENTRECEIPT>"));
        html = html.replace("<CUSTOMERPAYMENTRECEIPT>", "");
        html = html.replace("$RECEIPTSTRING", pdfPaymentDetails.getCustomerPaymentReceipt().replaceAll("(\r\n|\n)", "<br />"));
        return html;
    }

    /**
     * Builds the DEBITCREDITRECEIPTCOPY block from header and payment fields. Unlike
     * appendContents, it calls getStoreInfo() without a null check, so store info must be present.
     * $AMOUNT here is written without the currency symbol.
     */
    private String getCustomerPaymentReceiptHTML(String html, PdfProductTransactionDetail pdfProductTransactionDetail, PDFPaymentDetails pdfPaymentDetails) {
        html = html.substring(html.indexOf("<DEBITCREDITRECEIPTCOPY>"), html.indexOf("</DEBITCREDITRECEIPTCOPY>"));
        html = html.replace("<DEBITCREDITRECEIPTCOPY>", "");
        html = html.replace("$StoreID", getPrintString(pdfProductTransactionDetail.getStoreInfo().getId()));
        html = html.replace("$StoreName", getPrintString(pdfProductTransactionDetail.getStoreInfo().getDescription()));
        html = html.replace("$TransactionNo", getPrintString(pdfProductTransactionDetail.getTransactionNo()));
        html = html.replace("$TransactionDate", getPrintString(pdfProductTransactionDetail.getTransactionDate()));
        html = html.replace("$POS", getPrintString(pdfProductTransactionDetail.getPosId()));
        html = html.replace("$AMOUNT", String.valueOf(pdfPaymentDetails.getAmount()));
        html = html.replace("$CardNo", getPrintString(pdfPaymentDetails.getCardNumber()));
        html = html.replace("$AuthCode", getPrintString(pdfPaymentDetails.getAuthorizationCode()));
        html = html.replace("$CustomerName", getPrintString(pdfPaymentDetails.getCustomerName()));
        return html;
    }

    /**
     * Fills one TRANSACTIONITEMS block cut from the raw template for a single product line. The
     * index is the 1-based position passed by appendContents.
     */
    private String getTrxListHtml(String indexNo, String html, PdfProductDetail pdfProductDetail) {
        html = html.substring(html.indexOf("<TRANSACTIONITEMS>"), html.indexOf("</TRANSACTIONITEMS>"));
        html = html.replace("<TRANSACTIONITEMS>", "");
        html = html.replace("$INDEX", indexNo);
        html = html.replace("$CODE", getPrintString(pdfProductDetail.getProductId()));
        html = html.replace("$DESCRIPTION", getPrintString(pdfProductDetail.getDescription()));
        html = html.replace("$QUANTITY", String.valueOf(pdfProductDetail.getQuantity()));
        html = html.replace("$SERIALORBATCH", getPrintString(pdfProductDetail.getProductDetailNumber()));
        html = html.replace("$PRICE", currencySymbol + pdfProductDetail.getPrice());
        html = html.replace("$DISCOUNT", currencySymbol + pdfProductDetail.getDiscount());
        html = html.replace("$SURCHARGE", currencySymbol + pdfProductDetail.getSurchargeTotal());
        html = html.replace("$SUBTOTAL", currencySymbol + pdfProductDetail.getSubTotal());
        html = html.replace("$Total", currencySymbol + pdfProductDetail.getTotal());
        html = html.replace("$LineTaxAmount", currencySymbol + pdfProductDetail.getTax());

        return html;
    }

    /**
     * Calendar.MONTH counts from 0, so the first month maps to index 0. The R.array.monthName
     * resource must list the months in calendar order.
     */
    private String getMonthName(Calendar cal) {
        String atMonth = null;
        String[] month = IvendPOSApp.getAppContext().getResources().getStringArray(R.array.monthName);
        int numb = cal.get(Calendar.MONTH);
        if (numb <= month.length) {
            atMonth = month[numb];
        }
        return atMonth;
    }

    /**
     * @return Pdf file full path.
     */
    public String getReceiptFilePath() {
        // The PDF always goes to PDFReceipt/Receipt.pdf under the app's external data folder, so
        // each new receipt or test print replaces the previous file.
        File receiptDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + IvendPOSApp.getAppContext().getPackageName() + "/iVendPOSData/PDFReceipt");
        // The folder is made on first use, so the writer can create the file in it.
        if (!receiptDirectory.exists()) FileUtils.createDirectory(receiptDirectory);
        return receiptDirectory.getPath() + "/Receipt.pdf";
    }
}
