/*
 * Turns a transaction into printer output and sends it, or a card slip or test page, to whichever
 * printer the saved settings name. Each of the three print entry points reads "PrinterMode" and
 * branches in the same order: mode 2 by the stored Bluetooth make, then 3, then 5, then the Qubed
 * switch, then the USB modes 4 and 7, with a not-connected alert as the fallback. Receipt printing
 * first calls getPrintableReceipt, which sets paperWidth and runs loadTransaction; that fills the
 * shared transaction fields, customerId and transactionNo, which every driver call then uses. The
 * header marker map is then built and fill and concat lay out each layout section. getReceiptData
 * reuses loadTransaction and the same header map to build on-screen rows instead of printer lines.
 */
package com.allaza.ivendpos.CommonPrinterClasses;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;

import com.allaza.ivendpos.AnalogicsPrinter.AnalogicsPrinterMain;
import com.allaza.ivendpos.AnalogicsPrinter.PrinterToothIntegration;
import com.allaza.ivendpos.BixolonPrinter.BixolonPOSPrinterMain;
import com.allaza.ivendpos.BluetoothStarPrinter.StarPrinterFunctions;
import com.allaza.ivendpos.BluetoothStarPrinter.StarPrinterMain;
import com.allaza.ivendpos.EPOSPrinter.EposPrinterBluetoothMain;
import com.allaza.ivendpos.EPOSPrinter.EposPrinterMain;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.BasePrinter;
import com.allaza.ivendpos.applicationSettings.HardwareFragment;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.custom.receipt.CustomReceipt;
import com.allaza.ivendpos.custom.receipt.CustomReceiptHandler;
import com.allaza.ivendpos.datamodule.ReceiptBaseItem;
import com.allaza.ivendpos.datamodule.ReceiptDoubleLineItem;
import com.allaza.ivendpos.datamodule.ReceiptProduct;
import com.allaza.ivendpos.datamodule.ReceiptSingleItem;
import com.allaza.ivendpos.datamodule.ReceiptSpace;
import com.allaza.ivendpos.datamodule.ReceiptViewer;
import com.allaza.ivendpos.dbhelper.PdfFileDbHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.mpop.Mpop;
import com.allaza.ivendpos.mpop.MpopPrinterStringBuilder;
import com.allaza.ivendpos.mpop.PrinterSetting;
import com.allaza.ivendpos.pdfGenerator.PDFPaymentDetails;
import com.allaza.ivendpos.pdfGenerator.PdfProductDetail;
import com.allaza.ivendpos.pdfGenerator.PdfProductTransactionDetail;
import com.allaza.ivendpos.pdfGenerator.StoreInfo;
import com.allaza.ivendpos.qubed.QubedPrinterStringBuilder;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zebraprinter.ZebraPrinterMain;
import com.allaza.ivendpos.zphone.PhHardwareScreen;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The printer dispatcher. Every customer receipt, card slip, test print and the Bluetooth printer
 * setup go through here; the "PrinterMode" setting picks the printer: 2 a paired Bluetooth printer
 * (its make, saved as "BT:PrinterType", picks the driver: Star, Epson, Bixolon, Zebra, Analogics or
 * Hoin), 3 the Epson Wi-Fi printer ("Target"), 5 the Star mPOP, 4 and 7 the USB printer; with the
 * "SwitchQuebedMobileScanMode" switch on, other modes print on the Wintec/Qubed serial printer.
 * Modes 1 (cloud print) and 6 (Android print framework) print PDF/HTML receipts and do not come
 * here.
 *
 * A receipt is laid out from receipt_2inch.xml or receipt_3inch.xml (by "BT:PaperType"): the
 * "$Name" markers of each item's PrintText are filled from the transaction, an item whose
 * Replacement marker has no value is left out, the SalesProductFormat, TenderFormat,
 * Credit-DebitCardInfo, Payment-Processor and TaxBreakupFormat sections are repeated for each line,
 * tender, card tender, card slip and tax code where an item of that Option stands, and items of
 * one ConcatID are joined into one line in ConcatingOrder ("Space" spreads them over the width).
 */
public class Main extends BasePrinter {

    /**
     * Log tag for the errors this class writes through Mylog.
     */
    private static final String TAG = Main.class.getName();

    /**
     * Values stored as "BT:PrinterType" by getPrinterType; the Bluetooth branches compare against
     * the first five, and any other stored value, or a missing key (defaulting to STAR), takes the
     * Star branch.
     */
    private static final String STAR = "Star", EPSON = "Epson", BIXOLON = "Bixolon", ZEBRA = "Zebra",
            ANALOGICS = "Analogics", HOIN = "Hoin";

    /**
     * Context used for resources, dialogs and every driver; it is also the default alerts listener
     * set by the constructor.
     */
    private BaseActivity activity;
    /**
     * Passed to each driver that accepts a listener, and checked in SetPrinterInformation to find
     * the hardware screen to update; replaced by setAlertsListener.
     */
    private AlertsListener alertsListener;
    /**
     * Key for every database read in loadTransaction; the print methods overwrite it, and
     * getReceiptData returns no rows while it is null.
     */
    private String transactionId;
    /**
     * Used only when the database has no type for the transaction; if both are null, an empty type
     * is used.
     */
    private String transactionType;
    /**
     * Copied from the transaction detail by loadTransaction; it is passed to the drivers, and when
     * it is empty the CUSBarCode item and the on-screen customer row are left out.
     */
    private String customerId;
    /** Number of the transaction on the receipt and in its barcode. */
    private String transactionNo;
    /**
     * Characters per printed line: 32 for 2-inch and 48 for 3-inch paper, set by
     * getPrintableReceipt and used by concat and the drivers; it stays 0 until a receipt has been
     * built.
     */
    private int paperWidth;
    /**
     * Prefix that amount puts before every formatted value; it stays empty until loadTransaction
     * chooses it.
     */
    private String currencySymbol = "";

    /**
     * Without a transaction; enough for Bluetooth setup, test prints and card slips, none of which
     * read transaction data.
     */
    public Main(BaseActivity activity) {
        this(activity, null, null);
    }

    /**
     * The activity is taken as the alerts listener, so alerts reach it unless setAlertsListener
     * later swaps in another screen.
     */
    public Main(BaseActivity activity, String transactionId, String transactionType) {
        super(activity);
        this.activity = activity;
        this.alertsListener = activity;
        this.transactionId = transactionId;
        this.transactionType = transactionType;
    }

    /**
     * Same as the four-argument factory with no transaction.
     */
    public static Main createMain(BaseActivity activity, AlertsListener alertsListener) {
        return createMain(activity, alertsListener, null, null);
    }

    /**
     * @param alertsListener the screen (activity or fragment) that shows the printers' alerts
     */
    public static Main createMain(BaseActivity activity, AlertsListener alertsListener, String transactionId, String transactionType) {
        // The constructor points alerts at the activity; the setter below then redirects both this
        // class's listener and the base class's listener to the given screen.
        Main main = new Main(activity, transactionId, transactionType);
        main.setAlertsListener(alertsListener);
        return main;
    }

    /**
     * Keeps the base class listener and this class's field, which is the one handed to the
     * drivers, pointing at the same screen.
     */
    @Override
    public void setAlertsListener(AlertsListener alertsListener) {
        super.setAlertsListener(alertsListener);
        this.alertsListener = alertsListener;
    }

    // ---------------------------------------------------------------- Bluetooth printer setup

    /**
     * @return the paired Bluetooth devices; empty when Bluetooth is missing or off
     */
    public ArrayList<BluetoothDeviceInformation> PortNameListNativeApproch() {
        // Rows appear in the iteration order of the bonded-device set; no sorting is done.
        ArrayList<BluetoothDeviceInformation> deviceList = new ArrayList<>();
        // The default adapter is null on a device without Bluetooth, and an adapter that is
        // switched off is skipped, so either case yields an empty list.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            // The bonded set is checked for null before it is iterated.
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    // A device name may be null here; getPrinterType treats a null name as a Star
                    // printer.
                    deviceList.add(new BluetoothDeviceInformation(device.getName(), device.getAddress()));
                }
            }
        }
        return deviceList;
    }

    /**
     * Asks for the receipt size (paperTypePosition preselected, -1 for none) and on OK stores the
     * chosen printer as "BT:PortName" ("BT:" + MAC address), "BT:PrinterName", "BT:PrinterType"
     * and "BT:PaperType" through the given editor, then marks row index of the printer list as
     * selected. PrinterMode itself is saved by the screen's Save.
     */
    public void SetPrinterInformation(int paperTypePosition, final SharedPreferences.Editor editor,
                                      final BluetoothDeviceInformation deviceInfo, final int index) {
        // Index 0 of this array is the 2-inch size that getPrintableReceipt tests for; any other
        // entry prints at 3-inch width.
        final String[] paperType = activity.getResources().getStringArray(R.array.paper_type);
        // Held in a one-element final array so the anonymous listeners can change it; with no
        // preselection (-1), pressing OK without touching a row saves paperType[1], the same entry
        // getPrintableReceipt assumes when none is stored.
        final int[] selected = {paperTypePosition >= 0 ? paperTypePosition : 1};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getText("ReceiptSize", R.string.Receipt_Size));
        // Passing -1 shows the list with no row checked.
        builder.setSingleChoiceItems(paperType, paperTypePosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selected[0] = item;
            }
        });
        builder.setPositiveButton(getText("Common_OK", R.string.Common_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The Star branches pass this "BT:"-prefixed value straight to StarIO as the port
                // name; getMacAddress strips the prefix for the other drivers.
                editor.putString("BT:PortName", "BT:" + deviceInfo.getAddress());
                editor.putString("BT:PrinterName", deviceInfo.getName());
                // The make is fixed at selection time from the device name, so renaming the
                // printer later does not change which driver is used.
                editor.putString("BT:PrinterType", getPrinterType(deviceInfo.getName()));
                editor.putString("BT:PaperType", paperType[selected[0]]);
                // commit writes synchronously, so a print started right after OK already sees the
                // new keys.
                editor.commit();
                // The fragment listener is tried first and the phone hardware activity second;
                // with neither, the keys are still saved but no row is marked.
                if (alertsListener instanceof HardwareFragment) {
                    ((HardwareFragment) alertsListener).setPrinterMode(index, true);
                } else if (activity instanceof PhHardwareScreen) {
                    ((PhHardwareScreen) activity).setPrinterMode(index, true);
                }
            }
        });
        // A null listener simply dismisses the dialog, leaving all "BT:" keys unchanged.
        builder.setNegativeButton(getText("Common_Cancel", R.string.Common_Cancel), null);
        builder.show();
    }

    /**
     * The driver for a Bluetooth printer, told by the model name its makers give it: Epson
     * "TM-...", Bixolon "SPP-...", Zebra, Analogics, Hoin; any other is driven as a Star printer.
     */
    static String getPrinterType(String deviceName) {
        // Upper-casing makes every test case-insensitive, and a null name becomes "", which
        // matches nothing and falls through to Star.
        String name = deviceName == null ? "" : deviceName.toUpperCase();
        // The first match wins, e.g. "tm-m30" becomes "TM-M30" and gives Epson, "SPP-R200" gives
        // Bixolon, and "ZQ320" gives Zebra.
        if (name.startsWith("TM-") || name.contains("EPSON")) {
            return EPSON;
        } else if (name.startsWith("SPP-") || name.contains("BIXOLON")) {
            return BIXOLON;
        } else if (name.contains("ZEBRA") || name.startsWith("ZQ") || name.startsWith("IMZ")) {
            return ZEBRA;
        } else if (name.contains("ANALOGICS")) {
            return ANALOGICS;
        } else if (name.contains("HOIN")) {
            return HOIN;
        }
        // Any other name, e.g. "Star mPOP", is driven through StarIO.
        return STAR;
    }

    // ---------------------------------------------------------------- printing

    /**
     * Prints the receipt of the transaction on the configured printer.
     *
     * @param portSettings  StarIO port settings of a Bluetooth Star printer ("mini" for portables)
     * @param receiptType   heading of the receipt (original or duplicate)
     */
    public void PrintCustomerReceipt(String portSettings, String transactionId, String receiptType) {
        // Replaces the id given at construction, so one instance can print several transactions in
        // turn.
        this.transactionId = transactionId;
        // Built before the mode check, so the database is read and paperWidth, transactionNo and
        // customerId are set even when the mode then turns out to have no printer.
        ArrayList<CustomReceipt> receipt = getPrintableReceipt(receiptType);
        // An unset mode (-1) skips every branch except the Qubed switch and otherwise ends in the
        // not-connected alert.
        int printerMode = AppSharedPreferences.getInt("PrinterMode", -1);
        if (printerMode == 2) {
            String type = AppSharedPreferences.getString("BT:PrinterType", STAR);
            // The stored port name without its "BT:" prefix, as the non-Star drivers take it.
            String mac = getMacAddress();
            String name = AppSharedPreferences.getString("BT:PrinterName", "");
            if (EPSON.equals(type)) {
                EposPrinterBluetoothMain printer = new EposPrinterBluetoothMain(activity);
                printer.setAlertsListener(alertsListener);
                printer.openPrinter(activity, mac);
                printer.PrintReceipt(receipt, paperWidth, transactionNo, customerId);
            } else if (BIXOLON.equals(type)) {
                BixolonPOSPrinterMain printer = new BixolonPOSPrinterMain(activity, name, mac);
                printer.setAlertsListener(alertsListener);
                // The Bixolon receipt is sent only when connectPrinter reports success; otherwise
                // nothing is printed here.
                if (printer.connectPrinter(name)) {
                    printer.printCustomerReceipt(receipt, paperWidth, transactionNo, customerId);
                }
            } else if (ZEBRA.equals(type)) {
                // The Zebra driver receives the receipt through its constructor; connect with the
                // address is the only call made here.
                new ZebraPrinterMain(activity, receipt, paperWidth, transactionNo, customerId).connect(mac);
            } else if (ANALOGICS.equals(type)) {
                AnalogicsPrinterMain printer = new AnalogicsPrinterMain(activity);
                printer.setAlertsListener(alertsListener);
                if (printer.connectPrinter(name, mac)) {
                    printer.printReceipt(receipt, paperWidth, transactionNo, customerId);
                }
            } else if (HOIN.equals(type)) {
                new PrinterToothIntegration(activity).printTransactionReceipt(mac, 3, receipt, paperWidth, transactionNo, customerId);
            } else {
                // Star printers get the full "BT:" port name and the caller's port settings;
                // printing happens only when CheckStatus returns a port.
                StarIOPort port = new StarPrinterFunctions(activity).CheckStatus(
                        AppSharedPreferences.getString("BT:PortName", null), portSettings);
                if (port != null) {
                    StarPrinterMain.PrintReceipt(activity, receipt, paperWidth, transactionNo, customerId, port);
                }
            }
        } else if (printerMode == 3) {
            EposPrinterMain printer = EposPrinterMain.createEposPrinter(activity);
            printer.setAlertsListener(alertsListener);
            printer.openPrinter(activity);
            if (printer.isPrinterAvailable()) {
                printer.PrintReceipt(activity, receipt, paperWidth, transactionNo, customerId);
            }
        } else if (printerMode == 5) {
            // The mPOP gets the receipt as one command byte array; passing no connection makes
            // printOnMpop open and release its own port.
            printOnMpop(MpopPrinterStringBuilder.PrintReceipt(activity, receipt, paperWidth, transactionNo, customerId), null);
        } else if (AppSharedPreferences.getBoolean("SwitchQuebedMobileScanMode", false)) {
            new QubedPrinterStringBuilder(activity).PrintReceipt(activity, receipt, paperWidth, transactionNo, customerId);
        } else if (printerMode == 4 || printerMode == 7) {
            // The drawer opens with the original receipt of a sale, not with a reprint.
            boolean openCashDrawer = AppSharedPreferences.getBoolean("IsCashDrawerActive", false)
                    && activity.getString(R.string.Receipt_OriginalReceipt).equals(receiptType);
            // For example, with "IsCashDrawerActive" on and receiptType equal to the
            // original-receipt string the drawer opens; a duplicate receipt, or the setting off,
            // leaves it closed.
            CommonUSBPrinter usbPrinter = new CommonUSBPrinter(activity, openCashDrawer);
            // A null device means no USB printer was found, which shows the same not-connected
            // alert as an unknown mode.
            UsbDevice device = usbPrinter.getUsbDevice();
            if (device != null) {
                usbPrinter.printTransactionReceipt(device, receipt, paperWidth, transactionNo, customerId);
            } else {
                showPrinterNotConnected();
            }
        } else {
            // Any mode not handled above, including 1, 6 and -1 when the Qubed switch is off.
            showPrinterNotConnected();
        }
    }

    /**
     * Prints the receipt on the Star mPOP through the port of the given mPOP connection (the one
     * the screen opened), or, when there is none, through a port opened here.
     */
    public void PrintCustomerReceiptForMpop(String portSettings, String transactionId, String receiptType, Mpop mPop) {
        // Skips the PrinterMode check altogether: output always goes to the mPOP.
        this.transactionId = transactionId;
        ArrayList<CustomReceipt> receipt = getPrintableReceipt(receiptType);
        // The screen's connection is handed on, so its open port is reused when present.
        printOnMpop(MpopPrinterStringBuilder.PrintReceipt(activity, receipt, paperWidth, transactionNo, customerId), mPop);
    }

    /**
     * Prints a card slip (customer copy of a card payment) as plain lines.
     */
    public void printCustomerPaymentReceipt(String receiptText) {
        // Same dispatch order as PrintCustomerReceipt, but no receipt layout is built, so
        // paperWidth and the transaction fields are not touched.
        int printerMode = AppSharedPreferences.getInt("PrinterMode", -1);
        if (printerMode == 2) {
            String type = AppSharedPreferences.getString("BT:PrinterType", STAR);
            String mac = getMacAddress();
            String name = AppSharedPreferences.getString("BT:PrinterName", "");
            if (EPSON.equals(type)) {
                EposPrinterBluetoothMain printer = new EposPrinterBluetoothMain(activity);
                printer.setAlertsListener(alertsListener);
                printer.openPrinter(activity, mac);
                printer.printCustomerPaymentReceipt(activity, receiptText);
            } else if (BIXOLON.equals(type)) {
                BixolonPOSPrinterMain printer = new BixolonPOSPrinterMain(activity, name, mac);
                printer.setAlertsListener(alertsListener);
                if (printer.connectPrinter(name)) {
                    printer.printCustomerPaymentReceipt(receiptText, 0);
                }
            } else if (ZEBRA.equals(type)) {
                new ZebraPrinterMain(activity, receiptText).connectToIngenicoReceipt(mac);
            } else if (ANALOGICS.equals(type)) {
                AnalogicsPrinterMain printer = new AnalogicsPrinterMain(activity);
                printer.setAlertsListener(alertsListener);
                if (printer.connectPrinter(name, mac)) {
                    printer.printCustomerPaymentReceipt(receiptText);
                }
            } else if (HOIN.equals(type)) {
                new PrinterToothIntegration(activity).printCustomerPaymentReceipt(mac, 2, receiptText);
            } else {
                // Card slips on a Star printer always use the "mini" port settings rather than
                // settings from the caller.
                StarIOPort port = new StarPrinterFunctions(activity).CheckStatus(
                        AppSharedPreferences.getString("BT:PortName", null), "mini");
                if (port != null) {
                    // The finally block releases the port even when printing throws.
                    try {
                        StarPrinterMain.PrintCustomerPaymentReceipt(activity, port, receiptText);
                    } finally {
                        releasePort(port);
                    }
                }
            }
        } else if (printerMode == 3) {
            EposPrinterMain printer = EposPrinterMain.createEposPrinter(activity);
            printer.setAlertsListener(alertsListener);
            printer.openPrinter(activity);
            if (printer.isPrinterAvailable()) {
                printer.printCustomerPaymentReceipt(activity, receiptText);
            }
        } else if (printerMode == 5) {
            // The slip text is turned into mPOP commands and sent through a port opened here.
            printOnMpop(MpopPrinterStringBuilder.printCustomerReceipt(activity, receiptText), null);
        } else if (AppSharedPreferences.getBoolean("SwitchQuebedMobileScanMode", false)) {
            new QubedPrinterStringBuilder(activity).printCustomerPaymentReceipt(activity, receiptText);
        } else if (printerMode == 4 || printerMode == 7) {
            // false: a card slip never opens the cash drawer.
            CommonUSBPrinter usbPrinter = new CommonUSBPrinter(activity, false);
            UsbDevice device = usbPrinter.getUsbDevice();
            if (device != null) {
                usbPrinter.printPaymentReceipt(device, receiptText);
            } else {
                showPrinterNotConnected();
            }
        } else {
            showPrinterNotConnected();
        }
    }

    /**
     * Prints the test page of the configured printer (hardware settings).
     */
    public void printTestPrint() {
        // Needs no transaction, so it works on an instance made with the one-argument constructor.
        int printerMode = AppSharedPreferences.getInt("PrinterMode", -1);
        if (printerMode == 2) {
            String type = AppSharedPreferences.getString("BT:PrinterType", STAR);
            String mac = getMacAddress();
            String name = AppSharedPreferences.getString("BT:PrinterName", "");
            if (EPSON.equals(type)) {
                EposPrinterBluetoothMain printer = new EposPrinterBluetoothMain(activity);
                printer.setAlertsListener(alertsListener);
                printer.openPrinter(activity, mac);
                printer.testEpsonPrint();
            } else if (BIXOLON.equals(type)) {
                BixolonPOSPrinterMain printer = new BixolonPOSPrinterMain(activity, name, mac);
                printer.setAlertsListener(alertsListener);
                if (printer.connectPrinter(name)) {
                    printer.checkHealth();
                }
            } else if (ZEBRA.equals(type)) {
                new ZebraPrinterMain(activity).testPrintZebra(mac);
            } else if (ANALOGICS.equals(type)) {
                AnalogicsPrinterMain printer = new AnalogicsPrinterMain(activity);
                printer.setAlertsListener(alertsListener);
                if (printer.connectPrinter(name, mac)) {
                    printer.printTestReceipt();
                }
            } else if (HOIN.equals(type)) {
                new PrinterToothIntegration(activity).printTest(mac, 1);
            } else {
                // The test page on a Star printer uses the same "mini" settings as card slips.
                StarIOPort port = new StarPrinterFunctions(activity).CheckStatus(
                        AppSharedPreferences.getString("BT:PortName", null), "mini");
                if (port != null) {
                    StarPrinterMain.PrintTestReceipt(activity, port);
                }
            }
        } else if (printerMode == 3) {
            EposPrinterMain printer = EposPrinterMain.createEposPrinter(activity);
            printer.setAlertsListener(alertsListener);
            printer.openPrinter(activity);
            if (printer.isPrinterAvailable()) {
                printer.testEpsonPrint(activity);
            }
        } else if (printerMode == 5) {
            // The mPOP test page, like the other mPOP output, goes through a port opened here.
            printOnMpop(MpopPrinterStringBuilder.printTestReceipt(activity), null);
        } else if (AppSharedPreferences.getBoolean("SwitchQuebedMobileScanMode", false)) {
            new QubedPrinterStringBuilder(activity).testQuebedPrint(activity);
        } else if (printerMode == 4 || printerMode == 7) {
            CommonUSBPrinter usbPrinter = new CommonUSBPrinter(activity, false);
            UsbDevice device = usbPrinter.getUsbDevice();
            if (device != null) {
                usbPrinter.printTest(device);
            } else {
                showPrinterNotConnected();
            }
        } else {
            showPrinterNotConnected();
        }
    }

    /**
     * Sends printer commands to the mPOP: through the connected manager of mPop when there is
     * one, otherwise through a port opened and released here.
     */
    private void printOnMpop(byte[] commands, Mpop mPop) {
        // The connected manager is used only when the connection, its manager and that manager's
        // port are all non-null; otherwise the code falls back to a port of its own.
        if (mPop != null && mPop.getmStarIoExtManager() != null && mPop.getmStarIoExtManager().getPort() != null) {
            try {
                // Serialises this write with any other code that synchronises on the same manager
                // object.
                synchronized (mPop.getmStarIoExtManager()) {
                    mPop.getmStarIoExtManager().getPort().writePort(commands, 0, commands.length);
                }
            } catch (StarIOPortException e) {
                // A write failure is logged and shown as the common printer error; the screen's
                // connection is left open.
                Mylog.e(TAG, e.getLocalizedMessage());
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Printer_CommonPrinterError, "Printer_CommonPrinterError", null);
            }
            // Returns even after a failed write, so a second port is never opened while the screen
            // holds the connection.
            return;
        }
        // Port name and port settings of the mPOP come from PrinterSetting rather than from the
        // Bluetooth "BT:" keys.
        PrinterSetting setting = new PrinterSetting(activity);
        StarIOPort port = new StarPrinterFunctions(activity).CheckStatus(setting.getPortName(), setting.getPrinterType());
        if (port != null) {
            try {
                port.writePort(commands, 0, commands.length);
            } catch (StarIOPortException e) {
                Mylog.e(TAG, e.getLocalizedMessage());
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Printer_CommonPrinterError, "Printer_CommonPrinterError", null);
            } finally {
                // The port opened here is released whether the write succeeds or throws.
                releasePort(port);
            }
        }
    }

    /**
     * Release failures are only logged, so this is safe to call from finally blocks without
     * masking the original outcome.
     */
    private static void releasePort(StarIOPort port) {
        try {
            StarIOPort.releasePort(port);
        } catch (StarIOPortException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * For example "BT:" followed by an address returns just the address; a value without the
     * prefix is returned unchanged, and a missing key gives "".
     */
    private String getMacAddress() {
        String portName = AppSharedPreferences.getString("BT:PortName", "");
        return portName.startsWith("BT:") ? portName.substring(3) : portName;
    }

    /**
     * Shared by every branch that finds no usable printer.
     */
    private void showPrinterNotConnected() {
        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.PrinterError_PrinterNotConnected, "PrinterError_PrinterNotConnected", null);
    }

    /**
     * With custom texts enabled the key is looked up through the app; otherwise the resource
     * string is used.
     */
    private String getText(String key, int resId) {
        return IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(key, activity, resId) : activity.getString(resId);
    }

    // ---------------------------------------------------------------- receipt content

    /** The transaction as read for the receipt. */
    private PdfProductTransactionDetail trxDetail;
    /**
     * Filled by loadTransaction and read by getHeaderValues, getPrintableReceipt and
     * getReceiptData; null until the first load.
     */
    private ArrayList<PdfProductDetail> productDetails;
    private ArrayList<PDFPaymentDetails> paymentDetails;
    private HashMap<String, Double> taxCodeDetails;
    private String enterprise;

    /**
     * Reads everything the receipt needs for transactionId and must run before getHeaderValues or
     * any use of customerId and transactionNo. The transaction database is closed before the PDF
     * helper opens.
     */
    private void loadTransaction() {
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        String trxType = transactionDBHelper.getTransactionType(transactionId);
        taxCodeDetails = transactionDBHelper.getTaxTaxCodeDetailQuery(transactionId);
        transactionDBHelper.close();
        // The type stored in the database wins; the constructor's type is used only when that
        // lookup returns null.
        if (trxType == null) {
            trxType = transactionType != null ? transactionType : "";
        }

        PdfFileDbHelper pdfFileDbHelper = new PdfFileDbHelper();
        pdfFileDbHelper.open();
        trxDetail = pdfFileDbHelper.getTrxDetails(transactionId);
        // The detail's store key is read at once to attach its store, which getHeaderValues reads
        // for name, address, city and phone.
        trxDetail.setStoreInfo(pdfFileDbHelper.getStoreDetail(trxDetail.getStoreKey()));
        // Product lines are fetched according to the resolved transaction type.
        productDetails = pdfFileDbHelper.getProductDetails(transactionId, trxType);
        paymentDetails = pdfFileDbHelper.getPDFPaymentDetails(transactionId);
        enterprise = pdfFileDbHelper.getCompanyName();
        pdfFileDbHelper.close();
        // Copied into fields because every driver call takes them separately from the receipt
        // lines.
        customerId = trxDetail.getCustomerId();
        transactionNo = trxDetail.getTransactionNo();

        // A non-empty "currencyText" setting overrides the symbol held by the app singleton.
        if (!StringUtils.isNullOrEmpty(AppSharedPreferences.getString("currencyText", null))) {
            currencySymbol = AppSharedPreferences.getString("currencyText", null);
        } else {
            currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
        }
    }

    /**
     * A null or unparsable value counts as 0, so "abc" prints as the currency symbol plus the
     * formatted zero; the parse error is logged.
     */
    private String amount(String value) {
        double number = 0;
        try {
            number = value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return amount(number);
    }

    /**
     * Always returns the symbol plus CommonMethods' formatting of the number, never null.
     */
    private String amount(double value) {
        return currencySymbol + CommonMethods.getDoubleFormat(value);
    }

    /**
     * Null becomes "" and other values are trimmed, so the markers filled with it never carry
     * null.
     */
    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Whole numbers print without a fraction: 2.0 gives "2", while 2.5 stays "2.5".
     */
    private static String quantity(double quantity) {
        return quantity == Math.rint(quantity) ? String.valueOf((long) quantity) : String.valueOf(quantity);
    }

    /**
     * The stored tender type is parsed as an ordinal of IvendEnums.TenderType and its enum name is
     * used; if parsing or the lookup throws, the payment type id is shown instead.
     */
    private static String tenderName(PDFPaymentDetails payment) {
        try {
            return String.valueOf(IvendEnums.TenderType.byOrdinal(Integer.parseInt(payment.getTenderType())));
        } catch (Exception e) {
            return text(payment.getPaymentTypeId());
        }
    }

    /**
     * True only when the tender name, or the fallback id, equals "CreditCard" or "DebitCard"
     * ignoring case.
     */
    private static boolean isCard(PDFPaymentDetails payment) {
        String tender = tenderName(payment);
        return tender.equalsIgnoreCase("CreditCard") || tender.equalsIgnoreCase("DebitCard");
    }

    /** The values of the transaction-wide markers. */
    private Map<String, String> getHeaderValues(String receiptType) {
        // Every value put here is non-null (text, amount and quantity never return null, and a
        // missing store gives ""), which fill relies on when it calls replace.
        Map<String, String> values = new HashMap<>();
        StoreInfo store = trxDetail.getStoreInfo();
        values.put("$EnterpriseName", text(enterprise));
        values.put("$StoreName", store != null ? text(store.getDescription()) : "");
        values.put("$StoreID", text(trxDetail.getStoreId()));
        values.put("$StoreAddress", store != null ? text(store.getAddress1()) : "");
        values.put("$StoreCity", store != null ? text(store.getCity()) : "");
        values.put("$STOREPhone", store != null ? text(store.getStorePhone()) : "");
        values.put("$ReceiptType", text(receiptType));
        values.put("$TRXNumber", text(trxDetail.getTransactionNo()));
        values.put("$TRXDate", text(trxDetail.getTransactionDate()));
        values.put("$POSNumber", text(trxDetail.getPosId()));
        values.put("$CashierId", text(trxDetail.getUser()));
        values.put("$CustomerName", text(trxDetail.getCustomerName()));
        values.put("$CustomerId", text(trxDetail.getCustomerId()));
        values.put("$LoyaltyId", text(trxDetail.getLoyaltyId()));
        values.put("$SubTotal", amount(trxDetail.getSubtotal()));
        values.put("$Discount", amount(trxDetail.getDiscountAmount()));
        values.put("$Surcharge", amount(trxDetail.getSurchargeTotal()));
        values.put("$Tax", amount(trxDetail.getTax()));
        values.put("$Total", amount(trxDetail.getTotal()));
        // Sums the line quantities, e.g. 2 and 1.5 give 3.5 as $TotalQuantity.
        double totalQuantity = 0;
        for (PdfProductDetail product : productDetails) {
            totalQuantity += product.getQuantity();
        }
        values.put("$TotalQuantity", quantity(totalQuantity));
        // Change is summed over all tenders, since it is stored per payment.
        double changeDue = 0;
        for (PDFPaymentDetails payment : paymentDetails) {
            changeDue += payment.getChangeAmount();
        }
        values.put("$ChangeDue", amount(changeDue));
        return values;
    }

    /**
     * Builds the filled receipt layout of the transaction and sets paperWidth for it.
     */
    ArrayList<CustomReceipt> getPrintableReceipt(String receiptType) {
        // 2-inch is chosen only when the stored "BT:PaperType" equals paper_type[0] ignoring case;
        // a missing key defaults to paper_type[1], giving the 3-inch layout and 48 characters.
        String[] paperTypes = activity.getResources().getStringArray(R.array.paper_type);
        boolean twoInch = paperTypes[0].equalsIgnoreCase(AppSharedPreferences.getString("BT:PaperType", paperTypes[1]));
        paperWidth = twoInch ? 32 : 48;
        // The handler parses the layout file and keeps the top-level items and each section's
        // format list.
        CustomReceiptHandler handler = new CustomReceiptHandler(activity);
        handler.getReceiptDetails(twoInch ? "receipt_2inch.xml" : "receipt_3inch.xml");

        // Loaded after the layout, so a layout with no items still sets transactionNo and
        // customerId for the driver call that follows.
        loadTransaction();
        Map<String, String> header = getHeaderValues(receiptType);
        ArrayList<CustomReceipt> receipt = new ArrayList<>();
        if (handler.getArrayOfPrintableItemsList() == null) {
            return receipt;
        }
        // Ordinary items are buffered so that items sharing a ConcatID can be joined by a single
        // fill; because the buffer is flushed before each section, items of one ConcatID that sit
        // on both sides of a section are not joined.
        ArrayList<CustomReceipt> plainItems = new ArrayList<>();
        for (CustomReceipt item : handler.getArrayOfPrintableItemsList()) {
            String option = text(item.getOption());
            // Flushing before the section keeps the printed order equal to the layout order.
            if (option.equalsIgnoreCase("SalesProductFormat") || option.equalsIgnoreCase("TenderFormat")
                    || option.equalsIgnoreCase("Credit-DebitCardInfo") || option.equalsIgnoreCase("Payment-Processor")
                    || option.equalsIgnoreCase("TaxBreakupFormat")) {
                fill(plainItems, header, receipt);
                plainItems.clear();
            }
            if (option.equalsIgnoreCase("SalesProductFormat")) {
                for (PdfProductDetail product : productDetails) {
                    // A fresh copy of the header map per line, so one line's markers never carry
                    // over to the next.
                    Map<String, String> values = new HashMap<>(header);
                    values.put("$ProductId", text(product.getProductId()));
                    values.put("$Description", text(product.getDescription()));
                    values.put("$Quantity", quantity(product.getQuantity()));
                    values.put("$Price", amount(product.getPrice()));
                    // Zero discount leaves $LineDiscount empty, so a format item whose Replacement
                    // is "$LineDiscount" is dropped for undiscounted lines.
                    values.put("$LineDiscount", product.getDiscount() != 0 ? amount(product.getDiscount()) : "");
                    values.put("$LineTotal", amount(product.getTotal()));
                    values.put("$SerialOrBatch", text(product.getProductDetailNumber()));
                    fill(handler.getSalesProductFormatList(), values, receipt);
                }
            } else if (option.equalsIgnoreCase("TenderFormat")) {
                // The tender section is repeated once per payment, in the order the payments were
                // read.
                for (PDFPaymentDetails payment : paymentDetails) {
                    Map<String, String> values = new HashMap<>(header);
                    values.put("$TenderType", tenderName(payment));
                    values.put("$TenderAmount", amount(payment.getAmount()));
                    fill(handler.getTenderFormatList(), values, receipt);
                }
            } else if (option.equalsIgnoreCase("Credit-DebitCardInfo")) {
                // Only card tenders, as isCard judges them, get the card-info section.
                for (PDFPaymentDetails payment : paymentDetails) {
                    if (isCard(payment)) {
                        Map<String, String> values = new HashMap<>(header);
                        values.put("$CardNo", text(payment.getCardNumber()));
                        values.put("$AuthCode", text(payment.getAuthorizationCode()));
                        values.put("$CardHolder", text(payment.getCustomerName()));
                        values.put("$TenderAmount", amount(payment.getAmount()));
                        fill(handler.getCreditDebitCardInfoList(), values, receipt);
                    }
                }
            } else if (option.equalsIgnoreCase("Payment-Processor")) {
                for (PDFPaymentDetails payment : paymentDetails) {
                    // The processor's slip text is split on LF or CRLF and the format is filled
                    // once per line; an empty line gives an empty $ReceiptLine, so an item with
                    // that Replacement skips it.
                    if (!StringUtils.isNullOrEmpty(payment.getCustomerPaymentReceipt())) {
                        for (String line : payment.getCustomerPaymentReceipt().split("\\r?\\n")) {
                            Map<String, String> values = new HashMap<>(header);
                            values.put("$ReceiptLine", line);
                            fill(handler.getPaymentProcessorFormatList(), values, receipt);
                        }
                    }
                }
            } else if (option.equalsIgnoreCase("TaxBreakupFormat")) {
                // Tax codes with a null or zero amount are left out.
                if (taxCodeDetails != null) {
                    for (Map.Entry<String, Double> tax : taxCodeDetails.entrySet()) {
                        if (tax.getValue() != null && tax.getValue() != 0) {
                            Map<String, String> values = new HashMap<>(header);
                            values.put("$TaxCode", text(tax.getKey()));
                            values.put("$TaxAmount", amount(tax.getValue()));
                            fill(handler.getTaxCodeBreakupList(), values, receipt);
                        }
                    }
                }
            } else if (option.equalsIgnoreCase("CUSBarCode") && StringUtils.isNullOrEmpty(customerId)) {
                // no customer, no customer barcode
            } else {
                // Any other item goes into the buffer as it stands, including CUSBarCode when a
                // customer is present.
                plainItems.add(item);
            }
        }
        // Flushes the items after the last section.
        fill(plainItems, header, receipt);
        return receipt;
    }

    /**
     * Adds a filled copy of each format item to receipt, then joins the items of each ConcatID.
     */
    private void fill(ArrayList<CustomReceipt> format, Map<String, String> values, ArrayList<CustomReceipt> receipt) {
        // A section missing from the layout has no format list and adds nothing.
        if (format == null) {
            return;
        }
        // Longer markers first, so that "$Tax" does not replace the start of "$TaxAmount".
        ArrayList<String> markers = new ArrayList<>(values.keySet());
        // Sorts by descending length, so "$TaxAmount" (10 characters) and "$TaxCode" (8) are
        // replaced before "$Tax" (4).
        Collections.sort(markers, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return second.length() - first.length();
            }
        });
        ArrayList<CustomReceipt> lines = new ArrayList<>();
        for (CustomReceipt item : format) {
            // Replacement names the marker that decides whether the item prints: if that value is
            // absent or empty the item is skipped, e.g. "$LoyaltyId" with no loyalty id.
            String replacement = text(item.getReplacement());
            if (replacement.length() > 0 && StringUtils.isNullOrEmpty(values.get(replacement))) {
                continue;
            }
            // Copies are filled so that the handler's template items stay unfilled for the next
            // line, tender or tax code.
            CustomReceipt line = copy(item);
            String printText = item.getPrintText() == null ? "" : item.getPrintText();
            for (String marker : markers) {
                // replace substitutes every occurrence; the value is never null for the maps built
                // in this class.
                if (printText.contains(marker)) {
                    printText = printText.replace(marker, values.get(marker));
                }
            }
            line.setPrintText(printText);
            lines.add(line);
        }
        // Joining happens per call, so only items filled together can merge.
        receipt.addAll(concat(lines));
    }

    /**
     * Items marked IsConcat with the same ConcatID become one line at the place of the first, in
     * ConcatingOrder, joined by their ConcatingString; "Space" pads the join so that the line
     * fills the paper width (a label at the left, its amount at the right).
     */
    private ArrayList<CustomReceipt> concat(ArrayList<CustomReceipt> lines) {
        // Lines that are not joined keep their place; a joined group takes the place of its first
        // member.
        ArrayList<CustomReceipt> result = new ArrayList<>();
        ArrayList<String> done = new ArrayList<>();
        for (CustomReceipt line : lines) {
            String concatId = text(line.getConcatID());
            // Joining needs IsConcat "True" (any case) and a non-empty ConcatID; anything else
            // passes through unchanged.
            if (!"True".equalsIgnoreCase(text(line.getIsConcat())) || concatId.length() == 0) {
                result.add(line);
                continue;
            }
            // Later members of a group were already merged when its first member was met.
            if (done.contains(concatId)) {
                continue;
            }
            done.add(concatId);
            ArrayList<CustomReceipt> group = new ArrayList<>();
            // The search covers the whole batch, and since the current line is the first of its
            // id, the group holds it and every later member.
            for (CustomReceipt other : lines) {
                if ("True".equalsIgnoreCase(text(other.getIsConcat())) && concatId.equals(text(other.getConcatID()))) {
                    group.add(other);
                }
            }
            // After sorting with CustomComparator, the separator and the copied attributes still
            // come from the member met first in the layout, which need not be the first in sorted
            // order.
            Collections.sort(group, new CustomComparator());
            String separator = line.getConcatingString() == null ? "" : line.getConcatingString();
            StringBuilder joined = new StringBuilder();
            // All members but the last are joined with single spaces on the left and the last goes
            // to the right. For example, width 48 gives 42 usable; "Subtotal" (8) and "$10.00" (6)
            // get a gap of 28 for a 42-character line. A line too long still gets one space, and a
            // one-member group is right-aligned.
            if (separator.equalsIgnoreCase("Space")) {
                String right = group.get(group.size() - 1).getPrintText();
                for (int i = 0; i < group.size() - 1; i++) {
                    joined.append(i > 0 ? " " : "").append(group.get(i).getPrintText());
                }
                // For 2-inch paper this is 26 characters.
                int usableWidth = paperWidth - 6;
                int gap = Math.max(1, usableWidth - joined.length() - right.length());
                for (int i = 0; i < gap; i++) {
                    joined.append(' ');
                }
                joined.append(right);
            } else {
                // Any other ConcatingString is put literally between members, e.g. ": " joins
                // "Cashier" and "12" as "Cashier: 12"; a null string joins them with nothing.
                for (int i = 0; i < group.size(); i++) {
                    joined.append(i > 0 ? separator : "").append(group.get(i).getPrintText());
                }
            }
            // The merged line keeps the first member's IsConcat and ConcatID; only text, alignment
            // and concat string change.
            CustomReceipt merged = copy(line);
            merged.setPrintText(joined.toString());
            merged.setAlignment("Left");
            merged.setConcatingString("");
            result.add(merged);
        }
        return result;
    }

    /**
     * A new item carrying the ten attributes set below; the strings themselves are shared with the
     * original.
     */
    private static CustomReceipt copy(CustomReceipt item) {
        CustomReceipt copy = new CustomReceipt();
        copy.setOption(item.getOption());
        copy.setAlignment(item.getAlignment());
        copy.setFont(item.getFont());
        copy.setPrintText(item.getPrintText());
        copy.setIsConcat(item.getIsConcat());
        copy.setConcatID(item.getConcatID());
        copy.setReplacement(item.getReplacement());
        copy.setConcatingString(item.getConcatingString());
        copy.setIsPrintable(item.getIsPrintable());
        copy.setConcatingOrder(item.getConcatingOrder());
        return copy;
    }

    // ---------------------------------------------------------------- receipt on screen

    /**
     * The receipt of the transaction as rows of the on-screen receipt (information screen): store
     * heading, transaction data, each line with its amounts, totals and tenders.
     */
    public ArrayList<ReceiptBaseItem> getReceiptData() {
        // Without a transaction no database is read; otherwise the same load as printing runs, but
        // paperWidth is left as it is.
        ArrayList<ReceiptBaseItem> items = new ArrayList<>();
        if (transactionId == null) {
            return items;
        }
        loadTransaction();
        // A null receipt type makes $ReceiptType "", which these rows do not use.
        Map<String, String> values = getHeaderValues(null);
        // The store name row is always added; address and phone rows only when they are non-empty,
        // and they are never null here.
        items.add(new ReceiptSingleItem(values.get("$StoreName"), 1));
        if (values.get("$StoreAddress").length() > 0) {
            items.add(new ReceiptSingleItem(values.get("$StoreAddress"), 1));
        }
        if (values.get("$STOREPhone").length() > 0) {
            items.add(new ReceiptSingleItem(values.get("$STOREPhone"), 1));
        }
        // ReceiptViewer rows are placed between the blocks of the receipt.
        items.add(new ReceiptViewer());
        items.add(new ReceiptDoubleLineItem(getText("Receipt_TransactionNo", R.string.Receipt_TransactionNo), values.get("$TRXNumber")));
        items.add(new ReceiptDoubleLineItem(getText("Receipt_Date", R.string.Receipt_Date), values.get("$TRXDate")));
        items.add(new ReceiptDoubleLineItem(getText("Receipt_Cashier", R.string.Receipt_Cashier), values.get("$CashierId")));
        // The customer row appears only when the transaction has a customer id.
        if (!StringUtils.isNullOrEmpty(customerId)) {
            items.add(new ReceiptDoubleLineItem(getText("Receipt_Customer", R.string.Receipt_Customer), values.get("$CustomerName")));
        }
        items.add(new ReceiptViewer());
        for (PdfProductDetail product : productDetails) {
            // Each line gives two rows: quantity and description, then price, discount, surcharge
            // and total. Unlike the printed $LineDiscount, the discount is shown even when it is
            // zero.
            items.add(new ReceiptSingleItem(quantity(product.getQuantity()) + " x " + text(product.getDescription()), 0));
            items.add(new ReceiptProduct(amount(product.getPrice()), amount(product.getDiscount()),
                    amount(product.getSurchargeTotal()), amount(product.getTotal())));
        }
        items.add(new ReceiptViewer());
        items.add(new ReceiptDoubleLineItem(getText("Receipt_SubTotal", R.string.Receipt_SubTotal), values.get("$SubTotal")));
        items.add(new ReceiptDoubleLineItem(getText("Receipt_Discount", R.string.Receipt_Discount), values.get("$Discount")));
        items.add(new ReceiptDoubleLineItem(getText("Receipt_Surcharge", R.string.Receipt_Surcharge), values.get("$Surcharge")));
        items.add(new ReceiptDoubleLineItem(getText("Receipt_Tax", R.string.Receipt_Tax), values.get("$Tax")));
        items.add(new ReceiptDoubleLineItem(getText("Receipt_Total", R.string.Receipt_Total), values.get("$Total")));
        items.add(new ReceiptViewer());
        // One row per tender, followed by the summed change due and a closing ReceiptSpace.
        for (PDFPaymentDetails payment : paymentDetails) {
            items.add(new ReceiptDoubleLineItem(tenderName(payment), amount(payment.getAmount())));
        }
        items.add(new ReceiptDoubleLineItem(getText("Receipt_ChangeDue", R.string.Receipt_ChangeDue), values.get("$ChangeDue")));
        items.add(new ReceiptSpace());
        return items;
    }
}
