/*
 * Drives a Bluetooth thermal printer through the imported thermal API. connectPrinter opens the
 * link by MAC address, and one of three print methods then builds printer strings and sends them.
 * Each print method closes the link in its finally block, so connectPrinter has to succeed again
 * before the next print. For itemised receipts, printableStringValue first turns the CustomReceipt
 * list into one padded line per printable item, or a marker word for a customer or transaction
 * barcode. printReceipt then sends each entry as Courier 48 text or as a Code 39 barcode, with
 * padding and separators measured in characters against paperWidth.
 */
package com.allaza.ivendpos.AnalogicsPrinter;

import com.analogics.thermalAPI.Bluetooth_Printer_3inch_ThermalAPI;
import com.analogics.thermalprinter.AnalogicsThermalPrinter;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.BasePrinter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.utility.Mylog;

import java.io.IOException;
import java.util.ArrayList;

public class AnalogicsPrinterMain extends BasePrinter {
    private static final String TAG = AnalogicsPrinterMain.class.getName();
    /**
     * One connection object serves the whole instance: connectPrinter opens it with openBT and
     * closePrinter closes it, so the same object is reopened for every print.
     */
    private AnalogicsThermalPrinter analogicsThermalPrinterConn = new AnalogicsThermalPrinter();
    /**
     * printerName and macAddress are saved by connectPrinter only so printTestReceipt can print
     * them; both stay null until the first connect.
     */
    private String printerName;
    private String macAddress;

    public AnalogicsPrinterMain(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public boolean connectPrinter(String printerName,String macAddress) {
        this.printerName=printerName;
        this.macAddress=macAddress;
        boolean isConnected = false;
        try {
            // An IOException from opening is only logged; the isConnected check below still
            // decides the result, so a failed open ends in the common printer error alert and a
            // false return.
            analogicsThermalPrinterConn.openBT(macAddress);
        } catch (IOException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        if (analogicsThermalPrinterConn != null && analogicsThermalPrinterConn.isConnected()) {
            isConnected = true;
        } else {
            isConnected = false;
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Printer_CommonPrinterError, "Printer_CommonPrinterError", null);
            return isConnected;
        }
        return isConnected;
    }

    public void closePrinter() {
        try {
            // Any IOException while closing is ignored, so the finally blocks that call this never
            // throw from it.
            analogicsThermalPrinterConn.closeBT();
        } catch (IOException e) {
        }
    }

    public void printCustomerPaymentReceipt(String printableReceipt) {
        try {
            Bluetooth_Printer_3inch_ThermalAPI bluetooth_printer_3inch_thermalAPI = new Bluetooth_Printer_3inch_ThermalAPI();
            // The whole payment text goes out as one Courier 36 block followed by two line feeds,
            // in a single printData call.
            String result = bluetooth_printer_3inch_thermalAPI.font_Courier_36(printableReceipt);
            result += bluetooth_printer_3inch_thermalAPI.line_Feed();
            result += bluetooth_printer_3inch_thermalAPI.line_Feed();
            analogicsThermalPrinterConn.printData(result);

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            // Runs after success or failure, so every print leaves the link closed and the caller
            // must call connectPrinter again before printing more.
            closePrinter();
        }
    }

    public void printTestReceipt() {
        try {
            Bluetooth_Printer_3inch_ThermalAPI bluetooth_printer_3inch_thermalAPI = new Bluetooth_Printer_3inch_ThermalAPI();
            // Builds one string: a fixed heading, the MAC address and printer name saved by
            // connectPrinter on their own lines, then three extra line feeds.
            String result = bluetooth_printer_3inch_thermalAPI.font_Courier_36("This is test Print from Analogics ANTTHERMAL Printer\n");
            result += bluetooth_printer_3inch_thermalAPI.line_Feed();
            result += bluetooth_printer_3inch_thermalAPI.font_Courier_36("MacAddress="+macAddress);
            result += bluetooth_printer_3inch_thermalAPI.line_Feed();
            result += bluetooth_printer_3inch_thermalAPI.font_Courier_36("PrinterName="+printerName);
            result += bluetooth_printer_3inch_thermalAPI.line_Feed();

            result += bluetooth_printer_3inch_thermalAPI.line_Feed();
            result += bluetooth_printer_3inch_thermalAPI.line_Feed();
            result += bluetooth_printer_3inch_thermalAPI.line_Feed();
            analogicsThermalPrinterConn.printData(result);

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            closePrinter();
        }
    }


    public void printReceipt(ArrayList<CustomReceipt> printableList, int paperWidth, String TransactionID, String CustomerID) {
        ArrayList<String> stringList;
        // Formatting runs before the try block, so an exception from it, such as count % 0 in
        // addNewLine when paperWidth is 0, reaches the caller without the link being closed.
        stringList = printableStringValue(paperWidth, printableList);
        String transactionID = TransactionID;
        Mylog.i("", "----------------------transactionID:" + transactionID + " ,stringList.size():" + stringList.size());
        try {


            Bluetooth_Printer_3inch_ThermalAPI bluetooth_printer_3inch_thermalAPI = new Bluetooth_Printer_3inch_ThermalAPI();

            if (stringList != null) {
                for (int i = 0; i < stringList.size(); i++) {
                    // An entry equal to a marker word, ignoring case, prints the matching ID as a
                    // Code 39 barcode plus one line feed; the markers come from printable items
                    // that had no print text.
                    if (stringList.get(i).equalsIgnoreCase("CUSBarCode")) {
                        //******* Customer ID Barcode ***********//
                        String result= bluetooth_printer_3inch_thermalAPI.barcode_Code_39(CustomerID);
                        analogicsThermalPrinterConn.printData(result);
                        analogicsThermalPrinterConn.printData(bluetooth_printer_3inch_thermalAPI.line_Feed());


                    } else if (stringList.get(i).equalsIgnoreCase("TraxBarCode")) {
                        //******* Transaction ID Barcode ***********//
                        String result= bluetooth_printer_3inch_thermalAPI.barcode_Code_39(transactionID);
                        analogicsThermalPrinterConn.printData(result);
                        analogicsThermalPrinterConn.printData(bluetooth_printer_3inch_thermalAPI.line_Feed());

                    } else {
                        String result;
                        Mylog.i("StarPrinterMain", "Star Msg=" + stringList.get(i));
                        // Text entries already carry any line breaks added by
                        // printableStringValue, so each is sent unchanged in Courier 48 with its
                        // own printData call.
                        result = bluetooth_printer_3inch_thermalAPI.font_Courier_48(stringList.get(i));
                        analogicsThermalPrinterConn.printData(result);
                    }
                }
            }
        }catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            closePrinter();
        }
    }

    /**
     * Turns the items into one string per printable item, in list order, counting only items whose
     * isPrintable is "True" ignoring case. Items with non-empty printText become formatted text;
     * items without text add a "CUSBarCode" or "TraxBarCode" marker when their option matches and
     * are dropped otherwise. A null list yields an empty list.
     */
    private ArrayList<String> printableStringValue(int paperWidth, ArrayList<CustomReceipt> printableList) {
        StringBuilder Builder = new StringBuilder();
        ArrayList<String> stringList = new ArrayList<String>();
        for (int i = 0; printableList != null && i < printableList.size(); i++) {
            CustomReceipt customReceipt = printableList.get(i);
            if (customReceipt.getIsPrintable() != null && customReceipt.getIsPrintable().equalsIgnoreCase("True")) {
                if (customReceipt.getPrintText() != null && customReceipt.getPrintText().equalsIgnoreCase("") == false) {
                    if (Builder != null) {
                        // The builder is shared across items and cleared here, so each added
                        // string holds only the current item's output.
                        Builder.delete(0, Builder.length());
                    }
                    // For LineBreak the print text itself is not output: a concat string of
                    // "NewLine" gives a blank line, and any other non-empty string is repeated
                    // across the width.
                    if (customReceipt.getOption() != null && customReceipt.getOption().equalsIgnoreCase("LineBreak")) {
                        if (customReceipt.getConcatingString().length() >= 0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
                            Builder.append("\n");
                        } else if (customReceipt.getConcatingString().length() > 0) {
                            int i1 = 0;
                            int count = customReceipt.getConcatingString().length();
                            // Repeats the concat string while a whole copy still fits in paperWidth.
                            // For example, width 48 with "-=" gives 24 copies (exactly 48), while
                            // a 5-character string gives 9 copies (45 characters) and a line break.
                            for (i1 = 0; i1 + count <= paperWidth; i1 += count) {
                                Builder.append(customReceipt.getConcatingString());
                            }
                            if (i1 < paperWidth) {
                                Builder.append("\n");
                            }
                        }
                    } else if (customReceipt.getOption() != null && customReceipt.getOption().equalsIgnoreCase("CutPaper")) {
                        // CutPaper builds the same separator as LineBreak and then always appends
                        // three more line breaks to feed paper past the receipt.
                        if (customReceipt.getConcatingString().length() > 0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
                            Builder.append("\n");
                        } else if (customReceipt.getConcatingString().length() > 0) {
                            int i1 = 0;
                            int count = customReceipt.getConcatingString().length();
                            for (i1 = 0; i1 + count <= paperWidth; i1 += count) {
                                Builder.append(customReceipt.getConcatingString());
                            }
                            if (i1 < paperWidth) {
                                Builder.append("\n");
                            }
                        }
                        Builder.append("\n\n\n");
                    } else {
                        // A null alignment, or one that is not Left, Right or Center, leaves the
                        // builder empty, and an empty string is still added to the list below.
                        if (customReceipt.getPrintText() != null && customReceipt.getAlignment() != null) {
                            //******** Print Text Here *****//
                            int SpaceCount = paperWidth - customReceipt.getPrintText().length();
                            // SpaceCount is the free width; text longer than paperWidth makes it
                            // negative, and the padding loops then add no spaces.
                            if (customReceipt.getAlignment().equalsIgnoreCase("Left")) {
                                Builder.append(customReceipt.getPrintText());
                                Builder = addNewLine(customReceipt.getPrintText().length(), Builder, paperWidth);
                            } else if (customReceipt.getAlignment().equalsIgnoreCase("Right")) {
                                String spaceStr = "";
                                for (int r = 0; r < SpaceCount; r++) {
                                    spaceStr += " ";
                                }
                                // Right alignment pads on the left so the text ends at the edge;
                                // width 32 with "Total 10.00" (11 characters) gives 21 spaces, a
                                // 32-character line and no added break.
                                Builder.append(spaceStr + customReceipt.getPrintText());
                                Builder = addNewLine(spaceStr.length() + customReceipt.getPrintText().length(), Builder, paperWidth);
                            } else if (customReceipt.getAlignment().equalsIgnoreCase("Center")) {
                                String spaceStr = "";
                                // Center halves the free width with integer division and pads both
                                // sides equally; width 32 and 11 characters give 10 spaces a side,
                                // 31 characters and a break, while 10 characters give 11 a side
                                // and exactly 32.
                                SpaceCount = SpaceCount / 2;
                                for (int r = 0; r < SpaceCount; r++) {
                                    spaceStr += " ";
                                }
                                Builder.append(spaceStr + customReceipt.getPrintText() + spaceStr);
                                Builder = addNewLine(spaceStr.length() + customReceipt.getPrintText().length() + spaceStr.length(), Builder, paperWidth);
                            }
                        }
                    }
                    stringList.add(Builder.toString());
                } else {
                    ////********  Check Barcode Options ***********//
                    if (customReceipt.getOption() != null && customReceipt.getOption().equalsIgnoreCase("CUSBarCode")) {
                        stringList.add("CUSBarCode");
                    } else if (customReceipt.getOption() != null && customReceipt.getOption().equalsIgnoreCase("TraxBarCode")) {
                        stringList.add("TraxBarCode");
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * Adds a trailing break unless the line already fills whole printer lines: a length below
     * paperWidth gets one, exactly paperWidth gets none, and a longer length gets one unless it is
     * a multiple of paperWidth. With width 32, a length of 40 gets a break and 64 does not. A
     * paperWidth of 0 with a positive count throws ArithmeticException from the modulo.
     */
    private static StringBuilder addNewLine(int count, StringBuilder builder, int paperWidth) {
        if (count < paperWidth) {
            builder.append("\n");
        } else if (count != paperWidth) {
            if ((count % paperWidth) != 0) {
                builder.append("\n");
            }
        }
        return builder;
    }
}
