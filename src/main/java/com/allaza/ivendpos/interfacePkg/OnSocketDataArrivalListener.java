package com.allaza.ivendpos.interfacePkg;

/**
 * Receives the data a Socket Mobile scanner decoded (see NotifyDataBroadcastReceiver).
 */
public interface OnSocketDataArrivalListener {
    void onDataArrived(char[] decodedData);
}
