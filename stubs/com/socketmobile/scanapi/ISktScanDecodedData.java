/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served). */
package com.socketmobile.scanapi;

public interface ISktScanDecodedData {
    char[] getData();

    String getSymbologyName();
}
