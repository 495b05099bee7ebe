/* Stand-in for a PosMate (MPT family) card pin pad on Bluetooth, the device the CardEase library's
 * PosMatePinPadSession drives. It sits at the far end of the paired device's serial socket (the two
 * streams of Robolectric's Bluetooth socket) and speaks the pin pad's framing: STX, payload, ETX and
 * an XOR check byte, each frame acknowledged with ACK, a repeated frame acknowledged and dropped.
 *
 * It answers the commands of a card sale or refund: initialise ("121" gives "1210"), suspend ("131"
 * gives "1310") and start transaction ("411"). On a start it waits for the card that a run or a test
 * hands it with swipe(track2), asks for the amount with the swiped track ("53"), sends the track for
 * online authorisation ("52") and shows the answer the library gives: Approved, Declined, a
 * signature (which the card holder accepts) or an error.
 */
package com.tellalix.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class PosMatePinPadStub implements Runnable {
    private static final int STX = 2, ETX = 3, ACK = 6, US = 31;

    private final InputStream fromApp;
    private final OutputStream toApp;
    private final BlockingQueue<String> cards = new LinkedBlockingQueue<String>();
    private final Thread thread;
    private volatile boolean stopped;
    private String lastFrame;
    private String track;
    private char sequence = '0';
    /** The pin pad's display: Idle, Present card, Approved, Declined, Error. */
    public volatile String display = "Idle";
    /** Every frame payload the library sent, in order. */
    public final List<String> received = new CopyOnWriteArrayList<String>();

    /** Starts the pin pad on the socket's streams: what the app writes, and what it reads. */
    public PosMatePinPadStub(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        thread = new Thread(this, "PosMatePinPadStub");
        thread.setDaemon(true);
        thread.start();
    }

    /** The card the holder swipes at the next transaction: its track 2, ";PAN=YYMMSSS...?". */
    public void swipe(String track2) {
        cards.add(track2);
    }

    public void stop() {
        stopped = true;
        thread.interrupt();
    }

    public void run() {
        try {
            while (!stopped) {
                String payload = readFrame();
                if (payload == null) {
                    continue;
                }
                // The library sends a frame again when the ACK came late: acknowledged, handled once.
                Thread.sleep(20);
                toApp.write(ACK);
                toApp.flush();
                if (payload.equals(lastFrame)) {
                    continue;
                }
                lastFrame = payload;
                received.add(payload);
                answer(payload);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (IOException e) {
            display = "Error";
        }
    }

    private void answer(String payload) throws IOException, InterruptedException {
        if (payload.startsWith("121")) {
            send("1210");
        } else if (payload.startsWith("131")) {
            send("1310");
        } else if (payload.startsWith("411")) {
            display = "Present card";
            track = cards.take();
            send("53" + next() + track);
        } else if (payload.startsWith("53")) {
            // The amount the library confirmed: the track goes for online authorisation, raw and
            // as the track 2 the server reads.
            send("52" + next() + "1" + track + (char) US + track);
        } else if (payload.startsWith("52")) {
            String outcome = payload.substring(3);
            if (outcome.equals("00")) {
                display = "Approved";
            } else if (outcome.equals("01")) {
                display = "Declined";
            } else if (outcome.equals("05")) {
                display = "Signature";
                send("54" + next() + "1");
            } else {
                display = "Error";
            }
        } else if (payload.startsWith("54")) {
            display = "Approved";
        }
    }

    private char next() {
        sequence = sequence == '9' ? '1' : (char) (sequence + 1);
        return sequence;
    }

    private void send(String payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(STX);
        int xor = 0;
        for (char c : payload.toCharArray()) {
            frame.write(c);
            xor ^= c;
        }
        frame.write(ETX);
        frame.write(xor ^ ETX);
        toApp.write(frame.toByteArray());
        toApp.flush();
    }

    /** The next frame's payload, or null when its check byte is wrong (it is then not acknowledged). */
    private String readFrame() throws IOException, InterruptedException {
        int b;
        do {
            b = read();
        } while (b != STX);
        StringBuilder payload = new StringBuilder();
        int xor = 0;
        while ((b = read()) != ETX) {
            payload.append((char) b);
            xor ^= b;
        }
        return read() == (xor ^ ETX) ? payload.toString() : null;
    }

    private int read() throws IOException, InterruptedException {
        while (true) {
            try {
                int b = fromApp.read();
                if (b >= 0) {
                    return b;
                }
            } catch (IOException e) {
                // A pipe reports the end of the thread that wrote last; the next writer goes on.
                if (stopped) {
                    throw e;
                }
            }
            Thread.sleep(20);
        }
    }
}
