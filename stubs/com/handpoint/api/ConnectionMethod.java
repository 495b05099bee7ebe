/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): how the card reader is reached. */
package com.handpoint.api;

public enum ConnectionMethod {
    BLUETOOTH
}
