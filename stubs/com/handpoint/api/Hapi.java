/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): the card reader API. */
package com.handpoint.api;

public interface Hapi {
    Hapi defaultSharedSecret(String sharedSecret);

    void addRequiredEventHandler(Events.Required handler);

    boolean listDevices(ConnectionMethod method);
}
