/*
 * Callbacks for a device link: connecting, connected with a name, disconnected, errors and
 * received swipe card details.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;

public interface OnIdtechBluetoothMsgListener {

    void onReceiveData(SwipeCardDetail cardDetail);

    void onConnect(String deviceName);

    void onConnecting();

    void onDisconnect();

    void onConnectionError();
}
