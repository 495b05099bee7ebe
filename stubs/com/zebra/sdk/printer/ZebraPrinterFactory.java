/* Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.printer.ZebraPrinterFactory): an open connection answers as a ZPL printer. */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

public class ZebraPrinterFactory {

    public static ZebraPrinter getInstance(Connection connection) throws ConnectionException, ZebraPrinterLanguageUnknownException {
        if (!connection.isConnected()) {
            throw new ConnectionException("Connection is not open");
        }
        // Always answers as a ready ZPL printer in this stub, unlike the SDK, which queries the
        // printer.
        return new ZebraPrinter() {
            @Override
            public PrinterLanguage getPrinterControlLanguage() {
                return PrinterLanguage.ZPL;
            }

            @Override
            public PrinterStatus getCurrentStatus() {
                return new PrinterStatus();
            }
        };
    }
}
