package com.allaza.ivendpos.CommonPrinterClasses;

/**
 * A paired Bluetooth device offered in the printer list of the hardware settings: its name as
 * shown in the row and its MAC address.
 */
public class BluetoothDeviceInformation {

    private String name;
    private String address;

    public BluetoothDeviceInformation(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
