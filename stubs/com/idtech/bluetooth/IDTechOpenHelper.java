/* Stand-in for the ID TECH Bluetooth MSR SDK (com.idtech.bluetooth, not served): the reader link.
 * connect() reports connecting and connected; {@link #deliver(byte[])} hands the listener a swipe
 * (what a test or the start gives the reader); close() reports the disconnect. */
package com.idtech.bluetooth;

import android.content.Context;

public class IDTechOpenHelper {
    private static IDTechOpenHelper last;
    private OnReceiveListener listener;

    public IDTechOpenHelper(Context context) {
        last = this;
    }

    public void setOnReceiveListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    public void connect(String mac) {
        if (listener != null) {
            listener.onConnecting();
            listener.onConnected();
        }
    }

    public void close() {
        if (listener != null) listener.onDisconnected();
    }

    /** Hands the connected reader's listener a card swipe. */
    public static void deliver(byte[] data) {
        if (last != null && last.listener != null) last.listener.onReceivedData(0, data);
    }
}
