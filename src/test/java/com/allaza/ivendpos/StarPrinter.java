package com.allaza.ivendpos;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a Star Bluetooth receipt printer of the mini series (the app opens Star Bluetooth
 * printers with the StarIO settings "mini"), below the served StarIO library: the paired device of
 * Robolectric's Bluetooth shadows and its RFCOMM socket, which StarIO opens itself. It answers what
 * StarIO asks over the link: the status request (DLE EOT n: online, cover closed, paper present)
 * and, once a connection is opened, the firmware query (ESC GS: model and version, ended by LF NUL);
 * it keeps the bytes printed. It lives with the tests because it works through Robolectric's
 * shadows, which the app's build does not have.
 */
public final class StarPrinter {
    /** StarIO takes a mini-series printer only at a Star mini-series address. */
    public static final String ADDRESS = "00:15:0E:00:00:01";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private volatile boolean running = true;

    private StarPrinter(String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Thread thread = new Thread(this::serve, "Star printer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Pairs the printer with the device and switches it on. */
    public static StarPrinter pair(String name) {
        return new StarPrinter(name);
    }

    /** What the printer was sent so far, as text. */
    public synchronized String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    public void switchOff() {
        running = false;
    }

    /** Serves one connection after the other: Robolectric hands out one socket until it is reset. */
    private void serve() {
        try {
            while (running) {
                ShadowBluetoothDevice.reset();
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                ShadowBluetoothSocket link = Shadow.extract(socket);
                serve(socket, link.getOutputStreamSink(), link.getInputStreamFeeder());
            }
        } catch (Exception e) {
            running = false;
        }
    }

    private void serve(BluetoothSocket socket, InputStream in, OutputStream out) throws Exception {
        boolean opened = false;
        boolean identified = false;
        int previous = -1;
        int beforePrevious = -1;
        while (running) {
            if (in.available() == 0) {
                if (socket.isConnected())
                    opened = true;
                else if (opened)
                    return;
                Thread.sleep(10);
                continue;
            }
            int b = in.read();
            synchronized (this) {
                printed.write(b);
            }
            if (beforePrevious == 0x10 && previous == 0x04) {
                out.write(0x00);
                out.flush();
            } else if (!identified && previous == 0x1B && b == 0x1D) {
                identified = true;
                out.write("SM-S220i Ver1.0\n\0".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            beforePrevious = previous;
            previous = b;
        }
    }
}
