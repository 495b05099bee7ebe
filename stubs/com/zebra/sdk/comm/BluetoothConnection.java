/*
 * Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.comm.BluetoothConnection). No radio is used:
 * open() needs a MAC address, and every write to an open connection is kept in WRITTEN (as
 * US-ASCII text), where a test reads the label or receipt back.
 */
package com.zebra.sdk.comm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothConnection implements Connection {

    public static final List<String> WRITTEN = Collections.synchronizedList(new ArrayList<String>());

    private final String macAddress;
    private boolean connected;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        if (macAddress == null || macAddress.length() == 0) {
            throw new ConnectionException("No MAC address");
        }
        connected = true;
    }

    @Override
    public void close() throws ConnectionException {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!connected) {
            throw new ConnectionException("Connection is not open");
        }
        WRITTEN.add(new String(data, StandardCharsets.US_ASCII));
    }
}
