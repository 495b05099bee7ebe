/*
 * Runs ScanAPI in two stages: open() creates an instance and initializes it through
 * ScanAPIInitialization, and on success a consumer thread named "ScanAPI" loops until the
 * scanApiOpen flag drops or a terminate message arrives. On each pass the thread waits up to 100
 * ms for one ScanAPI message, updates devicesList from it, then sends every queued CommandContext.
 * The post methods only queue commands, so nothing is sent until the consumer runs. Every
 * notification and command callback is posted through mainHandler, so listeners run on the main
 * thread while list and queue changes happen on the consumer thread.
 */
package com.allaza.ivendpos.socketScanner;

import android.os.Handler;
import android.os.Looper;

import com.allaza.ivendpos.utility.Mylog;
import com.socketmobile.scanapi.ISktScanApi;
import com.socketmobile.scanapi.ISktScanMsg;
import com.socketmobile.scanapi.ISktScanObject;
import com.socketmobile.scanapi.SktClassFactory;
import com.socketmobile.scanapi.SktScanErrors;

import java.util.Vector;

/**
 * Runs Socket Mobile ScanAPI for the application: opens it on its own thread, then waits for its
 * messages (scanner arrival and removal, decoded data, terminate) and sends the queued property
 * commands. Results reach the ScanApiHelperNotification and the command callbacks on the main
 * thread.
 */
public class ScanApiHelper {

    /**
     * Each method is called on the main thread. onScanApiInitializeComplete also fires when
     * initialization fails, carrying the failing result.
     */
    public interface ScanApiHelperNotification {
        void onScanApiInitializeComplete(long result);

        void onScanApiTerminated();

        void onDeviceArrival(long result, DeviceInfo deviceInfo);

        void onDeviceRemoval(DeviceInfo deviceInfo);

        void onDecodedData(DeviceInfo deviceInfo, com.socketmobile.scanapi.ISktScanDecodedData decodedData);

        void onError(long result);

        void onErrorRetrievingScanObject(long result);
    }

    private static final String TAG = "ScanApiHelper";

    // ScanAPI and scanner property ids
    static final int PROP_CONFIGURATION = 0x00010002;
    /**
     * PROP_CONFIGURATION is always sent with a null device, so ScanAPI itself answers it; this id
     * and the ones below are sent to a given scanner.
     */
    static final int PROP_DISCONNECT = 0x00020003;
    static final int PROP_TIMERS = 0x0004010A;
    static final int PROP_POSTAMBLE = 0x00030109;
    static final int PROP_PROFILE_CONFIG = 0x0004010E;

    /**
     * Holds the scanners that have arrived, or the single placeholder noDeviceInfo while there are
     * none. getDevicesList hands out this live Vector, and the consumer thread changes it.
     */
    private final Vector<DeviceInfo> devicesList = new Vector<>();
    /**
     * A first-in, first-out queue. Taking the head and removing by device happen inside
     * synchronized (commands), which is the same monitor Vector.add uses, so a check and its
     * remove cannot interleave with other changes.
     */
    private final Vector<CommandContext> commands = new Vector<>();
    /**
     * Bound to the main Looper, so every posted Runnable runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScanApiHelperNotification notification;
    private DeviceInfo noDeviceInfo;
    private String noDeviceText;
    private ISktScanApi scanApi;
    /**
     * Written by the initialization callback, close() and terminate(), and read on every consumer
     * pass. Clearing it stops both the wait loop and sendCommands within about one 100 ms wait.
     */
    private volatile boolean scanApiOpen;
    private Thread consumer;

    public void setNotification(ScanApiHelperNotification notification) {
        this.notification = notification;
    }

    public void setNoDeviceText(String noDeviceText) {
        this.noDeviceText = noDeviceText;
    }

    /**
     * Shows the given entry (e.g. "waiting for the scanner") while no scanner is connected.
     */
    public void updateDevice(DeviceInfo deviceInfo) {
        // A placeholder is only shown when no real scanner is in the list. Otherwise it is just
        // remembered, and removal or termination puts a placeholder back later. Passing null
        // removes the current placeholder and means none comes back.
        if (noDeviceInfo != null)
            devicesList.remove(noDeviceInfo);
        noDeviceInfo = deviceInfo;
        if (deviceInfo != null && devicesList.isEmpty())
            devicesList.add(deviceInfo);
    }

    public Vector<DeviceInfo> getDevicesList() {
        return devicesList;
    }

    public boolean isScanApiOpen() {
        return scanApiOpen;
    }

    /**
     * A new ScanAPI instance is created on each call. The result is posted through mainHandler, so
     * onScanApiInitializeComplete runs on the main thread whatever thread calls completed.
     */
    public void open() {
        scanApi = SktClassFactory.createScanApiInstance();
        new ScanAPIInitialization(scanApi, new ScanAPIInitialization.ICallback() {
            @Override
            public void completed(final long result) {
                // The consumer starts before the notification is posted, so commands queued from
                // onScanApiInitializeComplete, or queued before open(), are sent by the running
                // loop. After a failure no consumer runs and queued commands stay in the queue.
                scanApiOpen = SktScanErrors.SKTSUCCESS(result);
                if (scanApiOpen)
                    startConsumer();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (notification != null)
                            notification.onScanApiInitializeComplete(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Only clears the flag. The consumer thread then leaves its loop, calls Close on ScanAPI and
     * reports termination through terminate().
     */
    public void close() {
        if (scanApi != null && scanApiOpen)
            scanApiOpen = false;
    }

    /**
     * Drops the queued commands of the device, or all of them when device is null.
     */
    public void removeCommands(DeviceInfo device) {
        // device == null empties the queue, including device commands. Otherwise entries are
        // matched by identity, so configuration commands, whose device is null, are never dropped
        // here. The loop runs backwards so a removal does not shift entries not yet visited.
        synchronized (commands) {
            if (device == null) {
                commands.clear();
            } else {
                for (int i = commands.size() - 1; i >= 0; i--) {
                    if (commands.get(i).getDeviceInfo() == device)
                        commands.remove(i);
                }
            }
        }
    }

    /**
     * The configuration name itself is the value GetProperty receives.
     */
    public void postGetScanAPIConfiguration(String configuration, ICommandContextCallback callback) {
        addCommand(new CommandContext(true, PROP_CONFIGURATION, configuration, null, callback));
    }

    public void postSetScanAPIConfiguration(String configuration, String value, ICommandContextCallback callback) {
        // Builds a single "name=value" string; for example, configuration "X" and value "1" are
        // sent as "X=1".
        addCommand(new CommandContext(false, PROP_CONFIGURATION, configuration + "=" + value, null, callback));
    }

    public void postSetDisconnectDevice(DeviceInfo device, ICommandContextCallback callback) {
        addCommand(new CommandContext(false, PROP_DISCONNECT, null, device, callback));
    }

    public void postGetTimersDevice(DeviceInfo device, ICommandContextCallback callback) {
        addCommand(new CommandContext(true, PROP_TIMERS, null, device, callback));
    }

    /**
     * Sets the scanner's timers (mask, then the trigger lock, disconnected and connected power-off
     * delays), each sent as two chars, high byte first.
     */
    public void postSetTimersDevice(DeviceInfo device, int mask, int triggerLock, int powerOffDisconnected, int powerOffConnected, ICommandContextCallback callback) {
        // Each value keeps only its low 16 bits. For example, powerOffConnected = 300 (0x012C)
        // fills timers[6] with 0x01 and timers[7] with 0x2C.
        int[] values = {mask, triggerLock, powerOffDisconnected, powerOffConnected};
        char[] timers = new char[8];
        for (int i = 0; i < values.length; i++) {
            timers[2 * i] = (char) ((values[i] >> 8) & 0xFF);
            timers[2 * i + 1] = (char) (values[i] & 0xFF);
        }
        addCommand(new CommandContext(false, PROP_TIMERS, timers, device, callback));
    }

    public void postSetProfileConfigDevice(DeviceInfo device, String hostAddress, ICommandContextCallback callback) {
        addCommand(new CommandContext(false, PROP_PROFILE_CONFIG, hostAddress, device, callback));
    }

    public void postGetPostambleDevice(DeviceInfo device, ICommandContextCallback callback) {
        addCommand(new CommandContext(true, PROP_POSTAMBLE, null, device, callback));
    }

    public void postSetPostamble(DeviceInfo device, String suffix, ICommandContextCallback callback) {
        addCommand(new CommandContext(false, PROP_POSTAMBLE, suffix, device, callback));
    }

    /**
     * Commands are only sent by the consumer thread, in the order they were added.
     */
    private void addCommand(CommandContext command) {
        commands.add(command);
    }

    private void startConsumer() {
        consumer = new Thread(new Runnable() {
            @Override
            public void run() {
                // A single slot that WaitForScanObject fills on each pass.
                ISktScanObject[] scanObject = new ISktScanObject[1];
                boolean terminated = false;
                while (!terminated && scanApiOpen) {
                    // Blocks for at most 100 ms. A result that fails SKTSUCCESS is reported and
                    // the loop goes on. ESKT_WAITTIMEOUT reaches the else branch and means no
                    // message arrived.
                    long result = scanApi.WaitForScanObject(scanObject, 100);
                    if (!SktScanErrors.SKTSUCCESS(result)) {
                        postErrorRetrieving(result);
                    } else if (result != SktScanErrors.ESKT_WAITTIMEOUT && scanObject[0] != null) {
                        terminated = handleMessage(scanObject[0].getMessage());
                    }
                    // Runs after every wait, message or not, so a queued command waits at most
                    // about one timeout plus the handling of one message.
                    sendCommands();
                }
                // A close ends the loop here: ScanAPI is closed on this thread and the
                // termination is reported as a terminate message would.
                if (!terminated) {
                    // Reached only when scanApiOpen was cleared. After a terminate message the
                    // loop ends with terminated true, and Close is not called here.
                    scanApi.Close();
                    terminate();
                }
            }
        }, "ScanAPI");
        consumer.start();
    }

    /**
     * Drains the whole queue. The lock is held only while taking the head, so other threads can
     * queue commands during the blocking send. If the flag drops, the remaining commands stay
     * queued.
     */
    private void sendCommands() {
        while (scanApiOpen) {
            final CommandContext command;
            synchronized (commands) {
                if (commands.isEmpty())
                    return;
                command = commands.remove(0);
            }
            // A fresh array is used per command because the posted callback reads result[0] later
            // on the main thread.
            final ISktScanObject[] result = new ISktScanObject[1];
            final long code = command.send(scanApi, result);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    command.complete(code, result[0]);
                }
            });
        }
    }

    /**
     * Hands one ScanAPI message to the notification; returns true when ScanAPI has terminated.
     */
    private boolean handleMessage(final ISktScanMsg msg) {
        // Runs on the consumer thread. Only a terminate message returns true, which ends the wait
        // loop.
        if (msg == null)
            return false;
        switch (msg.getID()) {
            case ISktScanMsg.kSktScanMsgIdDeviceArrival:
                // The placeholder is replaced by the new scanner. Arrivals are appended without
                // checking for an existing entry with the same name.
                final DeviceInfo arrived = new DeviceInfo(msg.getDeviceName(), msg.getDeviceInterface(), msg.getDeviceType());
                if (noDeviceInfo != null)
                    devicesList.remove(noDeviceInfo);
                devicesList.add(arrived);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notification.onDeviceArrival(msg.getResult(), arrived);
                    }
                });
                return false;
            case ISktScanMsg.kSktScanMsgIdDeviceRemoval:
                // findDevice skips the placeholder. A name not in the list is ignored and produces
                // no notification.
                final DeviceInfo removed = findDevice(msg.getDeviceName());
                if (removed == null)
                    return false;
                devicesList.remove(removed);
                // When the last scanner leaves, a new placeholder with noDeviceText and the old
                // placeholder's type replaces noDeviceInfo. No placeholder is created if
                // updateDevice never set one.
                if (devicesList.isEmpty() && noDeviceInfo != null) {
                    noDeviceInfo = new DeviceInfo(noDeviceText, null, noDeviceInfo.getType());
                    devicesList.add(noDeviceInfo);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notification.onDeviceRemoval(removed);
                    }
                });
                return false;
            case ISktScanMsg.kSktScanMsgEvent:
                // device is null when no listed scanner has this name, and onDecodedData then
                // receives null.
                final DeviceInfo device = findDevice(msg.getDeviceName());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notification.onDecodedData(device, msg.getDecodedData());
                    }
                });
                return false;
            case ISktScanMsg.kSktScanMsgIdTerminate:
                // Clears the flag and resets the list. Returning true keeps the loop from calling
                // terminate() a second time.
                terminate();
                return true;
            default:
                Mylog.w(TAG, "Unhandled ScanAPI message " + msg.getID());
                return false;
        }
    }

    /**
     * Leaves only the placeholder, if any, in the list. Queued commands are not removed; with the
     * flag cleared, sendCommands no longer sends them.
     */
    private void terminate() {
        scanApiOpen = false;
        devicesList.clear();
        if (noDeviceInfo != null)
            devicesList.add(noDeviceInfo);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notification.onScanApiTerminated();
            }
        });
    }

    private DeviceInfo findDevice(String name) {
        synchronized (devicesList) {
            for (DeviceInfo deviceInfo : devicesList) {
                // Placeholders (null device) never match. The first scanner with an equal name is
                // returned.
                if (deviceInfo.getDevice() != null && deviceInfo.getName().equals(name))
                    return deviceInfo;
            }
        }
        return null;
    }

    /**
     * Called from the consumer thread; the error is handed to the listener on the main thread and
     * the loop continues.
     */
    private void postErrorRetrieving(final long result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notification.onErrorRetrievingScanObject(result);
            }
        });
    }
}
