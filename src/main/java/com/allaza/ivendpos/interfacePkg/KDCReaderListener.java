/*
 * Callbacks for a reader link that report connecting, success with the device name and failure,
 * plus swiped card details and barcode data as KDCData.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;

import koamtac.kdc.sdk.KDCData;

public interface KDCReaderListener {
    void onKDCConnecting();

    void onConnectionSuccessful(String device);

    void onConnectionFailed();

    void onMSRDataReceived(SwipeCardDetail swipeCardDetail);

    void onBarcodeDataReceived(KDCData kdc);
}
