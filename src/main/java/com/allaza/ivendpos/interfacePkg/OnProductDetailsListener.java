/*
 * Declares what the cart reports to its host screen: customer, sale and line clicks, scanner data,
 * and the totals when the sale is totalled, suspended or voided.
 */
package com.allaza.ivendpos.interfacePkg;

/**
 * Events of the cart (purchase product list) towards its host screen.
 */
public interface OnProductDetailsListener {
    void onCustomerAddClicked();

    void onCustomerEditClicked(boolean isFromDrawerPanel, boolean fromTrxItemClick);

    void onDataArrived(char[] data);

    void onFragmentTransition();

    void onPurchaseListItemClicked(String barcode);

    void onPurchaseProductListUpdate();

    void onSaleEditClicked(double totalAmt, boolean isAdvanceDeposit);

    /**
     * Totals are boxed Double, so any of them may be null, and an implementation that unboxes them
     * must check first.
     */
    void onSuspendTrxClicked(Double discountTotal, Double subTotal, Double taxTotal, Double total, String transactionID);

    void onTotalClicked(Double discountTotal, Double subTotal, Double taxTotal, Double total, String transactionID,
                        String forQuickCashOrNormal, boolean isCompleted);

    void onVoidTrxClicked(String transactionID);
}
