/*
 * Adds customer and product choose-click callbacks, each given a valid-value string and an
 * attribute key.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

public interface SaleAttributeEventsListener extends AttributeEventsListener {

    void onCustomerChooseClick(String validValStr, String attributeKey);

    void onProductChooseClick(String validValStr, String attributeKey);
}
