/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): progress of the transaction on the reader. */
package com.handpoint.api;

public class StatusInfo {
    private final String statusMessage;

    public StatusInfo(String statusMessage) { this.statusMessage = statusMessage; }

    public String getStatusMessage() { return statusMessage; }
}
