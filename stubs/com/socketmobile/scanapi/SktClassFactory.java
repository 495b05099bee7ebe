/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): makes the ScanAPI object. */
package com.socketmobile.scanapi;

public class SktClassFactory {
    public static ISktScanApi createScanApiInstance() {
        return new SktScanApi();
    }
}
