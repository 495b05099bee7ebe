/*
 * Turns a list of receipt rows into plain text lines sized to the paper width and sends them,
 * along with barcodes, to a serial receipt printer through the ComIO and Printer library classes.
 * PrintReceipt stores the rows and width in static fields. printableStringValue reads them and
 * builds one string per printable row, using the words CUSBarCode and TraxBarCode as markers for
 * barcode rows. PrintReceipt then walks that list, printing text or barcodes, feeds and cuts. Each
 * print method reads the device path and baud rate from the activity's preferences, sets the port
 * speed, opens a Printer and closes it in finally.
 */
package com.allaza.ivendpos.qubed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import cn.wintec.wtandroidjar.ComIO;
import cn.wintec.wtandroidjar.Printer;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class QubedPrinterStringBuilder {
    /**
     * Set by each print method and closed and set back to null in its finally block, so it is null
     * between jobs.
     */
    private Printer printer = null;
    private ComIO.Baudrate baudrate;
    /**
     * Static because the static helpers read them; PrintReceipt overwrites both on every call, and
     * all instances share the last values set.
     */
    private static ArrayList<CustomReceipt> printableList;
    private static int paperWidth;
    private String devicePath;
    private Activity context;
    private static final String TAG = QubedPrinterStringBuilder.class.getName();


    /**
     * The activity supplies the preferences for device path and baud rate, and hosts the error
     * dialog and toast.
     */
    public QubedPrinterStringBuilder(Activity context){ this.context = context; }

    /**
     * Appends a newline only when the line just written does not end on a multiple of the paper
     * width, and returns the same builder. With width 32, a length of 20 or 40 gets a newline,
     * while 32 or 64 gets none.
     */
    private static StringBuilder addNewLine(int previousLineHtLength, StringBuilder espsonBaseString) {

        if (previousLineHtLength < paperWidth) {
            espsonBaseString.append("\n");
        } else if (previousLineHtLength == paperWidth) {
            // a line that exactly fills the paper wraps by itself
        } else if (previousLineHtLength % paperWidth == 0) {

        } else {
            espsonBaseString.append("\n");
        }
        return espsonBaseString;
    }

    /**
     * Shows the app dialog with only a title, the common printer error message and a single OK
     * button. Any exception while building it is only logged, so the print methods' catch blocks
     * do not throw from here.
     */
    private static void showConnectionErrorDialog(Activity context){
        try {
            CustomDialogClass codeSettingsRefreshCall=new CustomDialogClass(context);
            codeSettingsRefreshCall.show();
            codeSettingsRefreshCall.getCurrencySymbolTextView().setVisibility(View.GONE);
            codeSettingsRefreshCall.getUserInputEditText().setVisibility(View.GONE);
            codeSettingsRefreshCall.getUserInputEditTextLayout().setVisibility(View.GONE);
            codeSettingsRefreshCall.getOkCancelLayout().setVisibility(View.GONE);
            codeSettingsRefreshCall.getsingleOkLayout().setVisibility(View.VISIBLE);
            codeSettingsRefreshCall.setDialogTitle(context.getResources().getString(R.string.Alert_Dialog_Title_Txt));
            codeSettingsRefreshCall.setDialogMessage(context.getResources().getString(R.string.Printer_CommonPrinterError));
        } catch (Exception e) {
            Mylog.e(TAG , e.getLocalizedMessage());
        }

    }

    /**
     * Returns one entry per printable row that has text. A LineBreak row becomes a separator line,
     * a CutPaper row becomes a separator plus three line feeds, and any other row becomes its text
     * padded by alignment. A row without text whose option is CUSBarCode or TraxBarCode adds that
     * marker word instead. Rows not marked printable add nothing, and a null list gives an empty
     * result.
     */
    private static ArrayList<String> printableStringValue() {
        StringBuilder espsonBaseString = new StringBuilder();
        ArrayList<String> stringList = new ArrayList<>();
        if (printableList != null) {
            for (int i = 0; i < printableList.size(); i++) {
                CustomReceipt rowItem = printableList.get(i);
                // The printable flag is a string compared case-insensitively with True; null or
                // any other value skips the row.
                if (rowItem.getIsPrintable() != null && rowItem.getIsPrintable().equalsIgnoreCase("True")) {
                    if (rowItem.getPrintText() != null && !rowItem.getPrintText().equalsIgnoreCase("")) {
                        // The builder is reused for every row, so it is cleared first; the entry
                        // added at the end is a separate String from toString.
                        if(espsonBaseString != null)espsonBaseString.delete(0,espsonBaseString.length());

                        if (rowItem.getOption() != null && rowItem.getOption().equalsIgnoreCase("LineBreak")) {
                            // NewLine adds a bare line feed, and any other non-empty separator is
                            // repeated across the width. An empty separator adds nothing, so the
                            // entry is an empty string.
                            if (rowItem.getConcatingString().length() >= 0 && rowItem.getConcatingString().equalsIgnoreCase("NewLine")) {
                                espsonBaseString.append("\n");
                            } else if (rowItem.getConcatingString().length() > 0) {
                                int length = rowItem.getConcatingString().length();
                                String appendString = rowItem.getConcatingString();
                                // Repeats the separator while a whole copy still fits in paperWidth.
                                // Width 32 with "abc" gives 10 copies, 30 characters, and a line
                                // break; "-=" gives exactly 32.
                                for (int j = 0; j + length <= paperWidth; j += length) {
                                    espsonBaseString.append(appendString);
                                }

                                // Follows addNewLine's rule: a line that fills the width gets no
                                // explicit newline.
                                if (espsonBaseString.length() < paperWidth)
                                    espsonBaseString.append("\n");

                            }

                        } else if (rowItem.getOption() != null && rowItem.getOption().equalsIgnoreCase("CutPaper")) {

                            // Here NewLine also needs a non-empty separator. Any other value,
                            // including an empty one, goes to the repeat loop.
                            if (rowItem.getConcatingString().length() > 0 && rowItem.getConcatingString().equalsIgnoreCase("NewLine")) {
                                espsonBaseString.append("\n");
                            } else {
                                int length = rowItem.getConcatingString().length();
                                String appendString = rowItem.getConcatingString();
                                // an empty separator would never advance the loop
                                for (int j = 0; length > 0 && j + length <= paperWidth; j += length) {
                                    espsonBaseString.append(appendString);
                                }

                                if (espsonBaseString.length() < paperWidth)
                                    espsonBaseString.append("\n");

                            }
                            // These three line feeds end every CutPaper entry, whichever separator
                            // branch ran.
                            espsonBaseString.append("\n");
                            espsonBaseString.append("\n");
                            espsonBaseString.append("\n");
                        } else {

                            // A null or unrecognised alignment appends nothing, but the empty
                            // entry is still added to the list.
                            if (rowItem.getPrintText() != null && rowItem.getAlignment() != null) {

                                // space is negative when the text is longer than the paper. The
                                // padding loops then run zero times and the text is written
                                // unpadded.
                                int space = paperWidth - rowItem.getPrintText().length();
                                if (rowItem.getAlignment().equalsIgnoreCase("Left")) {
                                    espsonBaseString.append(rowItem.getPrintText());
                                    espsonBaseString = addNewLine(rowItem.getPrintText().length(), espsonBaseString);

                                } else if (rowItem.getAlignment().equalsIgnoreCase("Right")) {
                                    // Pads so the text ends at the right edge. Width 32 and
                                    // "Total" (5 characters) give 27 spaces, a 32-character line
                                    // and no newline.
                                    String spaceLength = "";
                                    for (int k = 0; k < space; k++) {
                                        spaceLength += " ";
                                    }
                                    espsonBaseString.append(spaceLength).append(rowItem.getPrintText());
                                    espsonBaseString = addNewLine((spaceLength.length() + rowItem.getPrintText().length()), espsonBaseString);

                                } else if (rowItem.getAlignment().equalsIgnoreCase("Center")) {
                                    // Puts half the spare space, rounded down, on each side. Width
                                    // 32 and "Thanks" give 13 + 6 + 13 = 32 with no newline;
                                    // "Total" gives 13 + 5 + 13 = 31 and a newline.
                                    int halfSpace = space / 2;
                                    String spaceLength = "";
                                    for (int k = 0; k < halfSpace; k++) {
                                        spaceLength += " ";
                                    }
                                    espsonBaseString.append(spaceLength).append(rowItem.getPrintText()).append(spaceLength);
                                    espsonBaseString = addNewLine((spaceLength.length() + rowItem.getPrintText().length() + spaceLength.length()), espsonBaseString);
                                }

                            }

                        }

                        stringList.add(espsonBaseString.toString());

                    } else if (rowItem.getOption() != null && rowItem.getOption().equalsIgnoreCase("CUSBarCode")) {
                        stringList.add("CUSBarCode");
                    } else if (rowItem.getOption() != null && rowItem.getOption().equalsIgnoreCase("TraxBarCode")) {
                        stringList.add("TraxBarCode");
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * The rows and width must be stored before printableStringValue runs, because it reads the
     * static fields. TransactionID is the barcode data for TraxBarCode entries and CUSBarCode for
     * CUSBarCode entries. Reading preferences and opening the port happen before the try, so
     * errors there reach the caller instead of showing the dialog.
     */
    public void PrintReceipt(Context ctx,ArrayList<CustomReceipt> printableRecptList,int paperSize,String TransactionID, String CUSBarCode) {
        printableList = printableRecptList;
        paperWidth = paperSize;
        SharedPreferences preferences = context.getPreferences(0);
        // getPreferences reads this activity's own preference file, so the values must have been
        // saved from the same activity class.
        devicePath = preferences.getString("devicePath", "/dev/ttySAC1");
        // The stored text must exactly name a Baudrate constant, as the default does.
        baudrate = ComIO.Baudrate.valueOf(preferences.getString("baudrate", "BAUD_38400"));
        Mylog.e("Quebed","devicePath="+devicePath+" baudrate="+baudrate);
        CommonMethods.writeErrorLog("PrintReceipt devicePath="+devicePath);
        CommonMethods.writeErrorLog("PrintReceipt baudrate="+baudrate);
        // The port speed is set through ComIO and the port is closed before Printer opens the same
        // device path.
        ComIO comIO = new ComIO(devicePath);
        ComIO.Param baudRate = comIO.new Param();
        baudRate.baudrate = baudrate;
        comIO.setSerialBaudrate(baudRate.baudrate);
        comIO.close();
        printer = new Printer(devicePath, baudrate);
        ArrayList<String> stringList = printableStringValue();
        Mylog.i("TransactionID","TransactionID:"+TransactionID+" ,stringList.size():"+stringList.size());
            try {
                Mylog.i("QubedPrinterMain","printerObject : " + printer);
                if (stringList != null) {
                    for (int i = 0; i < stringList.size(); i++) {
                        if (stringList.get(i).equalsIgnoreCase("CUSBarCode")) {
                            Mylog.i("CUSBarCode","ESPON CUSBarCode:"+CUSBarCode);
                            printer.PRN_SetBarCodeHRI(2);
                            printer.PRN_PrintBarCode(72,CUSBarCode);
                            printer.PRN_Print(CUSBarCode, "gbk"); // to print the barcode number below bar code
                            // Two lines are fed after the CUS barcode and its number.
                            printer.PRN_PrintAndFeedLine(2);
                        } else if (stringList.get(i).equalsIgnoreCase("TraxBarCode")) {
                            Mylog.i("TransactionID","ESPON TransactionID:"+TransactionID);
                            printer.PRN_SetBarCodeHRI(2);
                            printer.PRN_PrintBarCode(72,TransactionID);
                            // Unlike the CUS barcode, only a line ending follows here.
                            printer.PRN_Print(TransactionID + "\n", "gbk");
                        } else {
                            // normal string print .. mostly this part will be executable
                            Mylog.i("ESPON","ESPON Msg="+stringList.get(i));
                            // Line spacing is set again before each text entry.
                            printer.PRN_SetLineSpace(1);
                            printer.PRN_Print(stringList.get(i), "gbk");
                        }
                    }
                    // This runs after the loop even for an empty list, so an empty receipt still
                    // feeds and cuts.
                    printer.PRN_PrintAndFeedLine(2);
                    printer.PRN_CutPaper();

                }

            }catch (Exception e){
                Mylog.e(TAG , e.getLocalizedMessage());
                showConnectionErrorDialog(context);
            } finally {
                // This runs on success and on failure so the device is released; clearing the
                // field stops a later job from reusing a closed instance.
                if (printer != null) printer.PRN_Close();
                printer = null;
            }

    }

    /**
     * Prints a fixed block of text between dash lines, then feeds one line and half-cuts. It uses
     * the same port setup as PrintReceipt, but inside the try, so setup errors also show the error
     * dialog.
     */
    public void testQuebedPrint(Context ctx) {

        try {
            SharedPreferences preferences = context.getPreferences(0);
            devicePath = preferences.getString("devicePath", "/dev/ttySAC1");
            baudrate = ComIO.Baudrate.valueOf(preferences.getString("baudrate", "BAUD_38400"));
            Mylog.e("Quebed","devicePath="+devicePath+" baudrate="+baudrate);
            CommonMethods.writeErrorLog("TestPrint devicePath="+devicePath);
            CommonMethods.writeErrorLog("TestPrint baudrate="+baudrate);
            ComIO comIO = new ComIO(devicePath);
            ComIO.Param baudRate = comIO.new Param();
            baudRate.baudrate = baudrate;
            comIO.setSerialBaudrate(baudRate.baudrate);
            comIO.close();
            printer = new Printer(devicePath, baudrate);
            String headerMsg= "-------------------------\n";
            printer.PRN_Print(headerMsg, "gbk");
            printer.PRN_Print(headerMsg, "gbk");
            printer.PRN_Print(headerMsg, "gbk");
            printer.PRN_Print("This is test print Quebed Printer.\n", "gbk");
            printer.PRN_Print(headerMsg, "gbk");
            printer.PRN_Print(headerMsg, "gbk");
            printer.PRN_Print(headerMsg, "gbk");
            printer.PRN_PrintAndFeedLine(1);
            printer.PRN_HalfCutPaper();

        } catch (Exception e) {
            Mylog.e(TAG , e.getLocalizedMessage());
            showConnectionErrorDialog(context);
        } finally {
            if (printer != null) printer.PRN_Close();
            printer = null;
        }
    }

    /**
     * Prints preformatted text line by line, then feeds one line and half-cuts. Any error,
     * including null text, is logged and shown as a short toast instead of the dialog.
     */
    public  void printCustomerPaymentReceipt(Context ctx, String text){
        try {
            SharedPreferences preferences = context.getPreferences(0);
            devicePath = preferences.getString("devicePath", "/dev/ttySAC1");
            baudrate = ComIO.Baudrate.valueOf(preferences.getString("baudrate", "BAUD_38400"));
            CommonMethods.writeErrorLog("CustomerPayment devicePath="+devicePath);
            CommonMethods.writeErrorLog("CustomerPayment baudrate="+baudrate);
            ComIO comIO = new ComIO(devicePath);
            ComIO.Param baudRate = comIO.new Param();
            baudRate.baudrate = baudrate;
            comIO.setSerialBaudrate(baudRate.baudrate);
            comIO.close();
            printer = new Printer(devicePath, baudrate);


            // Splits on LF or CRLF, and each line is printed with a single LF appended.
            String[] lines = text.split("\\r?\\n");
            // split drops trailing empty strings, so blank lines at the end of text are not
            // printed, while blank lines in the middle are. Empty text gives one empty element and
            // prints one blank line.
            if(lines != null && lines.length > 0){
                for(int i=0;i<lines.length;i++){
                    printer.PRN_Print(lines[i]+"\n", "gbk");
                }
            }

            printer.PRN_PrintAndFeedLine(1);
            printer.PRN_HalfCutPaper();

        } catch (Exception e) {
            Mylog.e(TAG , e.getLocalizedMessage());
            Toast.makeText(context,context.getResources().getString(R.string.Printer_CommonPrinterError), Toast.LENGTH_SHORT).show();
        } finally {
            if (printer != null) printer.PRN_Close();
            printer = null;
        }
    }
}
