/*
 * Extends the fulfillment list callbacks with total, void, cancel and add-package actions,
 * fragment transitions and arriving raw char data.
 */
package com.allaza.ivendpos.interfacePkg;

public interface OnFulfillmentDataListener extends FulfillmentBaseListener {
    void onTotalBtnClick(double totalAmount, String customerId, String customerName, String eventType, boolean serverStatus);
    void onFragmentTransition();
    void onDataArrived(char[] dataArr);
    void onVoidBtnClick();
    void onCancelledClick();
    void onAddPackageBtnClick();
}
