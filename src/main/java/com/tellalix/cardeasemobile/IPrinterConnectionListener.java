package com.tellalix.cardeasemobile;

/**
 * Receives the result of opening the link to a receipt printer.
 */
public interface IPrinterConnectionListener {

    void connectionSuccessful();

    void connectionFailed(CardEaseMobileErrorCode.BluetoothConnectionErrorCode errorCode);
}
