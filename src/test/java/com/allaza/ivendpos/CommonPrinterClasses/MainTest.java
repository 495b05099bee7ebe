/*
 * Drives Main's print entry points against a sale built by CompletedSale and checks what reaches
 * each printer path. The path is chosen by AppSharedPreferences keys such as PrinterMode,
 * BT:PrinterType and BT:PaperType, which each test sets before calling main(). setUp makes a fresh
 * sale key and activity and empties the static PRINTED lists, so each assertion sees only its own
 * test's output. Work a print posts is run by idling the main looper before reading the output.
 * USB output is caught by a Robolectric shadow whose static buffer and counters are reset each
 * time a device is plugged in.
 */
package com.allaza.ivendpos.CommonPrinterClasses;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.StarPrinter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.ReceiptBaseItem;
import com.allaza.ivendpos.datamodule.ReceiptProduct;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.epson.epos2.printer.Printer;

import jpos.POSPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A completed sale printed through Main on the configured printer and read back from it: the
 * Epson Wi-Fi printer (3 inch), a Bluetooth Bixolon printer (2 inch) and a Bluetooth Star printer
 * opened by StarIO; a Bluetooth Star printer whose StarIO port cannot be opened (no device); the card slip and the test page on a Bluetooth Epson
 * printer; a custom layout; the on-screen receipt rows; no printer configured; a USB printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MainTest {

    /**
     * Built once per test and passed as both context arguments of Main.createMain.
     */
    private BaseActivity activity;
    /**
     * Key of the completed sale created for the current test, used both to create Main and in
     * every print call.
     */
    private String trxKey;

    /**
     * The PRINTED lists are static and outlive a test, so they are emptied here; the wintec
     * printer's list is not, and the one test that reads it empties it itself.
     */
    @Before
    public void setUp() throws Exception {
        trxKey = CompletedSale.create();
        activity = Robolectric.setupActivity(BaseActivity.class);
        Printer.PRINTED.clear();
        POSPrinter.PRINTED.clear();
    }

    /**
     * Returns a new Main on every call, so a test that prints twice builds two of them.
     */
    private Main main() {
        return Main.createMain(activity, activity, trxKey, "Sale");
    }

    /**
     * PrinterMode 3 with a TCP target; the paper key carries the BT: prefix here too, and with "3
     * inch" the receipt test expects 42-character lines.
     */
    private static void useEpsonWifi() {
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        AppSharedPreferences.putString("BT:PaperType", "3 inch");
    }

    @Test
    public void receiptOnEpsonWifiPrinterHoldsLinesTotalsAndBarcodes() {
        useEpsonWifi();
        main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));
        // Runs whatever the print posted to the main looper before the output is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one job: the whole receipt reaches the printer as a single text.
        assertEquals(1, Printer.PRINTED.size());
        String receipt = Printer.PRINTED.get(0);
        assertTrue(receipt, receipt.contains("Original Receipt"));
        assertTrue(receipt, receipt.contains(CompletedSale.NUMBER));
        // (?s) lets .* cross line ends, \S* allows a currency symbol just before the amount, and
        // \n makes the amount end its line; "2 x Coffee", spaces, "5.00" and a line break match.
        assertTrue(receipt, receipt.matches("(?s).*2 x Coffee +\\S*5\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*1 x Sandwich +\\S*5\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*Sub Total +\\S*10\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*11\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*Cash +\\S*20\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*Change Due +\\S*9\\.00\n.*"));
        // Barcodes show in the text as "[BARCODE value]" markers, one for the transaction number
        // and one for the customer id.
        assertTrue(receipt, receipt.contains("[BARCODE " + CompletedSale.NUMBER + "]"));
        assertTrue(receipt, receipt.contains("[BARCODE " + CompletedSale.CUSTOMER_ID + "]"));
        // The cut marker must be the last thing sent, after the footer.
        assertTrue(receipt, receipt.endsWith("[CUT]\n"));
        // lineFrom cuts the line from where "TOTAL" starts, so 42 means label, padding and amount
        // fill the 3 inch width from there; "Sub Total" is not picked, as the match is
        // case-sensitive.
        assertEquals(42, lineFrom(receipt, "TOTAL").length());
    }

    /**
     * PrinterMode 2 selects Bluetooth; type and name choose the printer, and every caller gets
     * this port and 2 inch paper unless it overrides the port afterwards.
     */
    private static void useBluetoothPrinter(String type, String name) {
        AppSharedPreferences.putInt("PrinterMode", 2);
        AppSharedPreferences.putString("BT:PortName", "BT:00:11:22:33:44:55");
        AppSharedPreferences.putString("BT:PrinterName", name);
        AppSharedPreferences.putString("BT:PrinterType", type);
        AppSharedPreferences.putString("BT:PaperType", "2 inch");
    }

    @Test
    public void receiptOnBluetoothBixolonPrinterUsesTwoInchLayout() {
        useBluetoothPrinter("Bixolon", "SPP-R200III");
        main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.receipt_type_dup_pdf));

        // This printer's output can arrive in several chunks, so they are joined before matching.
        String receipt = String.join("", POSPrinter.PRINTED);
        // The duplicate receipt string resource passed as the receipt type is expected as the
        // header text.
        assertTrue(receipt, receipt.contains("Duplicate Receipt"));
        assertTrue(receipt, receipt.matches("(?s).*2 x Coffee +\\S*5\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*11\\.00\n.*"));
        assertTrue(receipt, receipt.contains("[BARCODE " + CompletedSale.NUMBER + "]"));
        // 2 inch paper: the two-column lines are laid out on 26 characters (Epson 3 inch: 42).
        assertEquals(26, lineFrom(receipt, "TOTAL").length());
    }

    @Test
    public void starPrinterOutOfReachIsReported() {
        // No StarPrinter is paired here, unlike in the two tests below.
        useBluetoothPrinter("Star", "Star Micronics");
        main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));
        shadowOf(Looper.getMainLooper()).idle();

        // No Star printer answers on the port, so StarIO's port opening fails and it is said.
        assertEquals("Failed to connect to printer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void receiptOnBluetoothStarPrinterIsPrintedThroughStarIO() {
        // pair makes a printer reachable at StarPrinter.ADDRESS; the finally block switches it off
        // so no later test finds it.
        StarPrinter printer = StarPrinter.pair("Star Micronics");
        try {
            useBluetoothPrinter("Star", "Star Micronics");
            // Replaces the default port from useBluetoothPrinter with the paired printer's
            // address.
            AppSharedPreferences.putString("BT:PortName", "BT:" + StarPrinter.ADDRESS);
            main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));
            shadowOf(Looper.getMainLooper()).idle();

            String receipt = printer.printed();
            assertTrue(receipt, receipt.contains("Original Receipt"));
            assertTrue(receipt, receipt.contains(CompletedSale.NUMBER));
            // No \n is required after the amount here, unlike in the Epson checks.
            assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*11\\.00.*"));
        } finally {
            printer.switchOff();
        }
    }

    @Test
    public void lastLineOfTheReceiptIsSentOnceToTheBluetoothStarPrinter() {
        StarPrinter printer = StarPrinter.pair("Star Micronics");
        try {
            useBluetoothPrinter("Star", "Star Micronics");
            AppSharedPreferences.putString("BT:PortName", "BT:" + StarPrinter.ADDRESS);
            main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));
            shadowOf(Looper.getMainLooper()).idle();

            // The layout's last line is the paper cut's feed of four line ends.
            String receipt = printer.printed();
            // The pattern is anchored at the text's end: the footer line must be followed by
            // exactly four line ends and nothing else, so a repeated last line fails it.
            assertTrue(receipt, receipt.matches("(?s).*Thank you for shopping with us[^\n]*\n{4}"));
        } finally {
            printer.switchOff();
        }
    }

    @Test
    public void cardSlipAndTestPageGoToTheBluetoothEpsonPrinter() {
        useBluetoothPrinter("Epson", "TM-P60II");
        // The slip's \r\n line ends are expected back as plain \n, with the slip text leading its
        // job.
        main().printCustomerPaymentReceipt("VISA ****1111\r\nAUTH 123456");
        main().printTestPrint();
        shadowOf(Looper.getMainLooper()).idle();

        // Two separate jobs in call order: the slip first, then the test page.
        assertEquals(2, Printer.PRINTED.size());
        assertTrue(Printer.PRINTED.get(0), Printer.PRINTED.get(0).startsWith("VISA ****1111\nAUTH 123456\n"));
        // The test page line holds the printer type in upper case followed by the printer name.
        assertTrue(Printer.PRINTED.get(1), Printer.PRINTED.get(1).contains("This is test print EPSON TM-P60II."));
    }

    @Test
    public void customLayoutFromTheXmlReceiptFolderIsUsedWhenSwitchedOn() throws Exception {
        useEpsonWifi();
        // The folder under external storage that custom layouts are read from; mkdirs because the
        // test storage starts empty.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.allaza.ivendpos/iVendPOSData/XMLReceipt");
        folder.mkdirs();
        // Starts from the bundled 3 inch layout in the source tree and changes only the footer, so
        // a receipt with the new footer can only have come from this file.
        String layout = new String(Files.readAllBytes(new File("src/main/assets/receipt_3inch.xml").toPath()), StandardCharsets.UTF_8)
                .replace("Thank you for shopping with us", "Custom layout footer");
        Files.write(new File(folder, "receipt_3inch.xml").toPath(), layout.getBytes(StandardCharsets.UTF_8));

        // This first print runs before SwitchCustomLayout is set and must still use the bundled
        // layout, even though the custom file already exists.
        main().PrintCustomerReceipt("mini", trxKey, "Original Receipt");
        AppSharedPreferences.putBoolean("SwitchCustomLayout", true);
        main().PrintCustomerReceipt("mini", trxKey, "Original Receipt");
        shadowOf(Looper.getMainLooper()).idle();

        // PRINTED keeps call order: entry 0 is the default-layout receipt, entry 1 the custom one.
        assertTrue(Printer.PRINTED.get(0).contains("Thank you for shopping with us"));
        assertTrue(Printer.PRINTED.get(1), Printer.PRINTED.get(1).contains("Custom layout footer"));
    }

    @Test
    public void customLayoutWhoseLineBreaksHaveNoPrintTextPrintsWhole() throws Exception {
        useEpsonWifi();
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.allaza.ivendpos/iVendPOSData/XMLReceipt");
        folder.mkdirs();
        // Removes the PrintText element from the dash line-break entries, leaving line breaks with
        // no text to repeat.
        String layout = new String(Files.readAllBytes(new File("src/main/assets/receipt_3inch.xml").toPath()), StandardCharsets.UTF_8)
                .replace("<Option>LineBreak</Option><Alignment>Left</Alignment><Font>Normal</Font><PrintText>-</PrintText>",
                        "<Option>LineBreak</Option><Alignment>Left</Alignment><Font>Normal</Font>");
        Files.write(new File(folder, "receipt_3inch.xml").toPath(), layout.getBytes(StandardCharsets.UTF_8));
        AppSharedPreferences.putBoolean("SwitchCustomLayout", true);

        main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));
        shadowOf(Looper.getMainLooper()).idle();

        // Still a single complete job: line items, total and footer all print despite the missing
        // texts.
        assertEquals(1, Printer.PRINTED.size());
        String receipt = Printer.PRINTED.get(0);
        assertTrue(receipt, receipt.matches("(?s).*2 x Coffee +\\S*5\\.00\n.*"));
        assertTrue(receipt, receipt.matches("(?s).*TOTAL +\\S*11\\.00\n.*"));
        assertTrue(receipt, receipt.contains("Thank you for shopping with us"));
    }

    @Test
    public void separatorNotDividingTheWidthEndsItsOwnLineOnTheBluetoothEpsonPrinter() throws Exception {
        useBluetoothPrinter("Epson", "TM-P60II");
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.allaza.ivendpos/iVendPOSData/XMLReceipt");
        folder.mkdirs();
        // Turns the one-character separator into the three-character "-=+", whose length does not
        // divide the 32-character 2 inch width.
        String layout = new String(Files.readAllBytes(new File("src/main/assets/receipt_2inch.xml").toPath()), StandardCharsets.UTF_8)
                .replace("<ConcatingString>-</ConcatingString>", "<ConcatingString>-=+</ConcatingString>");
        Files.write(new File(folder, "receipt_2inch.xml").toPath(), layout.getBytes(StandardCharsets.UTF_8));
        AppSharedPreferences.putBoolean("SwitchCustomLayout", true);

        main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Printer.PRINTED.size());
        String receipt = Printer.PRINTED.get(0);
        // 2 inch paper, 32 characters: ten whole copies (30 characters), then the line ends.
        assertTrue(receipt, receipt.contains("\n" + "-=+-=+-=+-=+-=+-=+-=+-=+-=+-=+" + "\n"));
        // An eleventh copy would begin with "-" right after the thirtieth character; its absence
        // shows the 2 leftover columns are not filled with a partial copy.
        assertTrue(receipt, !receipt.contains("-=+-=+-=+-=+-=+-=+-=+-=+-=+-=+-"));
    }

    @Test
    public void transactionNumberUnderItsBarcodeEndsItsLineOnTheQubedPrinter() {
        // PrinterMode 0 with the scan-mode switch; setUp does not clear the wintec printer's list,
        // so it is emptied here.
        AppSharedPreferences.putInt("PrinterMode", 0);
        AppSharedPreferences.putBoolean("SwitchQuebedMobileScanMode", true);
        cn.wintec.wtandroidjar.Printer.PRINTED.clear();
        main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));

        String receipt = String.join("", cn.wintec.wtandroidjar.Printer.PRINTED);
        // The number as text follows its barcode marker directly and ends the line.
        assertTrue(receipt, receipt.contains("[BARCODE " + CompletedSale.NUMBER + "]" + CompletedSale.NUMBER + "\n"));
    }

    @Test
    public void withoutPrinterTheNotConnectedAlertIsShown() {
        // -1 matches no printer mode.
        AppSharedPreferences.putInt("PrinterMode", -1);
        main().PrintCustomerReceipt("mini", trxKey, activity.getString(R.string.Receipt_OriginalReceipt));
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing reached the Epson printer list; only the presence of a showing dialog is
        // checked, not its text.
        assertTrue(Printer.PRINTED.isEmpty());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Robolectric's USB connection, keeping what the app sends and counting the connections claimed and closed. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbPrinterConnection extends ShadowUsbDeviceConnection {
        /**
         * Static because Robolectric makes one shadow per connection while the test reads through
         * the class; StringBuffer and AtomicInteger because the slip is sent from another thread.
         */
        static final StringBuffer printed = new StringBuffer();
        static final AtomicInteger claimed = new AtomicInteger(), closed = new AtomicInteger();

        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            // Counts each claim, then keeps the default shadow's behaviour and return value.
            claimed.incrementAndGet();
            return super.claimInterface(usbInterface, force);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // ISO_8859_1 maps each byte to one char, so control bytes keep their values in the
            // buffer; returning length reports the whole buffer as sent.
            printed.append(new String(buffer, 0, length, StandardCharsets.ISO_8859_1));
            return length;
        }

        @Implementation
        protected void close() {
            // Only counted; the default shadow close is not called.
            closed.incrementAndGet();
        }
    }

    /** Plugs in a USB receipt printer (one bulk OUT endpoint), which the app may or may not use yet, and picks it. */
    private UsbDevice plugUsbPrinter(boolean permitted) {
        // Endpoint 1, OUT direction, bulk transfer, 64-byte packets: the only endpoint of the
        // printer interface.
        UsbEndpoint out = new UsbEndpoint(UsbConstants.USB_DIR_OUT | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        // Interface 0 with the USB printer class, holding the single OUT endpoint.
        UsbInterface printerInterface = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerInterface.setEndpoints(new Parcelable[]{out});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "Printer", "USB Printer",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        // permitted decides whether UsbManager reports access to this device as already granted,
        // which covers both the direct and the ask-the-user path.
        shadowOf(activity.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(printer, permitted);
        // PrinterMode 4 selects USB.
        AppSharedPreferences.putInt("PrinterMode", 4);
        // The shadow's buffer and counters are static, so they are reset for each plugged device.
        UsbPrinterConnection.printed.setLength(0);
        UsbPrinterConnection.claimed.set(0);
        UsbPrinterConnection.closed.set(0);
        return printer;
    }

    @Test
    @Config(shadows = UsbPrinterConnection.class)
    public void usbPrinterConnectionIsClosedOnceTheCardSlipIsSent() {
        plugUsbPrinter(true);
        // The card slip goes out on its own thread, which the print waits four seconds for.
        main().printCustomerPaymentReceipt("VISA ****1111");

        // The slip text leads what went out over bulk transfer.
        assertTrue(UsbPrinterConnection.printed.toString(), UsbPrinterConnection.printed.toString().startsWith("VISA ****1111"));
        // One close for the one slip: the connection is released after sending.
        assertEquals(1, UsbPrinterConnection.closed.get());
    }

    @Test
    @Config(shadows = UsbPrinterConnection.class)
    public void usbPrinterPrintsOnceWhenTheUserAllowsIt() {
        // The first test page is asked for in USB mode before any device is attached.
        AppSharedPreferences.putInt("PrinterMode", 4);
        main().printTestPrint();
        // Attached without permission, so this second test page has to wait for the user's answer.
        UsbDevice printer = plugUsbPrinter(false);
        main().printTestPrint();
        // The action and extras sent back when the user allows the device.
        Intent allowed = new Intent("com.allaza.ivendpos.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, printer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
        activity.sendBroadcast(allowed);
        shadowOf(Looper.getMainLooper()).idle();
        // One claim after the answer: only one of the two test-page requests opens the printer.
        assertEquals(1, UsbPrinterConnection.claimed.get());

        // Later answers, to requests of other prints, are not for the test page.
        activity.sendBroadcast(allowed);
        shadowOf(Looper.getMainLooper()).idle();
        // A repeated grant for the same device claims nothing more.
        assertEquals(1, UsbPrinterConnection.claimed.get());
    }

    @Test
    public void receiptDataListsEachLineWithItsAmounts() {
        // getReceiptData builds the on-screen rows without printing, so no printer preference is
        // set.
        ArrayList<ReceiptBaseItem> rows = main().getReceiptData();
        int products = 0;
        for (ReceiptBaseItem row : rows) {
            if (row instanceof ReceiptProduct) {
                products++;
            }
        }
        // Two product rows, Coffee and Sandwich; the other rows are other ReceiptBaseItem types.
        assertEquals(2, products);
        // Both lines total 5.00, so the first product row must end with it; indexOfProduct cannot
        // return -1 here, as two products were just counted.
        assertTrue(((ReceiptProduct) rows.get(indexOfProduct(rows))).getSubTotal().endsWith("5.00"));
    }

    /**
     * Returns the first line containing start, cut from start's first position to the line end;
     * returns "" when no line matches, so a length check then fails with 0 instead of throwing.
     */
    private static String lineFrom(String receipt, String start) {
        for (String line : receipt.split("\n")) {
            if (line.contains(start)) {
                return line.substring(line.indexOf(start));
            }
        }
        return "";
    }

    /**
     * Index of the first ReceiptProduct row, or -1 when there is none.
     */
    private static int indexOfProduct(ArrayList<ReceiptBaseItem> rows) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof ReceiptProduct) {
                return i;
            }
        }
        return -1;
    }
}
