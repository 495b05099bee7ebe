package com.tellalix.cardeasemobile;

import android.hardware.usb.UsbDevice;

/**
 * Contains detection functions that determine whether to connect to a device in Host Mode or not.
 * 
 */
class ReaderDetector {

    /**
     * Identifies a device by VID. Host Mode devices are identified by VID, not by PID.
     * 
     * @param device
     *            - Device to check.
     * 
     * @return Detection result for the queried device.
     */
    static boolean isSupportedUsbDevice(UsbDevice device) {

        // Any device with this vendor ID matches, whatever its product ID.
        final int deviceVendorIdentifier = 0x525;
        return device.getVendorId() == deviceVendorIdentifier;
    }

    /**
     * Identifies a device by its name. Miura, MPT and DBP series devices are recognised.
     * 
     * @param deviceName
     *            - The device name as reported by the operating system.
     * 
     * @return Detection result for the queried device.
     */
    static boolean isKnownReaderName(String deviceName) {
        // A null or empty name is rejected by each family check, so the result is then false.
        return isMiuraFamily(deviceName) || isMptFamily(deviceName) || isDbpFamily(deviceName);
    }

    /**
     * Identifies a device as part of the Miura family of devices.
     * 
     * @param deviceName
     *            - The device name as reported by the operating system.
     * 
     * @return Detection result for the queried device.
     */
    static boolean isMiuraFamily(String deviceName) {
        if (deviceName != null && deviceName.length() > 0) {
            // Prefix matches are case-sensitive, so "miura" in lower case is not recognised.
            return deviceName.startsWith("Miura") || deviceName.startsWith("WorldPay-A");
        }
        return false;
    }

    /**
     * Identifies a device as part of the MPT family of devices.
     * 
     * @param deviceName
     *            - The device name as reported by the operating system.
     * 
     * @return Detection result for the queried device.
     */
    static boolean isMptFamily(String deviceName) {
        if (deviceName != null && deviceName.length() > 0) {
            // Any name that starts with one of these prefixes matches, whatever follows.
            return deviceName.startsWith("PayCell_MPT") || deviceName.startsWith("Thyron-MPT")
                    || deviceName.startsWith("PosMate-");
        }
        return false;
    }

    /**
     * Identifies a device as part of the DBP family of devices.
     * 
     * @param deviceName
     *            - The device name as reported by the operating system.
     * 
     * @return Detection result for the queried device.
     */
    static boolean isDbpFamily(String deviceName) {
        if (deviceName != null && deviceName.length() > 0) {
            // Only a case-sensitive prefix check; the characters after "DBP0" are not examined.
            return deviceName.startsWith("DBP0");
        }
        return false;
    }
}
