/* Stand-in for Socket Mobile ScanAPI (com.socketmobile.scanapi, not served): who of the apps on the device owns ScanAPI. Only this app uses
 * it here, so asking for ownership grants it at once. */
package com.socketmobile.scanapi;

import android.content.Context;

public class SktScanApiOwnership {
    public interface Notification {
        void onScanApiOwnershipChange(Context context, boolean shouldRelease);

        void onScanApiOwnershipFailed(Context context, String message);
    }

    private final Notification notification;
    private Context context;
    private boolean owned;

    public SktScanApiOwnership(Notification notification, String applicationName) {
        this.notification = notification;
    }

    public void register(Context context) {
        this.context = context;
    }

    public void unregister() {
        context = null;
    }

    public void askForOwnership() {
        if (context != null && !owned)
            notification.onScanApiOwnershipChange(context, false);
    }

    public void claimOwnership() {
        owned = true;
    }

    public void releaseOwnership() {
        owned = false;
    }
}
