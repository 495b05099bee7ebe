/*
 * Prints test, payment and itemised transaction receipts on a Bluetooth printer through the
 * imported BluetoothService, in two steps. Each public print method stores its job data and a
 * source code in fields and only starts a connection. The service reports progress as Handler
 * messages, which BTHandler forwards to updateUI. When the successful-connection message arrives,
 * updateUI runs the job matching source, and that job disconnects in its finally block, stopping
 * the service and setting mService to null. A print call made before an earlier one has connected
 * overwrites the stored job.
 */
package com.allaza.ivendpos.AnalogicsPrinter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.utility.Mylog;
import com.hoin.btsdk.BluetoothService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PrinterToothIntegration
{
    private BluetoothService mService=null;
    private BluetoothDevice bluetoothDevice=null;
    private Context context;
    private static final String TAG = PrinterToothIntegration.class.getName();

    private int source;     // 1-Test,2-Payment,3-Transaction
    /**
     * Job data stays in these fields until the connection message arrives; the item list is kept
     * by reference, not copied, so changes made to it meanwhile show in the printout.
     */
    private String paymentReceipt;
    private ArrayList<CustomReceipt> printableList;
    private int paperWidth;
    private String transactionId;
    private String customerId;

    /**
     * Subtracted from paperWidth in the separator and padding limits of printableStringValue; it
     * stays 0 in this class, so those limits equal paperWidth.
     */
    private int wifiPrinterLessCharacterNo = 0;

    public PrinterToothIntegration(Context context)
    {
        this.context=context;
        // Handler's no-argument constructor binds to the current thread's Looper, so this
        // constructor must run on a thread that has one, and updateUI then runs on that thread.
        mService=new BluetoothService(context,new BTHandler(this));

        // Unavailable Bluetooth only produces a Toast; the object is still built and later print
        // calls still go to the service.
        if( mService.isAvailable()==false )
        {
            Toast.makeText(context, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Setting mService to null means the print methods, which use mService directly, cannot start
     * another print on this instance afterwards; a new instance is needed.
     */
    public void disconnectPrinter()
    {
        if(mService!=null)
        {
            mService.stop();
        }
        mService=null;
    }

    /**
     * Only records source and starts connecting; the test text is sent later from updateUI. The
     * MAC address is logged at error level.
     */
    public void printTest(String macAddress,int printSource)
    {
        Mylog.e("PrinterToothIntegration", "macAddress=" + macAddress);
        source=printSource;
        bluetoothDevice=mService.getDevByMac(macAddress);
        mService.connect(bluetoothDevice);
    }

    public void printCustomerPaymentReceipt(String macAddress,int printSource,String paymentReceipt)
    {
        source=printSource;
        this.paymentReceipt=paymentReceipt;
        bluetoothDevice=mService.getDevByMac(macAddress);
        mService.connect(bluetoothDevice);
    }

    public void printTransactionReceipt(String macAddress,int printSource,ArrayList<CustomReceipt> printableList,int paperWidth,String transactionId,String customerId)
    {
        source=printSource;
        this.printableList=printableList;
        this.paperWidth=paperWidth;
        this.transactionId=transactionId;
        this.customerId=customerId;

        bluetoothDevice=mService.getDevByMac(macAddress);
        mService.connect(bluetoothDevice);
    }

    // Handles connection state messages from the Bluetooth service
    void updateUI(Message message)
    {
        // Codes 5 and 6 only show a Toast. Code 1 with arg1 equal to 3 is handled as the
        // successful connection and starts the stored job; a source other than 1, 2 or 3 connects
        // without printing and without disconnecting.
        switch (message.what)
        {
            case 5:
                Toast.makeText(context, "Device connection was lost", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(context, "Unable to connect device", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                if(message.arg1==3)
                {
                    Toast.makeText(context, "Connect successful", Toast.LENGTH_SHORT).show();
                    if(source==1)
                    {
                        testPrint();
                    }
                    else if(source==2)
                    {
                        printCustomerPaymentReceipt();
                    }
                    else if(source==3)
                    {
                        printTransactionReceipt();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Static so it holds no implicit reference to the outer instance; with only a weak reference,
     * messages arriving after the integration has been garbage-collected are dropped.
     */
    private static class BTHandler extends Handler
    {
        WeakReference<PrinterToothIntegration> weakReference;
        public BTHandler(PrinterToothIntegration printerToothIntegration)
        {
            weakReference = new WeakReference<PrinterToothIntegration>(printerToothIntegration);
        }
        @Override
        public void handleMessage(Message msg)
        {
            PrinterToothIntegration theClass=weakReference.get();
            if(theClass!=null)
            {
                theClass.updateUI(msg);
            }
        }
    }

    private void testPrint()
    {
        try
        {
            // The three-byte command is sent with bit 0x10 of its last byte set before the
            // heading, and again with that bit cleared before the body, so only the heading uses
            // the set bit. Both texts are encoded as GBK.
            byte[] cmd=new byte[3];
            cmd[0]=0x1b;
            cmd[1]=0x21;
            cmd[2] |= 0x10;
            mService.write(cmd);
            mService.sendMessage("Congratulations!\n", "GBK");
            cmd[2] &= 0xEF;
            mService.write(cmd);
            mService.sendMessage("  You have successfully created communications between your device and our bluetooth printer.\n\n"
                            +"  Our company is a high-tech enterprise which specializes in R&D,manufacturing,marketing of thermal printers and barcode scanners.\n\n",
                    "GBK");
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            disconnectPrinter();
        }
    }

    private void printCustomerPaymentReceipt()
    {
        try
        {
            byte[] cmd=new byte[3];
            cmd[0]=0x1b;
            cmd[1]=0x21;
            // The last byte starts at 0, so clearing bit 0x10 leaves it 0; this command is sent
            // once before the whole payment text.
            cmd[2] &= 0xEF;
            mService.write(cmd);

            mService.sendMessage(paymentReceipt, "GBK");
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            disconnectPrinter();
        }
    }

    private void printTransactionReceipt()
    {
        try
        {
            // Uses the same marker words as printableStringValue to pick barcode entries; every
            // other entry is sent as text.
            ArrayList<String> stringList = printableStringValue();
            if (stringList != null)
            {
                for (int i = 0; i < stringList.size(); i++)
                {
                    if (stringList.get(i).equalsIgnoreCase("CUSBarCode"))
                    {
                        //******* Customer ID Barcode ***********//
                        byte[] cmd = new byte[7];
                        // Seven-byte command whose last two bytes hold the GBK byte length of the
                        // ID, low byte first; an ID of 300 bytes gives 0x2C then 0x01.
                        cmd[0] = 0x1b;
                        cmd[1] = 0x5a;
                        cmd[2] = 0x00;
                        cmd[3] = 0x02;
                        cmd[4] = 0x07;
                        cmd[5] = (byte) (customerId.getBytes("GBK").length & 0xff);
                        cmd[6] = (byte) ((customerId.getBytes("GBK").length >> 8) & 0xff);
                        // An empty ID sends neither the command nor the data. A null ID throws at
                        // the getBytes calls above; the catch logs it, and the rest of the receipt
                        // is not printed.
                        if (customerId.length() > 0) {
                            mService.write(cmd);
                            mService.sendMessage(customerId, "GBK");
                        }

                    }
                    else if (stringList.get(i).equalsIgnoreCase("TraxBarCode"))
                    {
                        //******* Transaction ID Barcode ***********//
                        byte[] cmd = new byte[7];
                        cmd[0] = 0x1b;
                        cmd[1] = 0x5a;
                        cmd[2] = 0x00;
                        cmd[3] = 0x02;
                        cmd[4] = 0x07;
                        // Same layout and same empty-ID rule for the transaction ID.
                        cmd[5] = (byte) (transactionId.getBytes("GBK").length & 0xff);
                        cmd[6] = (byte) ((transactionId.getBytes("GBK").length >> 8) & 0xff);
                        if (transactionId.length() > 0)
                        {
                            mService.write(cmd);
                            mService.sendMessage(transactionId, "GBK");
                        }
                    }
                    else
                    {
                        byte[] cmd=new byte[3];
                        cmd[0]=0x1b;
                        cmd[1]=0x21;
                        // The command, with its last byte left at 0, is resent before every text
                        // entry.
                        cmd[2] &= 0xEF;
                        mService.write(cmd);

                        String buf = stringList.get(i);
                        mService.sendMessage(buf, "GBK");
                    }
                }
            }
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        } finally {
            disconnectPrinter();
        }
    }


    /**
     * Builds one string per item of the stored printableList whose isPrintable is "True": text
     * items are padded to the width, separators are repeated across it, and items without text
     * become "CUSBarCode" or "TraxBarCode" markers when their option matches. Width limits here
     * subtract wifiPrinterLessCharacterNo, while addNewLine does not.
     */
    private ArrayList<String> printableStringValue()
    {
        StringBuilder Builder = new StringBuilder();
        ArrayList<String> stringList = new ArrayList<String>();
        for (int i = 0; printableList != null && i < printableList.size(); i++) {
            CustomReceipt customReceipt = printableList.get(i);
            if (customReceipt.getIsPrintable() != null && customReceipt.getIsPrintable().equalsIgnoreCase("True")) {
                if (customReceipt.getPrintText() != null && customReceipt.getPrintText().equalsIgnoreCase("") == false) {
                    if (Builder != null) {
                        // Clearing per item keeps each added string to the current item's output.
                        Builder.delete(0, Builder.length());
                    }
                    if (customReceipt.getOption() != null && customReceipt.getOption().equalsIgnoreCase("LineBreak")) {
                        if (customReceipt.getConcatingString().length() >= 0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
                            Builder.append("\n");
                        } else if (customReceipt.getConcatingString().length() > 0) {
                            int i1 = 0;
                            int count = customReceipt.getConcatingString().length();
                            // For example, width 32 with "-" gives 32 copies, while "***" gives 10
                            // copies, 30 characters, and a line break.
                            for (i1 = 0; i1 + count <= (paperWidth-wifiPrinterLessCharacterNo); i1 += count) {
                                Builder.append(customReceipt.getConcatingString());
                            }
                            if (i1 < (paperWidth-wifiPrinterLessCharacterNo)) {
                                Builder.append("\n");
                            }
                        }
                    } else if (customReceipt.getOption() != null && customReceipt.getOption().equalsIgnoreCase("CutPaper")) {
                        // CutPaper repeats the LineBreak separator logic and then always adds
                        // three more line breaks.
                        if (customReceipt.getConcatingString().length() > 0 && customReceipt.getConcatingString().equalsIgnoreCase("NewLine")) {
                            Builder.append("\n");
                        } else if (customReceipt.getConcatingString().length() > 0) {
                            int i1 = 0;
                            int count = customReceipt.getConcatingString().length();
                            for (i1 = 0; i1 + count <= (paperWidth-wifiPrinterLessCharacterNo); i1 += count) {
                                Builder.append(customReceipt.getConcatingString());
                            }
                            if (i1 < (paperWidth-wifiPrinterLessCharacterNo)) {
                                Builder.append("\n");
                            }
                        }
                        Builder.append("\n\n\n");
                    } else {
                        if (customReceipt.getPrintText() != null && customReceipt.getAlignment() != null) {
                            //******** Print Text Here *****//
                            int SpaceCount = paperWidth - customReceipt.getPrintText().length()-wifiPrinterLessCharacterNo;
                            // SpaceCount goes negative for text wider than the limit, and then no
                            // padding is added; a null or unknown alignment leaves an empty entry.
                            if (customReceipt.getAlignment().equalsIgnoreCase("Left")) {
                                Builder.append(customReceipt.getPrintText());
                                Builder = addNewLine(customReceipt.getPrintText().length(), Builder);
                            } else if (customReceipt.getAlignment().equalsIgnoreCase("Right")) {
                                String spaceStr = "";
                                for (int r = 0; r < SpaceCount; r++) {
                                    spaceStr += " ";
                                }
                                // Width 48 with "Total 12.50" (11 characters) gives 37 spaces and
                                // a 48-character line, so addNewLine adds no break.
                                Builder.append(spaceStr + customReceipt.getPrintText());
                                Builder = addNewLine(spaceStr.length() + customReceipt.getPrintText().length(), Builder);
                            } else if (customReceipt.getAlignment().equalsIgnoreCase("Center")) {
                                String spaceStr = "";
                                // Integer division rounds down; width 48 with "THANK YOU" (9
                                // characters) gives 19 spaces a side, 47 characters, and
                                // addNewLine then appends a break.
                                SpaceCount = SpaceCount / 2;
                                for (int r = 0; r < SpaceCount; r++) {
                                    spaceStr += " ";
                                }
                                Builder.append(spaceStr + customReceipt.getPrintText() + spaceStr);
                                Builder = addNewLine(spaceStr.length() + customReceipt.getPrintText().length() + spaceStr.length(), Builder);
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
     * Compares against the full paperWidth field: a shorter line gets a break, an exact fit none,
     * and a longer line a break unless its length is a multiple of paperWidth. With paperWidth 0 a
     * positive count throws ArithmeticException, which the catch in printTransactionReceipt logs
     * before disconnecting.
     */
    private StringBuilder addNewLine(int count, StringBuilder builder) {
        if (count < (paperWidth)) {
            builder.append("\n");
        } else if (count != (paperWidth)) {
            if ((count % (paperWidth)) != 0) {
                builder.append("\n");
            }
        }
        return builder;
    }
}
