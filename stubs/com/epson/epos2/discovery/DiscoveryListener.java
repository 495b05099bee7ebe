/* Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery). */
package com.epson.epos2.discovery;

public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
