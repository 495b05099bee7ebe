package com.allaza.ivendpos.socketScanner;

import com.socketmobile.scanapi.ISktScanApi;
import com.socketmobile.scanapi.ISktScanObject;

/**
 * One property read or write queued for ScanAPI (on ScanAPI itself when the device is null) and
 * the callback that gets its result. The context travels with the property, so the callback can
 * find the device again.
 */
public class CommandContext {
    private final boolean isGet;
    private final int propertyId;
    private final Object value;
    private final DeviceInfo deviceInfo;
    private final ICommandContextCallback callback;

    public CommandContext(boolean isGet, int propertyId, Object value, DeviceInfo deviceInfo, ICommandContextCallback callback) {
        this.isGet = isGet;
        this.propertyId = propertyId;
        this.value = value;
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Sends the command; returns the ScanAPI result and puts the answered property in result[0].
     */
    long send(ISktScanApi scanApi, ISktScanObject[] result) {
        if (isGet)
            return scanApi.GetProperty(deviceInfo == null ? null : deviceInfo.getDevice(), propertyId, this, result);
        return scanApi.SetProperty(deviceInfo == null ? null : deviceInfo.getDevice(), propertyId, value, this, result);
    }

    void complete(long result, ISktScanObject property) {
        if (callback != null)
            callback.run(result, property);
    }
}
