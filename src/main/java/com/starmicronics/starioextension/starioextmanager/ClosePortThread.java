package com.starmicronics.starioextension.starioextmanager;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

/**
 * Releases the manager's port off the caller's thread, under the manager lock so that no monitor
 * is using it, and clears it so that the next connect opens a new one.
 */
class ClosePortThread extends Thread {

    private final StarIoExtManager manager;

    ClosePortThread(StarIoExtManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager) {
            if (manager.port != null) {
                try {
                    StarIOPort.releasePort(manager.port);
                } catch (StarIOPortException e) {
                    // the port is dropped either way
                }
                manager.port = null;
            }
        }
    }
}
