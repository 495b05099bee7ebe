/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served). */
package com.socketmobile.scanapi;

public class SktScanDeviceType {
    public static final long kSktScanDeviceTypeNone = 0;
    public static final long kSktScanDeviceTypeScanner7 = 0x00010003;
}
