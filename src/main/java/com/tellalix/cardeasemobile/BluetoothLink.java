/*
 * Connects to a paired Bluetooth card reader by name over RFCOMM and exposes it as a byte link.
 * The constructor finds the bonded device and builds a ConnectThread, which opens a socket and
 * connects on its own thread. It retries with growing delays, then tries once more with an
 * insecure fallback socket. On success a ConnectedThread takes over the socket: it pushes each
 * received byte into readBuffer, while write calls go straight to its output stream. The closed
 * flag is shared by both threads and ends the read loop; the listener is told of connection
 * changes and disconnects.
 */
package com.tellalix.cardeasemobile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

class BluetoothLink extends AbstractByteLink {
    private static int MAX_CONNECT_ATTEMPTS = 5;
    private static int RETRY_DELAY_MS = 500;
    private final BluetoothAdapter adapter;
    private ConnectThread connectThread;
    /**
     * Written by the connecting thread and read by callers, hence volatile; it stays null until a
     * connection succeeds, so it gates isConnected and every write.
     */
    private volatile ConnectedThread streamThread;
    /**
     * Set by any closeSocket call and never cleared, so once it is true the link stays
     * disconnected and the read loop exits.
     */
    private volatile boolean closed;
    /**
     * Becomes true the first time the insecure socket path is taken, which limits the fallback to
     * one try per link.
     */
    private boolean insecureFallback = false;

    BluetoothLink(String reader, StateListener listener) throws BluetoothConnectionException {
        super(listener);
        // Throws before any device search when the platform has no adapter or the adapter is off.
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.BluetoothNotSupported);
        if (adapter.isEnabled() == false) throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.BluetoothNotEnabled);

        boolean matched = false;

        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        // If there are paired devices
        if (pairedDevices.size() > 0) {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices) {
                // Only bonded devices whose name equals reader exactly are considered, and a null
                // name is skipped; the loop stops at the first match.
                if (device.getName() != null && device.getName().equals(reader)) {
                    matched = true;
                    // Creating the ConnectThread starts the connection attempt in the background,
                    // so the constructor returns before the link is connected.
                    if (ReaderDetector.isMiuraFamily(reader)) {
                        connectThread = new ConnectThread(device);
                    } else {
                        connectThread = new ConnectThread(device);
                    }
                    break;
                }
            }
        }

        // Also reached when there are no bonded devices at all.
        if (!matched) {
            throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.DeviceNotPaired);
        }
    }

    @Override
    boolean isConnected() {
        // True only after a ConnectedThread exists and before any socket has been closed.
        return !closed && streamThread != null;
    }

    @Override
    int readByte() throws ReaderException {
        return readBuffer.takeByte();
    }

    /*
     * Reads and returns the next byte from the internal receive buffer.
     * Blocks until a byte is available or the specified timeout is reached.
     *
     * timeout - the timeout to wait for in milliseconds
     * returns the next byte from the internal receive buffer
     */
    @Override
    int readByteTimeout(int timeout) throws ReaderException {
        return readBuffer.takeByteTimeout(timeout);
    }

    @Override
    void writeByte(int value) throws PinPadException {
        // Each write fails fast with PinPadException when there is no live stream.
        if (!isConnected()) throw new PinPadException();
        streamThread.writeByte(value);
    }

    @Override
    void writeAll(byte[] data) throws PinPadException {
        if (!isConnected()) throw new PinPadException();
        streamThread.writeBytes(data);
    }

    @Override
    void writeRange(byte[] aData, int offset, int count) throws PinPadException {
        if (!isConnected()) throw new PinPadException();
        streamThread.writeBytes(aData, offset, count);
    }

    @Override
    void writeCount(byte[] aData, int count) throws PinPadException {
        if (!isConnected()) throw new PinPadException();
        streamThread.writeBytes(aData, count);
    }

    @Override
    ArrayList<Integer> readAll() throws ReaderException {
        return readBuffer.takeAll();
    }

    @Override
    void disconnect() {
        // Closing the connecting socket marks the whole link closed. The stream socket is then
        // closed if one exists, and cancelling the wait lets a caller blocked in a read return.
        // connectThread is always set here, because the constructor throws otherwise.
        connectThread.closeSocket();
        if (streamThread != null) {
            streamThread.closeSocket();
        }
        readBuffer.cancelWait();
    }

    OutputStream getOutputStream() {
        // Returns null until a connection has been made.
        if (streamThread != null) {
            return streamThread.output;
        } else {
            return null;
        }
    }

    class ConnectThread implements Runnable {
        private BluetoothSocket socket;
        private BluetoothDevice device;

        /**
         * The socket is created synchronously, so a creation failure surfaces from the link
         * constructor; only the connecting runs on the new thread.
         */
        ConnectThread(BluetoothDevice device) throws BluetoothConnectionException {
            this.device = device;
            createSocket();
            new Thread(this).start();
        }

        private void createSocket() throws BluetoothConnectionException {
            try {
                // The well-known Serial Port Profile service UUID, used for the secure socket.
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            } catch (IOException e) {
                // If the fallback was already used, a second creation failure is final.
                if (insecureFallback) throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.ConnectionFailed);
                createFallbackSocket();
            }
        }

        // Falls back to an insecure RFCOMM socket on channel 1, created through reflection.
        private void createFallbackSocket() throws BluetoothConnectionException {
            try {
                // The flag is set before the reflective call, so even a failed attempt counts as
                // the one fallback.
                insecureFallback = true;
                socket = (BluetoothSocket)device.getClass().getMethod("createInsecureRfcommSocket", new Class[] {Integer.TYPE}).invoke(device, new Object[] {Integer.valueOf(1)});
            } catch (Exception e) {
                throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.ConnectionFailed);
            }
        }

        private void retryConnect() throws BluetoothConnectionException {
            // Replaces the socket with the insecure one and runs the connect loop again; because
            // run() is called directly, it executes on the current connect thread rather than a
            // new one.
            createFallbackSocket();
            new Thread(this).run();
        }

        private void closeSocket() {
            // Marks the whole link closed, not just this socket.
            closed = true;
            try {
                socket.close();
            } catch (IOException e1) {
            }
        }

        public void run() {
            // Discovery is stopped first because an ongoing scan slows down connecting.
            adapter.cancelDiscovery();
            boolean connected = false;
            int attempts = 0;
            // attempts counts failures, and the wait after the nth failure is n * RETRY_DELAY_MS.
            // That gives waits of 500, 1000, 1500 and 2000 ms between the five tries, with no wait
            // after the last one.
            while (!connected && attempts < MAX_CONNECT_ATTEMPTS) {
                try {
                    // Connect the device through the socket. This will block until it succeeds or throws an exception.
                    socket.connect();
                    connected = true;
                } catch (IOException connectException) {
                    attempts++;
                    if (attempts < MAX_CONNECT_ATTEMPTS) {
                        try {
                            // Wait before making another attempt.
                            int delay = attempts * RETRY_DELAY_MS;
                            Log.d("BluetoothPortComms", "Bluetooth socket connection failed. Waiting " + delay + "ms before re-attempting connection.");
                            // An interrupt only shortens the wait; the loop goes on.
                            Thread.sleep(delay);
                        } catch (InterruptedException e) { }
                    }
                }
            }
            if (!connected) {
                if (insecureFallback) {
                    closeSocket();
                } else {
                    // On the secure path the socket is closed directly instead of through
                    // closeSocket, so closed stays false and the fallback connection can still
                    // report as connected.
                    try {
                        socket.close();
                    } catch (IOException e) { }
                }
                if (!insecureFallback) {
                    try {
                        retryConnect();
                    } catch (BluetoothConnectionException e) {
                        // If the fallback socket cannot be created, the listener is told the
                        // current state, which is false because no stream exists.
                        if (connection != null) {
                            connection.onConnectionChanged(isConnected());
                        }
                    }
                    // Returns here because retryConnect has already run the full connect sequence,
                    // including stream setup, for the fallback socket.
                    return;
                }
            } else Log.d("BluetoothPortComms",  "Bluetooth socket connected on attempt " + (attempts + 1));

            try {
                // A failure to obtain the socket streams closes the link, so the notification that
                // follows reports false.
                streamThread = new ConnectedThread(socket);
            } catch (IOException e) {
                closeSocket();
            }
            // isConnected is true only if streamThread was assigned and nothing has closed the
            // link.
            if (connection != null) {
                connection.onConnectionChanged(isConnected());
            }
        }
    }

    /**
     * Owns the connected socket: a background loop reads from it while callers write through it
     * directly.
     */
    private class ConnectedThread implements Runnable {
        /**
         * Largest chunk passed to a single write call.
         */
        private static final int BUFFER_SIZE = 32768;
        private final BluetoothSocket socket;
        private final InputStream input;
        private final OutputStream output;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            this.socket = socket;
            input = socket.getInputStream();
            output = socket.getOutputStream();
            // The reader thread starts inside the constructor, before the caller assigns
            // streamThread.
            new Thread(this).start();
        }

        private void handleDisconnect() {
            // In effect this runs once, because closeSocket sets closed; it wakes blocked readers
            // and tells the listener through onReady.
            if (!closed) {
                closeSocket();
                readBuffer.cancelWait();
                if (connection != null) {
                    connection.onReady();
                }
            }
        }

        void closeSocket() {
            closed = true;
            try {
                socket.close();
            } catch (IOException e) { }
        }

        void writeByte(int value) throws PinPadException {
            try {
                output.write(value);
                // Each single byte is flushed at once.
                output.flush();
            } catch (IOException e) {
                throw new PinPadException();
            }
        }

        void writeBytes(byte[] bytes) throws PinPadException {
            writeBytes(bytes, 0, bytes.length);
        }

        void writeBytes(byte[] bytes, int count) throws PinPadException {
            writeBytes(bytes, 0, count);
        }

        // Writes in chunks of at most BUFFER_SIZE bytes.
        void writeBytes(byte[] bytes, int offset, int length) throws PinPadException {
            // Example with length 70000: chunks of 32768, 32768 and 4464 bytes. processed grows by
            // BUFFER_SIZE each time, so after the last, shorter chunk it passes length and the
            // loop ends.
            int processed = 0;
            int buffSize;
            while (processed < length) {
                if (processed + BUFFER_SIZE <= length) {
                    buffSize = BUFFER_SIZE;
                }
                else {
                    buffSize = length - processed;
                }
                try {
                    output.write(bytes, processed + offset, buffSize);
                    output.flush();
                    processed += BUFFER_SIZE;
                } catch (IOException e) {
                    throw new PinPadException();
                }
            }
        }

        public void run() {
            // Stops once either thread sets closed.
            while (!closed) {
                try {
                    // Reads one byte at a time and blocks until data arrives; -1 means the stream
                    // ended.
                    int value = input.read();
                    if (value == -1) {
                        handleDisconnect();
                    } else {
                        readBuffer.addByte(value);
                    }
                } catch (IOException e) {
                    handleDisconnect();
                }
            }
        }
    }
}
