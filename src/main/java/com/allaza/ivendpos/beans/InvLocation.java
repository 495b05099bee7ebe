/*
 * Stores one inventory location as nineteen String fields, each behind a plain getter and setter
 * pair. The fields cover an identity (Id, Description, WarehouseId), per-operation flags, audit
 * values and the IsDeleted, Freeze and IsActive status flags. The class converts and checks
 * nothing, so unset fields return null and flag values keep whatever text the caller supplied. No
 * method reads one field to decide another, so callers may set fields in any order.
 */
package com.allaza.ivendpos.beans;

public class InvLocation {
    /**
     * Each capitalized field differs from its setter parameter only by case, so a statement such
     * as Id = id writes the field. If a parameter were renamed to match its field exactly, that
     * setter would assign the parameter to itself and leave the field unchanged.
     */
    private String Id;
    private String Description;
    private String WarehouseId;
    private String IsDefault;
    /**
     * Sales through GoodsReturn are eight independent String flags, one for each operation their
     * names give. Nothing here ties them to each other or to IsDefault, IsActive, IsDeleted or
     * Freeze.
     */
    private String Sales;
    private String Refund;
    private String Fulfilment;
    private String GoodsReceive;
    private String StockTransfer;
    private String LocationTransfer;
    private String GoodsIssue;
    private String GoodsReturn;
    /**
     * Created and Modified are kept as raw text rather than date types, and CreatedBy and
     * ModifiedBy are plain strings. No ordering between them is enforced.
     */
    private String CreatedBy;
    private String Created;
    private String ModifiedBy;
    private String Modified;
    private String IsDeleted;
    private String Freeze;
    private String IsActive;

    /**
     * The IsActive accessors come first even though the field is declared last; the order has no
     * effect on behaviour.
     */
    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    public String getSales() {
        return Sales;
    }

    public void setSales(String sales) {
        Sales = sales;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getFulfilment() {
        return Fulfilment;
    }

    public void setFulfilment(String fulfilment) {
        Fulfilment = fulfilment;
    }

    public String getGoodsReceive() {
        return GoodsReceive;
    }

    public void setGoodsReceive(String goodsReceive) {
        GoodsReceive = goodsReceive;
    }

    public String getStockTransfer() {
        return StockTransfer;
    }

    public void setStockTransfer(String stockTransfer) {
        StockTransfer = stockTransfer;
    }

    public String getLocationTransfer() {
        return LocationTransfer;
    }

    public void setLocationTransfer(String locationTransfer) {
        LocationTransfer = locationTransfer;
    }

    public String getGoodsIssue() {
        return GoodsIssue;
    }

    public void setGoodsIssue(String goodsIssue) {
        GoodsIssue = goodsIssue;
    }

    public String getGoodsReturn() {
        return GoodsReturn;
    }

    public void setGoodsReturn(String goodsReturn) {
        GoodsReturn = goodsReturn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModified() {
        return Modified;
    }

    public void setModified(String modified) {
        Modified = modified;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getFreeze() {
        return Freeze;
    }

    public void setFreeze(String freeze) {
        Freeze = freeze;
    }
}
