/* Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.printer). */
package com.zebra.sdk.printer;

public interface ZebraPrinter {
    PrinterLanguage getPrinterControlLanguage();

    PrinterStatus getCurrentStatus();
}
