/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): state of the link to the reader. */
package com.handpoint.api;

public enum ConnectionStatus {
    Connected, Connecting, Disconnected, Disconnecting, NotConfigured, Initializing
}
