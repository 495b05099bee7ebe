/*
 * Turns receipt descriptions and barcode values into raw command bytes and writes them to a
 * StarIOPort. PrintReceipt is the main path. printableStringValue turns each printable
 * CustomReceipt entry into a padded text line or a barcode marker. PrintReceipt then writes the
 * text lines left-aligned, and for each marker it centers and prints a barcode through
 * PrintBarCode39Sample, which picks PrintCode39 or the private PrintBarcode by paper width.
 * PrintReceipt, PrintTestReceipt and the public PrintBarcode release the port when they finish,
 * while PrintCustomerPaymentReceipt leaves it open. Those four methods report failures through the
 * given Context as a dialog or a toast.
 */
package com.allaza.ivendpos.BluetoothStarPrinter;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.ThreadUtils;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;

public class StarPrinterMain {
    /**
     * Log tag used by the catch blocks and by PrintCode39 when a write fails.
     */
    static String TAG="StarPrinterMain";

    /**
     * PrintBarcode maps these to the third byte of its barcode command: code39 to 0x45, ITF to
     * 0x46, code93 to 0x48 and code128 to 0x49.
     */
    enum BarcodeType {
        code39, ITF, code93, code128
    };

    /**
     * PrintBarcode maps these in declaration order to a width byte from 1 to 8, so _375 sends 3.
     */
    enum BarcodeWidth {
        _125, _250, _375, _500, _625, _750, _875, _1_0
    };

    /**
     * PrintCode39 maps these in declaration order to the bytes 0x31 through 0x39, and there it
     * always selects _2_4, which gives 0x37.
     */
    enum NarrowWide
    {
        _2_6,_3_9,_4_12,_2_5,_3_8,_4_10,_2_4,_3_6,_4_8
    };

    /**
     * PrintCode39 maps these in declaration order to the bytes 0x31 through 0x34.
     */
    enum BarCodeOption
    {
        No_Added_Characters_With_Line_Feed, Adds_Characters_With_Line_Feed,No_Added_Characters_Without_Line_Feed, Adds_Characters_Without_Line_Feed 
    };

    /**
     * Appends every element of arr to list in order and keeps null elements, which the byte
     * conversion in PrintBarcode later turns into 0x00.
     */
    public static void AddRange(ArrayList<Byte> list, Byte[] arr)
    {
        for(int i = 0 ; i < arr.length ;i ++)
        {
            list.add(arr[i]);
        }
    }

    /**
     * Encodes barcode with the platform default charset and dispatches on paperSize. 48 goes to
     * PrintCode39, and 32 goes to PrintBarcode with height 80 and the narrowest width. Any other
     * value prints nothing. A StarIOPortException from the 32 path reaches the caller, while the
     * 48 path handles its own errors.
     */
    public static void PrintBarCode39Sample(Context context,String barcode,StarIOPort port,int paperSize) throws StarIOPortException {

        byte[] barcodeData = barcode.getBytes();
        if(paperSize ==48 )
        {
            PrintCode39(context,barcodeData,port);
        }
        else if(paperSize == 32)
        {
           PrintBarcode(context,(byte)80 ,BarcodeWidth._125 ,BarcodeType.code39, barcodeData,port);
        }
    }

    /**
     * Collects three commands into one buffer: height, width, and symbology followed by the data.
     * It adds four 0x0A bytes and sends everything in a single writePort call, and write failures
     * reach the caller.
     */
    private static void PrintBarcode(Context context,byte height ,BarcodeWidth width , BarcodeType symbology ,byte[] barcodeData,StarIOPort port) throws StarIOPortException {

        ArrayList<Byte> byteList = new ArrayList<Byte>();

        Byte[] setHeight = {(byte)0x1d, (byte)0x68, (byte) 0x00};
        // The caller's height replaces the placeholder zero in the third byte.
        setHeight[2] = height;
        AddRange(byteList, setHeight);

        Byte[] setWidth = {(byte)0x1d, (byte)0x77, (byte) 0};
        // Every BarcodeWidth constant has a case, so the placeholder zero is always replaced.
        switch(width)
        {
            case _125:
                setWidth[2] = (byte)1;break;
            case _250:
                setWidth[2] = (byte)2;break;
            case _375:
                setWidth[2] = (byte)3;break;
            case _500:
                setWidth[2] = (byte)4;break;
            case _625:
                setWidth[2] = (byte)5;break;
            case _750:
                setWidth[2] = (byte)6;break;
            case _875:
                setWidth[2] = (byte)7;break;
            case _1_0:
                setWidth[2] = (byte)8;break;

        }
        AddRange(byteList, setWidth);

        Byte[] setBarCodeWithSymbology = {(byte)0x1d, (byte) 0x6b, (byte) 0x45};
        switch (symbology)
        {
            case code39:
                setBarCodeWithSymbology[2] = (byte)0x45;break;
            case ITF:
                setBarCodeWithSymbology[2] = (byte)0x46;break;
            case code93:
                setBarCodeWithSymbology[2] = (byte)0x48;break;
            case code128:
                setBarCodeWithSymbology[2] = (byte)0x49;break;
        }
        // The trailing slot stays null and is sent as 0x00
        Byte[] commandPart1 = new Byte[3 + 1 + barcodeData.length + 1];
        commandPart1[0] = setBarCodeWithSymbology[0];
        commandPart1[1] = setBarCodeWithSymbology[1];
        commandPart1[2] = setBarCodeWithSymbology[2];
        // Length byte announcing the data size. The cast keeps only the low eight bits, so 300
        // bytes of data would be announced as 44.
        commandPart1[3] = (byte)barcodeData.length;
        for(int i = 0; i < barcodeData.length; i ++)
        {
            // Data starts after the three command bytes and the length byte. For "ABC" it fills
            // indexes 4 to 6, and index 7 remains the trailing slot.
            commandPart1[i + 3 + 1] = barcodeData[i];
        }
        AddRange(byteList, commandPart1);

        Byte[] commandPart2 = {(byte)0x0A,(byte)0x0A,(byte)0x0A,(byte)0x0A};
        AddRange(byteList, commandPart2);

        // Unboxes the list into a primitive array. Null slots are written as zero because calling
        // byteValue on null would throw a NullPointerException.
        byte[] send = new byte[byteList.size()];
        for(int i = 0; i < send.length; i++)
        {
            if(byteList.get(i) == null)
            {
                send[i] = 0x00;
            }
            else
            {
                send[i] = byteList.get(i).byteValue();
            }
        }

        port.writePort(send, 0, send.length);
    }


    /**
     * Always uses the ratio _2_4 and the option Adds_Characters_With_Line_Feed. The six header
     * bytes are therefore 0x1b 0x62 0x34 0x32 0x37 0x50, followed by the data and 0x1e. Write
     * errors are only logged and not thrown, so a receipt being printed by PrintReceipt continues
     * after a failed barcode.
     */
    public static void PrintCode39(Context context,byte[] barcodeData,StarIOPort port) {

        ArrayList<Object> SentData = new ArrayList<Object>();

        NarrowWide ratio=NarrowWide._2_4;
        BarCodeOption opetion=BarCodeOption.Adds_Characters_With_Line_Feed;

        byte n = 0x00;
        byte m = 0x00;

        switch(opetion)
        {
            case No_Added_Characters_With_Line_Feed:
                n = 0x31;
                break;
            case Adds_Characters_With_Line_Feed:
                n = 0x32;
                break;
            case No_Added_Characters_Without_Line_Feed:
                n = 0x33;
                break;
            case Adds_Characters_Without_Line_Feed:
                n = 0x34;
                break;
        }
        switch(ratio)
        {
            case _2_6:
                m = 0x31;
                break;
            case _3_9:
                m = 0x32;
                break;
            case _4_12:
                m = 0x33;
                break;
            case _2_5:
                m = 0x34;
                break;
            case _3_8:
                m = 0x35;
                break;
            case _4_10:
                m = 0x36;
                break;
            case _2_4:
                m = 0x37;
                break;
            case _3_6:
                m = 0x38;
                break;
            case _4_8:
                m = 0x39;
                break;
        }


        // Six header bytes, the data, then one terminator byte. For "12345" this gives 12 bytes,
        // with 0x1e at index 11.
        byte[] printBarcodeCommand =  new byte[barcodeData.length + 6 + 1];
        printBarcodeCommand[0] = 0x1b;
        printBarcodeCommand[1] = 0x62;
        printBarcodeCommand[2] = 0x34;
        printBarcodeCommand[3] = n;
        printBarcodeCommand[4] = m;
        printBarcodeCommand[5] = 0x50;
        for(int i = 0; i < barcodeData.length; i ++)
        {
            printBarcodeCommand[i + 6] = barcodeData[i];
        }
        printBarcodeCommand[printBarcodeCommand.length - 1] = 0x1e;

        SentData.add(printBarcodeCommand);

        try
        {
            port.writePort(printBarcodeCommand, 0, printBarcodeCommand.length);
        }
        catch (StarIOPortException e)
        {
            Mylog.e(TAG,e.getLocalizedMessage());
        }
    }


    /**
     * Builds one string per printable entry, in list order, and returns an empty list when the
     * input list is null. An entry is used only when IsPrintable equals "True", ignoring case. An
     * entry with non-empty print text yields a formatted line. An entry with null or empty text
     * yields the marker "CUSBarCode" or "TraxBarCode" when its option names one, and otherwise
     * yields nothing.
     */
    private static ArrayList<String> printableStringValue
            (int paperSize,String TraxBarCodeNo,String BarCodeNo,ArrayList<CustomReceipt> customReceiptArrayList)
    {
        StringBuilder stringBuilder=new StringBuilder();
        ArrayList<String> stringList=new ArrayList<>();

        if(customReceiptArrayList!=null)
        {
            for(int i=0;i<customReceiptArrayList.size();i++)
            {
                String spaceValueConcatinate="";
                if(i==65)
                {
                    Mylog.i("","----------------------transactionID:"+TraxBarCodeNo);
                }

                CustomReceipt customReceipt=customReceiptArrayList.get(i);
                if(customReceipt.getIsPrintable()!=null && customReceipt.getIsPrintable().equalsIgnoreCase("True"))
                {
                    if(customReceipt.getPrintText()!=null && !customReceipt.getPrintText().equalsIgnoreCase(""))
                    {
                        if(stringBuilder!=null)
                        {
                            // The one builder is reused for every entry, so it is cleared first,
                            // and toString below copies out only the current entry.
                            stringBuilder.delete(0,stringBuilder.length());
                        }

                        // LineBreak entries print a separator built from ConcatingString, not the
                        // print text. "NewLine" gives a blank line, and any other non-empty string
                        // is repeated as many whole times as fit in paperSize.
                        if(customReceipt.getOption()!=null && customReceipt.getOption().equalsIgnoreCase("LineBreak"))
                        {
                            if(customReceipt.getConcatingString().length()>=0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine"))
                            {
                                stringBuilder.append("\n");
                            }
                            else if(customReceipt.getConcatingString().length()>0)
                            {
                                int len=customReceipt.getConcatingString().length();
                                String temp=customReceipt.getConcatingString();
                                int k=0;

                                // With paperSize 48, "-=" is appended 24 times and k ends at 48,
                                // so no newline follows. "12345" is appended 9 times, filling 45
                                // columns, and because k is 45 the newline below is added.
                                for(k=0;k+len<=paperSize;k=k+len)
                                {
                                    stringBuilder.append(temp);
                                }
                                // A run that ends exactly at paperSize gets no newline, while a
                                // shorter run is closed with one.
                                if(k<paperSize)
                                {
                                    stringBuilder.append("\n");
                                }
                            }
                        }
                        else if(customReceipt.getOption()!=null && customReceipt.getOption().equalsIgnoreCase("CutPaper"))
                        {
                            // CutPaper entries build the same kind of separator as LineBreak, then
                            // always add the three newlines below.
                            if(customReceipt.getConcatingString().length()>0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine"))
                            {
                                stringBuilder.append("\n");
                            }
                            else
                            {
                                int len=customReceipt.getConcatingString().length();
                                String temp=customReceipt.getConcatingString();
                                int k=0;
                                // The len greater than zero guard stops an empty ConcatingString
                                // from looping forever. Such an entry leaves k at 0 and so gets
                                // just one newline.
                                for(k=0;len>0 && k+len<=paperSize;k=k+len)
                                {
                                    stringBuilder.append(temp);
                                }
                                if(k<paperSize)
                                {
                                    stringBuilder.append("\n");
                                }
                            }
                            stringBuilder.append("\n\n\n");

                        }
                        else if(customReceipt.getPrintText()!=null && customReceipt.getAlignment()!=null)
                        {
                            // Spare columns on the line. The value is negative when the text is
                            // wider than paperSize, and then Right and Center add no spaces.
                            int space=paperSize-customReceipt.getPrintText().length();

                            if(customReceipt.getAlignment().equalsIgnoreCase("Left")){
                                stringBuilder.append(customReceipt.getPrintText());
                                stringBuilder=addNewLine(customReceipt.getPrintText().length(),stringBuilder,paperSize);
                            }
                            else if(customReceipt.getAlignment().equalsIgnoreCase("Right")){
                                // Right alignment puts all spare columns on the left. "Total" on a
                                // 32-column paper gets 27 spaces, making exactly 32 columns, so
                                // addNewLine adds nothing.
                                for(int k=0;k<space;k++)
                                    spaceValueConcatinate+=" ";

                                stringBuilder.append(spaceValueConcatinate+customReceipt.getPrintText());
                                stringBuilder=addNewLine(spaceValueConcatinate.length()+customReceipt.getPrintText().length(),stringBuilder,paperSize);
                            }
                            else if(customReceipt.getAlignment().equalsIgnoreCase("Center")){

                                // Integer halving drops an odd spare column. An 11-character text
                                // on 32 columns has 21 spare, gets 10 on each side and spans 31
                                // columns, so addNewLine appends a newline.
                                space=space/2;


                                for(int k=0;k<space;k++)
                                    spaceValueConcatinate+=" ";

                                stringBuilder.append(spaceValueConcatinate+customReceipt.getPrintText()+spaceValueConcatinate);
                                stringBuilder=addNewLine((spaceValueConcatinate.length()+customReceipt.getPrintText().length()+spaceValueConcatinate.length()),stringBuilder,paperSize);
                            }

                        }
                        // Still added when the alignment is null or not Left, Right or Center;
                        // that entry contributes an empty string because the builder was cleared.
                        stringList.add(stringBuilder.toString());
                    }

                    else if(customReceipt.getOption()!=null && customReceipt.getOption().equalsIgnoreCase("CUSBarCode"))
                    {
                        // Marker strings that PrintReceipt recognises, ignoring case, and replaces
                        // with a barcode.
                        stringList.add("CUSBarCode");
                    }else if(customReceipt.getOption()!=null && customReceipt.getOption().equalsIgnoreCase("TraxBarCode"))
                    {
                        stringList.add("TraxBarCode");
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * Formats the entries, then writes each resulting string in order. Any exception, including
     * one from a port write, stops the loop, is logged, and shows an alert dialog, so the context
     * must be able to show one. The port is released in the finally block whether printing
     * succeeded or not, so the caller must not use it afterwards.
     */
    public static void PrintReceipt(Context context,ArrayList<CustomReceipt> customReceiptArrayList,int paperSize,String TraxBarCodeNo,String BarCodeNo,StarIOPort port)
    {
        try
        {

            ArrayList<String> stringList= printableStringValue(paperSize,TraxBarCodeNo,BarCodeNo,customReceiptArrayList);
            Mylog.i("","----------------------transactionID:"+TraxBarCodeNo+" ,stringList.size():"+stringList.size());


            byte[] data = null;
            // Starts at -2 so that textCursor plus one never equals index 0 before any barcode has
            // been seen.
            int textCursor=-2;
            if(stringList!=null)
            {
                for (int i = 0; i < stringList.size(); i++) {

                    // Each barcode is centered first, and each text line resets to left alignment,
                    // so the justification of one item never carries into the next.
                    if (stringList.get(i).equalsIgnoreCase("CUSBarCode")) {
                        textCursor=i;
                        centerJustification(port);
                        // The customer barcode uses BarCodeNo, and the transaction marker below
                        // uses TraxBarCodeNo.
                        PrintBarCode39Sample(context,BarCodeNo,port,paperSize);
                    }else if (stringList.get(i).equalsIgnoreCase("TraxBarCode")) {
                        textCursor=i;
                        Mylog.i("","----------------------transactionID:"+TraxBarCodeNo);
                        centerJustification(port);
                        PrintBarCode39Sample(context,TraxBarCodeNo,port,paperSize);
                    } else {
                        // Skip the line right after a barcode
                        if((textCursor+1)==i)
                        {
                            Mylog.i("StarPrinterMain","Within Blank Case");
                        }
                        else{
                            leftAlignment(port);
                            Mylog.i("StarPrinterMain","Star Msg="+stringList.get(i));
                            // Written as built, so the printed line breaks are only the newlines
                            // added by printableStringValue. The text is encoded with the default
                            // charset.
                            data = stringList.get(i).getBytes();
                            port.writePort(data, 0, data.length);
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            Mylog.e(TAG, e.getLocalizedMessage());
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setNegativeButton(context.getResources().getString(R.string.Common_OK), null);
            AlertDialog alert = dialog.create();
            alert.setTitle(context.getResources().getString(R.string.Alert_Dialog_Title_Txt));
            alert.setMessage(context.getResources().getString(R.string.Printer_CommonPrinterError));
            alert.show();
        }
        finally
        {
            if(port != null)
            {
                // Failures while releasing are swallowed so the finally block never throws.
                try {StarIOPort.releasePort(port);}catch (StarIOPortException e) {}
            }
        }
    }

    /**
     * Prints free text line by line, left-aligned, adding a newline after each line. The port is
     * not released here, so releasing it stays with the caller. Any failure is logged and shown as
     * a short toast.
     */
    public static  void PrintCustomerPaymentReceipt(Context context,StarIOPort port,String printableText)
    {
        try
        {
            byte[] data = null;
            // Accepts both \n and \r\n line ends. String.split drops trailing empty strings, so
            // "a\nb\n\n" prints two lines, while "a\n\nb" prints a blank line between a and b.
            String lines[]=printableText.split("\\r?\\n");
            if(lines!=null && lines.length>0)
            {
                for (int i = 0; i < lines.length; i++)
                {

                    if(-1==i)
                    {
                        Mylog.i("StarPrinterMain","Within Blank Case");
                    }
                    else{
                        leftAlignment(port);
                        Mylog.i("StarPrinterMain","Star Msg="+lines[i]);
                        data = (lines[i] + "\n").getBytes();
                        port.writePort(data, 0, data.length);
                    }
                }
            }


            byte[] blank ="".getBytes();
            port.writePort(blank, 0, blank.length);

            byte[] blank1 ="".getBytes();
            port.writePort(blank1, 0, blank1.length);

            byte[] blank2 ="".getBytes();
            port.writePort(blank2, 0, blank2.length);

            byte[] blank3 ="".getBytes();
            port.writePort(blank3, 0, blank3.length);

            byte[] blank4 ="".getBytes();
            port.writePort(blank4, 0, blank4.length);

            byte[] blank5 ="".getBytes();
            port.writePort(blank5, 0, blank5.length);
        }
        catch (Exception e)
        {
            Mylog.e(TAG, e.getLocalizedMessage());
            Toast.makeText(context,context.getResources().getString(R.string.Printer_CommonPrinterError),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prints a fixed test line, the port name, the port settings, then the test line again, all
     * left-aligned. Errors show the common printer error dialog, and the port is always released
     * in the finally block.
     */
    public static  void PrintTestReceipt(Context context,StarIOPort port)
    {
        try
        {
            //***** Left alignment sample
            leftAlignment(port);

            byte[] blank ="".getBytes();
            byte[] send ="This is test Print Star\n".getBytes();
            port.writePort(blank, 0, blank.length);
            port.writePort(blank, 0, blank.length);
            port.writePort(blank, 0, blank.length);
            port.writePort(blank, 0, blank.length);
            port.writePort(send, 0, send.length);
            // The length comes from a second getBytes call on the same string; it matches the
            // first because both use the default charset.
            String text="Port Name -"+port.getPortName() + "\n";
            port.writePort((text).getBytes(), 0, text.getBytes().length);
            String text1="Port Setting -"+port.getPortSettings() + "\n";
            port.writePort((text1).getBytes(), 0, text1.getBytes().length);
            port.writePort(blank, 0, blank.length);
            port.writePort(blank, 0, blank.length);
            port.writePort(blank, 0, blank.length);
            port.writePort(blank, 0, blank.length);

            byte[] blank1 ="".getBytes();
            port.writePort(blank1, 0, blank1.length);

            byte[] blank2 ="".getBytes();
            port.writePort(blank2, 0, blank2.length);

            byte[] blank3 ="".getBytes();
            port.writePort(blank3, 0, blank3.length);

            byte[] blank4 ="".getBytes();
            port.writePort(blank4, 0, blank4.length);

            byte[] blank5 ="".getBytes();
            port.writePort(blank5, 0, blank5.length);

            byte[] blank6 ="".getBytes();
            port.writePort(blank6, 0, blank6.length);

            port.writePort(send, 0, send.length);

        }
        catch (Exception e)
        {
            Mylog.e(TAG, e.getLocalizedMessage());
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setNegativeButton(context.getResources().getString(R.string.Common_OK), null);
            AlertDialog alert = dialog.create();
            alert.setTitle(context.getResources().getString(R.string.Alert_Dialog_Title_Txt));
            alert.setMessage(context.getResources().getString(R.string.Printer_CommonPrinterError));
            alert.show();
        }
        finally
        {
            if(port != null)
            {
                // Release errors are ignored here too, so the finally block cannot throw.
                try {StarIOPort.releasePort(port);}catch (StarIOPortException e) {}
            }
        }
    }

    /**
     * Decides whether a line of inputLength columns needs a closing newline. It adds one when the
     * line is shorter than paperSize, or longer but not an exact multiple of it. On 32 columns, 20
     * and 40 get a newline while 32 and 64 do not. A paperSize of 0 with a positive inputLength
     * throws ArithmeticException in the modulo. It returns the same builder it was given.
     */
    private static StringBuilder addNewLine(int inputLength, StringBuilder value, int paperSize) {

        if(inputLength<paperSize)
        {
            value.append("\n");
        }
        else if(!(inputLength == paperSize ))
        {
            if(!(inputLength % paperSize==0))
            {
                value.append("\n");
            }
        }
        return value;
    }

    /**
     * Writes a three-byte command whose last byte is 0; centerJustification below sends the same
     * command with 1. Write errors reach the caller.
     */
    private static void leftAlignment(StarIOPort port) throws StarIOPortException{
        byte[] send ={0x1b, 0x61, 0x00};
        port.writePort(send, 0, 3);
    }

    private static void centerJustification(StarIOPort port) throws StarIOPortException{
        byte[] send ={0x1b, 0x61, 0x01};
        port.writePort(send, 0, 3);
    }

    /**
     * Builds the same buffer as the private PrintBarcode, but opens its own port from portName and
     * portSettings with a 10000 ms timeout. It catches every exception and shows the common error
     * dialog without logging. The port is released in the finally block once it has been opened.
     */
    public static void PrintBarcode(Context context,String portName , String portSettings ,byte height ,BarcodeWidth width , BarcodeType symbology ,byte[] barcodeData)
    {
        ArrayList<Byte> byteList = new ArrayList<Byte>();

        Byte[] setHeight = {(byte)0x1d, (byte)0x68, (byte) 0x00};
        setHeight[2] = height;
        AddRange(byteList, setHeight);

        Byte[] setWidth = {(byte)0x1d, (byte)0x77, (byte) 0};
        switch(width)
        {
            case _125:
                setWidth[2] = (byte)1;break;
            case _250:
                setWidth[2] = (byte)2;break;
            case _375:
                setWidth[2] = (byte)3;break;
            case _500:
                setWidth[2] = (byte)4;break;
            case _625:
                setWidth[2] = (byte)5;break;
            case _750:
                setWidth[2] = (byte)6;break;
            case _875:
                setWidth[2] = (byte)7;break;
            case _1_0:
                setWidth[2] = (byte)8;break;

        }
        AddRange(byteList, setWidth);

        Byte[] setBarCodeWithSymbology = {(byte)0x1d, (byte) 0x6b, (byte) 0x45};
        switch (symbology)
        {
            case code39:
                setBarCodeWithSymbology[2] = (byte)0x45;break;
            case ITF:
                setBarCodeWithSymbology[2] = (byte)0x46;break;
            case code93:
                setBarCodeWithSymbology[2] = (byte)0x48;break;
            case code128:
                setBarCodeWithSymbology[2] = (byte)0x49;break;
        }
        // The trailing slot stays null and is sent as 0x00
        Byte[] commandPart1 = new Byte[3 + 1 + barcodeData.length + 1];
        commandPart1[0] = setBarCodeWithSymbology[0];
        commandPart1[1] = setBarCodeWithSymbology[1];
        commandPart1[2] = setBarCodeWithSymbology[2];
        commandPart1[3] = (byte)barcodeData.length;
        for(int i = 0; i < barcodeData.length; i ++)
        {
            commandPart1[i + 3 + 1] = barcodeData[i];
        }
        AddRange(byteList, commandPart1);

        Byte[] commandPart2 = {(byte)0x0A,(byte)0x0A,(byte)0x0A,(byte)0x0A};
        AddRange(byteList, commandPart2);

        // Null slots, such as the trailing slot of commandPart1, become zero; unboxing them
        // directly would throw.
        byte[] send = new byte[byteList.size()];
        for(int i = 0; i < send.length; i++)
        {
            if(byteList.get(i) == null)
            {
                send[i] = 0x00;
            }
            else
            {
                send[i] = byteList.get(i).byteValue();
            }
        }

        StarIOPort port = null;
        try
        {
            port = StarIOPort.getPort(portName, portSettings, 10000, context);

            ThreadUtils.startThread(500);
            port.writePort(send, 0, send.length);

            ThreadUtils.startThread(3000);

        }
        catch (StarIOPortException e)
        {
            // Both catch branches show the same dialog, so a port error and any other failure look
            // identical to the user.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setNegativeButton(context.getResources().getString(R.string.Common_OK), null);
            AlertDialog alert = dialog.create();
            alert.setTitle(context.getResources().getString(R.string.Alert_Dialog_Title_Txt));
            alert.setMessage(context.getResources().getString(R.string.Printer_CommonPrinterError));
            alert.show();
        }
        catch (Exception e)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setNegativeButton(context.getResources().getString(R.string.Common_OK), null);
            AlertDialog alert = dialog.create();
            alert.setTitle(context.getResources().getString(R.string.Alert_Dialog_Title_Txt));
            alert.setMessage(context.getResources().getString(R.string.Printer_CommonPrinterError));
            alert.show();
        }
        finally
        {
            if(port != null)
            {
                try {StarIOPort.releasePort(port);}catch (StarIOPortException e) {}
            }
        }
    }
}
