package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.BarcodeScanResult;

/**
 * Events of the camera barcode scanner screen towards its host.
 */
public interface OnScanConfigurationListener {
    void onBarcodeDataReceived(BarcodeScanResult barcodeScanResult, String barcodeScanData, String barcodeFormat, String barcodeRequestFragment);

    void onButtonPanelClicked();

    void onCatalogBtnClicked();

    void onListBtnClicked();
}
