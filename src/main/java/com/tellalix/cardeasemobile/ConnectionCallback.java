package com.tellalix.cardeasemobile;

/**
 * Told when a pin pad link opens (or fails to) and when it is lost.
 */
interface ConnectionCallback {

    void onConnectionOpened(boolean success);

    void onConnectionLost();
}
