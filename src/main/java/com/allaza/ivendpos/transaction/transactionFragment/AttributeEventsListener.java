package com.allaza.ivendpos.transaction.transactionFragment;

/**
 * Callback for a tap on a row in an attribute's valid-values list.
 */
public interface AttributeEventsListener {
    /**
     * @param attributeKey key of the attribute whose valid values are listed
     * @param validValueKey the attribute's current valid value key, or null when it has none
     * @param isFromSalesAttribute true for a sale attribute, false for a line attribute
     * */
    public void onAttributeValidValuesRowClick(String attributeKey,String validValueKey,boolean isFromSalesAttribute);
}
