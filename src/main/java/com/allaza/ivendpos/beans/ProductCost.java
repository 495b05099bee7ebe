/*
 * Holds one cost entry for a product, keyed by product, subsidiary and warehouse and tied to an
 * effective date. Every field is a String, and the accessors store and return values unchanged.
 */
package com.allaza.ivendpos.beans;

public class ProductCost {

    /**
     * The fields are capitalized while the accessors use names like getProductId. Cost,
     * EffectiveDate and IsDeleted are text, null until set, and need parsing before any arithmetic
     * or date comparison.
     */
    private String ProductId, IsDeleted, SubsidiaryId, WarehouseId, EffectiveDate, Cost;

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }


    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }
}
