/*
 * A byte link over a USB device's bulk endpoints. The constructor connects at once if permission
 * is already held. Otherwise it registers a one-shot receiver and asks the UsbManager for
 * permission. connectDevice opens the device on a worker thread, claims each interface, picks a
 * bulk IN and a bulk OUT endpoint, starts a read thread that fills readBuffer, and reports the
 * outcome through onConnectionChanged. Writes go out as 64-byte bulk transfers and reads come from
 * readBuffer. disconnect and isConnected share this object's lock with the read loop's field
 * snapshot.
 */
package com.tellalix.cardeasemobile;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

class UsbConnection extends AbstractByteLink {

    /**
     * Writes are split into packets of this size, and each read transfer asks for up to eight
     * times it, 512 bytes.
     */
    private static final int MAX_PACKET_SIZE = 64;
    private static final String USB_PERMISSION_ACTION = "com.tellalix.cem.USB_PERMISSION";

    private UsbDevice device;
    private UsbDeviceConnection deviceConnection;
    private UsbManager usbManager;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private volatile boolean reading;

    private Context context;

    /**
     * Returns before the connection exists; the result arrives later through the listener's
     * onConnectionChanged. Throws if the USB system service is unavailable.
     */
    UsbConnection(UsbDevice device, final Context context, StateListener connection) throws UsbConnectionException {
        super(connection);
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.context = context;

        if(usbManager == null) {
            throw new UsbConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.ConnectionFailed);
        }

        final IntentFilter usbPermissionFilter = new IntentFilter(USB_PERMISSION_ACTION);

        if(usbManager.hasPermission(device)) {
            connectDevice(device);
        }
        else {
            this.context.registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent permissionIntent) {
                    if(USB_PERMISSION_ACTION.equals(permissionIntent.getAction())) {
                        synchronized(this) {
                            UsbDevice device = permissionIntent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                            // A denied permission, or a grant with no device attached, reports the
                            // connection as down.
                            if(permissionIntent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                if(device != null) {
                                    connectDevice(device);
                                }
                                else {
                                    if(UsbConnection.this.connection != null) {
                                        UsbConnection.this.connection.onConnectionChanged(false);
                                    }
                                }
                            }
                            else {
                                if(UsbConnection.this.connection != null) {
                                    UsbConnection.this.connection.onConnectionChanged(false);
                                }
                            }

                            // The receiver removes itself after the first matching broadcast, so
                            // it answers one permission request only.
                            UsbConnection.this.context.unregisterReceiver(this);
                        }
                    }
                }
            }, usbPermissionFilter);

            // The user's answer comes back as a broadcast with USB_PERMISSION_ACTION, which the
            // receiver above handles.
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, new Intent(USB_PERMISSION_ACTION), 0));
        }
    }

    private void connectDevice(final UsbDevice device) {
        this.device = device;

        // Opening and claiming run on their own thread, so the constructor or broadcast thread is
        // not held up.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if(usbManager != null) {
                    deviceConnection = usbManager.openDevice(UsbConnection.this.device);

                    // The loop stops if openDevice returned null, or after a failed claim, because
                    // disconnect nulls deviceConnection.
                    for(int usbInterfaceId = 0; deviceConnection != null && usbInterfaceId < UsbConnection.this.device.getInterfaceCount(); usbInterfaceId++) {
                        UsbInterface usbInterface = UsbConnection.this.device.getInterface(usbInterfaceId);

                        // Passing true forces the claim by detaching any kernel driver bound to
                        // the interface.
                        if(!deviceConnection.claimInterface(usbInterface, true)) {
                            disconnect();
                            break;
                        }

                        // Only interfaces with more than one endpoint are searched, and a bulk
                        // endpoint found in a later interface replaces one from an earlier
                        // interface.
                        if(usbInterface.getEndpointCount() > 1) {
                            for(int i = 0; i < usbInterface.getEndpointCount(); i++) {
                                UsbEndpoint ep = usbInterface.getEndpoint(i);

                                if(ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                                    if(ep.getDirection() == UsbConstants.USB_DIR_IN) {
                                        UsbConnection.this.inEndpoint = ep;
                                    }
                                    else if(ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                                        UsbConnection.this.outEndpoint = ep;
                                    }
                                }
                            }
                        }
                    }
                }

                // The read thread starts only when the connection and both endpoints are set.
                if(UsbConnection.this.isConnected()) {
                    reading = true;

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            readLoop();
                        }
                    }).start();
                }

                // The listener hears the outcome whether the device opened or not.
                if(UsbConnection.this.connection != null) {
                    UsbConnection.this.connection.onConnectionChanged(isConnected());
                }
            }
        }).start();
    }

    /**
     * Acts only while connected, so a failed read after an earlier disconnect does not call
     * onReady again.
     */
    private void handleDisconnect() {
        if(isConnected()) {
            disconnect();

            if(connection != null) {
                connection.onReady();
            }
        }
    }

    private void readLoop() {

        while(reading) {
            byte[] buffer = new byte[MAX_PACKET_SIZE * 8];
            UsbDeviceConnection conn;
            UsbEndpoint ep;
            // Takes the fields under the same lock as disconnect. After a disconnect the nulls are
            // seen here and the loop ends.
            synchronized(this) {
                conn = deviceConnection;
                ep = inEndpoint;
            }
            if(conn == null || ep == null) {
                break;
            }
            // A timeout of 0 waits until data arrives or the transfer fails.
            int bytesRead = conn.bulkTransfer(ep, buffer, buffer.length, 0);

            // -1 is taken as a lost device. The disconnect clears reading, so the loop ends on its
            // next check.
            if(bytesRead == -1) {
                handleDisconnect();
            }
            else {
                readBuffer.addBytes(buffer, bytesRead);
            }
        }

    }

    @Override
    int readByteTimeout(int timeout) throws ReaderException {
        return readBuffer.takeByteTimeout(timeout);
    }

    @Override
    void writeAll(byte[] bytes) throws ReaderException {
        if(isConnected()) {
            writeRange(bytes, 0, bytes.length);
        }
    }

    @Override
    void writeCount(byte[] bytes, int len) throws ReaderException {
        if(isConnected()) {
            writeRange(bytes, 0, len);
        }
    }

    @Override
    void writeRange(byte[] bytes, int pos, int len) throws ReaderException {
        if(isConnected()) {
            // Sends the bytes from index pos up to index len, so pos 2 and len 10 sends bytes 2 to
            // 9.
            int written = pos;

            while(written < len) {
                int packetSize = len - written;
                byte[] packet = new byte[packetSize];
                System.arraycopy(bytes, written, packet, 0, packetSize);

                // bulkWrite sends the whole packet or throws, so this loop normally runs once.
                written += bulkWrite(packet);
            }
        }
    }

    @Override
    synchronized boolean isConnected() {
        return deviceConnection != null && inEndpoint != null && outEndpoint != null;
    }

    @Override
    int readByte() throws ReaderException {
        return readBuffer.takeByte();
    }

    /**
     * Sends the array in chunks of at most 64 bytes, so 150 bytes go as 64, 64 and 22. A short
     * transfer resumes from the next unsent byte, and -1 throws ReaderException. deviceConnection
     * is used without a null check, so callers confirm isConnected first.
     */
    int bulkWrite(byte[] bytes) throws ReaderException {
        int written = 0;

        while(written < bytes.length) {
            int packetSize = bytes.length - written;
            if(packetSize < MAX_PACKET_SIZE) {
                packetSize = bytes.length - written;
            }
            else {
                packetSize = MAX_PACKET_SIZE;
            }

            byte[] packet = new byte[packetSize];
            System.arraycopy(bytes, written, packet, 0, packetSize);

            int bytesWritten = deviceConnection.bulkTransfer(outEndpoint, packet, packetSize, 0);

            if(bytesWritten == -1) {
                throw new ReaderException();
            }
            else {
                written += bytesWritten;
            }
        }

        return written;
    }

    @Override
    void writeByte(int by) throws ReaderException {
        if(isConnected()) {
            // A single byte is sent as a one-element array through writeAll.
            writeAll(new byte[]{(byte) by});
        }
    }

    @Override
    ArrayList<Integer> readAll() throws ReaderException {
        return readBuffer.takeAll();
    }

    @Override
    synchronized void disconnect() {
        if(deviceConnection == null) return;

        // Clearing the flag lets the read loop exit once its current transfer returns.
        reading = false;

        for(int usbInterfaceId = 0; usbInterfaceId < device.getInterfaceCount(); usbInterfaceId++) {
            UsbInterface usbInterface = device.getInterface(usbInterfaceId);
            deviceConnection.releaseInterface(usbInterface);
        }

        deviceConnection.close();

        // Nulling these makes isConnected false, and the null device connection makes repeated
        // disconnect calls return early.
        device = null;
        deviceConnection = null;
        inEndpoint = null;
        outEndpoint = null;
        // Drops any bytes still buffered from this connection.
        readBuffer.clear();
    }
}
