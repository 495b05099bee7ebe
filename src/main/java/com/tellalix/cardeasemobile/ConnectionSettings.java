/*
 * Holds one process-wide connection type in a static field.
 */
package com.tellalix.cardeasemobile;

class ConnectionSettings {
    static ConnectionType connectionType;

    enum ConnectionType {
        Usb,
        Bluetooth,
        Unknown
    }
}
