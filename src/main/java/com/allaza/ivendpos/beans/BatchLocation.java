/*
 * Holds one batch stock record at a warehouse location: identifiers, batch dates, a status, a
 * price and a set of quantity counters. Every field, quantities, price and dates included, is a
 * String with no parsing or checks, so an unset field reads null and any arithmetic or date
 * comparison needs the caller to convert first. Each value is stored on its own; no quantity is
 * derived from another.
 */
package com.allaza.ivendpos.beans;

public class BatchLocation {

    /**
     * Status is free text; the class does not restrict it to any set of values.
     */
    private String Status;
    /**
     * Price is text, so "10.50" stays as written; a caller adding prices as strings would join
     * them, for example "10" plus "5" giving "105".
     */
    private String Price;
    /**
     * batchKey and key are separate fields; setting one does not change the other.
     */
    private String batchKey;
    private String key;
    /**
     * As with the key fields below, each Id and its matching key are stored apart, so
     * setWarehouseId does not change what getWarehouseKey returns.
     */
    private String WarehouseId;
    private String ProductId;
    private String LocationId;
    private String warehouseKey;
    private String productKey;
    private String locationKey;

    /**
     * The dates are raw strings and are not checked against one another, so an ExpirationDate
     * earlier than the ManufacturingDate is stored as given.
     */
    private String ManufacturingDate;
    private String BatchNumber;
    private String AdmissionDate;
    private String ExpirationDate;
    /**
     * The quantity counters are not tied together: setInStockQuantity("10") leaves
     * AvailableQuantity as it was, so any relation between in-stock, committed and available
     * counts must be kept by the caller.
     */
    private String InStockQuantity;
    private String CommittedQuantity;
    private String OnOrderQuantity;
    private String OnRentQuantity;
    private String LostQuantity;
    private String InReturnQuantity;
    /**
     * Compared as strings, quantities order by text rather than value, for example "9" sorts after
     * "10".
     */
    private String AvailableQuantity;
    private String OnLayawayQuantity;
    private String ReleasedQuantity;

    public String getBatchKey() {
        return batchKey;
    }

    public void setBatchKey(String batchKey) {
        this.batchKey = batchKey;
    }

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

    public String getManufacturingDate() {
        return ManufacturingDate;
    }

    public void setManufacturingDate(String ManufacturingDate) {
        this.ManufacturingDate = ManufacturingDate;
    }

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String BatchNumber) {
        this.BatchNumber = BatchNumber;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public String getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(String AdmissionDate) {
        this.AdmissionDate = AdmissionDate;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public String getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(String InStockQuantity) {
        this.InStockQuantity = InStockQuantity;
    }

    public String getCommittedQuantity() {
        return CommittedQuantity;
    }

    public void setCommittedQuantity(String CommittedQuantity) {
        this.CommittedQuantity = CommittedQuantity;
    }

    public String getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(String OnOrderQuantity) {
        this.OnOrderQuantity = OnOrderQuantity;
    }

    public String getOnRentQuantity() {
        return OnRentQuantity;
    }

    public void setOnRentQuantity(String OnRentQuantity) {
        this.OnRentQuantity = OnRentQuantity;
    }

    public String getLostQuantity() {
        return LostQuantity;
    }

    public void setLostQuantity(String LostQuantity) {
        this.LostQuantity = LostQuantity;
    }

    public String getInReturnQuantity() {
        return InReturnQuantity;
    }

    public void setInReturnQuantity(String InReturnQuantity) {
        this.InReturnQuantity = InReturnQuantity;
    }

    public String getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(String AvailableQuantity) {
        this.AvailableQuantity = AvailableQuantity;
    }

    public String getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(String OnLayawayQuantity) {
        this.OnLayawayQuantity = OnLayawayQuantity;
    }

    public String getReleasedQuantity() {
        return ReleasedQuantity;
    }

    public void setReleasedQuantity(String ReleasedQuantity) {
        this.ReleasedQuantity = ReleasedQuantity;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }
}
