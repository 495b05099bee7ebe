package com.tellalix.cardeasemobile;

/**
 * Receives the connection events of a pin pad. Calls arrive on worker threads.
 */
public interface IPinPadConnectionListener {

    void connected(boolean success, CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode);

    void initialisationCompleted(boolean success, CardEaseMobileErrorCode errorCode);

    void rebootingDevice(boolean offline);

    void updatingConfiguration();

    void disconnected();
}
