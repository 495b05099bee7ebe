/*
 * Keeps one process-wide PinPadStatus, starting at Idle; the volatile field lets readers see the
 * latest value set.
 */
package com.tellalix.cardeasemobile;

class PinPadStatusReporter {
    static volatile PinPadStatus state;

    static {
        state = PinPadStatus.Idle;
    }

    static PinPadStatus getState() {
        return state;
    }

    static synchronized void setState(PinPadStatus value) {
        state = value;
    }
}
