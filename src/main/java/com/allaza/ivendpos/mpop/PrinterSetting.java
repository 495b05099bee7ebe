/*
 * Stores and reads one printer's connection settings through AppSharedPreferences: device name,
 * MAC address, printer type and two timeouts, each under its own key. Writes and reads pass the
 * same leading true flag, so the getters return what write stored. getPortName chooses between the
 * two stored address values.
 */
package com.allaza.ivendpos.mpop;

import android.content.Context;

import com.allaza.ivendpos.utility.AppSharedPreferences;

public class PrinterSetting
{
    public static final String PREF_KEY_PRINTER_TYPE = "pref_key_printertype";

    public static final String PREF_KEY_DEVICE_NAME = "pref_key_device_name";
    public static final String PREF_KEY_TIMEOUT = "pref_key_timeout";
    public static final String PREF_KEY_MAC_ADDRESS = "pref_key_mac_address";
    public static final String PREF_KEY_ENDCHECKED_TIMEOUT = "pref_key_endcheckedtimeout";
    /**
     * Returned by getTimeout when nothing is stored, and also the value the two-argument write
     * stores.
     */
    public static final int DEFAULT_TIMEOUT = 10000;
    public static final int DEFAULT_ENDCHECKED_TIMEOUT = 30000;
    private final Context mContext;

    public PrinterSetting(Context context)
    {
        mContext = context;
    }

    /**
     * Stores an empty printer type and resets both timeouts to their defaults, overwriting
     * whatever an earlier five-argument write saved.
     */
    public void write(String deviceName, String macAddress)
    {
        write(deviceName, macAddress, "", DEFAULT_TIMEOUT, DEFAULT_ENDCHECKED_TIMEOUT);
    }

    public void write(String deviceName, String macAddress, String printerType, int timeout, int endCheckedTimeout)
    {
        AppSharedPreferences.putString(true,PREF_KEY_DEVICE_NAME, deviceName);
        AppSharedPreferences.putString(true,PREF_KEY_MAC_ADDRESS, macAddress);
        AppSharedPreferences.putString(true,PREF_KEY_PRINTER_TYPE, printerType);
        AppSharedPreferences.putInt(true,PREF_KEY_TIMEOUT, timeout);
        AppSharedPreferences.putInt(true,PREF_KEY_ENDCHECKED_TIMEOUT, endCheckedTimeout);
    }

    public String getPortName()
    {
        // A stored address that begins with "BT:", such as "BT:00:11", is used as the port name
        // itself. Any other value, including the empty default, falls through to the stored device
        // name, which is empty if it was never written.
        String macAddress = AppSharedPreferences.getString(true, PREF_KEY_MAC_ADDRESS, "");
        if (macAddress.startsWith("BT:"))
            return macAddress;

        return AppSharedPreferences.getString(true, PREF_KEY_DEVICE_NAME, "");
    }

    public String getMacAddress()
    {
        return AppSharedPreferences.getString(true, PREF_KEY_MAC_ADDRESS, "");
    }

    public String getPrinterType()
    {
        return AppSharedPreferences.getString(true, PREF_KEY_PRINTER_TYPE, "");
    }

    public int getTimeout()
    {
        return AppSharedPreferences.getInt(true, PREF_KEY_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public int getEndCheckedTimeout()
    {
        return AppSharedPreferences.getInt(true,PREF_KEY_ENDCHECKED_TIMEOUT, DEFAULT_ENDCHECKED_TIMEOUT);
    }

    public Context getContext() {
        return mContext;
    }
}
