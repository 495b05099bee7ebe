/* Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.printer). */
package com.zebra.sdk.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
    public ZebraPrinterLanguageUnknownException(String message) {
        super(message);
    }
}
