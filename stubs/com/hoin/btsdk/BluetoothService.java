/*
 * Stand-in for the Hoin Bluetooth printer SDK (com.hoin.btsdk.BluetoothService). No socket is
 * opened: connect() reports to the handler, as the SDK does, state change (what 1) to connected
 * (arg1 3) for a known device or "unable to connect" (what 6) for none; sendMessage text is kept in
 * PRINTED, where a test reads the receipt back.
 */
package com.hoin.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothService {

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_UNABLE_CONNECT = 6;
    public static final int STATE_CONNECTED = 3;

    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private final Handler handler;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private boolean connected;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public boolean isAvailable() {
        return adapter != null;
    }

    public BluetoothDevice getDevByMac(String mac) {
        return adapter == null || mac == null ? null : adapter.getRemoteDevice(mac);
    }

    public void connect(BluetoothDevice device) {
        connected = device != null;
        if (connected) {
            handler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();
        } else {
            handler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
        }
    }

    public void write(byte[] data) {
    }

    public void sendMessage(String message, String charset) {
        if (connected) {
            PRINTED.add(message);
        }
    }

    public void stop() {
        connected = false;
    }
}
