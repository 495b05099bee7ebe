/* Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery): search filter, kept as given. */
package com.epson.epos2.discovery;

public class FilterOption {

    private int deviceType;
    private int epsonFilter;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEpsonFilter(int epsonFilter) {
        this.epsonFilter = epsonFilter;
    }
}
