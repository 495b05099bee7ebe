/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): handle of a connected scanner. */
package com.socketmobile.scanapi;

public interface ISktScanDevice {
    String getName();
}
