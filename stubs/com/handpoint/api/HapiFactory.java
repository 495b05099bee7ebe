/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): builds the API. Discovery reports the readers
 * in {@link #pairedDevices}: the readers a test or the start hands it (none otherwise). */
package com.handpoint.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HapiFactory {
    public static final List<Device> pairedDevices = new ArrayList<>();

    public static Hapi getAsyncInterface(Events.Required events, Context context) {
        return new Hapi() {
            private final Set<Events.Required> handlers = new LinkedHashSet<>(java.util.Collections.singleton(events));

            @Override
            public Hapi defaultSharedSecret(String sharedSecret) { return this; }

            @Override
            public void addRequiredEventHandler(Events.Required handler) { handlers.add(handler); }

            @Override
            public boolean listDevices(ConnectionMethod method) {
                for (Events.Required handler : handlers) handler.deviceDiscoveryFinished(new ArrayList<>(pairedDevices));
                return true;
            }
        };
    }
}
