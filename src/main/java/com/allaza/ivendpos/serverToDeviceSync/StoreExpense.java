/*
 * Holds one store expense record as a set of private fields with plain getters and setters and no
 * other behaviour. It refers to other records by string ids (POS, reason code, store, user,
 * warehouse) and carries an amount and two dates, none of them checked or converted. Like Store,
 * it has Message, EnterpriseName, GenerateIntegrationEvent and a UserFieldsList, but its list
 * element type is UserFieldsList125, so lists cannot be swapped between the two classes.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class StoreExpense
{

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public ArrayList<UserFieldsList125> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList125> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    /**
     * Amount is a binary double, so a value such as 0.1 is stored as the nearest representable
     * fraction; any rounding for display or totals is done outside this class.
     */
    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    /**
     * BusinessDate and EntryDate are separate mutable Date references; setting one does not derive
     * or change the other.
     */
    public Date getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(Date businessDate) {
        BusinessDate = businessDate;
    }

    public String getCommentValue() {
        return CommentValue;
    }

    public void setCommentValue(String commentValue) {
        CommentValue = commentValue;
    }

    public Date getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }

    public String getPOSId() {
        return POSId;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is needed; without it
     * the assignment would set the parameter to itself and leave the field null.
     */
    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String reasonCodeId) {
        ReasonCodeId = reasonCodeId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    private String Key;

    private double Amount;
    private Date BusinessDate;
    private String CommentValue;
    private Date EntryDate;
    /**
     * All five ids are plain Strings that start null; nothing checks that they refer to an
     * existing store, user or warehouse.
     */
    private String POSId,ReasonCodeId,StoreId,UserId,WarehouseId;

    private String Message,EnterpriseName;
    private boolean GenerateIntegrationEvent;
    private ArrayList<UserFieldsList125> UserFieldsList;

}
