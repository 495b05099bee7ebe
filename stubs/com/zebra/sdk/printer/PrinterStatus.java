/* Stand-in for the Zebra Link-OS SDK (com.zebra.sdk.printer): the status of a ready printer. */
package com.zebra.sdk.printer;

public class PrinterStatus {

    public boolean isReadyToPrint = true;

    @Override
    public String toString() {
        return "ReadyToPrint=" + isReadyToPrint;
    }
}
