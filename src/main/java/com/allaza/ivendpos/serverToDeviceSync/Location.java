/*
 * Holds one location record: its Id, Key, Description, owning WarehouseId and WarehouseKey, an
 * IsDefault flag, booleans named after sales and stock operations, and Freeze and IsActive flags,
 * each with a plain getter and setter. No method relates the fields. For example, IsDefault may be
 * true on several instances, and WarehouseId and WarehouseKey are set independently of each other.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * The class has package access and only the implicit no-argument constructor, so a new instance
 * has every flag false and every string and list null.
 */
class Location {

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList56> UserFieldsList;
    private String Key;
    private String Id;
    private String Description;
    private String WarehouseId;
    /**
     * Nothing here makes IsDefault exclusive: each instance stores its own flag.
     */
    private boolean IsDefault;
    private boolean Sales;
    private boolean Refund;
    private boolean Fulfilment;
    private boolean GoodsReceive;
    private boolean StockTransfer;
    private boolean GoodsIssue;
    private boolean GoodsReturn;
    /**
     * Freeze and IsActive are stored apart from the operation flags; setting Freeze to true does
     * not clear Sales, Refund or the others.
     */
    private boolean Freeze;
    private boolean IsActive;
    /**
     * Declared last, although its accessors come first in the class; like the other strings, it
     * stays null until set.
     */
    private String WarehouseKey;

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    /**
     * The parameter is lowercase, so the bare assignment reaches the field without this. If the
     * parameter were renamed WarehouseKey, the same line would assign the parameter to itself and
     * the field would stay null.
     */
    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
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


    /**
     * Returns the stored list itself, so changes a caller makes to it change this location.
     */
    public ArrayList<UserFieldsList56> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList56> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }


    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }


    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }


    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }


    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }


    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }


    public boolean getSales() {
        return Sales;
    }

    public void setSales(boolean Sales) {
        this.Sales = Sales;
    }


    public boolean getRefund() {
        return Refund;
    }

    public void setRefund(boolean Refund) {
        this.Refund = Refund;
    }


    public boolean getFulfilment() {
        return Fulfilment;
    }

    public void setFulfilment(boolean Fulfilment) {
        this.Fulfilment = Fulfilment;
    }


    public boolean getGoodsReceive() {
        return GoodsReceive;
    }

    public void setGoodsReceive(boolean GoodsReceive) {
        this.GoodsReceive = GoodsReceive;
    }


    public boolean getStockTransfer() {
        return StockTransfer;
    }

    public void setStockTransfer(boolean StockTransfer) {
        this.StockTransfer = StockTransfer;
    }


    public boolean getGoodsIssue() {
        return GoodsIssue;
    }

    public void setGoodsIssue(boolean GoodsIssue) {
        this.GoodsIssue = GoodsIssue;
    }


    public boolean getGoodsReturn() {
        return GoodsReturn;
    }

    public void setGoodsReturn(boolean GoodsReturn) {
        this.GoodsReturn = GoodsReturn;
    }


    public boolean getFreeze() {
        return Freeze;
    }

    public void setFreeze(boolean Freeze) {
        this.Freeze = Freeze;
    }


    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }


}
