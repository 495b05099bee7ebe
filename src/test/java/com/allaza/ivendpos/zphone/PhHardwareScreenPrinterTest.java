/*
 * Exercises the phone hardware screen's printer settings with Robolectric: test prints to a Wi-Fi
 * printer and through cloud print, the cloud print web screen's link handling, saving the Wi-Fi
 * printer setup, and choosing a bonded Bluetooth printer with a receipt size. Each test seeds the
 * saved preferences first, opens PhHardwareScreen, clicks its layouts, then runs the main looper
 * or polls so that queued work finishes. Results are read from the shared Printer.PRINTED list,
 * from the activities the screen starts, and from AppSharedPreferences.
 */
package com.allaza.ivendpos.zphone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.cloudPrint.CloudPrintActivity;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.pdfGenerator.GeneratePDF;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.epson.epos2.printer.Printer;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the phone hardware settings: the test page is printed on the saved printer (Epson
 * Wi-Fi; cloud print, which hands a PDF to the cloud print screen), and a paired Bluetooth printer
 * is chosen with its receipt size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "normal-port")
public class PhHardwareScreenPrinterTest {

    @Before
    public void setUp() throws Exception {
        CompletedSale.create();
        // PRINTED is a static list shared across tests, so it is cleared here; otherwise the Wi-Fi
        // test's size check of 1 could count prints left over from earlier tests.
        Printer.PRINTED.clear();
    }

    @Test
    public void testPrintGoesToTheSavedWifiPrinter() {
        // Mode 3 is the value the Wi-Fi setup test expects to be saved, so these two preferences
        // put the screen on the Wi-Fi printer at a local TCP target.
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        PhHardwareScreen screen = Robolectric.setupActivity(PhHardwareScreen.class);

        screen.findViewById(R.id.hardware_printer_test_print_layout).performClick();
        // The print is queued on the main looper and only reaches PRINTED once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Printer.PRINTED.size());
        // The printed text is passed as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(Printer.PRINTED.get(0), Printer.PRINTED.get(0).contains("This is test print EPSON.\nIP Address-"));
    }

    @Test
    public void cloudPrintTestPageOpensTheCloudPrintScreenWithThePdf() throws Exception {
        AppSharedPreferences.putInt("PrinterMode", 1);
        PhHardwareScreen screen = Robolectric.setupActivity(PhHardwareScreen.class);

        screen.findViewById(R.id.hardware_printer_test_print_layout).performClick();
        Intent cloudPrint = null;
        // The PDF is built off the main thread, so the loop polls for up to 60 seconds and idles
        // the looper each round so that the start of the next activity is recorded. If time runs
        // out, cloudPrint stays null and the next line fails with a NullPointerException.
        long end = System.currentTimeMillis() + 60_000;
        while (cloudPrint == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            cloudPrint = shadowOf(screen).getNextStartedActivity();
        }

        assertEquals(CloudPrintActivity.class.getName(), cloudPrint.getComponent().getClassName());
        assertEquals("application/pdf", cloudPrint.getType());
        assertEquals("content://com.allaza.ivendpos.provider/ivendpos_data/PDFReceipt/Receipt.pdf", cloudPrint.getData().toString());
        // Opens the receipt file again and checks that its first page holds the test print text.
        PdfReader pdf = new PdfReader(new GeneratePDF().getReceiptFilePath());
        assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains("This is test print."));
        pdf.close();
        CloudPrintActivity dialog = Robolectric.buildActivity(CloudPrintActivity.class, cloudPrint).setup().get();
        assertEquals("https://www.google.com/cloudprint/dialog.html",
                shadowOf((WebView) dialog.findViewById(R.id.helpWebView)).getLastLoadedUrl());
    }

    @Test
    public void linkToAnotherHostOpensOutsideTheCloudPrintScreen() {
        CloudPrintActivity dialog = Robolectric.setupActivity(CloudPrintActivity.class);
        WebView web = dialog.findViewById(R.id.helpWebView);
        // Calls the client directly, as if the page had followed a link to another host.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/");

        // The web view keeps the dialog page, and the link is opened in a new activity that
        // carries the URL as its data.
        assertEquals("https://www.google.com/cloudprint/dialog.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.com/", shadowOf(dialog).getNextStartedActivity().getDataString());
    }

    @Test
    public void wifiPrinterConfiguredOverTheNetworkPrinterIsSaved() {
        AppSharedPreferences.putInt("PrinterMode", 1);
        PhHardwareScreen screen = Robolectric.setupActivity(PhHardwareScreen.class);

        screen.findViewById(R.id.hardware_printer_wifi_layout).performClick();
        Intent wifiConfig = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhWiFiPrinterConfigScreen.class.getName(), wifiConfig.getComponent().getClassName());
        // The Wi-Fi setup screen's result is fed back as RESULT_OK with no data; after Save the
        // mode reads 3 even though the test began at 1.
        shadowOf(screen).receiveResult(wifiConfig, Activity.RESULT_OK, null);
        screen.findViewById(R.id.saveButton).performClick();

        assertEquals(3, AppSharedPreferences.getInt("PrinterMode", -1));
    }

    @Test
    public void pairedBluetoothPrinterIsChosenWithItsReceiptSize() {
        // Listing bonded devices needs this permission on newer Android levels, so it is granted
        // before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("SPP-R200III");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        PhHardwareScreen screen = Robolectric.setupActivity(PhHardwareScreen.class);

        screen.findViewById(R.id.hardware_printer_bluetooh_layout).performClick();
        // The list holds one child per bonded device, which is why exactly one child is expected.
        ViewGroup printers = (ViewGroup) screen.findViewById(R.id.hardware_printer_bluetooh_list_layout);
        assertEquals(1, printers.getChildCount());
        printers.getChildAt(0).performClick();
        AlertDialog paperSize = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first size offered; together with the device this yields the saved "2 inch"
        // paper type.
        shadowOf(paperSize).clickOnItem(0);
        paperSize.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved port is the device address with a "BT:" prefix.
        assertEquals("BT:00:11:22:33:44:55", AppSharedPreferences.getString("BT:PortName", null));
        assertEquals("SPP-R200III", AppSharedPreferences.getString("BT:PrinterName", null));
        assertEquals("Bixolon", AppSharedPreferences.getString("BT:PrinterType", null));
        assertEquals("2 inch", AppSharedPreferences.getString("BT:PaperType", null));
    }
}
