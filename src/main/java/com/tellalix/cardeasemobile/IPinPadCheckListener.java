package com.tellalix.cardeasemobile;

/**
 * Receives the result of a pin pad check (connect, read its configuration, disconnect).
 */
public interface IPinPadCheckListener {

    void checkCompleted(boolean success, CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode);
}
