/*
 * Callbacks returning configuration results to the host: two printer connections with a
 * send-to-view flag, a chosen RtlPOS, decimal format, default add mode for a product id, language
 * with its position, three connection status flags and the fingerprint setting.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.RtlPOS;

public interface OnConfigurationDataListener {

    void onmPOPPrinterConnected(boolean isSendToViewMode);
    void onWiFiPrinterConnected(boolean isSendToViewMode);
    void onPOSelBackPressed(RtlPOS rtlPos);
    void onDecimalFormatSelected(String decimalFormat);
    void onDefaultAddModeSelected(String productId, int isDefaultMode);
    void onLanguageSelection(int position, String languageName);
    void onCardEaseStateConnection(boolean status);
    void onCayanStateConnection(boolean status);
    void onHandpointStateConnection(boolean status);
    void onFingerPrintSave(boolean isEnabled);
}
