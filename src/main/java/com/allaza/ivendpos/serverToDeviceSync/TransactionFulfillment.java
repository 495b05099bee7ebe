/*
 * Holds one fulfillment record as plain mutable state. Each private field has a public getter that
 * returns it exactly as stored and a setter that replaces it. No method computes, checks or
 * converts anything. Lists and dates are passed by reference in both directions, so this object
 * shares them with whoever supplied or fetched them. Fields that were never set keep Java
 * defaults: null for references, 0 for the int codes and false for the flags.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private, so only classes in the same package can create, read or fill it.
 */
class TransactionFulfillment {
    /**
     * This list and the HasSurcharges flag are kept separately. Nothing here makes the flag agree
     * with whether this list is null, empty or filled, so a caller changing one must set the other
     * as well.
     */
    private ArrayList<Surcharge14> Surcharges;
    private String Message;
    private String EnterpriseName;
    private String Key;
    private String StoreId;
    private String TransactionFulfillmentKey;
    /**
     * The element type differs from the user-field lists of the detail and attribute classes, so a
     * list built for one of those cannot be assigned here.
     */
    private ArrayList<UserFieldsList175> UserFieldsList;
    /**
     * Each element carries its own TransactionFulfillmentKey. This class never compares those with
     * its own key, so a mismatched element is held without complaint.
     */
    private ArrayList<TransactionFulfillmentDetailList> TransactionFulfillmentDetailList;
    private Date BusinessDate;
    private Date DeliveryDate;
    private Date PromisedDate;
    private Date TransactionDate;
    private String FulfillmentPlanId;
    private String TransactionKey;
    private String WarehouseId;
    /**
     * A raw int code with no range check: any value, negative included, is stored as given, and 0
     * is read back when it was never set.
     */
    private int InventoryAllocationMethod;
    private boolean GenerateIntegrationEvent;
    private boolean HasSurcharges;
    /**
     * Also an unchecked int. An unset record reads 0, which a reader cannot tell apart from an
     * explicit 0.
     */
    private int Status;

    public String getMessage() {
        return Message;
    }

    /**
     * The parameter is lowercase, so this plain assignment reaches the field without needing this.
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
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this record. It is null until a setter supplies a list.
     */
    public ArrayList<UserFieldsList175> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList175> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public Date getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(Date BusinessDate) {
        this.BusinessDate = BusinessDate;
    }

    public Date getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(Date DeliveryDate) {
        this.DeliveryDate = DeliveryDate;
    }

    public String getFulfillmentPlanId() {
        return FulfillmentPlanId;
    }

    public void setFulfillmentPlanId(String FulfillmentPlanId) {
        this.FulfillmentPlanId = FulfillmentPlanId;
    }

    /**
     * Read independently of Surcharges. For example, after setSurcharges with a two-element list,
     * this still returns false unless setHasSurcharges(true) was also called.
     */
    public boolean getHasSurcharges() {
        return HasSurcharges;
    }

    public void setHasSurcharges(boolean HasSurcharges) {
        this.HasSurcharges = HasSurcharges;
    }

    public int getInventoryAllocationMethod() {
        return InventoryAllocationMethod;
    }

    public void setInventoryAllocationMethod(int InventoryAllocationMethod) {
        this.InventoryAllocationMethod = InventoryAllocationMethod;
    }

    public Date getPromisedDate() {
        return PromisedDate;
    }

    public void setPromisedDate(Date PromisedDate) {
        this.PromisedDate = PromisedDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public ArrayList<Surcharge14> getSurcharges() {
        return Surcharges;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setSurcharges(ArrayList<Surcharge14> Surcharges) {
        this.Surcharges = Surcharges;
    }

    /**
     * Returns the same mutable Date instance. Calling setTime on it changes this record's
     * transaction date as well.
     */
    public Date getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(Date TransactionDate) {
        this.TransactionDate = TransactionDate;
    }

    /**
     * Returns the live detail list. Editing it edits this fulfillment, and null is returned if
     * nothing was set.
     */
    public ArrayList<TransactionFulfillmentDetailList> getTransactionFulfillmentDetailList() {
        return TransactionFulfillmentDetailList;
    }

    public void setTransactionFulfillmentDetailList(ArrayList<TransactionFulfillmentDetailList> TransactionFulfillmentDetailList) {
        this.TransactionFulfillmentDetailList = TransactionFulfillmentDetailList;
    }

    public String getTransactionFulfillmentKey() {
        return TransactionFulfillmentKey;
    }

    public void setTransactionFulfillmentKey(String TransactionFulfillmentKey) {
        this.TransactionFulfillmentKey = TransactionFulfillmentKey;
    }

    public String getTransactionKey() {
        return TransactionKey;
    }

    public void setTransactionKey(String TransactionKey) {
        this.TransactionKey = TransactionKey;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String WarehouseId) {
        this.WarehouseId = WarehouseId;
    }

}
