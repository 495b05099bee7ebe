/*
 * Holds one stock record for a batch at a warehouse location: identifiers, three dates, nine
 * quantity figures, a status and a price, each reached only through its own getter and setter
 * pair. No method computes or checks anything. Every setter stores its argument as given and every
 * getter returns the stored value, so the fields never constrain one another. The class is
 * package-private, so only code in this package can create or read it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.Date;

/**
 * A new instance starts with null in every string and date and zero in every double and in Status.
 * A getter called before its setter returns that default rather than failing.
 */
class BatchLocation {
    private String Key;
    /**
     * The Key fields sit beside the WarehouseId, ProductId and LocationId fields, and no code
     * links a Key field to its Id partner. A caller changing one must update the other itself if
     * the two are meant to agree.
     */
    private String WarehouseKey;
    private String ProductKey;
    private String LocationKey;
    private String BatchKey;
    private String BatchNumber;
    /**
     * The three Date fields hold mutable java.util.Date objects by reference. The setter stores
     * the caller's instance and the getter returns that same instance, so calling setTime on it
     * after either call changes this record too.
     */
    private Date AdmissionDate;
    private Date ExpirationDate;
    private Date ManufacturingDate;
    /**
     * The quantity fields accept any double, including negatives, NaN and fractions, because no
     * setter checks its argument.
     */
    private double InStockQuantity;
    private double CommittedQuantity;
    private double OnOrderQuantity;
    private double OnRentQuantity;
    private double LostQuantity;
    private double InReturnQuantity;
    /**
     * AvailableQuantity is stored, not derived from the other quantities. Setting InStockQuantity
     * or CommittedQuantity leaves it unchanged, so a caller that changes those must also set it if
     * it is to reflect them.
     */
    private double AvailableQuantity;
    private double OnLayawayQuantity;
    private double ReleasedQuantity;
    /**
     * Status accepts any int, and the class gives its values no meaning or range.
     */
    private int Status;
    private double Price;
    private String WarehouseId;
    private String ProductId;
    private String LocationId;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String productKey) {
        ProductKey = productKey;
    }

    public String getLocationKey() {
        return LocationKey;
    }

    public void setLocationKey(String locationKey) {
        LocationKey = locationKey;
    }

    public String getBatchKey() {
        return BatchKey;
    }

    public void setBatchKey(String batchKey) {
        BatchKey = batchKey;
    }

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        BatchNumber = batchNumber;
    }

    public Date getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(Date admissionDate) {
        AdmissionDate = admissionDate;
    }

    public Date getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        ExpirationDate = expirationDate;
    }

    public Date getManufacturingDate() {
        return ManufacturingDate;
    }

    public void setManufacturingDate(Date manufacturingDate) {
        ManufacturingDate = manufacturingDate;
    }

    public double getInStockQuantity() {
        return InStockQuantity;
    }

    public void setInStockQuantity(double inStockQuantity) {
        InStockQuantity = inStockQuantity;
    }

    public double getCommittedQuantity() {
        return CommittedQuantity;
    }

    public void setCommittedQuantity(double committedQuantity) {
        CommittedQuantity = committedQuantity;
    }

    public double getOnOrderQuantity() {
        return OnOrderQuantity;
    }

    public void setOnOrderQuantity(double onOrderQuantity) {
        OnOrderQuantity = onOrderQuantity;
    }

    public double getOnRentQuantity() {
        return OnRentQuantity;
    }

    public void setOnRentQuantity(double onRentQuantity) {
        OnRentQuantity = onRentQuantity;
    }

    public double getLostQuantity() {
        return LostQuantity;
    }

    public void setLostQuantity(double lostQuantity) {
        LostQuantity = lostQuantity;
    }

    public double getInReturnQuantity() {
        return InReturnQuantity;
    }

    public void setInReturnQuantity(double inReturnQuantity) {
        InReturnQuantity = inReturnQuantity;
    }

    public double getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(double availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public double getOnLayawayQuantity() {
        return OnLayawayQuantity;
    }

    public void setOnLayawayQuantity(double onLayawayQuantity) {
        OnLayawayQuantity = onLayawayQuantity;
    }

    public double getReleasedQuantity() {
        return ReleasedQuantity;
    }

    public void setReleasedQuantity(double releasedQuantity) {
        ReleasedQuantity = releasedQuantity;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }
}
