/*
 * Callbacks for saving a coupon, new or edited, cancelling, or picking one by id.
 */
package com.allaza.ivendpos.interfacePkg;

public interface OnCouponIssueListener {
    void onCouponSaveClick(boolean isNew);

    void onAddCouponCancel();

    void onCouponListItemClick(String couponId);
}
