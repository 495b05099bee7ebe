/*
 * Forwards scanned data to a listener: the decoded char array from a data-arrival broadcast is
 * handed to onDataArrived, while scanner removal is accepted and ignored.
 */
package com.allaza.ivendpos.socketScanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;

public class NotifyDataBroadcastReceiver extends BroadcastReceiver{

    /**
     * Set once in the constructor; if it is null, arriving data is dropped.
     */
    private OnSocketDataArrivalListener dataArrivalListener;

    public NotifyDataBroadcastReceiver(Context context, OnSocketDataArrivalListener dataArrivalListener){
        this.dataArrivalListener=dataArrivalListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_DATA_ARRIVAL)) {

            // getCharArrayExtra returns null when the extra is absent, and that null is passed to
            // the listener unchanged.
            char[] decodedData = intent.getCharArrayExtra(IvendPOSApp.EXTRA_DECODEDDATA);
            if(dataArrivalListener!=null)
                dataArrivalListener.onDataArrived(decodedData);
        } else if (intent.getAction().equalsIgnoreCase(IvendPOSApp.NOTIFY_SCANNER_REMOVAL)) {

            // Nothing to do on scanner removal

        }
    }
}
