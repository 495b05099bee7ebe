package com.allaza.ivendpos.interfacePkg;

public interface OnFulfillmentDataListener extends FulfillmentBaseListener {
    void onTotalBtnClick(double totalOrder, String orderAmount, String customerID, String customerName, boolean savebtn);
    void onFragmentTransition();
    void onDataArrived(char[] dataArr);
    void onVoidBtnClick();
    void onCancelledClick();
    void onAddPackageBtnClick();
}
