/*
 * Stand-in for the Analogics thermal printer SDK (com.analogics.thermalprinter). No radio is used:
 * openBT needs a MAC address, and printData on an open link is kept in PRINTED.
 */
package com.analogics.thermalprinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalogicsThermalPrinter {

    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private boolean connected;

    public void openBT(String macAddress) throws IOException {
        if (macAddress == null || macAddress.length() == 0) {
            throw new IOException("No MAC address");
        }
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void printData(String data) throws IOException {
        if (!connected) {
            throw new IOException("Printer is not connected");
        }
        PRINTED.add(data);
    }

    public void closeBT() throws IOException {
        connected = false;
    }
}
