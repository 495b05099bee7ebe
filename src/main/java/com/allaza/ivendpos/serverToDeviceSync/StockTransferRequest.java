/*
 * Carries a request-level record as mutable state: source and destination warehouse and location
 * ids, two dates, numbering and reference strings, integer status and source-type codes, a
 * comment, a reason code, user fields and a list of detail entries. Nothing is validated or
 * derived; each accessor reads or replaces one field. Lists and dates are kept by reference, so
 * the caller that builds the object shares them with it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private, with only the implicit no-argument constructor. A fresh instance has null
 * references, 0 for Status and SourceType, and false for the flag.
 */
class StockTransferRequest {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList122> UserFieldsList;
    private String Key;
    private String FromWarehouseId;
    private String ToWarehouseId;
    /**
     * java.util.Date is mutable, and the setters store the passed object itself. Calling setTime
     * on a Date after handing it over also moves this request's date, so pass a fresh Date or a
     * copy if the caller will reuse it.
     */
    private Date BusinessDate;
    private String RequestNumber;
    private Date RequestedDate;
    private String ReferenceNumber1;
    private String ReferenceNumber2;
    /**
     * Status and SourceType are plain ints with no accepted range enforced here; 0 is both the
     * default and a storable value.
     */
    private int Status;
    private int SourceType;
    private String Comment;
    private ArrayList<StockTransferRequestDetail> StockTransferRequestDetails;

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

    public ArrayList<UserFieldsList122> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList122> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getFromWarehouseId() {
        return FromWarehouseId;
    }

    public void setFromWarehouseId(String fromWarehouseId) {
        FromWarehouseId = fromWarehouseId;
    }

    public String getToWarehouseId() {
        return ToWarehouseId;
    }

    public void setToWarehouseId(String toWarehouseId) {
        ToWarehouseId = toWarehouseId;
    }

    public Date getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(Date businessDate) {
        BusinessDate = businessDate;
    }

    public String getRequestNumber() {
        return RequestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        RequestNumber = requestNumber;
    }

    public Date getRequestedDate() {
        return RequestedDate;
    }

    public void setRequestedDate(Date requestedDate) {
        RequestedDate = requestedDate;
    }

    public String getReferenceNumber1() {
        return ReferenceNumber1;
    }

    public void setReferenceNumber1(String referenceNumber1) {
        ReferenceNumber1 = referenceNumber1;
    }

    public String getReferenceNumber2() {
        return ReferenceNumber2;
    }

    public void setReferenceNumber2(String referenceNumber2) {
        ReferenceNumber2 = referenceNumber2;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    /**
     * Returns the same list the instance holds, or null until it is set; edits made through it
     * change this request's details without any setter call.
     */
    public ArrayList<StockTransferRequestDetail> getStockTransferRequestDetails() {
        return StockTransferRequestDetails;
    }

    public void setStockTransferRequestDetails(ArrayList<StockTransferRequestDetail> stockTransferRequestDetails) {
        StockTransferRequestDetails = stockTransferRequestDetails;
    }
    /**
     * These fields are declared late in the class but behave like the fields above: they are null
     * until their setters run.
     */
    private String ReasonCodeId;
    private String ToLocationId;

    public String getReasonCodeId() {
        return ReasonCodeId;
    }

    public void setReasonCodeId(String reasonCodeId) {
        ReasonCodeId = reasonCodeId;
    }

    public String getToLocationId() {
        return ToLocationId;
    }

    public void setToLocationId(String toLocationId) {
        ToLocationId = toLocationId;
    }
}
