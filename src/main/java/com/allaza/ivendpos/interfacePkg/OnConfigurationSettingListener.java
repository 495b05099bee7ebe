/*
 * Callbacks from a configuration settings screen: each switch or checkbox change arrives as a
 * boolean, row and button taps carry no data, and onDecimalFormatReceived passes the chosen format
 * as a string.
 */
package com.allaza.ivendpos.interfacePkg;

public interface OnConfigurationSettingListener {

    void onWiFiPrintConfigClicked(boolean checkStatus);

    void onmPOPPrintConfigClicked(boolean checkStatus);

    void onSocketMobileScannerCheckChanges(boolean checkStatus);

    void onScannerBtnClick();

    void onSyncBtnClick();

    void onCustomPaymentSwitchChanged(boolean checkStatus);

    void onIDTechSwitchChangeListener(boolean isOn);

    void onCardEaseSwitchCheckChange(boolean isOn);

    void onCayanSwitchCheckChange(boolean isOn);

    void onHandpointSwitchCheckChange(boolean isOn);

    void onFingerPrintCheckChanges(boolean checkStatus);

    void onEmailConfigurationClicked();

    void onPOSelectionClicked();

    void onDefaultAddModeRowClicked();

    void onDecimalFormatReceived(String decimalFormat);

    void onLanguageSelectionClicked();
}
