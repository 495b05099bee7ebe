/*
 * Registers and unregisters two broadcast receivers against one Context for a socket scanner. One
 * receiver takes scanner lifecycle and configuration broadcasts plus Bluetooth adapter state
 * changes. The other takes scanned-data and scanner-removal broadcasts and passes them to a
 * listener. Each register method should be paired with its own unregister method on the same
 * instance.
 */
package com.allaza.ivendpos.socketScanner;

import android.content.Context;
import android.content.IntentFilter;

import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;

public class SocketScannerMain {

    Context context;
    private NewItemsReceiver _newItemsReceiver;
    private NotifyDataBroadcastReceiver notifyBrdReceiver;

    public SocketScannerMain(Context context) {
        this.context = context;
        _newItemsReceiver = new NewItemsReceiver();
        // The data receiver gets the context as its listener only when the context implements
        // OnSocketDataArrivalListener; otherwise it is given null.
        notifyBrdReceiver = new NotifyDataBroadcastReceiver(context, context instanceof OnSocketDataArrivalListener ? (OnSocketDataArrivalListener) context : null);
    }


    public void registerReceiverForConfigSettings(){

        IntentFilter ifi = new IntentFilter(IvendPOSApp.NOTIFY_SCANAPI_INIT_COMPLETE);
        // Each call adds another filter to the same receiver, so a single unregisterReceiver call
        // removes all six registrations at once.
        context.registerReceiver(_newItemsReceiver, ifi);

        ifi = new IntentFilter(IvendPOSApp.NOTIFY_SCANNER_ARRIVAL);
        context.registerReceiver(_newItemsReceiver, ifi);

        ifi = new IntentFilter(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
        context.registerReceiver(_newItemsReceiver, ifi);

        ifi = new IntentFilter(IvendPOSApp.NOTIFY_ERROR_MESSAGE);
        context.registerReceiver(_newItemsReceiver, ifi);

        ifi = new IntentFilter(IvendPOSApp.NOTIFY_CLOSE_ACTIVITY);
        context.registerReceiver(_newItemsReceiver, ifi);

        ifi = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        context.registerReceiver(_newItemsReceiver, ifi);

    }

    public void unregisterReceiverForConfigSettings(){

        if (_newItemsReceiver != null) {
            context.unregisterReceiver(_newItemsReceiver);
        }
    }

    public void registerReceiverForDataNotification(){

        IntentFilter ifi = new IntentFilter(IvendPOSApp.NOTIFY_DATA_ARRIVAL);
        context.registerReceiver(notifyBrdReceiver, ifi);

        // Scanner removal also reaches the config receiver when both sets are registered, so both
        // receivers can run for one removal broadcast.
        ifi = new IntentFilter(IvendPOSApp.NOTIFY_SCANNER_REMOVAL);
        context.registerReceiver(notifyBrdReceiver, ifi);


    }

    public void unregisterReceiverForDataNotification(){

        if (notifyBrdReceiver != null) {
            context.unregisterReceiver(notifyBrdReceiver);
        }
    }

}
