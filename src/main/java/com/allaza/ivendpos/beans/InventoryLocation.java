/*
 * Describes the stock of one product at one location as a mutable bean whose every field is a
 * String reached through its own get/set pair. In-stock, available, allocated, on-order,
 * fulfillment, return and layaway quantities sit side by side with no arithmetic linking them, so
 * each must be set separately. The implicit no-argument constructor leaves all fields null.
 */
package com.allaza.ivendpos.beans;

public class InventoryLocation {

    private String InReturnQuantity;
    private String OnFulFillmentQuantity;
    private String OnOrderQuantity;
    private String AllocatedQuantity;
    private String AvailableQuantity;
    private String InStockQuantity;
    /**
     * Location, product and warehouse each have an Id and a key form. These are independent
     * fields, and nothing checks that a key matches its Id.
     */
    private String LocationId;
    private String ProductId;
    private String WarehouseId;
    private String key;
    private String productKey;
    private String warehouseKey;
    private String locationKey;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getWarehouseKey() {
        return warehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        this.warehouseKey = warehouseKey;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(String OnLayawayQuantity) {
        this.OnLayawayQuantity = OnLayawayQuantity;
    }
    /**
     * This field is declared after its accessors, which Java permits because instance fields are
     * visible throughout the class body regardless of textual order. Moving it up would change
     * nothing.
     */
    private String OnLayawayQuantity;


    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public String getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(String InStockQuantity) {
        this.InStockQuantity = InStockQuantity;
    }

    /**
     * AvailableQuantity is stored, not derived. With InStockQuantity "10" and AllocatedQuantity
     * "3", it still returns whatever was last set, not "7".
     */
    public String getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(String AvailableQuantity) {
        this.AvailableQuantity = AvailableQuantity;
    }

    public String getAllocatedQuantity() {
        return AllocatedQuantity;
    }

    public void setAllocatedQuantity(String AllocatedQuantity) {
        this.AllocatedQuantity = AllocatedQuantity;
    }

    public String getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(String OnOrderQuantity) {
        this.OnOrderQuantity = OnOrderQuantity;
    }

    public String getOnFulFillmentQuantity() {
        return OnFulFillmentQuantity;
    }

    public void setOnFulFillmentQuantity(String OnFulFillmentQuantity) {
        this.OnFulFillmentQuantity = OnFulFillmentQuantity;
    }

    public String getInReturnQuantity() {
        return InReturnQuantity;
    }

    public void setInReturnQuantity(String InReturnQuantity) {
        this.InReturnQuantity = InReturnQuantity;
    }


}
