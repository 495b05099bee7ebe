package com.allaza.ivendpos.transaction.transactionFragment;

/**
 * Callback for a tap on a row in an attribute's valid-values list.
 */
public interface AttributeEventsListener {
    /**
     * @param validValueKey valid value selected
     * @param validValueId valid value id selected
     * @param isFromLineAttribute whether the row belongs to a line attribute
     * */
    public void onAttributeValidValuesRowClick(String validValueKey,String validValueId,boolean isFromLineAttribute);
}
