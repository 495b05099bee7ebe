/*
 * Represents one fulfillment record for a transaction as a flat set of String fields plus two
 * lists, one of surcharges and one of per-line fulfillment details. It does no computation:
 * values, including dates and the HasSurcharges flag, are stored exactly as set and never parsed
 * or validated. Both lists start null and are filled only through their setters.
 */
package com.allaza.ivendpos.beans;

import java.util.ArrayList;

public class TransactionFulfillment {
    /**
     * Dates are Strings, so ordering or comparing them depends on whatever format the caller
     * supplies; nothing here converts them.
     */
    private String BusinessDate;
    private String DeliveryDate;
    private String EnterpriseName;
    private String FulfillmentPlanId;
    private String FulfillmentPlanKey;
    private String GenerateIntegrationEvent;
    /**
     * HasSurcharges is independent text and is not derived from transactionSurchargeArrayList; the
     * two can disagree unless the caller keeps them in step.
     */
    private String HasSurcharges;
    private String InventoryAllocationMethod;
    private String Key;
    private String Message;
    private String PromisedDate;
    private String Status;
    private String StoreId;
    private String StoreKey;
    private String TransactionDate;
    /**
     * TransactionFulfillmentKey also exists on TransactionFulfillmentDetails; nothing here sets or
     * checks it on the entries of trxFulDetailsList.
     */
    private String TransactionFulfillmentKey;
    private String TransactionKey;
    private String WarehouseId;
    private String WarehouseKey;

    /**
     * Both lists stay null until set, so callers iterating them must handle null as well as empty.
     */
    private ArrayList<TransactionSurcharge> transactionSurchargeArrayList;
    private ArrayList<TransactionFulfillmentDetails> trxFulDetailsList;

    public String getWarehouseKey() {
        return WarehouseKey;
    }

    /**
     * Capitalized field names mean setters assign without this.; a parameter renamed to the
     * field's exact case would silently assign the parameter to itself.
     */
    public void setWarehouseKey(String warehouseKey) {
        WarehouseKey = warehouseKey;
    }

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String storeKey) {
        StoreKey = storeKey;
    }

    public String getFulfillmentPlanKey() {
        return FulfillmentPlanKey;
    }

    /**
     * Returns the stored list itself; adding or removing details through it changes this object's
     * contents directly.
     */
    public ArrayList<TransactionFulfillmentDetails> getTrxFulDetailsList() {
        return trxFulDetailsList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list by the
     * caller show up here.
     */
    public void setTrxFulDetailsList(ArrayList<TransactionFulfillmentDetails> trxFulDetailsList) {
        this.trxFulDetailsList = trxFulDetailsList;
    }

    public void setFulfillmentPlanKey(String fulfillmentPlanKey) {
        FulfillmentPlanKey = fulfillmentPlanKey;
    }

    public ArrayList<TransactionSurcharge> getTransactionSurchargeArrayList() {
        return transactionSurchargeArrayList;
    }

    /**
     * Same reference semantics as the details list: no copy is made.
     */
    public void setTransactionSurchargeArrayList(ArrayList<TransactionSurcharge> transactionSurchargeArrayList) {
        this.transactionSurchargeArrayList = transactionSurchargeArrayList;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(String businessDate) {
        BusinessDate = businessDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getFulfillmentPlanId() {
        return FulfillmentPlanId;
    }

    public void setFulfillmentPlanId(String fulfillmentPlanId) {
        FulfillmentPlanId = fulfillmentPlanId;
    }

    public String getHasSurcharges() {
        return HasSurcharges;
    }

    public void setHasSurcharges(String hasSurcharges) {
        HasSurcharges = hasSurcharges;
    }

    public String getInventoryAllocationMethod() {
        return InventoryAllocationMethod;
    }

    public void setInventoryAllocationMethod(String inventoryAllocationMethod) {
        InventoryAllocationMethod = inventoryAllocationMethod;
    }

    public String getPromisedDate() {
        return PromisedDate;
    }

    public void setPromisedDate(String promisedDate) {
        PromisedDate = promisedDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransactionFulfillmentKey() {
        return TransactionFulfillmentKey;
    }

    public void setTransactionFulfillmentKey(String transactionFulfillmentKey) {
        TransactionFulfillmentKey = transactionFulfillmentKey;
    }

    public String getTransactionKey() {
        return TransactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        TransactionKey = transactionKey;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }
}
