/*
 * Keeps one StarIOPort open for a configured port and turns polled device state into listener
 * callbacks on a Handler thread. connect registers Bluetooth and USB broadcast receivers and tries
 * openPort once; if that fails, a ConnectWaiter thread retries every 5 s and posts PrinterConnect
 * when it succeeds. openPort starts a PrinterStatusMonitor, a BarcodeReaderMonitor or both,
 * depending on Type; these threads touch the port and the cached Status fields only while holding
 * the manager's lock, and they post a status event only when a cached value changes. closePort
 * stops the threads, hands port teardown to ClosePortThread and resets every cached status to
 * Invalid.
 */
package com.starmicronics.starioextension.starioextmanager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

public class StarIoExtManager {
    public static final String VERSION = "StarIoExtManager_V0.2.0";

    /**
     * Picks which monitor threads openPort starts: Standard starts only the printer monitor,
     * OnlyBarcodeReader starts only the barcode monitor, and WithBarcodeReader starts both.
     */
    public enum Type {
        StarIoExtManagerTypeStandard,
        StarIoExtManagerTypeWithBarcodeReader,
        StarIoExtManagerTypeOnlyBarcodeReader
    }

    /**
     * Values held by the five cached-state fields: Invalid means nothing has been polled since
     * construction or the last closePort, and Impossible means the last poll failed or got no
     * reply.
     */
    public enum Status {
        StarIoExtManagerStatusInvalid,
        StarIoExtManagerStatusImpossible,
        StarIoExtManagerStatusPrinterOnline,
        StarIoExtManagerStatusPrinterOffline,
        StarIoExtManagerStatusPrinterPaperReady,
        StarIoExtManagerStatusPrinterPaperNearEmpty,
        StarIoExtManagerStatusPrinterPaperEmpty,
        StarIoExtManagerStatusPrinterCoverOpen,
        StarIoExtManagerStatusPrinterCoverClose,
        StarIoExtManagerStatusCashDrawerOpen,
        StarIoExtManagerStatusCashDrawerClose,
        StarIoExtManagerStatusBarcodeReaderConnect,
        StarIoExtManagerStatusBarcodeReaderDisconnect
    }

    public interface OnPrinterListener {
        void onPrinterConnect();
        void onPrinterDisconnect();
    }

    /**
     * Each method runs on the Handler's thread once per change of the matching cached status, not
     * once per poll.
     */
    public interface OnPrinterStatusChangedListener {
        void onPrinterImpossible();
        void onPrinterOnline();
        void onPrinterOffline();
        void onPrinterPaperReady();
        void onPrinterPaperNearEmpty();
        void onPrinterPaperEmpty();
        void onPrinterCoverOpen();
        void onPrinterCoverClose();
        void onCashDrawerOpen();
        void onCashDrawerClose();
    }

    /**
     * onBarcodeDataReceive gets the payload bytes that follow the six-byte reply header, as a copy
     * made by EventNotifier.setData.
     */
    public interface OnBarcodeReaderListener {
        void onBarcodeImpossible();
        void onBarcodeReaderConnect();
        void onBarcodeReaderDisconnect();
        void onBarcodeDataReceive(byte[] data);
    }

    private Type type;
    private Context context;
    /**
     * Package-private, like port, connected, handler and connectWaiter, so same-package classes
     * given this manager can reach it.
     */
    String portName;
    /**
     * portName, portSettings and timeout are passed unchanged to StarIOPort.getPort on every open
     * attempt, including each ConnectWaiter retry.
     */
    private String portSettings;
    private int timeout;

    /**
     * A null listener means EventNotifier.run drops the matching events.
     */
    private OnBarcodeReaderListener barcodeReaderListener = null;
    private OnPrinterListener printerListener = null;
    private OnPrinterStatusChangedListener printerStatusListener = null;

    /**
     * Null while no port is open; openPort returns early when it is set, so a repeated open does
     * not acquire a second port.
     */
    StarIOPort port = null;
    /**
     * True from connect until closePort(true), so it means a connection was requested, not that
     * the port is open; it stays true while ConnectWaiter retries, and EventNotifier.run drops
     * every event while it is false.
     */
    boolean connected = false;

    /**
     * Starting at Invalid makes the first successful poll differ from every cached value, so each
     * state is reported once: a first poll that finds the printer online posts PrinterOnline
     * because Invalid is not Online.
     */
    private Status printerOnlineStatus = Status.StarIoExtManagerStatusInvalid;
    private Status paperStatus = Status.StarIoExtManagerStatusInvalid;
    private Status coverStatus = Status.StarIoExtManagerStatusInvalid;
    private Status cashDrawerStatus = Status.StarIoExtManagerStatusInvalid;
    private Status barcodeReaderStatus = Status.StarIoExtManagerStatusInvalid;

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that constructs the
     * manager, so every EventNotifier, and therefore every listener call, runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * The drawer counts as open when status.compulsionSwitch equals this value; with the default
     * of true, a set switch means open.
     */
    private boolean cashDrawerOpenLevel = true;

    ConnectWaiter connectWaiter = null;

    /**
     * Each monitor field is null or the last thread started; openPort replaces one only when it is
     * null or no longer marked running, so repeated opens do not stack threads.
     */
    private PrinterStatusMonitor printerMonitor = null;
    private BarcodeReaderMonitor barcodeMonitor = null;

    /**
     * Only stores its arguments; no port, receiver or thread activity happens until connect.
     */
    public StarIoExtManager(Type type, String portName, String portSettings, int timeout, Context context) {
        this.type = type;
        this.portName = portName;
        this.portSettings = portSettings;
        this.timeout = timeout;
        this.context = context;
    }

    /**
     * Returns true if a port is already held or StarIOPort.getPort succeeds, and false when
     * getPort throws. It runs on the caller's thread from connect and under the manager lock from
     * ConnectWaiter, and on success it starts the monitors that Type calls for.
     */
    private boolean openPort() {
        if (port != null) {
            return true;
        }

        try {
            port = StarIOPort.getPort(portName, portSettings, timeout, context);
        } catch (StarIOPortException e) {
            if (port != null) {
                try {
                    StarIOPort.releasePort(port);
                } catch (StarIOPortException portException) {

                }

                port = null;
            }

            return false;
        }

        // The isRunning checks below keep a second open from starting a duplicate polling thread
        // beside one that is still live.
        if ((type == Type.StarIoExtManagerTypeStandard) || (type == Type.StarIoExtManagerTypeWithBarcodeReader)) {
            if ((printerMonitor == null) || !printerMonitor.isRunning()) {
                printerMonitor = new PrinterStatusMonitor();
                printerMonitor.start();
            }
        }

        if ((type == Type.StarIoExtManagerTypeWithBarcodeReader) || (type == Type.StarIoExtManagerTypeOnlyBarcodeReader)) {
            if ((barcodeMonitor == null) || !barcodeMonitor.isRunning()) {
                barcodeMonitor = new BarcodeReaderMonitor();
                barcodeMonitor.start();
            }
        }

        return true;
    }

    /**
     * Returns false and does nothing unless connect was called and no full disconnect has happened
     * since. With disconnect true it also unregisters both receivers, clears connected and stops
     * ConnectWaiter; with false those stay in place. The monitors are stopped and joined before
     * ClosePortThread runs, so no thread is polling the port while it is torn down.
     */
    final boolean closePort(boolean disconnect) {
        if (!connected) {
            return false;
        } else if (disconnect) {
            if (connected) {
                connected = false;

                // Pairs with the registrations in connect; they are undone only on a full
                // disconnect.
                context.unregisterReceiver(bluetoothReceiver);
                context.unregisterReceiver(usbReceiver);
            }

            // The waiter checks its flag only at the top of its loop, so this join can wait
            // through one open attempt plus up to 5 s of sleep.
            if (connectWaiter != null) {
                connectWaiter.setRunning(false);
                try {
                    connectWaiter.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                connectWaiter = null;
            }
        }

        // Each join waits for the thread to notice its cleared flag, which can take a full poll
        // pass, including the barcode monitor's read windows of up to 500 ms each.
        if (barcodeMonitor != null) {
            barcodeMonitor.setRunning(false);
            try {
                barcodeMonitor.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            barcodeMonitor = null;
        }

        if (printerMonitor != null) {
            printerMonitor.setRunning(false);
            try {
                printerMonitor.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            printerMonitor = null;
        }

        // Port teardown is handed to ClosePortThread, and the join makes closePort return only
        // after it finishes.
        Thread thread = new ClosePortThread(this);

        thread.start();

        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Resetting to Invalid makes a later reconnect report every state again, as on the first
        // poll.
        printerOnlineStatus = Status.StarIoExtManagerStatusInvalid;
        paperStatus = Status.StarIoExtManagerStatusInvalid;
        coverStatus = Status.StarIoExtManagerStatusInvalid;
        cashDrawerStatus = Status.StarIoExtManagerStatusInvalid;
        barcodeReaderStatus = Status.StarIoExtManagerStatusInvalid;

        return true;
    }

    /**
     * Returns false at once if already connected. Otherwise it sets connected before the first
     * open attempt, so closePort and EventNotifier.run accept the connection even while retries
     * are pending. It returns true when the port opens immediately, and in that case no
     * PrinterConnect event is posted. It returns false when the open failed and a ConnectWaiter
     * now retries in the background.
     */
    public boolean connect() {
        if (connected) {
            return false;
        }

        // Bluetooth ACL disconnects go to bluetoothReceiver; USB attach and detach go to
        // usbReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        IntentFilter filterUsb = new IntentFilter();
        filterUsb.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filterUsb.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        context.registerReceiver(usbReceiver, filterUsb);

        connected = true;

        context.registerReceiver(bluetoothReceiver, filter);

        if (openPort()) {
            return true;
        }

        // If an earlier waiter is still marked running, this waits for it to end before the
        // reference is replaced, so only one retry thread is left referenced.
        if ((connectWaiter != null) && connectWaiter.isRunning()) {
            try {
                connectWaiter.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        connectWaiter = new ConnectWaiter();
        connectWaiter.start();

        return false;
    }

    /**
     * Full teardown: unregisters both receivers, stops all threads and resets statuses; returns
     * false if not connected.
     */
    public boolean disconnect() {
        return closePort(true);
    }

    /**
     * Null until a port is open. The monitor threads use this same port only while holding this
     * manager's lock.
     */
    public StarIOPort getPort() {
        return port;
    }

    /**
     * Synchronized on the manager, the lock each poll holds, so a setter call waits while a poll
     * is in progress.
     */
    public synchronized void setOnBarcodeReaderListener(OnBarcodeReaderListener listener) {
        barcodeReaderListener = listener;
    }

    public synchronized void setOnPrinterListener(OnPrinterListener listener) {
        printerListener = listener;
    }

    public synchronized void setOnPrinterStatusChangedListener(OnPrinterStatusChangedListener listener) {
        printerStatusListener = listener;
    }

    /**
     * Internal event kinds posted by the worker threads; EventNotifier.run maps each one to
     * exactly one listener method.
     */
    enum ManagerEvent {
        PrinterImpossible,
        PrinterConnect,
        PrinterDisconnect,
        PrinterOnline,
        PrinterOffline,
        PrinterPaperReady,
        PrinterPaperNearEmpty,
        PrinterPaperEmpty,
        PrinterCoverOpen,
        PrinterCoverClose,
        CashDrawerOpen,
        CashDrawerClose,
        BarcodeReaderImpossible,
        BarcodeReaderConnect,
        BarcodeReaderDisconnect,
        BarcodeDataReceive
    }

    /**
     * A Runnable built on a worker thread with one event and an optional payload, then handed to
     * the Handler so the listener call happens on the Handler's thread.
     */
    class EventNotifier implements Runnable {
        private byte[] data = null;
        private StarIoExtManager.ManagerEvent event;

        public EventNotifier(ManagerEvent event) {
            this.event = event;
        }

        /**
         * Cloning gives the runnable its own copy of the payload; a null argument throws
         * NullPointerException when clone is called.
         */
        public synchronized void setData(byte[] data) {
            this.data = data.clone();
        }

        public synchronized byte[] getData() {
            return this.data;
        }

        /**
         * Checks connected when the runnable actually runs, so events posted just before
         * disconnect are dropped. The three switches cover disjoint events, so each event reaches
         * at most one listener.
         */
        public void run() {
            if (!connected) {
                return;
            }

            if (printerListener != null) {
                switch (this.event) {
                    case PrinterConnect:
                        printerListener.onPrinterConnect();
                        break;
                    case PrinterDisconnect:
                        printerListener.onPrinterDisconnect();
                        break;
                    default:
                        break;
                }
            }

            if (printerStatusListener != null) {
                switch (this.event) {
                    case PrinterImpossible:
                        printerStatusListener.onPrinterImpossible();
                        break;
                    case PrinterOnline:
                        printerStatusListener.onPrinterOnline();
                        break;
                    case PrinterOffline:
                        printerStatusListener.onPrinterOffline();
                        break;
                    case PrinterPaperReady:
                        printerStatusListener.onPrinterPaperReady();
                        break;
                    case PrinterPaperNearEmpty:
                        printerStatusListener.onPrinterPaperNearEmpty();
                        break;
                    case PrinterPaperEmpty:
                        printerStatusListener.onPrinterPaperEmpty();
                        break;
                    case PrinterCoverOpen:
                        printerStatusListener.onPrinterCoverOpen();
                        break;
                    case PrinterCoverClose:
                        printerStatusListener.onPrinterCoverClose();
                        break;
                    case CashDrawerOpen:
                        printerStatusListener.onCashDrawerOpen();
                        break;
                    case CashDrawerClose:
                        printerStatusListener.onCashDrawerClose();
                        break;
                    default:
                        break;
                }
            }

            if (barcodeReaderListener != null) {
                switch (this.event) {
                    case BarcodeReaderImpossible:
                        barcodeReaderListener.onBarcodeImpossible();
                        break;
                    case BarcodeReaderConnect:
                        barcodeReaderListener.onBarcodeReaderConnect();
                        break;
                    case BarcodeReaderDisconnect:
                        barcodeReaderListener.onBarcodeReaderDisconnect();
                        break;
                    case BarcodeDataReceive:
                        // data is set only through setData, so a BarcodeDataReceive notifier built
                        // without a payload is dropped here.
                        if (this.data != null) {
                            barcodeReaderListener.onBarcodeDataReceive(getData());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Retry thread started by connect when the first open fails; it stops itself once a port opens
     * or when closePort clears its flag.
     */
    class ConnectWaiter extends Thread {
        private final int waitIntervalMs = 5000;

        private boolean running;

        ConnectWaiter() {
            running = true;
        }

        public synchronized void setRunning(boolean running) {
            this.running = running;
        }

        public synchronized boolean isRunning() {
            return this.running;
        }

        /**
         * Each attempt holds the manager lock, so monitors started by openPort block until it
         * returns. For example, if the port becomes available at 12 s, attempts made at roughly 0,
         * 5, 10 and 15 s (plus time spent inside getPort) succeed on the fourth.
         */
        public void run() {
            while (isRunning()) {
                boolean result = false;

                synchronized (StarIoExtManager.this) {
                    result = openPort();
                }

                if (result) {
                    EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterConnect);
                    handler.post(notifier);

                    setRunning(false);
                    break;
                } else {
                    try {
                        sleep(waitIntervalMs, 0);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged, and the loop keeps retrying; only
                        // the running flag ends it.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Polls the printer about once a second and converts each change in online, paper, cover or
     * drawer state into a single event.
     */
    private class PrinterStatusMonitor extends Thread {
        private final int pollIntervalMs = 1000;

        private boolean running;

        private PrinterStatusMonitor() {
            running = true;
        }

        public synchronized void setRunning(boolean running) {
            this.running = running;
        }

        public synchronized boolean isRunning() {
            return this.running;
        }

        public void run() {
            StarPrinterStatus status;

            while (isRunning()) {
                // The whole poll holds the manager lock, so it cannot overlap a barcode exchange
                // or an open attempt.
                synchronized (StarIoExtManager.this) {
                    try {
                        if (port != null) {
                            status = new StarPrinterStatus();
                            status.offline = true;
                            status = port.retreiveStatus();

                            // A reply with zero raw bytes counts as offline, and the paper, cover
                            // and drawer checks below are skipped, so their cached values stay as
                            // they were.
                            if (status.offline || (status.rawLength == 0)) {
                                if (printerOnlineStatus != Status.StarIoExtManagerStatusPrinterOffline) {
                                    printerOnlineStatus = Status.StarIoExtManagerStatusPrinterOffline;

                                    EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterOffline);
                                    handler.post(notifier);
                                }
                            } else {
                                if (printerOnlineStatus != Status.StarIoExtManagerStatusPrinterOnline) {
                                    printerOnlineStatus = Status.StarIoExtManagerStatusPrinterOnline;

                                    EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterOnline);
                                    handler.post(notifier);
                                }
                            }

                            if (status.rawLength != 0) {
                                // Empty wins over near-empty, and either near-empty sensor is
                                // enough: a reply with both empty and near-empty set posts
                                // PaperEmpty.
                                if (status.receiptPaperEmpty) {
                                    if (paperStatus != Status.StarIoExtManagerStatusPrinterPaperEmpty) {
                                        paperStatus = Status.StarIoExtManagerStatusPrinterPaperEmpty;

                                        EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterPaperEmpty);
                                        handler.post(notifier);
                                    }
                                } else if (status.receiptPaperNearEmptyInner || status.receiptPaperNearEmptyOuter) {
                                    if (paperStatus != Status.StarIoExtManagerStatusPrinterPaperNearEmpty) {
                                        paperStatus = Status.StarIoExtManagerStatusPrinterPaperNearEmpty;

                                        EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterPaperNearEmpty);
                                        handler.post(notifier);
                                    }
                                } else {
                                    if (paperStatus != Status.StarIoExtManagerStatusPrinterPaperReady) {
                                        paperStatus = Status.StarIoExtManagerStatusPrinterPaperReady;

                                        EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterPaperReady);
                                        handler.post(notifier);
                                    }
                                }

                                if (status.coverOpen) {
                                    if (coverStatus != Status.StarIoExtManagerStatusPrinterCoverOpen) {
                                        coverStatus = Status.StarIoExtManagerStatusPrinterCoverOpen;

                                        EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterCoverOpen);
                                        handler.post(notifier);
                                    }
                                } else {
                                    if (coverStatus != Status.StarIoExtManagerStatusPrinterCoverClose) {
                                        coverStatus = Status.StarIoExtManagerStatusPrinterCoverClose;

                                        EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterCoverClose);
                                        handler.post(notifier);
                                    }
                                }

                                if (status.compulsionSwitch == cashDrawerOpenLevel) {
                                    if (cashDrawerStatus != Status.StarIoExtManagerStatusCashDrawerOpen) {
                                        cashDrawerStatus = Status.StarIoExtManagerStatusCashDrawerOpen;

                                        EventNotifier notifier = new EventNotifier(ManagerEvent.CashDrawerOpen);
                                        handler.post(notifier);
                                    }
                                } else {
                                    if (cashDrawerStatus != Status.StarIoExtManagerStatusCashDrawerClose) {
                                        cashDrawerStatus = Status.StarIoExtManagerStatusCashDrawerClose;

                                        EventNotifier notifier = new EventNotifier(ManagerEvent.CashDrawerClose);
                                        handler.post(notifier);
                                    }
                                }
                            }
                        }
                    } catch (StarIOPortException e) {
                        // Four statuses become Impossible together and one PrinterImpossible is
                        // posted; the check on printerOnlineStatus stops repeated failures from
                        // posting again. The next good poll differs from Impossible, so every
                        // state is reported afresh.
                        if (printerOnlineStatus != Status.StarIoExtManagerStatusImpossible) {
                            printerOnlineStatus = Status.StarIoExtManagerStatusImpossible;
                            paperStatus = Status.StarIoExtManagerStatusImpossible;
                            coverStatus = Status.StarIoExtManagerStatusImpossible;
                            cashDrawerStatus = Status.StarIoExtManagerStatusImpossible;

                            EventNotifier notifier = new EventNotifier(ManagerEvent.PrinterImpossible);
                            handler.post(notifier);
                        }
                    }
                }

                // Sleeping outside the lock lets setters, the barcode monitor and ConnectWaiter
                // take it between polls.
                try {
                    Thread.sleep(pollIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Talks to the barcode reader through the printer port. It writes one setup command, then
     * every 200 ms writes a query and looks for a five-byte reply that starts with the same four
     * bytes. Bit 0x02 of the fifth byte gives the reader's connect state, and bit 0x01 triggers a
     * data request whose reply carries a two-byte length and the scan bytes.
     */
    private class BarcodeReaderMonitor extends Thread {
        private final int pollDelayMs = 200;

        private final int retryDelayMs = 200;
        private final int readWindowMs = 500;

        private boolean running;

        private BarcodeReaderMonitor() {
            running = true;
        }

        public synchronized void setRunning(boolean running) {
            this.running = running;
        }

        public synchronized boolean isRunning() {
            return this.running;
        }

        public void run() {
            while (isRunning()) {
                // Buffer of 1032 bytes for the reply; its length also sizes recvScanCode below.
                byte[] recvDiscrimination = new byte[1032];

                try {
                    synchronized(StarIoExtManager.this) {
                        // With no port at this point, run returns and the thread ends for good.
                        if (port == null) {
                            return;
                        }

                        byte[] command = {0x1b, 0x1d, 0x42, 0x33};
                        port.writePort(command, 0, command.length);
                    }

                    // The inner loop below runs until the thread is stopped, the port goes away or
                    // a port exception sends control back here to resend the setup command.
                    Thread.sleep(retryDelayMs);

                    while (isRunning()) {
                        Thread.sleep(pollDelayMs);

                        synchronized(StarIoExtManager.this) {
                            if (port == null) {
                                // Leaving the inner loop goes back to the outer loop, which then
                                // finds the port null and returns.
                                break;
                            }

                            long nowMs = System.currentTimeMillis();

                            // Only ports whose name begins with usb, in any case, get the extra
                            // command and the input drain before the query.
                            if (port.getPortName().toLowerCase().startsWith("usb")) {
                                byte[] command = {0x1b, 0x1e, 0x61, 0x00};
                                port.writePort(command, 0, command.length);

                                long conflictWaitMs = System.currentTimeMillis();

                                // Drain input until the port stays quiet for 100 ms, giving up after 5 s
                                while (true) {
                                    if (port.readPort(recvDiscrimination, 0, 1032) != 0) {
                                        try {
                                            Thread.sleep(10l);
                                        } catch (InterruptedException e) {
                                        }

                                        conflictWaitMs = System.currentTimeMillis();
                                    }

                                    // Example: if reads return data at 0, 20 and 40 ms and nothing
                                    // after, the drain ends once 100 ms have passed since the last
                                    // read that returned data, at about 140 ms.
                                    if (100l < System.currentTimeMillis() - conflictWaitMs) {
                                        break;
                                    }

                                    // The 5 s is measured from nowMs, taken before the command was
                                    // written; the exception is caught by the outer handler, which
                                    // ends this inner loop and restarts with the setup command.
                                    if (5000l < (System.currentTimeMillis() - nowMs)) {
                                        throw new StarIOPortException("Error");
                                    }
                                }
                            }

                            // Discards pending input before the query; whatever it reads is
                            // overwritten because the search reads below start at offset 0.
                            port.readPort(recvDiscrimination, 0, 1032);

                            byte[] command = {0x1b, 0x1d, 0x42, 0x31};
                            port.writePort(command, 0, command.length);

                            long nowDiscriminationMs = System.currentTimeMillis();
                            int numberDiscrimination = 0;
                            byte discrimination = 0;
                            boolean discriminationOk = false;

                            while (isRunning()) {
                                // Reads accumulate into the buffer, and the reply search starts
                                // again from index 0 on every pass until a match or 500 ms after
                                // nowDiscriminationMs.
                                numberDiscrimination += port.readPort(recvDiscrimination, numberDiscrimination, recvDiscrimination.length - numberDiscrimination);

                                if (5 <= numberDiscrimination) {
                                    // Stopping at numberDiscrimination - 5 keeps i + 4 inside the
                                    // received bytes: with 7 bytes read, i runs from 0 to 2.
                                    for (int i = 0; i <= numberDiscrimination - 5; i++) {
                                        if ((recvDiscrimination[i + 0] == 0x1b) && (recvDiscrimination[i + 1] == 0x1d) && (recvDiscrimination[i + 2] == 0x42) && (recvDiscrimination[i + 3] == 0x31)) {
                                            discrimination = recvDiscrimination[i + 4];
                                            discriminationOk = true;
                                            break;
                                        }
                                    }
                                }

                                if (discriminationOk) {
                                    break;
                                }

                                long nowtmpMs = System.currentTimeMillis();

                                if ((nowtmpMs - nowDiscriminationMs) > readWindowMs) {
                                    break;
                                }
                            }

                            if (discriminationOk) {
                                // Example: a status byte of 0x03 reports the reader connected and
                                // asks for data; 0x01 reports it disconnected but still asks for
                                // data.
                                if ((discrimination & 0x02) != 0) {
                                    if (barcodeReaderStatus != Status.StarIoExtManagerStatusBarcodeReaderConnect) {
                                        barcodeReaderStatus = Status.StarIoExtManagerStatusBarcodeReaderConnect;

                                        EventNotifier tmp = new EventNotifier(ManagerEvent.BarcodeReaderConnect);
                                        handler.post(tmp);
                                    }
                                } else {
                                    if (barcodeReaderStatus != Status.StarIoExtManagerStatusBarcodeReaderDisconnect) {
                                        barcodeReaderStatus = Status.StarIoExtManagerStatusBarcodeReaderDisconnect;

                                        EventNotifier tmp = new EventNotifier(ManagerEvent.BarcodeReaderDisconnect);
                                        handler.post(tmp);
                                    }
                                }

                                if ((discrimination & 0x01) != 0) {
                                    // Clears pending input before the data request so the header
                                    // search sees only the new reply.
                                    port.readPort(recvDiscrimination, 0, recvDiscrimination.length);

                                    byte[] commandTmp = {0x1b, 0x1d, 0x42, 0x32};
                                    port.writePort(commandTmp, 0, commandTmp.length);

                                    byte[] recvScanCode = new byte[recvDiscrimination.length];
                                    int length = 0;
                                    int head = 0;
                                    boolean headOk = false;

                                    // Waits up to 500 ms until the six-byte header arrives
                                    // or the monitor is stopped.
                                    long headStartMs = System.currentTimeMillis();

                                    while (isRunning() && ((System.currentTimeMillis() - headStartMs) <= readWindowMs)) {
                                        length += port.readPort(recvScanCode, length, recvScanCode.length - length);

                                        // The header is six bytes: the four-byte echo plus two
                                        // length bytes.
                                        if (6 <= length) {
                                            for (int i = 0; i <= length - 6; i++) {
                                                if ((recvScanCode[i + 0] == 0x1b) && (recvScanCode[i + 1] == 0x1d) && (recvScanCode[i + 2] == 0x42) && (recvScanCode[i + 3] == 0x32)) {
                                                    // Little-endian payload length follows the 4-byte header
                                                    head = ByteConverter.toUnsignedInt(recvScanCode[i + 4]) + (256 * ByteConverter.toUnsignedInt(recvScanCode[i + 5]));
                                                    headOk = true;

                                                    // Shifts the bytes after the header to the front so
                                                    // length counts payload only: a header found at i =
                                                    // 2 with 20 bytes received leaves 12 payload bytes
                                                    // at index 0.
                                                    System.arraycopy(recvScanCode, 0 + i + 6, recvScanCode, 0, length - (0 + i + 6));
                                                    length -= (0 + i + 6);

                                                    break;
                                                }
                                            }

                                            if (headOk) {
                                                break;
                                            }
                                        }
                                    }

                                    // Payloads declared at up to 1024 bytes are read until length
                                    // reaches head or 500 ms pass; this loop is bounded by that
                                    // window and by thread interruption.
                                    if (headOk && (head <= 1024)) {
                                        long startMs = System.currentTimeMillis();

                                        while (!isInterrupted() && (head > length)) {
                                            length += port.readPort(recvScanCode, length, recvScanCode.length - length);

                                            long tmpMs = System.currentTimeMillis();

                                            if ((tmpMs - startMs) > readWindowMs) {
                                                break;
                                            }
                                        }

                                        // Whatever arrived is posted when it does not exceed the
                                        // declared length: with head 10, seven bytes at timeout
                                        // post seven bytes, while twelve bytes post nothing.
                                        if (length <= head) {
                                            byte[] scanCode = new byte[length];

                                            System.arraycopy(recvScanCode, 0, scanCode, 0, length);

                                            EventNotifier notifier = new EventNotifier(ManagerEvent.BarcodeDataReceive);
                                            notifier.setData(scanCode);
                                            handler.post(notifier);
                                        }
                                    }
                                }
                            } else {
                                // No reply within the 500 ms window: the reader status becomes
                                // Impossible and the event is posted once until another state is
                                // seen.
                                if (barcodeReaderStatus != Status.StarIoExtManagerStatusImpossible) {
                                    barcodeReaderStatus = Status.StarIoExtManagerStatusImpossible;

                                    EventNotifier tmp = new EventNotifier(ManagerEvent.BarcodeReaderImpossible);
                                    handler.post(tmp);
                                }
                            }
                        }

                    }
                } catch (StarIOPortException e1) {
                    // Exceptions are only logged; if the thread is still marked running, the outer
                    // loop starts over with the setup command.
                    e1.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both receivers get this manager at construction; connect registers them and closePort(true)
     * unregisters them.
     */
    BroadcastReceiver bluetoothReceiver = new BluetoothDisconnectReceiver(this);

    BroadcastReceiver usbReceiver = new UsbStateReceiver(this);
}
