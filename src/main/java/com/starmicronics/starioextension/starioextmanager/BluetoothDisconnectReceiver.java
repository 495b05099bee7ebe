package com.starmicronics.starioextension.starioextmanager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while the manager is connected. A lost Bluetooth link to the manager's printer (port
 * name "BT:" + its MAC address or name) closes the port and starts waiting for it to come back.
 */
class BluetoothDisconnectReceiver extends BroadcastReceiver {

    private final StarIoExtManager manager;

    BluetoothDisconnectReceiver(StarIoExtManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()) || manager.portName == null) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        String portName = manager.portName;
        if (portName.equalsIgnoreCase("BT:" + device.getAddress()) || portName.equalsIgnoreCase("BT:" + device.getName())) {
            onPortLost(manager);
        }
    }

    /**
     * The printer went away (Bluetooth link lost, USB cable pulled) while the manager is connected:
     * the port is closed but the manager stays connected, PrinterDisconnect is reported, and a
     * ConnectWaiter retries until the printer is back (then PrinterConnect is reported).
     */
    static void onPortLost(final StarIoExtManager manager) {
        if (!manager.connected) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                if (manager.closePort(false)) {
                    manager.handler.post(manager.new EventNotifier(StarIoExtManager.ManagerEvent.PrinterDisconnect));
                    if (manager.connectWaiter == null || !manager.connectWaiter.isRunning()) {
                        manager.connectWaiter = manager.new ConnectWaiter();
                        manager.connectWaiter.start();
                    }
                }
            }
        }.start();
    }
}
