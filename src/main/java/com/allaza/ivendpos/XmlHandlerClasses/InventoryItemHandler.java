/*
 * Copies the text of one XML element into the matching property of an InventoryItem bean, choosing
 * the property by the element's name compared without regard to case. Values are stored untrimmed
 * as strings. CostProtectionMarginType and ProductTransactionType are instead translated into
 * values of the matching IvendEnums type rendered as strings. Names that match nothing are
 * ignored, and each call sets at most one property.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.InventoryItem;
import com.allaza.ivendpos.utility.IvendEnums;

public class InventoryItemHandler {
    /**
     * Takes the text first, then the element name, then the bean, and neither the text nor the
     * name may be null. Matching is on the whole name, so "Key" sets only the key and never
     * ProductKey or SalesTaxCodeKey.
     */
    public void setInventoryItemHandlerDetails(StringBuilder textValue, String qName , InventoryItem inventoryItemUpdate){
        if (qName.equalsIgnoreCase("Message")) {
            inventoryItemUpdate.setMessage(textValue.toString());
        } else if (qName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            inventoryItemUpdate.setGenerateIntegrationEvent(textValue.toString());
        } else if (qName.equalsIgnoreCase("ProductId")) {
            inventoryItemUpdate.setProductId(textValue.toString());
        } else if (qName.equalsIgnoreCase("WarehouseId")) {
            inventoryItemUpdate.setWarehouseId(textValue.toString());
        } else if (qName.equalsIgnoreCase("PurchaseTaxCode")) {
            // The PurchaseTaxCode element is stored through setPurchaseTaxCodeId, and SalesTaxCode
            // through setSalesTaxCodeId. Their Key elements further down go to separate
            // properties.
            inventoryItemUpdate.setPurchaseTaxCodeId(textValue.toString());
        } else if (qName.equalsIgnoreCase("SalesTaxCode")) {
            inventoryItemUpdate.setSalesTaxCodeId(textValue.toString());
        } else if (qName.equalsIgnoreCase("Locked")) {
            inventoryItemUpdate.setLocked(textValue.toString());
        } else if (qName.equalsIgnoreCase("InventoryCycleId")) {
            inventoryItemUpdate.setInventoryCycleId(textValue.toString());
        }else if (qName.equalsIgnoreCase("InStockQuantity")) {
            inventoryItemUpdate.setInStockQuantity(textValue.toString());
        }else if (qName.equalsIgnoreCase("OnLayawayQuantity")) {
            inventoryItemUpdate.setOnLayawayQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("AvailableQuantity")) {
            inventoryItemUpdate.setAvailableQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("InTransitQuantity")) {
            inventoryItemUpdate.setInTransitQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("Price")) {
            // Price, like the quantities and AverageCost, is kept as the raw text, so no number
            // format is checked here.
            inventoryItemUpdate.setPrice(textValue.toString());
        } else if (qName.equalsIgnoreCase("CostProtectionMarginType")) {
            // Only the exact texts "None", "Amount" and "Percent" are translated; for example,
            // "Percent" stores CostProtectionMarginType.Percent.getValue() + "". Other text,
            // including a different case or surrounding whitespace, leaves the property unchanged.
            if (textValue.toString() != null) {
                if (textValue.toString().equals("None")) {
                    inventoryItemUpdate.setCostProtectionMarginType(IvendEnums.CostProtectionMarginType.None.getValue()+"");
                } else if (textValue.toString().equals("Amount")) {
                    inventoryItemUpdate.setCostProtectionMarginType(IvendEnums.CostProtectionMarginType.Amount.getValue()+"");
                }
                else if (textValue.toString().equals("Percent")) {
                    inventoryItemUpdate.setCostProtectionMarginType(IvendEnums.CostProtectionMarginType.Percent.getValue()+"");
                }
            }
        } else if (qName.equalsIgnoreCase("CostProtectionMarginValue")) {
            inventoryItemUpdate.setCostProtectionMarginValue(textValue.toString());
        } else if (qName.equalsIgnoreCase("AverageCost")) {
            inventoryItemUpdate.setAverageCost(textValue.toString());
        }else if (qName.equalsIgnoreCase("IsInclusiveTaxed")) {
            // Flags such as IsInclusiveTaxed, IsTaxExempt and IsOnHold are stored as their text,
            // not converted to booleans.
            inventoryItemUpdate.setIsInclusiveTaxed(textValue.toString());
        }else if (qName.equalsIgnoreCase("IsTaxExempt")) {
            inventoryItemUpdate.setIsTaxExempt(textValue.toString());
        }else if (qName.equalsIgnoreCase("IsOnHold")) {
            inventoryItemUpdate.setIsOnHold(textValue.toString());
        }
        else if (qName.equalsIgnoreCase("ProductTransactionType")) {
            // The same rule as for the margin type applies: the text must be exactly "Both",
            // "Saleable" or "Purchasable", otherwise the transaction type is left as it was.
            if (textValue.toString() != null) {
                if(textValue.toString().equals("Both")){
                    inventoryItemUpdate.setProductTransactionType(IvendEnums.ProductTransactionType.Both.getValue()+"");
                }
                else if (textValue.toString().equals("Saleable")) {
                    inventoryItemUpdate.setProductTransactionType(IvendEnums.ProductTransactionType.Saleable.getValue()+"");
                } else if (textValue.toString().equals("Purchasable")) {
                    inventoryItemUpdate.setProductTransactionType(IvendEnums.ProductTransactionType.Purchasable.getValue()+"");
                }
            }
        } else if (qName.equalsIgnoreCase("ProductKey")) {
            inventoryItemUpdate.setProductKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("WarehouseKey")) {
            inventoryItemUpdate.setWarehouseKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("PurchaseTaxCodeKey")) {
            inventoryItemUpdate.setPurchaseTaxCodeKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("SalesTaxCodeKey")) {
            inventoryItemUpdate.setSalesTaxCodeKey(textValue.toString());
        }  else if (qName.equalsIgnoreCase("Key")) {
            inventoryItemUpdate.setKey(textValue.toString());
        }
    }
}
