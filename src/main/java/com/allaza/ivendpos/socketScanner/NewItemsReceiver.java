/*
 * Reacts to scanner and Bluetooth broadcasts. Most actions only write a log line, the error action
 * shows its message as a long toast, and an adapter state change is read and logged according to
 * the new state.
 */
package com.allaza.ivendpos.socketScanner;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.allaza.ivendpos.utility.Mylog;

public class NewItemsReceiver extends BroadcastReceiver {

    private static final String TAG = "NewItemsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Actions are compared ignoring case; an action that matches no branch is ignored.
        if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_SCANNER_ARRIVAL)) {
            Mylog.i(TAG, "NOTIFY_SCANNER_ARRIVAL");
        } else if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_SCANAPI_INIT_COMPLETE)) {
            Mylog.i(TAG, "NOTIFY_SCANAPI_INIT_COMPLETE");
        } else if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_SCANNER_REMOVAL)) {
            Mylog.i(TAG, "NOTIFY_SCANNER_REMOVAL");
        } else if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_ERROR_MESSAGE)) {
            // Unlike the other actions, this one is shown to the user, using the long toast
            // duration.
            Toast.makeText(context, intent.getStringExtra(IvendPOSApp.EXTRA_ERROR_MESSAGE), Toast.LENGTH_LONG).show();
        }
        else if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_CLOSE_ACTIVITY)) {
            Debug.MSG(Debug.kLevelTrace, "ScannerSettingsApplication is asking this view to close");
            Mylog.i(TAG, "NOTIFY_CLOSE_ACTIVITY");
        }
        else if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            // When the state extra is absent the default STATE_OFF is read, which matches neither
            // branch, so nothing is logged.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.STATE_OFF);

            // Only STATE_ON and STATE_TURNING_OFF are logged; STATE_OFF and STATE_TURNING_ON pass
            // silently.
            if ( state == BluetoothAdapter.STATE_ON) {
                Mylog.i("NewItemsReceiver", "Blutooth is on");

            } else if ( state == BluetoothAdapter.STATE_TURNING_OFF){
                Debug.MSG(Debug.kLevelTrace, "Bluetoot is turning off then finish this Activity");
            }
        }
    }
}
