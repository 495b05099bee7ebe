/*
 * Describes one stock transfer: source and target warehouse ids, a from-location id, business
 * date, request and reference numbers, comment, branch code, reason code id, an int status and a
 * list of StockTransferDetailList lines, next to a key, message, enterprise name,
 * integration-event flag and a list of UserFieldsList118 entries. Each getter returns its field
 * and each setter replaces it, with no validation and no link between fields, so the same
 * warehouse id may be set as both source and target. Unset object fields read null and Status
 * reads 0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class StockTransfer {

    /*Message*/
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /*GenerateIntegrationEvent*/
    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    /*EnterpriseName*/
    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    /*UserFieldsList*/
    private ArrayList<UserFieldsList118> UserFieldsList;

    public ArrayList<UserFieldsList118> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList118> userFiledsList) {
        UserFieldsList = userFiledsList;
    }

    /*Key*/
    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    /*FromWarehouseId*/
    private String FromWarehouseId;
    public String getFromWarehouseId() {
        return FromWarehouseId;
    }
    public void setFromWarehouseId(String fromWarehouseId) {
        FromWarehouseId = fromWarehouseId;
    }

    /*ToWarehouseId*/
    private String ToWarehouseId;
    public String getToWarehouseId() {
        return ToWarehouseId;
    }
    public void setToWarehouseId(String toWarehouseId) {
        ToWarehouseId = toWarehouseId;
    }

    /*BusinessDate*/
    private Date BusinessDate;
    /**
     * Returns the stored Date instance; since java.util.Date is mutable, calling setTime on the
     * result changes this transfer's date too.
     */
    public Date getBusinessDate() {
        return BusinessDate;
    }
    /**
     * Keeps the caller's Date object, not a copy, so later changes the caller makes to it show up
     * here.
     */
    public void setBusinessDate(Date businessDate) {
        BusinessDate = businessDate;
    }

    /*RequestNumber*/
    private String RequestNumber;
    /**
     * Request and reference numbers are Strings, so a value such as "007" keeps its leading zeros
     * and may contain letters.
     */
    public String getRequestNumber() {
        return RequestNumber;
    }
    public void setRequestNumber(String requestNumber) {
        RequestNumber = requestNumber;
    }

    /*ReferenceNumber1*/
    private String ReferenceNumber1;
    public String getReferenceNumber1() {
        return ReferenceNumber1;
    }
    public void setReferenceNumber1(String referenceNumber1) {
        ReferenceNumber1 = referenceNumber1;
    }


    /*ReferenceNumber2*/
    private String ReferenceNumber2;
    public String getReferenceNumber2() {
        return ReferenceNumber2;
    }
    public void setReferenceNumber2(String referenceNumber2) {
        ReferenceNumber2 = referenceNumber2;
    }


    /*Comment*/
    private String Comment;
    public String getComment() {
        return Comment;
    }
    public void setComment(String comment) {
        Comment = comment;
    }


    /*BranchCode*/
    private String BranchCode;
    public String getBranchCode() {
        return BranchCode;
    }
    public void setBranchCode(String branchCode) {
        BranchCode = branchCode;
    }

    /*StockTransferDetailList*/
    private ArrayList<StockTransferDetailList> StockTransferDetailList;
    /**
     * The detail lines come back as the live list; adding an entry through it adds a line to this
     * transfer without going through the setter.
     */
    public ArrayList<StockTransferDetailList> getStockTransferDetailList() {
        return StockTransferDetailList;
    }
    public void setStockTransferDetailList(ArrayList<StockTransferDetailList> stockTransferDetailList) {
        StockTransferDetailList = stockTransferDetailList;
    }

    /*FromLocationId*/
    private String FromLocationId;
    public String getFromLocationId() {
        return FromLocationId;
    }
    public void setFromLocationId(String fromLocationId) {
        FromLocationId = fromLocationId;
    }

    /*ReasonCodeId*/
    private String ReasonCodeId;
    public String getReasonCodeId() {
        return ReasonCodeId;
    }
    public void setReasonCodeId(String reasonCodeId) {
        ReasonCodeId = reasonCodeId;
    }

    /*Status*/
    private int Status;
    /**
     * A primitive int that starts at 0, so a transfer whose status was never set cannot be told
     * apart from one set to 0.
     */
    public int getStatus() {
        return Status;
    }
    public void setStatus(int status) {
        Status = status;
    }




}
