/*
 * Holds one batch row of a goods-receipt line and is used as an element of
 * GoodsReceiptDetailList's batch list. It has a batch number, a received quantity, three dates and
 * a price, next to the key, message, flag, enterprise name and user-field list shared by the
 * receipt types. Every field is written and read directly with no checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class GoodsReceiptBatchDetailList
{
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    private java.util.ArrayList<UserFieldsList40> UserFieldsList;

    public java.util.ArrayList<UserFieldsList40> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(java.util.ArrayList<UserFieldsList40> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    private String BatchNumber;

    public String getBatchNumber() {
        return BatchNumber;
    }

    public void setBatchNumber(String BatchNumber) {
        this.BatchNumber = BatchNumber;
    }

    /**
     * This is a double, so fractional amounts such as 1.5 are kept as given, and zero or negative
     * values are not rejected.
     */
    private double QuantityReceived;

    public double getQuantityReceived() {
        return QuantityReceived;
    }

    public void setQuantityReceived(double QuantityReceived) {
        this.QuantityReceived = QuantityReceived;
    }

    /**
     * The three dates are independent fields, and nothing requires the manufacturing date to come
     * before the admission date or the expiration date to come after either one. Each setter
     * stores the caller's Date object, so later changes to that object show through the getter.
     */
    private java.util.Date AdmissionDate;

    public java.util.Date getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(java.util.Date AdmissionDate) {
        this.AdmissionDate = AdmissionDate;
    }

    private java.util.Date ExpirationDate;

    public java.util.Date getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(java.util.Date ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    private java.util.Date ManufacturingDate;

    public java.util.Date getManufacturingDate() {
        return ManufacturingDate;
    }

    public void setManufacturingDate(java.util.Date ManufacturingDate) {
        this.ManufacturingDate = ManufacturingDate;
    }

    /**
     * This price is stored per batch row, with no link to the line-level Price in
     * GoodsReceiptDetailList.
     */
    private double Price;

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }
}
