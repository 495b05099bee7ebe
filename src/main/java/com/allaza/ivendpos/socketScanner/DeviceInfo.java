package com.allaza.ivendpos.socketScanner;

import com.socketmobile.scanapi.ISktScanDevice;

/**
 * A Socket Mobile scanner known to ScanAPI: its name, its ScanAPI handle (null for the
 * placeholder shown while no scanner is connected), its type and its last read suffix.
 */
public class DeviceInfo {
    private final String name;
    private final ISktScanDevice device;
    private final long type;
    private String suffix = "";

    public DeviceInfo(String name, ISktScanDevice device, long type) {
        this.name = name;
        this.device = device;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ISktScanDevice getDevice() {
        return device;
    }

    public long getType() {
        return type;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
