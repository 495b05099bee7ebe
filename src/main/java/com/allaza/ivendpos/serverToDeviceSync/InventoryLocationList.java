/*
 * Despite its name, holds the fields of one location stock record rather than a collection:
 * product, warehouse and location keys and ids plus seven quantity doubles, each behind a plain
 * getter and setter. Its fields match InventoryLocation's one for one, but the two classes share
 * no type, so moving data between them means copying each field. Nothing is validated or derived.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class InventoryLocationList {

    private String Key;

    /**
     * The Key and Id of each pair are independent strings, so a caller changing a product,
     * warehouse or location must set both of them.
     */
    private String ProductKey;

    private String WarehouseKey;

    private String LocationKey;

    private String ProductId;

    private String WarehouseId;

    private String LocationId;

    /**
     * No quantity is computed from another. With InStockQuantity 8 and OnOrderQuantity 3,
     * AvailableQuantity still reads 0.0 until setAvailableQuantity is called.
     */
    private double InStockQuantity;

    private double OnLayawayQuantity;

    private double AvailableQuantity;

    private double AllocatedQuantity;

    private double OnFulFillmentQuantity;

    private double OnOrderQuantity;

    private double InReturnQuantity;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getLocationKey() {
        return LocationKey;
    }

    public void setLocationKey(String locationKey) {
        LocationKey = locationKey;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public double getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(double inStockQuantity) {
        InStockQuantity = inStockQuantity;
    }

    public double getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(double onLayawayQuantity) {
        OnLayawayQuantity = onLayawayQuantity;
    }

    public double getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(double availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public double getAllocatedQuantity() {
        return AllocatedQuantity;
    }

    public void setAllocatedQuantity(double allocatedQuantity) {
        AllocatedQuantity = allocatedQuantity;
    }

    public double getOnFulFillmentQuantity() {
        return OnFulFillmentQuantity;
    }

    public void setOnFulFillmentQuantity(double onFulFillmentQuantity) {
        OnFulFillmentQuantity = onFulFillmentQuantity;
    }

    public double getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(double onOrderQuantity) {
        OnOrderQuantity = onOrderQuantity;
    }

    public double getInReturnQuantity() {
        return InReturnQuantity;
    }

    /**
     * Like every setter here, replaces the stored value outright, accepting negative numbers, NaN
     * or infinity without complaint.
     */
    public void setInReturnQuantity(double inReturnQuantity) {
        InReturnQuantity = inReturnQuantity;
    }
}
