package com.allaza.ivendpos.interfacePkg;

/**
 * Events of the product information dialog.
 */
public interface OnProductInfoDialogInf {
    void onBtnClick();

    void onInvArrowClick(String productKey, int allowFractionalQuantity);
}
