/*
 * Holds one line of a fulfillment as mutable state, with paired getters and setters and no logic
 * linking any two fields. The three quantities are doubles stored exactly as given. Nothing ties
 * them together, so QuantityFulfilled 5 with Quantity 3 is accepted as is. Lists and dates are
 * kept and returned without copying. Unset fields read as null, 0.0, 0 or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private, so it is visible only within this package.
 */
class TransactionFulfillmentDetailList {
    /**
     * Stored as a double, so fractional amounts such as 2.5 are kept. Values like 0.1 are only
     * approximate in binary, so an exact equality test on summed quantities can fail.
     */
    private double Quantity;
    private double QuantityFulfilled;
    private double QuantityOnHold;
    /**
     * Its element type is distinct from the one used by the parent fulfillment's user-field list.
     */
    private ArrayList<UserFieldsList177> UserFieldsList;
    private String Message;
    private String EnterpriseName;
    private String Key;
    private String ProductDetailKey;
    private String ProductDetailNumber;
    private String ProductId;
    private String SourceDetailKey;
    /**
     * Links this line to a parent only by key value. No reference to a TransactionFulfillment
     * object is held, and nothing checks that the key matches one.
     */
    private String TransactionFulfillmentKey;
    private String WarehouseId;
    private Date ProductPromisedDate;
    private boolean GenerateIntegrationEvent;
    /**
     * An int code with no range check, reading 0 when unset.
     */
    private int SourceType;

    public String getMessage() {
        return Message;
    }

    /**
     * The lowercase parameter lets the assignment reach the field directly.
     */
    public void setMessage(String message) {
        Message = message;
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
     * Returns the live list held in the field, or null until set, so edits through it change this
     * line.
     */
    public ArrayList<UserFieldsList177> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList177> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getProductDetailKey() {
        return ProductDetailKey;
    }

    public void setProductDetailKey(String ProductDetailKey) {
        this.ProductDetailKey = ProductDetailKey;
    }

    public String getProductDetailNumber() {
        return ProductDetailNumber;
    }

    public void setProductDetailNumber(String ProductDetailNumber) {
        this.ProductDetailNumber = ProductDetailNumber;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public Date getProductPromisedDate() {
        return ProductPromisedDate;
    }

    /**
     * Stores the Date reference itself, so mutating that Date afterwards changes this line's
     * promised date.
     */
    public void setProductPromisedDate(Date ProductPromisedDate) {
        this.ProductPromisedDate = ProductPromisedDate;
    }

    /**
     * Returns 0.0 if never set, which is indistinguishable from an explicit zero quantity.
     */
    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }

    public double getQuantityFulfilled() {
        return QuantityFulfilled;
    }

    /**
     * Accepts any double, including negative values or NaN, without comparing it to Quantity or
     * QuantityOnHold.
     */
    public void setQuantityFulfilled(double QuantityFulfilled) {
        this.QuantityFulfilled = QuantityFulfilled;
    }

    public double getQuantityOnHold() {
        return QuantityOnHold;
    }

    /**
     * Likewise unchecked: holding more than Quantity is stored without error.
     */
    public void setQuantityOnHold(double QuantityOnHold) {
        this.QuantityOnHold = QuantityOnHold;
    }

    public String getSourceDetailKey() {
        return SourceDetailKey;
    }

    public void setSourceDetailKey(String SourceDetailKey) {
        this.SourceDetailKey = SourceDetailKey;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public String getTransactionFulfillmentKey() {
        return TransactionFulfillmentKey;
    }

    public void setTransactionFulfillmentKey(String TransactionFulfillmentKey) {
        this.TransactionFulfillmentKey = TransactionFulfillmentKey;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }

}
