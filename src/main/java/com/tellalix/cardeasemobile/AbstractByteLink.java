/*
 * Forms the base of a reader link. Subclasses supply isConnected and the read, write and
 * disconnect operations, while the inner ReadBuffer queues received bytes under its own monitor.
 * Data enters through addBytes or addByte, which wake any waiters. takeByte, takeByteTimeout and
 * takeAll remove data, blocking while the buffer is empty and the link is connected. Each take
 * throws ReaderException once isConnected returns false, and cancelWait or wakeWaiters can end a
 * wait early.
 */
package com.tellalix.cardeasemobile;

import java.util.ArrayList;

/**
 * Defines the minimum interface requirement for a device link.
 * 
 */
abstract class AbstractByteLink {

    /**
     * ReadBuffer is an inner class, so its methods call this link's isConnected to decide whether
     * to keep waiting.
     */
    protected final ReadBuffer readBuffer = new ReadBuffer();
    protected final StateListener connection;

    abstract boolean isConnected();

    abstract int readByte() throws ReaderException;

    abstract int readByteTimeout(int timeout) throws ReaderException;

    abstract void writeCount(byte[] data, int count) throws ReaderException;

    abstract void writeRange(byte[] data, int offset, int length) throws ReaderException;

    abstract void writeAll(byte[] data) throws ReaderException;

    abstract void writeByte(int b) throws ReaderException;

    abstract ArrayList<Integer> readAll() throws ReaderException;

    abstract void disconnect();

    AbstractByteLink(StateListener listener) {
        connection = listener;
    }

    /**
     * When nothing has arrived, a cancelled takeByte returns -1 and a cancelled takeAll returns
     * null; the flag is cleared again when the next such call starts.
     */
    void cancelPendingReads() {
        readBuffer.cancelWait();
    }

    class ReadBuffer {

        private boolean wakeRequested;

        private ArrayList<Integer> receivedBytes = new ArrayList<Integer>();

        /**
         * Kept equal to receivedBytes.size(); each add and each take updates both.
         */
        private int availableCount;

        /**
         * Waits once rather than in a loop, so a timeout, a wakeWaiters call or a spurious wakeup
         * with nothing queued all give -1; a timeout of 0 waits until notified.
         */
        synchronized int takeByteTimeout(int waitTimeoutMillis) throws ReaderException {
            if (isConnected() && (availableCount == 0)) {
                try {
                    wait(waitTimeoutMillis);
                } catch (InterruptedException e) {
                    // Interrupted waits fall through to the checks below
                }
            }

            if (!isConnected()) {
                throw new ReaderException();
            }

            if (availableCount > 0) {
                int value = receivedBytes.remove(0);
                availableCount--;
                return value;
            } else {
                return -1;
            }
        }

        synchronized ArrayList<Integer> takeAll() throws ReaderException {

            wakeRequested = false;
            while (isConnected() && !wakeRequested && (availableCount == 0)) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Interrupted waits re-check the loop condition
                }
            }

            if (!isConnected()) {
                throw new ReaderException();
            }

            if (availableCount > 0) {
                // The caller gets the clone and the shared list is cleared, so the returned list
                // belongs to the caller alone.
                ArrayList<Integer> received = (ArrayList<Integer>) receivedBytes.clone();
                receivedBytes.clear();
                availableCount = 0;
                return received;
            } else {
                return null;
            }
        }

        synchronized void addBytes(byte[] data, int length) {
            availableCount += length;
            for (int i = 0; i < length; i++) {
                // Mask the sign-extended byte so it is stored as an unsigned value
                int b = (int) (data[i]);
                // For example, byte 0xF0 reads as -16 and is stored as 240.
                b = b & 0xff;
                receivedBytes.add(b);
            }
            notifyAll();
        }

        synchronized int takeByte() throws ReaderException {

            wakeRequested = false;
            while (isConnected() && !wakeRequested && (availableCount == 0)) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Interrupted waits re-check the loop condition
                }
            }

            if (!isConnected()) {
                throw new ReaderException();
            }

            if (availableCount > 0) {
                int value = receivedBytes.remove(0);
                availableCount--;
                return value;
            } else {
                return -1;
            }
        }

        /**
         * Stores b exactly as given, without the 0xff masking that addBytes applies.
         */
        synchronized void addByte(int b) {
            availableCount++;
            receivedBytes.add(b);
            notifyAll();
        }

        /**
         * takeByte and takeAll recheck their loop and wait again unless data arrived or the link
         * dropped, while takeByteTimeout returns.
         */
        synchronized void wakeWaiters() {
            notifyAll();
        }

        /**
         * Sends no notification, so blocked readers keep waiting.
         */
        synchronized void clear() {
            receivedBytes.clear();
            availableCount = 0;
        }

        synchronized void cancelWait() {
            wakeRequested = true;
            notifyAll();
        }
    }

}
