/*
 * Declares printer operations: sending command text, checking readiness, flushing and cancelling.
 */
package com.tellalix.cardeasemobile;

interface PrinterCallback
{
    public void printText(String commandText) throws PinPadException;

    boolean isPrinterReady();

    void flush();

    void cancel() throws PinPadException;
}
