/*
 * Describes one line of a fulfillment: product, warehouse and source keys as Strings, and three
 * quantities as doubles. It is a plain bean; no relation among Quantity, QuantityFulfilled and
 * QuantityOnHold is enforced.
 */
package com.allaza.ivendpos.beans;

public class TransactionFulfillmentDetails {

    private String Key;
    private String ProductDetailKey;
    private String ProductId;
    private String ProductPromisedDate;
    /**
     * Quantities are double, so fractional amounts are allowed and sums may show binary rounding,
     * e.g. 0.1 + 0.2 gives 0.30000000000000004; compare with a tolerance rather than ==.
     */
    private double Quantity;
    /**
     * Nothing stops QuantityFulfilled plus QuantityOnHold from exceeding Quantity, or any of them
     * from being negative; checks belong to callers.
     */
    private double QuantityFulfilled;
    private double QuantityOnHold;
    private String SourceDetailKey;
    private String SourceType;
    /**
     * Its name matches a field on TransactionFulfillment, but nothing here fills it from a parent
     * record.
     */
    private String TransactionFulfillmentKey;
    private String WarehouseId;

    public String getWarehouseId() {
        return WarehouseId;
    }

    /**
     * Setters assign capitalized fields without this.; keep parameter names differing in case, or
     * the assignment targets the parameter itself.
     */
    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getProductDetailKey() {
        return ProductDetailKey;
    }

    public void setProductDetailKey(String productDetailKey) {
        ProductDetailKey = productDetailKey;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductPromisedDate() {
        return ProductPromisedDate;
    }

    public void setProductPromisedDate(String productPromisedDate) {
        ProductPromisedDate = productPromisedDate;
    }

    public String getSourceDetailKey() {
        return SourceDetailKey;
    }

    public void setSourceDetailKey(String sourceDetailKey) {
        SourceDetailKey = sourceDetailKey;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getTransactionFulfillmentKey() {
        return TransactionFulfillmentKey;
    }

    public void setTransactionFulfillmentKey(String transactionFulfillmentKey) {
        TransactionFulfillmentKey = transactionFulfillmentKey;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }

    public double getQuantityFulfilled() {
        return QuantityFulfilled;
    }

    public void setQuantityFulfilled(double quantityFulfilled) {
        QuantityFulfilled = quantityFulfilled;
    }

    public double getQuantityOnHold() {
        return QuantityOnHold;
    }

    public void setQuantityOnHold(double quantityOnHold) {
        QuantityOnHold = quantityOnHold;
    }
}
