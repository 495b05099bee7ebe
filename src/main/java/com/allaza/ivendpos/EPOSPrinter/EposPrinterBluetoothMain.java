/*
 * Turns a list of receipt entries into text lines and prints them on a Bluetooth receipt printer
 * through the ePOS2 Printer API. openPrinter must run first, since it creates the Printer and sets
 * the target that the print methods use. Each print method queues font, alignment, text, barcode
 * and cut commands in the Printer's buffer, then connects, begins a transaction, checks the status
 * and sends the buffer. The result arrives later in onPtrReceive, which disconnects and alerts on
 * failure. On errors the code ends the transaction, disconnects, clears the buffer, detaches the
 * listener and shows an alert.
 */
package com.allaza.ivendpos.EPOSPrinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.BasePrinter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.Mylog;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *  Print receipt with Bluetooth printer(BT)
 */
public class EposPrinterBluetoothMain extends BasePrinter implements ReceiveListener{
    /**
     * Created by openPrinter and null until then, or after a failed creation; queued commands stay
     * in its buffer until sendData or clearCommandBuffer.
     */
    private Printer mPrinter ;
    /**
     * Connection target, built as "BT:" followed by the MAC address passed to openPrinter.
     */
    private String target;
    private static final String TAG = EposPrinterBluetoothMain.class.getName();
    /**
     * Held weakly so this object does not keep the activity alive; showErrorDialog skips the
     * dialog once the activity is gone.
     */
    private WeakReference<BaseActivity> weakContext;
    /**
     * Set by PrintReceipt and read by printableStringValue; paperWidth counts characters per
     * printed line and also drives addNewLine.
     */
    private ArrayList<CustomReceipt> printableList;
    private int paperWidth ;
    /**
     * Subtracted from paperWidth for separators and padding; nothing in this class changes it, so
     * the full paperWidth is used.
     */
    private int wifiPrinterLessCharacterNo = 0;

    public EposPrinterBluetoothMain(BaseActivity activity) {
        super(activity);
        weakContext = new WeakReference<>(activity);
    }

    /** Print using the EPSON ePOS2 SDK */
    public void PrintReceipt(ArrayList<CustomReceipt> printableList,int paperWidth,String transactionId, String link) {
        this.printableList = printableList;
        this.paperWidth = paperWidth;
        // Barcode entries come back as the marker strings "CUSBarCode" and "TraxBarCode", and
        // every other entry as ready-made text.
        ArrayList<String> stringList = printableStringValue();
        Mylog.i("TransactionID","TransactionID:"+transactionId+" ,stringList.size():"+stringList.size());
        try {
                Mylog.i("EposPrinter","printerObject : "+mPrinter);
                mPrinter.addTextFont(Printer.FONT_A);
                mPrinter.addTextLang(Printer.LANG_EN);
                mPrinter.addTextAlign(Printer.ALIGN_LEFT);

                if (stringList != null) {
                  for (int i=0;i<stringList.size();i++){
                      // Markers become barcodes: CUSBarCode encodes link and TraxBarCode encodes
                      // transactionId; the centre alignment set here stays in effect for the lines
                      // that follow in this job.
                      if (stringList.get(i).equalsIgnoreCase("CUSBarCode")){
                          Mylog.i("CUSBarCode", "ESPON CUSBarCode:" + link);
                          mPrinter.addTextAlign(Printer.ALIGN_CENTER);
                          mPrinter.addBarcode(link,9,Printer.HRI_BELOW,0,2,100);
                      }
                      else  if (stringList.get(i).equalsIgnoreCase("TraxBarCode")){
                          Mylog.i("TransactionID", "ESPON TransactionID:" + transactionId);
                          mPrinter.addTextAlign(Printer.ALIGN_CENTER);
                          mPrinter.addBarcode(transactionId, 9, Printer.HRI_BELOW, 0, 2, 100);
                      }
                      else {
                          Mylog.i("ESPON", "ESPON Msg=" + stringList.get(i));
                          mPrinter.addText(stringList.get(i));
                      }
                  }

                    // The cut is queued before connecting; nothing reaches the printer until
                    // sendData.
                    mPrinter.addCut(Printer.CUT_FEED);
                    boolean isPrinterConnected = connectPrinter();
                    logException("BluetoothPrinter","isPrinterConnected="+isPrinterConnected);
                    if (isPrinterConnected) {
                        PrinterStatusInfo status = mPrinter.getStatus();
                        boolean isPrintable = isPrintable(status);
                        logException("BluetoothPrinter","status="+isPrintable);
                        if ((isPrintable)) {
                            // sendData returns once the data is handed over; the print result
                            // arrives in onPtrReceive, which then disconnects.
                            mPrinter.sendData(Printer.PARAM_DEFAULT);
                        }
                        else {
                            // Connected but not connected or online per status: ending the
                            // transaction and disconnecting also clears the queued commands.
                            disconnectPrinter();
                            showActivityAlert();
                        }
                    }
                    else{
                        // connectPrinter has already disconnected or never connected; clearing the
                        // buffer keeps this receipt out of the next job.
                        mPrinter.clearCommandBuffer();
                        showActivityAlert();
                    }
                }
        } catch (Exception e) {
            // Any exception from queuing, connecting or sending lands here; the printer is
            // disconnected and its buffer cleared before the dialog is shown.
            logException(TAG, e.getLocalizedMessage());
            disconnectPrinter();
            showErrorDialog();
        }
    }
    private void showActivityAlert() {
        // Same title and common printer error message as showErrorDialog, shown through the
        // inherited showAlert with resource ids and their key names.
        showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Printer_CommonPrinterError, "Printer_CommonPrinterError", null);
    }
    private void showErrorDialog(){
        // The activity may already be collected, in which case no dialog is shown.
        BaseActivity activity=weakContext.get();
        if(activity!=null){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.Common_OK),null);

            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setTitle(activity.getResources().getString(R.string.Alert_Dialog_Title_Txt));
            alertDialog.setMessage(activity.getResources().getString(R.string.Printer_CommonPrinterError));
            alertDialog.show();
        }
    }

    /**
     * Prints a fixed test page with the MAC address stored under "epsonMacAddress" (empty if
     * absent). If the status is not printable, nothing is sent and no alert appears.
     */
    public void testEpsonPrint() {
        try {
            mPrinter.addTextFont(Printer.FONT_A);
            mPrinter.addTextLang(Printer.LANG_EN);
            mPrinter.addTextAlign(Printer.ALIGN_LEFT);
            mPrinter.addText("----------------------------------\n");
            mPrinter.addText("----------------------------------\n");
            mPrinter.addText("----------------------------------\n");
            mPrinter.addText("This is test print EPSON TM-P60II.\n");
            mPrinter.addText("MacAddress -"+ AppSharedPreferences.getString("epsonMacAddress","")+".\n");
            mPrinter.addText("----------------------------------\n");
            mPrinter.addText("----------------------------------\n");
            mPrinter.addText("----------------------------------\n");
            mPrinter.addCut(Printer.CUT_FEED);
            boolean isPrinterConnected = connectPrinter();
            if (isPrinterConnected) {
                PrinterStatusInfo status = mPrinter.getStatus();
                if ((isPrintable(status))) {
                    mPrinter.sendData(Printer.PARAM_DEFAULT);
                }
            }
            else{
                showActivityAlert();
            }

        } catch (Exception e) {
            logException(TAG, e.getLocalizedMessage());
            showErrorDialog();
        }
    }
    /**
     * Prints free text in font C, one addText per input line with "\n" added back; on an exception
     * a toast from the given activity replaces the dialog.
     */
    public void printCustomerPaymentReceipt(Activity activity, String printText) {
        try {
            mPrinter.addTextFont(Printer.FONT_C);
            mPrinter.addTextLang(Printer.LANG_EN);
            mPrinter.addTextAlign(Printer.ALIGN_LEFT);

            // Splits on LF or CRLF: "a\r\nb\n" gives ["a", "b"], because split drops trailing
            // empty strings.
            String[] lines = printText.split("\\r?\\n");
            if (lines != null && lines.length > 0) {
                for (int i = 0; i < lines.length; i++)
                    mPrinter.addText(lines[i] + "\n");
            }

            mPrinter.addCut(Printer.CUT_FEED);
            boolean isPrinterConnected = connectPrinter();
            if (isPrinterConnected) {
                PrinterStatusInfo status = mPrinter.getStatus();
                if ((isPrintable(status))) {
                    mPrinter.sendData(Printer.PARAM_DEFAULT);
                }
            }
            else{
                showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Printer_CommonPrinterError, "Printer_CommonPrinterError", null);
            }

        } catch (Exception e) {
            logException(TAG, e.getLocalizedMessage());
            showToast(activity.getResources().getString(R.string.Printer_CommonPrinterError));
        }
    }

    /**
     * Builds one string per entry whose isPrintable is "True" in any case. Entries with text
     * become a separator line, a paper-feed block or aligned text. Entries without text become a
     * barcode marker or are skipped.
     */
    private ArrayList<String> printableStringValue(){
        StringBuilder sb = new StringBuilder();
        ArrayList<String> stringList = new ArrayList<>();

        if (printableList!=null) {
            for (int i = 0; i < printableList.size(); i++) {
                CustomReceipt customReceipt = printableList.get(i);

                if (customReceipt.getIsPrintable()!=null && customReceipt.getIsPrintable().equalsIgnoreCase("True")) {

                    if (customReceipt.getPrintText()!=null && !customReceipt.getPrintText().equalsIgnoreCase("")) {

                        if (sb != null) {
                            // One builder is reused for every entry, so it is emptied before each
                            // new line is built.
                            sb.delete(0, sb.length());
                        }

                        if (customReceipt.getOption()!=null && customReceipt.getOption().equalsIgnoreCase("LineBreak")) {
                            // "NewLine" gives a single line break; any other non-empty string is
                            // repeated as a separator across the width.
                            if (customReceipt.getConcatingString().length()>=0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
                                sb.append("\n");
                            }
                            else if (customReceipt.getConcatingString().length()>0) {
                                int strLen=customReceipt.getConcatingString().length();
                                String concatingString=customReceipt.getConcatingString();
                                // repeat the separator across the printable width
                                int position = 0;
                                // Repeats the separator while a whole copy still fits in the usable
                                // width. With width 32, "-=" fills exactly 32 characters, and "-=+"
                                // stops at 10 copies, 30 characters, followed by a line break.
                                while (position + strLen <= (paperWidth - wifiPrinterLessCharacterNo)) {
                                    sb.append(concatingString);
                                    position+=strLen;
                                }
                                if (position<(paperWidth - wifiPrinterLessCharacterNo))
                                    sb.append("\n");
                            }
                        }
                        else if (customReceipt.getOption()!=null && customReceipt.getOption().equalsIgnoreCase("CutPaper")) {
                            // Same separator handling as LineBreak, followed by three extra line
                            // breaks to feed paper; no cut command is queued here.
                            if (customReceipt.getConcatingString().length() > 0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine"))
                                sb.append("\n");
                            else if (customReceipt.getConcatingString().length()>0) {
                                int strLen=customReceipt.getConcatingString().length();
                                String concatingString=customReceipt.getConcatingString();
                                int position = 0;
                                while (position + strLen <= (paperWidth - wifiPrinterLessCharacterNo)) {
                                    sb.append(concatingString);
                                    position+=strLen;
                                }
                                if (position<(paperWidth - wifiPrinterLessCharacterNo))
                                    sb.append("\n");
                            }
                            sb.append("\n");
                            sb.append("\n");
                            sb.append("\n");
                        }
                        else if (customReceipt.getPrintText() != null && customReceipt.getAlignment() != null) {
                            // Free columns on the line: with width 32 and text "TOTAL" (5
                            // characters), length is 27; text wider than the paper makes it
                            // negative, so no padding is added.
                            int length = paperWidth - customReceipt.getPrintText().length()-wifiPrinterLessCharacterNo;
                            if (customReceipt.getAlignment().equalsIgnoreCase("Left")) {
                                String printText = customReceipt.getPrintText() + "";
                                sb.append(printText);
                                // Left text gets a newline unless its length is an exact multiple
                                // of paperWidth.
                                sb = addNewLine(customReceipt.getPrintText().length(), sb);
                            }
                            else if (customReceipt.getAlignment().equalsIgnoreCase("Right")) {
                                // Right alignment: 27 spaces plus "TOTAL" make 32 characters, and
                                // addNewLine(32) adds no newline because the line is full.
                                String empty = "";
                                for (int l = 0; l < length; l++) {
                                    empty = empty + " ";
                                }
                                empty = empty + customReceipt.getPrintText();
                                sb.append(empty);
                                sb = addNewLine(empty.length(), sb);
                            }
                            else if (customReceipt.getAlignment().equalsIgnoreCase("Center")) {
                                // Centre alignment: 27/2 = 13 spaces on each side, 13 + 5 + 13 =
                                // 31, which is under 32, so a newline follows.
                                String empty = "";
                                for (int l = 0; l < (length/2); l++) {
                                    empty = empty + " ";
                                }
                                empty = empty + customReceipt.getPrintText() + empty;
                                sb.append(empty);
                                sb = addNewLine(empty.length(), sb);
                            }
                        }
                        // An entry whose option and alignment match no branch still adds an empty
                        // string, which addText then prints as nothing.
                        stringList.add(sb.toString());
                    }
                    else if (customReceipt.getOption()!=null &&
                            customReceipt.getOption().equalsIgnoreCase("CUSBarCode")){
                        // Barcode markers come only from printable entries whose print text is
                        // null or empty.
                        stringList.add("CUSBarCode");
                    }
                    else if (customReceipt.getOption()!=null && customReceipt.getOption().equalsIgnoreCase("TraxBarCode")){
                        stringList.add("TraxBarCode");
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * Adds a newline unless the text exactly fills one or more whole lines: at width 32, lengths
     * 32 and 64 add none, while 0, 31 and 40 add one.
     */
    private StringBuilder addNewLine(int textLength, StringBuilder sb) {
        if (textLength < paperWidth) {
            sb.append("\n");
        }
        else if (textLength == paperWidth) {

        }
        else if (textLength%paperWidth == 0) {

        }
        else
            sb.append("\n");
        return sb;
    }

    /**
     * Returns true only when both connect and beginTransaction succeed; a failed beginTransaction
     * disconnects again. The listener is set again because finalizeObject clears it after each
     * job.
     */
    private boolean connectPrinter(){
        boolean isBeginTransaction = false;
        if (mPrinter == null) {
            return false;
        }
        mPrinter.setReceiveEventListener(this);
        try {
            mPrinter.connect(target, Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            logException(TAG, e.getLocalizedMessage());
            return false;
        }
        try {
            mPrinter.beginTransaction();
            isBeginTransaction = true;
        }
        catch (Exception e) {
            logException(TAG, e.getLocalizedMessage());
        }
        // The outcome of the disconnect does not change the result; both paths report failure.
        if (isBeginTransaction == false) {
            try {
                mPrinter.disconnect();
            }
            catch (Epos2Exception e) {
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * getLocalizedMessage may return null, and null messages are not logged.
     */
    private void logException(String TAG,String message){
        if (message!=null)
            Mylog.e(TAG,message);
    }

    /**
     * Each step has its own try, so a failing endTransaction still lets disconnect run. Runs after
     * every print callback and on error paths.
     */
    private void disconnectPrinter() {

        if (mPrinter == null) {
            return;
        }

        try {
            mPrinter.endTransaction();
        }
        catch (final Exception e) {
            logException(TAG, e.getLocalizedMessage());
        }

        try {
            mPrinter.disconnect();
        }
        catch (final Exception e) {
            logException(TAG, e.getLocalizedMessage());
        }

        finalizeObject(mPrinter);
    }

    private void finalizeObject(Printer printer) {
        if (printer == null) {
            return;
        }
        printer.clearCommandBuffer();
        // After this the Printer no longer calls onPtrReceive. connectPrinter sets the listener
        // again before the next print.
        printer.setReceiveEventListener(null);
    }

    /**
     * Only the connection and online flags are checked; a null status, or either flag FALSE,
     * counts as not printable.
     */
    private boolean isPrintable(PrinterStatusInfo status) {
        if (status == null) {
            return false;
        }
        if (status.getConnection() == Printer.FALSE) {
            return false;
        }
        else if (status.getOnline() == Printer.FALSE) {
            return false;
        }
        return true;
    }


    /**
     * True once openPrinter has created a Printer; this says nothing about whether it is
     * connected.
     */
    public boolean isPrinterAvailable() {
        return mPrinter!=null;
    }

    /**
     * Replaces any existing Printer with a new one for the given MAC address; no connection is
     * made until a print method runs.
     */
    public void openPrinter(Context printer_context, String printerMacAdress) {

        // The old Printer is disconnected before it is dropped.
        if(mPrinter!=null){
            disconnectPrinter();
            mPrinter=null;
        }
        try{
            // If construction throws, mPrinter goes back to null, the progress dialog is ended and
            // an alert is shown; target is then left unchanged.
            mPrinter=new Printer(4,Printer.MODEL_ANK,printer_context);
            mPrinter.setReceiveEventListener(this);
            target="BT:"+printerMacAdress;
        }catch (Exception e){
            mPrinter=null;
            logException(TAG, e.getLocalizedMessage());
            Mylog.i("EXPECTION_OBJECT", "** "+e);
            endProgressDialog();
            showActivityAlert();
        }

    }

    @Override
    public void onPtrReceive(Printer printer, int i, PrinterStatusInfo printerStatusInfo, String s) {
        // Disconnects after every callback, whether it succeeds or fails, so each print job
        // connects afresh through connectPrinter.
        disconnectPrinter();
        // 0 is the success code of the print callback
        if(i!=0){
            showUIAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Printer_CommonPrinterError, "Printer_CommonPrinterError",null);
        }
    }
}
