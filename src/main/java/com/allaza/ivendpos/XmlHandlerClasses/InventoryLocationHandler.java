/*
 * Copies the text of one XML element, untrimmed, into the matching string property of an
 * InventoryLocation bean. It chooses the property by the element's name compared without regard to
 * case, and ignores names that match nothing.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.InventoryLocation;

public class InventoryLocationHandler {
    /**
     * Each call sets at most one property, so the caller can route every element end of a location
     * record here against one bean. The text and the name must not be null, since both are
     * dereferenced.
     */
    public void setInventoryLocationHandlerDetails(StringBuilder textValue, String qName, InventoryLocation inventoryLocationUpdate){
        if (qName.equalsIgnoreCase("ProductId")) {
            inventoryLocationUpdate.setProductId(textValue.toString());
        } else if (qName.equalsIgnoreCase("WarehouseId")) {

            inventoryLocationUpdate.setWarehouseId(textValue.toString());
        } else if (qName.equalsIgnoreCase("LocationId")) {

            inventoryLocationUpdate.setLocationId(textValue.toString());
        } else if (qName.equalsIgnoreCase("InStockQuantity")) {

            inventoryLocationUpdate.setInStockQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("OnLayawayQuantity")) {

            inventoryLocationUpdate.setOnLayawayQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("AvailableQuantity")) {

            inventoryLocationUpdate.setAvailableQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("AllocatedQuantity")) {

            inventoryLocationUpdate.setAllocatedQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("OnOrderQuantity")) {

            inventoryLocationUpdate.setOnOrderQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("OnFulFillmentQuantity")) {

            // Because the comparison ignores case, both "OnFulFillmentQuantity" and
            // "OnFulfillmentQuantity" reach this setter.
            inventoryLocationUpdate.setOnFulFillmentQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("InReturnQuantity")) {

            inventoryLocationUpdate.setInReturnQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("WarehouseKey")) {

            inventoryLocationUpdate.setWarehouseKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("ProductKey")) {

            inventoryLocationUpdate.setProductKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("LocationKey")) {

            inventoryLocationUpdate.setLocationKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("Key")) {

            // Only an element named exactly Key, in any case, lands here; WarehouseKey, ProductKey
            // and LocationKey are matched above.
            inventoryLocationUpdate.setKey(textValue.toString());
        }
    }
}
