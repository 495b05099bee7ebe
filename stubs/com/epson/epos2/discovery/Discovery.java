/*
 * Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery.Discovery). There is no network
 * search: start() reports, on the main thread, the printers a test or the start put in DEVICES
 * (none by default). Starting twice without stop() fails as in the SDK.
 */
package com.epson.epos2.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.List;

public class Discovery {

    public static final int TYPE_PRINTER = 1;
    public static final int FILTER_NAME = 0;

    public static final List<DeviceInfo> DEVICES = new ArrayList<DeviceInfo>();

    private static boolean running;

    public static synchronized void start(Context context, FilterOption filter, final DiscoveryListener listener) throws Epos2Exception {
        if (running) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        running = true;
        for (final DeviceInfo info : new ArrayList<DeviceInfo>(DEVICES)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        listener.onDiscovery(info);
                    }
                }
            });
        }
    }

    public static synchronized void stop() throws Epos2Exception {
        running = false;
    }
}
