/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): ScanAPI without a Bluetooth link of its own.
 * Scanners and their reads are handed in by a test or the start (scannerArrival, decodedData, scannerRemoval on the
 * ScanAPI opened last) and come out of WaitForScanObject like the library's messages; scanner properties are kept in
 * memory; ScanAPI's own configuration is set as "<name>=<value>" and read back as the value. EZ pairing as ScanAPI
 * does it: the configuration "SerialPorts=client:<name>" connects to the paired Bluetooth device of that name (the
 * adapter's bonded devices), which arrives as a scanner; disconnecting a scanner removes it. */
package com.socketmobile.scanapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SktScanApi implements ISktScanApi {
    // The property ids ScanAPI acts on: its serial-port configuration, and a scanner's disconnect.
    private static final int PROP_CONFIGURATION = 0x00010002;
    private static final int PROP_DISCONNECT = 0x00020003;

    private static SktScanApi opened;
    private final LinkedBlockingQueue<ISktScanObject> messages = new LinkedBlockingQueue<>();
    private final Map<String, Object> properties = new HashMap<>();

    public static SktScanApi getOpened() {
        return opened;
    }

    @Override
    public long Open(String configuration) {
        // The configuration is ignored and Open always succeeds, only making this instance the one
        // getOpened returns; the library's Open uses the configuration and can fail.
        opened = this;
        return SktScanErrors.ESKT_NOERROR;
    }

    @Override
    public long Close() {
        if (opened == this)
            opened = null;
        messages.add(message(ISktScanMsg.kSktScanMsgIdTerminate, null, null, null));
        return SktScanErrors.ESKT_NOERROR;
    }

    @Override
    public long WaitForScanObject(ISktScanObject[] scanObject, long timeout) {
        try {
            scanObject[0] = messages.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return scanObject[0] == null ? SktScanErrors.ESKT_WAITTIMEOUT : SktScanErrors.ESKT_NOERROR;
    }

    @Override
    public synchronized long GetProperty(ISktScanDevice device, int propertyId, Object context, ISktScanObject[] result) {
        // The library reads a scanner property from the device itself; this stub answers at once
        // with the value SetProperty last stored for that device name and id, or empty values if
        // none was.
        result[0] = property(propertyId, properties.get(key(device, propertyId)), context);
        return SktScanErrors.ESKT_NOERROR;
    }

    @Override
    public synchronized long SetProperty(ISktScanDevice device, int propertyId, Object value, Object context, ISktScanObject[] result) {
        if (device == null && propertyId == PROP_CONFIGURATION) {
            String[] setting = String.valueOf(value).split("=", 2);
            if (setting.length < 2)
                return SktScanErrors.ESKT_INVALIDPARAMETER;
            value = setting[1];
        }
        properties.put(key(device, propertyId), value);
        result[0] = property(propertyId, value, context);
        if (device == null && propertyId == PROP_CONFIGURATION && value instanceof String && ((String) value).startsWith("client:")) {
            String name = ((String) value).substring("client:".length());
            // No Bluetooth link is opened here: a bonded device with the matching name only queues
            // an arrival message, while the library connects to the scanner before reporting it.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null)
                for (BluetoothDevice paired : adapter.getBondedDevices())
                    if (name.equals(paired.getName()))
                        scannerArrival(name);
        } else if (device != null && propertyId == PROP_DISCONNECT) {
            scannerRemoval(device.getName());
        }
        return SktScanErrors.ESKT_NOERROR;
    }

    private static String key(ISktScanDevice device, int propertyId) {
        return (device == null ? "" : device.getName()) + "/" + propertyId;
    }

    /** A scanner connects. */
    public void scannerArrival(final String name) {
        messages.add(message(ISktScanMsg.kSktScanMsgIdDeviceArrival, name, new ISktScanDevice() {
            @Override
            public String getName() {
                return name;
            }
        }, null));
    }

    /** A scanner disconnects. */
    public void scannerRemoval(String name) {
        messages.add(message(ISktScanMsg.kSktScanMsgIdDeviceRemoval, name, null, null));
    }

    /** A connected scanner reads a barcode. */
    public void decodedData(String name, final String symbology, final String data) {
        messages.add(message(ISktScanMsg.kSktScanMsgEvent, name, null, new ISktScanDecodedData() {
            @Override
            public char[] getData() {
                return data.toCharArray();
            }

            @Override
            public String getSymbologyName() {
                return symbology;
            }
        }));
    }

    private static ISktScanObject message(final int id, final String deviceName, final ISktScanDevice device, final ISktScanDecodedData data) {
        final ISktScanMsg msg = new ISktScanMsg() {
            public int getID() { return id; }
            public long getResult() { return SktScanErrors.ESKT_NOERROR; }
            public String getDeviceName() { return deviceName; }
            // Every message reports this one device type, whereas the library gives the type of
            // the scanner that sent it.
            public long getDeviceType() { return SktScanDeviceType.kSktScanDeviceTypeScanner7; }
            public ISktScanDevice getDeviceInterface() { return device; }
            public ISktScanDecodedData getDecodedData() { return data; }
        };
        return new ISktScanObject() {
            public ISktScanMsg getMessage() { return msg; }
            public ISktScanProperty getProperty() { return null; }
        };
    }

    private static ISktScanObject property(final int id, final Object value, final Object context) {
        final ISktScanProperty property = new ISktScanProperty() {
            public int getID() { return id; }
            public Object getContext() { return context; }
            public ISktScanArray getArray() {
                final char[] array = value instanceof char[] ? (char[]) value : new char[0];
                return new ISktScanArray() {
                    public char[] getValue() { return array; }
                    public int getLength() { return array.length; }
                };
            }
            public ISktScanString getString() {
                final String string = value instanceof String ? (String) value : "";
                return new ISktScanString() {
                    public int getLength() { return string.length(); }
                    public String getValue() { return string; }
                };
            }
        };
        return new ISktScanObject() {
            public ISktScanMsg getMessage() { return null; }
            public ISktScanProperty getProperty() { return property; }
        };
    }
}
