/* Stand-in for the ID TECH Bluetooth MSR SDK (com.idtech.bluetooth, not served): reader events. */
package com.idtech.bluetooth;

public interface OnReceiveListener {
    void onConnecting();

    void onConnected();

    void onReceivedData(int id, byte[] data);

    void onReceivedSuccess(int id);

    void onReceivedFailed(int id);

    void onDisconnected();

    void onConnectedError(int id, String msg);
}
