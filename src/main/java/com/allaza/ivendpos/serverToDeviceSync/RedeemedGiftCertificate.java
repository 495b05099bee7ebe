/*
 * Holds one redeemed gift certificate record as a mutable bean with no validation, copying or
 * derived values. Each field is written through a public setter, and most are read back through a
 * matching getter. Objects, dates and the list start as null, numbers as zero and flags as false
 * until a setter runs, so a reader cannot tell an unset amount from a real zero.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class RedeemedGiftCertificate {

    private String Message;
    public String getMessage() {
        return Message;
    }
    public void setMessage(String value) {
        this.Message = value;
    }

    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }
    public void setGenerateIntegrationEvent(boolean value) {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName() {
        return EnterpriseName;
    }
    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    /**
     * The getter hands back the same list object the setter received, so adding to or removing
     * from it changes this record's contents; when never set it is null rather than empty.
     */
    private ArrayList<UserFieldsList30> UserFieldsList;
    public ArrayList<UserFieldsList30> getUserFieldsList() {
        return UserFieldsList;
    }
    public void setUserFieldsList(ArrayList<UserFieldsList30> value) {
        this.UserFieldsList = value;
    }

    private String Key;
    public String getKey() {
        return Key;
    }
    public void setKey(String value) {
        this.Key = value;
    }

    /**
     * Amounts such as this and RechargeRedeemAmount are doubles, so a decimal value like 0.1 is
     * held as the nearest binary fraction; no rounding to currency units happens here.
     */
    private double FinalBalance;
    public double getFinalBalance() {
        return FinalBalance;
    }
    public void setFinalBalance(double value) {
        this.FinalBalance = value;
    }

    /**
     * Dates are java.util.Date objects stored by reference, and Date is mutable, so calling
     * setTime on the object returned by getIssueDate also changes this record.
     */
    private Date IssueDate;
    public Date getIssueDate() {
        return IssueDate;
    }
    public void setIssueDate(Date value) {
        this.IssueDate = value;
    }

    private boolean IssuePass;
    public boolean getIssuePass() {
        return IssuePass;
    }
    public void setIssuePass(boolean value) {
        this.IssuePass = value;
    }

    private String IssueStoreId;
    public String getIssueStoreId() {
        return IssueStoreId;
    }
    public void setIssueStoreId(String value) {
        this.IssueStoreId = value;
    }

    private String PassEmail;
    public String getPassEmail() {
        return PassEmail;
    }
    public void setPassEmail(String value) {
        this.PassEmail = value;
    }

    private double RechargeRedeemAmount;
    public double getRechargeRedeemAmount() {
        return RechargeRedeemAmount;
    }
    public void setRechargeRedeemAmount(double value) {
        this.RechargeRedeemAmount = value;
    }

    private String SerialNumber;
    public String getSerialNumber() {
        return SerialNumber;
    }
    public void setSerialNumber(String value) {
        this.SerialNumber = value;
    }

    /**
     * The Key and Id fields come in pairs (IssueStoreKey/IssueStoreId,
     * SerialNumberKey/SerialNumber, WarehouseKey/WarehouseId,
     * GiftCertificateKey/GiftCertificateId, CustomerKey/CustomerId). Each member of a pair is set
     * independently, and nothing here keeps the two consistent.
     */
    private String IssueStoreKey;
    public String getIssueStoreKey() {
        return IssueStoreKey;
    }
    public void setIssueStoreKey(String value) {
        this.IssueStoreKey = value;
    }

    private String SerialNumberKey;
    public String getSerialNumberKey() {
        return SerialNumberKey;
    }
    public void setSerialNumberKey(String value) {
        this.SerialNumberKey = value;
    }

    private String Status;
    public void setStatus(String value) {
        this.Status = value;
    }

    /**
     * StatusValue is an int held apart from the Status string; this class never derives one from
     * the other, so setting one leaves the other unchanged.
     */
    private int StatusValue;
    public int getStatusValue() {
        return StatusValue;
    }
    public void setStatusValue(int value) {
        this.StatusValue = value;
    }

    private String WarehouseKey;
    public String getWarehouseKey() {
        return WarehouseKey;
    }
    public void setWarehouseKey(String value) {
        this.WarehouseKey = value;
    }

    private String GiftCertificateKey;
    public String getGiftCertificateKey() {
        return GiftCertificateKey;
    }
    public void setGiftCertificateKey(String value) {
        this.GiftCertificateKey = value;
    }

    private String CustomerKey;
    public String getCustomerKey() {
        return CustomerKey;
    }
    public void setCustomerKey(String value) {
        this.CustomerKey = value;
    }

    private Date TransactionDate;
    public Date getTransactionDate() {
        return TransactionDate;
    }
    public void setTransactionDate(Date value) {
        this.TransactionDate = value;
    }

    private Date ValidDate;
    public Date getValidDate() {
        return ValidDate;
    }
    public void setValidDate(Date value) {
        this.ValidDate = value;
    }

    private String WarehouseId;
    public String getWarehouseId() {
        return WarehouseId;
    }
    public void setWarehouseId(String value) {
        this.WarehouseId = value;
    }

    private String GiftCertificateId;
    public String getGiftCertificateId() {
        return GiftCertificateId;
    }
    public void setGiftCertificateId(String value) {
        this.GiftCertificateId = value;
    }

    private String CustomerId;
    public String getCustomerId() {
        return CustomerId;
    }
    public void setCustomerId(String value) {
        this.CustomerId = value;
    }

}
