/*
 * Callbacks for a fulfillment list: a row tapped with its strings, or its arrow tapped with the
 * package bean.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.beans.DeliveryPackageIQ;

public interface FulfillmentBaseListener {

    void onFulfillmentListClick(String phString,  String packageIdStr, String deliveryStatusStr);
    void onFulfillmentListArrowClick(DeliveryPackageIQ bean);
}
