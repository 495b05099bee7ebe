package com.allaza.ivendpos.zphone;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.pdfGenerator.CompletedSale;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.epson.epos2.printer.Printer;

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
 * J17 from the phone hardware settings: a paired Bluetooth printer is chosen with its receipt size
 * and the test page is printed on the saved printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "normal-port")
public class PhHardwareScreenPrinterTest {

    @Before
    public void setUp() throws Exception {
        CompletedSale.create();
        Printer.PRINTED.clear();
    }

    @Test
    public void testPrintGoesToTheSavedWifiPrinter() {
        AppSharedPreferences.putInt("PrinterMode", 3);
        AppSharedPreferences.putString("Target", "TCP:127.0.0.1");
        PhHardwareScreen screen = Robolectric.setupActivity(PhHardwareScreen.class);

        screen.findViewById(R.id.hardware_printer_test_print_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Printer.PRINTED.size());
        assertTrue(Printer.PRINTED.get(0), Printer.PRINTED.get(0).contains("This is test print EPSON.\nIP Address-"));
    }

    @Test
    public void pairedBluetoothPrinterIsChosenWithItsReceiptSize() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("SPP-R200III");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        PhHardwareScreen screen = Robolectric.setupActivity(PhHardwareScreen.class);

        screen.findViewById(R.id.hardware_printer_bluetooh_layout).performClick();
        ViewGroup printers = (ViewGroup) screen.findViewById(R.id.hardware_printer_bluetooh_list_layout);
        assertEquals(1, printers.getChildCount());
        printers.getChildAt(0).performClick();
        AlertDialog paperSize = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(paperSize).clickOnItem(0);
        paperSize.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("BT:00:11:22:33:44:55", AppSharedPreferences.getString("BT:PortName", null));
        assertEquals("SPP-R200III", AppSharedPreferences.getString("BT:PrinterName", null));
        assertEquals("Bixolon", AppSharedPreferences.getString("BT:PrinterType", null));
        assertEquals("2 inch", AppSharedPreferences.getString("BT:PaperType", null));
    }
}
