/*
 * Callbacks delivering a scanned barcode result string and state change text.
 */
package com.allaza.ivendpos.interfacePkg;

public interface IngenicoBarCodeInterface {
    void onBarCodeReceived(String result);

    void onStateChanged(String data);
}
