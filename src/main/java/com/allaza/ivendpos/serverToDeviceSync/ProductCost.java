/*
 * Holds one cost record that ties a product, an inventory item, a warehouse and a subsidiary (the
 * product, warehouse and subsidiary each by both a key and an id) to an effective date and a cost
 * figure, along with the message, integration-event, enterprise-name and user-field values found
 * in each class of this package. It has no behaviour beyond paired getters and setters that store
 * and return values unchanged. The class is package-private, so only code in this package can
 * build or read it directly.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class ProductCost {
    private String ProductKey;
    private String InventoryItemKey;
    private String WarehouseKey;
    private String SubsidiaryKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList86> UserFieldsList;
    private String Key;
    private String ProductId;
    private String WarehouseId;
    /**
     * The Date object passed to the setter is kept and returned by the getter, so changing it
     * through either reference changes this record's date; null is stored as given.
     */
    private Date EffectiveDate;
    /**
     * A primitive double starts at 0.0, so a record whose cost was never set reads the same as one
     * set to zero; the setter does no range check, so negative values or NaN are stored as given.
     */
    private double Cost;
    private String SubsidiaryId;

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
    }

    public String getInventoryItemKey() {
        return InventoryItemKey;
    }

    public void setInventoryItemKey(String InventoryItemKey) {
        this.InventoryItemKey = InventoryItemKey;
    }

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    public void setWarehouseKey(String WarehouseKey) {
        this.WarehouseKey = WarehouseKey;
    }

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String SubsidiaryKey) {
        this.SubsidiaryKey = SubsidiaryKey;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList86> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the caller's list reference, not a copy, so later adds or removes on that list show
     * through getUserFieldsList.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList86> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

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

    public Date getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(Date EffectiveDate) {
        this.EffectiveDate = EffectiveDate;
    }

    public double getCost() {
        return Cost;
    }

    public void setCost(double Cost) {
        this.Cost = Cost;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String SubsidiaryId) {
        this.SubsidiaryId = SubsidiaryId;
    }
}
