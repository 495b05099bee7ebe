/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): the ScanAPI entry point. */
package com.socketmobile.scanapi;

public interface ISktScanApi {
    long Open(String configuration);

    long Close();

    /** Waits up to timeout ms for the next message; ESKT_WAITTIMEOUT when none came. */
    long WaitForScanObject(ISktScanObject[] scanObject, long timeout);

    /** Reads a property of ScanAPI (device null) or of a scanner. */
    long GetProperty(ISktScanDevice device, int propertyId, Object context, ISktScanObject[] result);

    /** Writes a property of ScanAPI (device null) or of a scanner. */
    long SetProperty(ISktScanDevice device, int propertyId, Object value, Object context, ISktScanObject[] result);
}
