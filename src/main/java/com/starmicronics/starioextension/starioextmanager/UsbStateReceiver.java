package com.starmicronics.starioextension.starioextmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

/**
 * Registered while the manager is connected. Detaching a USB device while the manager's printer
 * is on USB (port name "USB...") closes the port and starts waiting for it to come back; the
 * waiter's retries pick the printer up again once it is attached.
 */
class UsbStateReceiver extends BroadcastReceiver {

    private final StarIoExtManager manager;

    UsbStateReceiver(StarIoExtManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())
                && manager.portName != null && manager.portName.toUpperCase().startsWith("USB")) {
            BluetoothDisconnectReceiver.onPortLost(manager);
        }
    }
}
