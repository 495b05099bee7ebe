/*
 * Drives a Bixolon receipt printer through the JavaPOS POSPrinter API. The constructor registers
 * the printer's name and address in the Bixolon config file and creates the shared printer object.
 * connectPrinter must then open, claim and enable the device under that name before any print
 * call. printCustomerReceipt turns a list of CustomReceipt rows into padded text lines and barcode
 * markers, then sends each one to printText or print1DBarCode. The receipt, payment and health
 * methods normally finish with disconnectPrinter, which closes the device and nulls the shared
 * printer and config loader, so each new job needs a new instance and a fresh connect.
 */
package com.allaza.ivendpos.BixolonPrinter;

import android.content.Context;

import com.bxl.config.editor.BXLConfigLoader;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.BasePrinter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

import jpos.JposException;
import jpos.POSPrinter;

public class BixolonPOSPrinterMain extends BasePrinter {

    private static final String TAG = BixolonPOSPrinterMain.class.getName();

    Context context;

    /**
     * Config loader holding the name-to-address entries; disconnectPrinter empties it and sets it
     * to null.
     */
    BXLConfigLoader bxlConfigLoader;

    /**
     * Static, so every instance shares it: constructing a new instance replaces the printer
     * object, and disconnectPrinter on any instance nulls it for all of them.
     */
    static POSPrinter mBixolonPrinter;

    /**
     * Failures while loading the config or creating the printer are only logged, so the caller may
     * get an object whose loader or printer is unset and only finds out when a later call fails.
     */
    public BixolonPOSPrinterMain(BaseActivity mContext,String strPrinterName,String strPrinterAddress){
        super(mContext);
        context = mContext;
        try {
            bxlConfigLoader = new BXLConfigLoader(IvendPOSApp.getAppContext());
            mBixolonPrinter = new POSPrinter(IvendPOSApp.getAppContext());
            // A name already stored is modified in place with this address. A missing name gets a
            // new entry added.
            if (bxlConfigLoader.getAddress(strPrinterName) != null) {
                bxlConfigLoader.modifyEntry(strPrinterName,0,strPrinterAddress);
                Mylog.i("BixDEV","ModifyEntry");
            } else {
                bxlConfigLoader.addEntry(strPrinterName,2, "SPP-R300",
                        0, strPrinterAddress);
                Mylog.i("BixDEV","addEntry");
            }
            // Writes the entry to the config file so the name later passed to connectPrinter can
            // be resolved to this address.
            bxlConfigLoader.saveFile();
            Mylog.i("BixDEV", "printerNAme="+bxlConfigLoader.getProductName(strPrinterName)+
                    "macAddress= "+bxlConfigLoader.getAddress(strPrinterName));

        }catch (Exception ex){
            Mylog.e(TAG,ex.getLocalizedMessage());
        }
    }

    /**
     * Takes the logical printer name registered in the constructor, not the address. The open,
     * claim, enable order follows the JavaPOS device lifecycle. On any JposException it tears the
     * printer down, shows the common printer-error alert and returns false. True means the device
     * is enabled and ready to print.
     */
    public boolean connectPrinter(String strPrinterName) {
        Mylog.i("Bix","printerAddresss="+strPrinterName);
        try {
            mBixolonPrinter.open(strPrinterName);
            mBixolonPrinter.claim(0);
            mBixolonPrinter.setDeviceEnabled(true);
        } catch (JposException e) {
            // Undoes whatever part of the open, claim and enable sequence succeeded, which also
            // nulls the shared printer.
            disconnectPrinter();
            Mylog.e(TAG,e.getLocalizedMessage());
            showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", R.string.Printer_CommonPrinterError,"Printer_CommonPrinterError",null);
            return false;
        }
        return true;
    }
    /**
     * A failed release is logged and close is still attempted. If close throws, the nulling steps
     * are skipped, so the fields and config entries stay as they were.
     */
    private void disconnectPrinter() {
        try {
            try {
                mBixolonPrinter.release();
            } catch (JposException e) {
                Mylog.e(TAG,e.getLocalizedMessage());
            }
            mBixolonPrinter.close();
            mBixolonPrinter = null;
            // With the entries cleared, the next constructor takes the addEntry path again.
            bxlConfigLoader.removeAllEntries();
            bxlConfigLoader =  null;
        } catch (JposException e) {
            Mylog.e(TAG,e.getLocalizedMessage());
        }
    }


    /**
     * Puts a fixed escape sequence and the code "bC" in front of the message and a line feed after
     * it, so even an empty Msg prints one line. A JposException is logged and swallowed, so
     * callers cannot tell whether the text printed.
     */
    protected void printText(String Msg ) {
        try {
            byte [] byte_Esc = new byte[] {0x1b, 0x7c} ;
            String escape = new String(byte_Esc);
            String mMSG = escape + "bC" +  Msg + "\n";
            mBixolonPrinter.printNormal(3, mMSG);
        } catch (JposException e) {
            Mylog.e(TAG,e.getLocalizedMessage());
        }
    }

    /**
     * Passes nAlign, nWidth and nHeight straight through with a fixed symbology and text position.
     * printBarCode takes height before width. If the printer rejects the barcode, the same data is
     * printed as plain text, so the value still appears on the receipt.
     */
    protected void print1DBarCode(String msg, int nAlign, int nWidth, int nHeight) {
        String data = msg;
        int symbology = 109;
        int width = nWidth;
        int height = nHeight;
        int alignment = nAlign;
        int textPosition = -13;

        try {
            mBixolonPrinter.printBarCode(3, data, symbology, height, width, alignment, textPosition);
            mBixolonPrinter.getRecLineSpacing();
        } catch (JposException e) {
            Mylog.e(TAG,e.getLocalizedMessage());
            printText(data);
        }
    }

    /**
     * Adds a line feed unless the length is an exact, nonzero multiple of the width. With width
     * 32, lengths 0, 10 and 40 get a line feed, while 32 and 64 do not.
     */
    private StringBuilder addNewLine(int outputTextLength, StringBuilder conCatinatedtext, int perLineWidthCharacterLength){
        if(outputTextLength < perLineWidthCharacterLength){
            conCatinatedtext.append("\n");
        }else if ((outputTextLength != perLineWidthCharacterLength)
                && (outputTextLength % perLineWidthCharacterLength != 0)){
            conCatinatedtext.append("\n");
        }

        return conCatinatedtext;
    }

    /**
     * In the built list, the markers "CUSBarCode" and "TraxBarCode" stand for mCustomerID and
     * mTransactionID. Each marker is printed as a barcode with width 2 and height 80, or as plain
     * text if that fails.
     */
    public void printCustomerReceipt(ArrayList<CustomReceipt> listCustReceipt,int mPerLineWidthCharacterLength,
                                     String mTransactionID, String mCustomerID){
        endProgressDialogInUI();
        ArrayList<String> printableString = printableStringValue(mPerLineWidthCharacterLength,listCustReceipt);

        if(printableString != null) {
            for (int i = 0; i < printableString.size(); i++) {

                // The marker match ignores case, so any entry equal to a marker name in any case
                // is printed as a barcode.
                if(printableString.get(i).equalsIgnoreCase("CUSBarCode")) {

                    try{
                        Mylog.i("BixcustomerID", "Msg = "+mCustomerID);
                        print1DBarCode(mCustomerID, -2, 2, 80);
                    }catch (Exception ex){
                        Mylog.e(TAG,ex.getLocalizedMessage());
                        printText(mCustomerID);
                    }

                } else if(printableString.get(i).equalsIgnoreCase("TraxBarCode")) {

                    try{
                        Mylog.i("BixtransactionID", "Msg = "+mTransactionID);
                        print1DBarCode(mTransactionID, -2, 2, 80);
                    }catch (Exception ex){
                        Mylog.e(TAG,ex.getLocalizedMessage());
                        printText(mTransactionID);
                    }

                }else {
                    Mylog.i("Bix", "Msg = "+printableString.get(i));
                    printText(printableString.get(i));
                }
            }

            // disconnectPrinter runs only if these getter calls succeed. A JposException here
            // leaves the printer open.
            try {
                mBixolonPrinter.getRecLineSpacing();
                mBixolonPrinter.getRecLineSpacing();
                mBixolonPrinter.getRecLinesToPaperCut();
                disconnectPrinter();
            } catch (JposException e) {
                Mylog.e(TAG,e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds one entry per printable row: a formatted line for a row with text, or a marker string
     * for a barcode row without text. Rows whose isPrintable is not "True", in any case, are
     * skipped, and a null list yields an empty result.
     */
    private ArrayList<String> printableStringValue(int lineWidth, ArrayList<CustomReceipt> listCustReceipt){

        StringBuilder conCatinatedtext;
        conCatinatedtext= new StringBuilder();
        ArrayList<String> printableTextList = new ArrayList<>();

        if(listCustReceipt != null){
            for (int counter = 0; counter < listCustReceipt.size(); counter++){

                CustomReceipt mCustomReceipt = listCustReceipt.get(counter);

                if(mCustomReceipt.getIsPrintable() !=null
                        && mCustomReceipt.getIsPrintable().equalsIgnoreCase("True")){

                    if(mCustomReceipt.getPrintText() != null
                            && !mCustomReceipt.getPrintText().equalsIgnoreCase("")) {

                        int counterConcate = 0;
                        int rightLeftSpaceCount;
                        String spaceEmptyChar = "";
                        String concatingString = null;

                        // One builder is reused for every row. Clearing it here keeps each entry
                        // to its own row, because toString has already copied the previous
                        // contents into the list.
                        if(conCatinatedtext != null){
                            conCatinatedtext.delete(0,conCatinatedtext.length());
                        }

                        // A LineBreak row draws a line: "NewLine" gives an empty line, and any
                        // other string is repeated across the width.
                        if (mCustomReceipt.getOption() != null && mCustomReceipt.getOption().equalsIgnoreCase("LineBreak")) {

                            // Need to add new line
                            if (mCustomReceipt.getConcatingString().length() >= 0
                                    && mCustomReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
                                conCatinatedtext.append("\n");
                            } else if (mCustomReceipt.getConcatingString().length() > 0) {

                                concatingString = mCustomReceipt.getConcatingString();

                                int conCatingStringLength = mCustomReceipt.getConcatingString().length();
                                // The counter advances by the separator's length, so the separator
                                // repeats while a whole copy still fits in the line width. Width 32
                                // with "-=" gives 16 copies, exactly 32 characters. With "abc" it
                                // gives 10 copies, 30 characters, and a line break.
                                for (counterConcate = 0; counterConcate + conCatingStringLength <= lineWidth; counterConcate++) {
                                    conCatinatedtext.append(concatingString);
                                    counterConcate = counterConcate + (conCatingStringLength - 1);
                                }
                                if (counterConcate < lineWidth) {
                                    conCatinatedtext.append("\n");
                                }
                            }

                        }else if (mCustomReceipt.getOption() != null && mCustomReceipt.getOption().equalsIgnoreCase("CutPaper")) {

                            // PAPER CUT
                            if (mCustomReceipt.getConcatingString().length() > 0
                                    && mCustomReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
                                conCatinatedtext.append("\n");
                            } else if (mCustomReceipt.getConcatingString().length() > 0) {

                                concatingString = mCustomReceipt.getConcatingString();

                                int conCatingStringLength = mCustomReceipt.getConcatingString().length();
                                // Uses the same repetition as the LineBreak case, and the three
                                // line feeds appended below then add blank lines after the
                                // separator.
                                for (counterConcate = 0; counterConcate + conCatingStringLength <= lineWidth; counterConcate++) {
                                    conCatinatedtext.append(concatingString);
                                    counterConcate = counterConcate + (conCatingStringLength - 1);
                                }

                                if (counterConcate < lineWidth) {
                                    conCatinatedtext.append("\n");
                                }

                            }

                            // CUT PAPER
                            conCatinatedtext.append("\n\n\n");

                        }

                        else {

                            // A row with a null or unrecognised alignment adds an empty entry,
                            // which printText still prints as a blank line.
                            if (mCustomReceipt.getPrintText() != null && mCustomReceipt.getAlignment() != null) {
                                // This is negative when the text is wider than the line, and the
                                // padding loops then add no spaces.
                                rightLeftSpaceCount = lineWidth - mCustomReceipt.getPrintText().length();

                                if (mCustomReceipt.getAlignment().equalsIgnoreCase("Left")) {
                                    conCatinatedtext = conCatinatedtext.append(mCustomReceipt.getPrintText());
                                    conCatinatedtext = addNewLine(mCustomReceipt.getPrintText().length(), conCatinatedtext, lineWidth);

                                }else if (mCustomReceipt.getAlignment().equalsIgnoreCase("Right")) {

                                    // With width 32 and text length 11, this adds 21 spaces for a
                                    // total of 32, so addNewLine adds no line feed.
                                    for (counterConcate = 0; counterConcate < rightLeftSpaceCount; counterConcate++) {
                                        spaceEmptyChar = spaceEmptyChar + " ";
                                    }
                                    conCatinatedtext = conCatinatedtext.append(spaceEmptyChar + mCustomReceipt.getPrintText());
                                    conCatinatedtext = addNewLine(spaceEmptyChar.length() + mCustomReceipt.getPrintText().length(), conCatinatedtext, lineWidth);

                                }else if (mCustomReceipt.getAlignment().equalsIgnoreCase("Center")) {

                                    // Both sides get half the spare space, rounded down. With
                                    // width 32 and length 11, each side gets 10 spaces for a total
                                    // of 31, so a line feed follows.
                                    int centerSpace = rightLeftSpaceCount / 2;

                                    for (counterConcate = 0; counterConcate < centerSpace; counterConcate++) {
                                        spaceEmptyChar = spaceEmptyChar + " ";
                                    }

                                    conCatinatedtext = conCatinatedtext.append(spaceEmptyChar + mCustomReceipt.getPrintText() + spaceEmptyChar);

                                    conCatinatedtext = addNewLine(spaceEmptyChar.length() + mCustomReceipt.getPrintText().length() + spaceEmptyChar.length()
                                            , conCatinatedtext, lineWidth);

                                }
                            }
                        }
                        printableTextList.add(conCatinatedtext.toString());

                    } else {
                        // A row with empty text becomes a barcode marker only for these two
                        // options; any other option adds nothing to the list.
                        if (mCustomReceipt.getOption()!=null && mCustomReceipt.getOption().equalsIgnoreCase("CUSBarCode"))
                        {
                            printableTextList.add("CUSBarCode");

                        } else if (mCustomReceipt.getOption()!=null && mCustomReceipt.getOption().equalsIgnoreCase("TraxBarCode")) {
                            printableTextList.add("TraxBarCode");
                        }
                    }
                }
            }
        }

        return printableTextList;
    }

    /**
     * Calls checkHealth with 1 and then 2, then disconnects on both the success path and the
     * failure path.
     */
    public void checkHealth(){
        try {
            endProgressDialogInUI();
            mBixolonPrinter.checkHealth(1);
            mBixolonPrinter.checkHealth(2);
            disconnectPrinter();
        } catch (JposException e) {
            Mylog.e(TAG,e.getLocalizedMessage());
            disconnectPrinter();
        }
    }

    /**
     * Prints Msg with a single printText call and then disconnects, so the next job must connect
     * again.
     */
    public void printCustomerPaymentReceipt(String Msg ,int nAlign) {
        try {
            endProgressDialogInUI();
            printText(Msg);
            disconnectPrinter();
        } catch (Exception e) {
            Mylog.e(TAG,e.getLocalizedMessage());
        }
    }
}
