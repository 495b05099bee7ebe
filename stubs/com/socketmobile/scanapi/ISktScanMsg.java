/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): a message ScanAPI hands out (scanner arrival/removal, decoded data, terminate). */
package com.socketmobile.scanapi;

public interface ISktScanMsg {
    int kSktScanMsgIdDeviceArrival = 1;
    int kSktScanMsgIdDeviceRemoval = 2;
    int kSktScanMsgIdTerminate = 3;
    int kSktScanMsgEvent = 6;

    int getID();

    long getResult();

    String getDeviceName();

    long getDeviceType();

    ISktScanDevice getDeviceInterface();

    ISktScanDecodedData getDecodedData();
}
