/* Stand-in for the Koamtac KDC SDK (koamtac.kdc.sdk, not served): a KDC Bluetooth reader. No
 * Bluetooth is used: the reader reports itself connected right after it is made, and delivers
 * the barcodes and card swipes a test or the start hands to barcodeRead / msrRead. */
package koamtac.kdc.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class KDCReader {
    /** Readers that can be paired; a test or the start adds them. */
    public static final ArrayList<BluetoothDevice> availableDevices = new ArrayList<>();

    private final KDCBarcodeDataReceivedListener barcodeListener;
    private final KDCMSRDataReceivedListener msrListener;
    private boolean connected;

    public KDCReader(final BluetoothDevice device, KDCDataReceivedListener dataListener, KDCBarcodeDataReceivedListener barcodeListener,
                     KDCGPSDataReceivedListener gpsListener, KDCMSRDataReceivedListener msrListener,
                     KDCNFCDataReceivedListener nfcListener, final KDCConnectionListener connectionListener, boolean autoReconnect) {
        this.barcodeListener = barcodeListener;
        this.msrListener = msrListener;
        // Like the SDK, the connection is reported afterwards (on the main thread): connecting, connected.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (connectionListener != null) {
                    connectionListener.ConnectionChanged(device, 2);
                    connectionListener.ConnectionChanged(device, 3);
                }
            }
        });
    }

    public static ArrayList<BluetoothDevice> GetAvailableDeviceList() {
        return new ArrayList<>(availableDevices);
    }

    public boolean IsConnected() {
        return connected;
    }

    public void Disconnect() {
        connected = false;
    }

    public void EnableAttachLocation(boolean enable) {
    }

    public void EnableAttachSerialNumber(boolean enable) {
    }

    public void EnableAttachTimestamp(boolean enable) {
    }

    public void EnableAttachType(boolean enable) {
    }

    public void SetDataDelimiter(KDCConstants.DataDelimiter delimiter) {
    }

    public void SetRecordDelimiter(KDCConstants.RecordDelimiter delimiter) {
    }

    /** Delivers a scanned barcode as the reader would. */
    public void barcodeRead(String data) {
        if (connected && barcodeListener != null)
            barcodeListener.BarcodeDataReceived(new KDCData(data));
    }

    /** Delivers a card swipe (the reader's MSR record) as the reader would. */
    public void msrRead(String data) {
        if (connected && msrListener != null)
            msrListener.MSRDataReceived(new KDCData(data));
    }
}
