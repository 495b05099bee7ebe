package com.allaza.ivendpos.socketScanner;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.Screens;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.zphone.PhHardwareScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Socket Mobile EZ pairing (setup, hardware): the address typed in the dialog of the socket
 * scanner switch starts the pairing; the paired scanner chosen on the list is paired with
 * this device's Bluetooth address through ScanAPI; the progress closes when ScanAPI reports the
 * scanner gone after taking the address, and the screen returns success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class EZPairActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        // ScanAPI closes half a second after its last screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pairingClosesItsProgressWhenTheScannerTookTheAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice scanner = adapter.getRemoteDevice("00:C0:1B:12:34:56");
        shadowOf(scanner).setName("Socket 7Ci");
        shadowOf(adapter).setBondedDevices(Collections.singleton(scanner));

        SetupMainActivity setup = Robolectric.setupActivity(SetupMainActivity.class);
        ListView rows = setup.findViewById(R.id.lv_setUp_List);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.hardware_socket_mobile_scanner_switch).performClick();
        Intent intent = typeMacAddress(setup, "00:11:22:33:44:55");
        EZPairActivity activity = Robolectric.buildActivity(EZPairActivity.class, intent).setup().get();
        awaitToast("Scan API Initialized");

        ListView scanners = activity.findViewById(R.id.listViewScanners);
        scanners.getAdapter().getView(0, null, scanners).findViewById(R.id.layout_surcharge).performClick();
        activity.findViewById(R.id.buttonPairToScanner).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        awaitToast("Pairing Completed");
        assertFalse(progress.isShowing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The pairing screen sent to the background and brought back still hears ScanAPI, and goes to the background again. */
    @Test
    public void pairingScreenStopsASecondTimeAfterComingBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EZPairActivity.class)
                .putExtra("BluetoothMacAddress", "00:11:22:33:44:55");
        ActivityController<EZPairActivity> pairing = Robolectric.buildActivity(EZPairActivity.class, intent).setup();
        pairing.pause().stop().restart().start().resume();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(IvendPOSApp.NOTIFY_SCANNER_ARRIVAL)
                .putExtra(IvendPOSApp.EXTRA_DEVICENAME, "Socket 7Ci"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Socket 7Ci", ShadowToast.getTextOfLatestToast());
        pairing.pause().stop();
    }

    /** On the phone: the address typed in the dialog of the hardware screen's switch starts the pairing. */
    @Test
    @Config(qualifiers = "normal-port")
    public void phoneHardwareSwitchPairsWithTheTypedAddress() {
        PhHardwareScreen screen = Robolectric.setupActivity(PhHardwareScreen.class);
        screen.findViewById(R.id.hardware_socket_mobile_scanner_switch).performClick();
        Intent pairing = typeMacAddress(screen, "00:11:22:33:44:55");
        assertEquals(EZPairActivity.class.getName(), pairing.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", pairing.getStringExtra("BluetoothMacAddress"));
    }

    /** Data a scanner decoded reaches the screen that registered for it through SocketScannerMain. */
    @Test
    public void decodedDataReachesTheListeningScreen() {
        StringBuilder scanned = new StringBuilder();
        class Listening extends ContextWrapper implements OnSocketDataArrivalListener {
            Listening() { super(RuntimeEnvironment.getApplication()); }
            public void onDataArrived(char[] decodedData) { scanned.append(decodedData); }
        }
        new SocketScannerMain(new Listening()).registerReceiverForDataNotification();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(IvendPOSApp.NOTIFY_DATA_ARRIVAL)
                .putExtra(IvendPOSApp.EXTRA_DECODEDDATA, "4006381333931".toCharArray()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4006381333931", scanned.toString());
    }

    /** Types the address in the MAC address dialog that the screen shows, presses OK and returns the screen it starts. */
    private static Intent typeMacAddress(Activity screen, String mac) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.userInputEditText);
        assertTrue(input.isShown());
        input.setText(mac);
        dialog.findViewById(R.id.ok_button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void awaitToast(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !text.equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
