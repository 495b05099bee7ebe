/* Stand-in for the Epson ePOS2 SDK (com.epson.epos2): result of a sendData job. */
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
