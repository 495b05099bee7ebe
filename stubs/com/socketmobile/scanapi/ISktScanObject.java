/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): a message or a property. */
package com.socketmobile.scanapi;

public interface ISktScanObject {
    ISktScanMsg getMessage();

    ISktScanProperty getProperty();
}
