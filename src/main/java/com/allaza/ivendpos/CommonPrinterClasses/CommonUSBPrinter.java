/*
 * Sends plain-text receipts and test pages to an Android USB printer. Receipt items are laid out
 * into fixed-width text by printableStringValue and addNewLine, joined, padded with trailing
 * newlines and handed to printMessage. If permission is already held, printMessage writes at once;
 * otherwise it registers mUsbReceiver and requests permission, and the receiver performs the same
 * write once granted, reading the text from printData. Each write runs on a new thread that opens
 * the device, uses the first bulk OUT endpoint of interface 0, sends the text and fixed command
 * bytes, then releases and closes. The constructor runs createConnection, which sets the
 * mUsbManager that printMessage needs.
 */
package com.allaza.ivendpos.CommonPrinterClasses;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.Toast;

import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonUSBPrinter {
    private static final String TAG = CommonUSBPrinter.class.getName();
    /**
     * Last device kept by getUsbDevice; stays null until that method finds a device.
     */
    private UsbDevice usbDevice;
    private UsbManager mUsbManager;
    /**
     * Device taken from the permission broadcast; only mUsbReceiver writes it.
     */
    private UsbDevice mDevice;
    /**
     * Shared by both write paths and their threads; each writer thread closes it when done.
     */
    UsbDeviceConnection connection;
    private PendingIntent mPermissionIntent;
    /**
     * Action placed on the permission PendingIntent and matched again in mUsbReceiver, so both
     * must use this same string.
     */
    private String ACTION_USB_PERMISSION = "com.allaza.ivendpos.USB_PERMISSION";
    private Context context;
    private String transactionId, customerId;
    private boolean needToOpenCashDrawer;

    /**
     * @param context             calling activity/service context
     * @param needToOpenCashDrawer true: if cash drawer need to opened
     */
    public CommonUSBPrinter(Context context, boolean needToOpenCashDrawer) {
        this.context = context;
        this.needToOpenCashDrawer = needToOpenCashDrawer;
        createConnection();
    }

    public void createConnection() {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The broadcast sent back by requestPermission carries ACTION_USB_PERMISSION, which is how
        // mUsbReceiver tells the reply apart.
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
    }

    /**
     * Written by printMessage and read later by the receiver's writer thread, so the value present
     * when the permission reply arrives is what gets printed.
     */
    private String printData;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignores any broadcast whose action is not the permission action.
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    mDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A reply without the granted extra counts as a denial, since the default is
                    // false.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (mDevice != null) {
                            // Only interface 0 is searched for an output endpoint.
                            UsbInterface intf = mDevice.getInterface(0);
                            //loop for Interface find out endpoint for sending purpose
                            for (int i = 0; i < intf.getEndpointCount(); i++) {
                                UsbEndpoint mEndpointBulkOut = intf.getEndpoint(i);
                                // The first bulk endpoint pointing host-to-device is used; the
                                // break below stops the search after it, whether or not openDevice
                                // succeeded.
                                if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                                    connection = mUsbManager.openDevice(mDevice);
                                    if (connection != null) {
                                        Log.e("Connection:", " connected");
                                        connection.claimInterface(intf, true);
                                        new Thread(new Runnable() {
                                            public void run() {
                                                Log.i("Thread:", "in run thread");
                                                byte[] bytes = printData.getBytes();
                                                // bulkTransfer returns the bytes sent or a negative
                                                // value on failure; the receipt text gets a 100000
                                                // ms timeout, the command bytes after it only 1000
                                                // ms.
                                                int b = connection.bulkTransfer(mEndpointBulkOut, bytes, bytes.length, 100000);
                                                String GS = "" + (char) 29;
                                                String init = (char) 0x1B + "@";
                                                String q = init + GS + "" + (char) 1;
                                                connection.bulkTransfer(mEndpointBulkOut, q.getBytes(), q.getBytes().length, 1000);
                                                // These five bytes go out only when the constructor
                                                // was given true.
                                                if (needToOpenCashDrawer) {
                                                    byte[] inttStr = new byte[]{0x1b, 0x70, 0x00, 0x19, (byte) 0xfa};
                                                    connection.bulkTransfer(mEndpointBulkOut, inttStr, 5, 1000);
                                                    // Logs the result of the text transfer, not of the
                                                    // drawer bytes.
                                                    Log.i("Return Status", "" + b);
                                                }
                                                // Interface is released before the connection
                                                // closes; the connection is not reused after this.
                                                connection.releaseInterface(intf);
                                                connection.close();
                                            }
                                        }).start();
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        Log.d("CommonUSBPrinter", "permission denied for device " + mDevice);
                    }
                }
                // Unregisters after handling one permission reply, granted or denied, matching the
                // single registerReceiver call made by printMessage.
                CommonUSBPrinter.this.context.unregisterReceiver(this);
            }
        }
    };

    /**
     * Stores the text first so the receiver path can still print it if permission has to be
     * requested.
     */
    public void printMessage(final String printdata, UsbDevice device) {
        this.printData = printdata;
        // With permission, the write starts now; without it nothing prints until the user answers
        // the system permission dialog.
        if (mUsbManager.hasPermission(device)) {
            UsbInterface intf = device.getInterface(0);
            //loop for Interface find out endpoint for sending purpose
            for (int i = 0; i < intf.getEndpointCount(); i++) {
                // Same endpoint search as in mUsbReceiver: first bulk OUT endpoint of interface 0,
                // then break.
                final UsbEndpoint mEndpointBulkOut = intf.getEndpoint(i);
                if (mEndpointBulkOut.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && mEndpointBulkOut.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection = mUsbManager.openDevice(device);
                    if (connection != null) {
                        Log.e("Connection:", " connected");
                        connection.claimInterface(intf, true);
                        new Thread(new Runnable() {
                            public void run() {
                                Log.i("Thread:", "in run thread");
                                // Uses the parameter directly rather than the printData field.
                                byte[] bytes = printdata.getBytes();
                                int b = connection.bulkTransfer(mEndpointBulkOut, bytes, bytes.length, 100000);
                                String GS = "" + (char) 29;
                                String init = (char) 0x1B + "@";
                                String q = init + GS + "" + (char) 1;
                                connection.bulkTransfer(mEndpointBulkOut, q.getBytes(), q.getBytes().length, 1000);
                                if (needToOpenCashDrawer) {
                                    byte[] inttStr = new byte[]{0x1b, 0x70, 0x00, 0x19, (byte) 0xfa};
                                    connection.bulkTransfer(mEndpointBulkOut, inttStr, 5, 1000);
                                    Log.i("Return Status", "" + b);
                                }
                                connection.releaseInterface(intf);
                                connection.close();
                            }
                        }).start();
                        ThreadUtils.startThread(4000);

                    }
                    break;
                }
            }
        } else {

            // Receiver is registered before the request is made so the reply broadcast cannot be
            // missed.
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            context.registerReceiver(mUsbReceiver, filter);
            mUsbManager.requestPermission(device, mPermissionIntent);

        }
    }

    /**
     * The receiver built here reacts only to device-detached broadcasts that carry a device, then
     * shows a toast and closes connection.
     */
    public void closeConnection(final Context context) {
        BroadcastReceiver mUsbDisconnect = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        Toast.makeText(context, "Device closed", Toast.LENGTH_SHORT).show();
                        connection.close();
                    }
                }
            }
        };
    }

    /**
     * Walks every attached device and keeps the last one in HashMap iteration order, which is
     * unspecified; with no devices it returns whatever usbDevice already held, null at first.
     */
    public UsbDevice getUsbDevice() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        if (deviceList != null) {
            if (deviceList.size() > 0) {
                for (UsbDevice device : deviceList.values()) {
                    usbDevice = device;
                }
            }
        }
        return usbDevice;
    }

    /**
     * Builds a page of the device's id, name, class, subclass, vendor and product numbers with six
     * trailing newlines and prints it through printMessage.
     */
    public void printTest(UsbDevice device) {
        try {

            String deviceId = "DeviceID: " + device.getDeviceId() + " \n";
            String deviceName = "DeviceName: " + device.getDeviceName() + " \n";
            String deviceClass = "DeviceClass: " + device.getDeviceClass() + " \n";
            String deviceSubClass = "DeviceSubClass: " + device.getDeviceSubclass() + " \n";
            String vendorID = "VendorID: " + device.getVendorId() + " \n";
            String productId = "ProductID: " + device.getProductId();
            String message = "This is test Print from USB Printer\n" + deviceId + deviceName + deviceClass
                    + deviceSubClass + vendorID + productId + "\n" + "\n" + "\n" + "\n" + "\n" + "\n";
            printMessage(message, device);
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        } finally {
            // Runs as soon as printMessage returns, which is before the writer thread or the
            // permission reply has finished.
            closeConnection(context);
        }
    }

    /**
     * Sends already-formatted text unchanged, with no extra trailing newlines.
     */
    public void printPaymentReceipt(UsbDevice device, String printdata) {
        try {
            printMessage(printdata, device);
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        } finally {
            closeConnection(context);
        }

    }

    /**
     * Stores the ids in fields, formats the receipt items at receiptWidth columns, joins them and
     * prints the result.
     */
    public void printTransactionReceipt(UsbDevice device, ArrayList<CustomReceipt> customReceiptPrintlist, int receiptWidth, String transactionId, String customrId) {
        ArrayList<String> printList = printableStringValue(receiptWidth, customReceiptPrintlist);
        this.transactionId = transactionId;
        this.customerId = customrId;
        Mylog.i("", "----------------------transactionID:" + transactionId + " ,stringList.size():" + printList.size());
        try {
            StringBuilder myString = new StringBuilder();
            if (printList != null) {
                for (int i = 0; i < printList.size(); i++) {
                    myString.append(printList.get(i));
                }
            }
            // Nothing prints when every entry is empty, for example when no item is printable or
            // only barcode options produced empty entries.
            if (myString.toString().equalsIgnoreCase("")) {
                //do nothing
            } else {

                // Eight newlines follow the receipt text.
                myString.append("\n").append("\n").append("\n").append("\n").append("\n").append("\n").append("\n").append("\n");
                printMessage(myString.toString(), device);

            }
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        } finally {
            closeConnection(context);
        }
    }

    /**
     * Returns one string per printable item, in list order; items whose isPrintable is not "True"
     * (any case) are skipped entirely.
     */
    private static ArrayList<String> printableStringValue(int receiptwidth, ArrayList<CustomReceipt> printList) {
        StringBuilder myString = new StringBuilder();
        ArrayList<String> myPrintList = new ArrayList<>();
        if (printList != null) {
            for (int i = 0; i < printList.size(); i++) {

                CustomReceipt item = printList.get(i);
                if (item.getIsPrintable() != null && item.getIsPrintable().equalsIgnoreCase("True")) {
                    int horizontalSpace = 0;

                    String printText;
                    // One StringBuilder is reused; it is cleared per item and its text copied into
                    // the list by toString, so clearing does not alter earlier entries.
                    if (item.getPrintText() != null && !item.getPrintText().equalsIgnoreCase("")) {

                        if (myString != null) {
                            myString.delete(0, myString.length());
                        }

// Line break printing logic
                        if (item.getOption() != null && item.getOption().equalsIgnoreCase("LineBreak")) {
                            int stringvar = 0;
                            // With stringvar 0 the length test always holds, so only a
                            // case-insensitive "NewLine" match decides.
                            if (item.getConcatingString().length() >= stringvar && item.getConcatingString().equalsIgnoreCase("NewLine")) {
                                myString.append("\n");


                            } else {
                                // An empty separator appends nothing in this branch.
                                if (item.getConcatingString().length() > 0) {
                                    int lineBreakCount = 0;
                                    String textToPrint = item.getConcatingString();
                                    int lineBreakLength = 0;

                                    lineBreakLength = textToPrint.length();

                                    // Repeats the separator while it still fits the width: width
                                    // 32 and "-=" give 16 copies (count 32) and no newline; "abc"
                                    // gives 10 copies (count 30), then a newline since 30 < 32.
                                    while (lineBreakCount + lineBreakLength <= (stringvar + receiptwidth)) {
                                        myString.append(textToPrint);
                                        lineBreakCount += lineBreakLength;
                                    }
                                    if (lineBreakCount < (stringvar + receiptwidth)) {
                                        myString.append("\n");
                                    }
                                }

                            }

// Cut the paper logic
                        } else if (item.getOption() != null && item.getOption().equalsIgnoreCase("CutPaper")) {

                            int stringvar = 0;
                            // Same layout as LineBreak, except that three extra newlines are
                            // always added at the end.
                            if (item.getConcatingString().length() > 0 && item.getConcatingString().equalsIgnoreCase("NewLine")) {
                                myString.append("\n");

                            } else {

                                int lineBreakCount = 0;
                                String textToPrint = item.getConcatingString();
                                int lineBreakLength = 0;

                                lineBreakLength = textToPrint.length();

                                // an empty separator would never fill the line
                                if (lineBreakLength > 0) {
                                    while (lineBreakCount + lineBreakLength <= (stringvar + receiptwidth)) {
                                        myString.append(textToPrint);
                                        lineBreakCount += lineBreakLength;
                                    }
                                }
                                // With an empty separator the count stays 0, so a single newline
                                // is written when the width is positive.
                                if (lineBreakCount < (stringvar + receiptwidth)) {
                                    myString.append("\n");
                                }
                            }
                            myString.append("\n\n\n");
                        } else {
                            // Items with no alignment, or an alignment other than Left, Right or
                            // Center, add an empty entry.
                            if (item.getPrintText() != null && item.getAlignment() != null) {
                                // Spaces left on the line; negative when the text is longer than
                                // the width, and then the padding loops add nothing.
                                horizontalSpace = receiptwidth - item.getPrintText().length() - horizontalSpace;

                                if (item.getAlignment().equalsIgnoreCase("Left")) {

                                    myString.append(item.getPrintText());
                                    myString = addNewLine(item.getPrintText().length(), myString, receiptwidth);

                                } else if (item.getAlignment().equalsIgnoreCase("Right")) {

                                    printText = "";
                                    // Pads so the text ends at the last column: width 32 and
                                    // "TOTAL" give 27 spaces plus 5 characters.
                                    for (int k = 0; k < horizontalSpace; k++) {
                                        printText += " ";
                                    }
                                    myString.append(printText + (item.getPrintText()));

                                    // The builder was cleared for this item, so its length is the
                                    // padded line length; in the example that is 32, which equals
                                    // the width, so no newline is added.
                                    myString = addNewLine((myString.length()), myString, receiptwidth);

                                } else if (item.getAlignment().equalsIgnoreCase("Center")) {

                                    // Integer halving, with the same padding on both sides: width
                                    // 32 and "TOTAL" give 13 + 5 + 13 = 31, and 31 < 32 adds a
                                    // newline.
                                    horizontalSpace /= 2;
                                    printText = "";
                                    for (int k = 0; k < horizontalSpace; k++) {
                                        printText += " ";
                                    }
                                    myString.append(printText + (item.getPrintText()) + printText);

                                    myString = addNewLine((printText.length() + item.getPrintText().length() + printText.length()), myString, receiptwidth);

                                }
                            }

                        }

                        myPrintList.add(myString.toString());
                    } else if (item.getOption() != null && item.getOption().equalsIgnoreCase("CUSBarCode")) {
                        myPrintList.add("");
                    } else if (item.getOption() != null && item.getOption().equalsIgnoreCase("TraxBarCode")) {
                        myPrintList.add("");
                    }
                }
            }
        }
        return myPrintList;
    }

    /**
     * Ends the line unless the text ends exactly on a line boundary: at width 32, lengths 20 and
     * 40 get a newline, 32 and 64 do not. A width of zero with non-zero length reaches the modulo
     * and throws ArithmeticException.
     */
    private static StringBuilder addNewLine(int stringLength, StringBuilder sb, int receiptwidth) {
        if (stringLength < receiptwidth) {
            sb.append("\n");
        } else if (((stringLength == receiptwidth)) || ((stringLength % receiptwidth) == 0)) {
            // text ends exactly at a line boundary, no extra line needed
        } else {
            sb.append("\n");
        }
        return sb;
    }
}
