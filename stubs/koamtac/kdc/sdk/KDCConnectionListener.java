/* Stand-in for the Koamtac KDC SDK (koamtac.kdc.sdk, not served). */
package koamtac.kdc.sdk;

import android.bluetooth.BluetoothDevice;

public interface KDCConnectionListener {
    void ConnectionChanged(BluetoothDevice device, int state);
}
