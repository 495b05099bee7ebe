package com.tellalix.cardeasemobile;

/**
 * Whether a pin pad is in use for card transactions (it is once one has been paired and set).
 */
enum PinpadSupport {
    INSTANCE;

    private volatile boolean supported;

    void setSupported(boolean supported) {
        this.supported = supported;
    }

    boolean isSupported() {
        return supported;
    }
}
