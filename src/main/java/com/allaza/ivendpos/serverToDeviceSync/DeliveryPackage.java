/*
 * Holds one delivery package as plain mutable fields: the shared message, enterprise, user-field
 * and key header; the transaction, POS and customer it belongs to; an amount; a numeric status; a
 * delivery date; and a nested DeliveryAddress. Nothing is computed or validated, and each getter
 * returns its field as stored.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class DeliveryPackage {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList23> UserFieldsList;
    private String CustomerKey;

    public String getCustomerKey() {
        return CustomerKey;
    }

    public void setCustomerKey(String customerKey) {
        CustomerKey = customerKey;
    }

    /**
     * These accessors are named posKey in mixed case while the field stays POSKey, unlike getPOSId
     * below, whose name matches its field's case.
     */
    public String getPosKey() {
        return POSKey;
    }

    public void setPosKey(String posKey) {
        POSKey = posKey;
    }

    /**
     * Field declarations are interleaved with the accessors. POSKey and POSId, CustomerKey and
     * CustomerId, and Key, DeliveryPackageId and DeliveryPackageKey are all separate strings, with
     * no link kept between them.
     */
    private String POSKey;
    private String Key;
    private String DeliveryPackageId;
    private String TransactionId;
    private String TransactionKey;
    private String POSId;
    private String CustomerId;
    /**
     * PackageAmount is set directly and not derived from any item totals. Status is a long that
     * defaults to 0 and accepts any value.
     */
    private double PackageAmount;
    private long Status;

    public Date getDeliveryDate() {
        return DeliveryDate;
    }

    /**
     * java.util.Date is mutable and the reference is stored as passed, so a caller that changes
     * that Date object afterwards also changes this package's delivery date.
     */
    public void setDeliveryDate(Date deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    private Date DeliveryDate;
    /**
     * The field shares its name with its type. Java reads DeliveryAddress as the type in
     * declarations and as this field in expressions such as return DeliveryAddress, so both uses
     * compile.
     */
    private DeliveryAddress DeliveryAddress;
    private String DeliveryPackageKey;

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

    public ArrayList<UserFieldsList23> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList23> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getDeliveryPackageId() {
        return DeliveryPackageId;
    }

    public void setDeliveryPackageId(String DeliveryPackageId) {
        this.DeliveryPackageId = DeliveryPackageId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String TransactionId) {
        this.TransactionId = TransactionId;
    }

    public String getTransactionKey() {
        return TransactionKey;
    }

    public void setTransactionKey(String TransactionKey) {
        this.TransactionKey = TransactionKey;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public double getPackageAmount() {
        return PackageAmount;
    }

    public void setPackageAmount(double PackageAmount) {
        this.PackageAmount = PackageAmount;
    }

    public long getStatus() {
        return Status;
    }

    public void setStatus(long Status) {
        this.Status = Status;
    }

    public DeliveryAddress getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress DeliveryAddress) {
        this.DeliveryAddress = DeliveryAddress;
    }

    public String getDeliveryPackageKey() {
        return DeliveryPackageKey;
    }

    public void setDeliveryPackageKey(String DeliveryPackageKey) {
        this.DeliveryPackageKey = DeliveryPackageKey;
    }
}
