/*
 * Holds one warehouse's descriptive fields, all as Strings, including ones named as ids, a type,
 * an ownership value and a deleted flag. They sit behind plain getters and setters with no
 * validation or parsing.
 */
package com.allaza.ivendpos.datamodule;

public class InvWarehouse {
    private String id;
    private String description;
    private String saleTaxCodeId;
    private String purchaseTaxCodeId;
    private String priceListId;
    private String branchCode;
    private String warehouseType;
    /**
     * Another warehouse id stored as a String. Nothing here checks that it names a real warehouse
     * or that it differs from id.
     */
    private String inTransitWarehouseId;
    /**
     * isDeleted is a String here, while InvProduct and InvSerial keep isDeleted as an int. Checks
     * on it must therefore compare text, and an unset value is null rather than 0.
     */
    private String isDeleted;
    private String ownerShipType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSaleTaxCodeId() {
        return saleTaxCodeId;
    }

    public void setSaleTaxCodeId(String saleTaxCodeId) {
        this.saleTaxCodeId = saleTaxCodeId;
    }

    public String getPurchaseTaxCodeId() {
        return purchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        this.purchaseTaxCodeId = purchaseTaxCodeId;
    }

    public String getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(String priceListId) {
        this.priceListId = priceListId;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(String warehouseType) {
        this.warehouseType = warehouseType;
    }

    public String getInTransitWarehouseId() {
        return inTransitWarehouseId;
    }

    public void setInTransitWarehouseId(String inTransitWarehouseId) {
        this.inTransitWarehouseId = inTransitWarehouseId;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    /**
     * Stores whatever text is passed, including null or an empty string, with no normalisation.
     */
    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getOwnerShipType() {
        return ownerShipType;
    }

    public void setOwnerShipType(String ownerShipType) {
        this.ownerShipType = ownerShipType;
    }
}
