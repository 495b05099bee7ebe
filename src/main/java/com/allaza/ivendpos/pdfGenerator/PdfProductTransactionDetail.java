/*
 * Groups the header data of one transaction for the PDF receipt. It holds the identifiers of the
 * transaction, store, point of sale, user and customer, the totals, and a StoreInfo and a
 * CustomerAddress object. It is a plain mutable bean: each setter stores its argument as given and
 * each getter returns that same value or reference. Nothing is derived, checked or defaulted
 * beyond the Java defaults of null and 0.
 */
package com.allaza.ivendpos.pdfGenerator;

import com.allaza.ivendpos.beans.CustomerAddress;

/**
 * Transaction header and totals of the PDF receipt, filled by PdfFileDbHelper.getTrxDetails. Amounts are kept as the rounded text that is printed.
 */
public class PdfProductTransactionDetail {

    private String transactionNo;
    /**
     * Its accessors keep the lowercase i after get and set, so callers use getiVendTransactionKey
     * and setiVendTransactionKey.
     */
    private String iVendTransactionKey;
    /**
     * An int rather than a boolean, 0 until set; this class gives no value a meaning.
     */
    private int isSuspended;
    private String storeKey;
    private String storeId;
    private String posKey;
    private String posId;
    private String userKey;
    private String user;
    /**
     * Held as text, and no date format is checked or applied here.
     */
    private String transactionDate;
    private String customerKey;
    private String customerId;
    private String customerName;
    private String customerPhoneNumber;
    /**
     * customerEmail and customerEmailAddress are two independent fields, and setting one leaves
     * the other unchanged, so a reader must use the one that was filled.
     */
    private String customerEmail;
    private String customerEmailAddress;
    private String loyaltyId;
    /**
     * Like tax, discountAmount, surchargeTotal and total, this is a String. They cannot be summed
     * here and must be parsed before any arithmetic. Each is null if never set.
     */
    private String subtotal;
    private String tax;
    private String trxCode;
    private String discountAmount;
    /**
     * Kept apart from discountAmount, and nothing here computes one from the other.
     */
    private String discountPercent;
    private String surchargeTotal;
    private String total;
    /**
     * StoreInfo and CustomerAddress are held by reference, so later changes to those objects show
     * through this bean.
     */
    private StoreInfo storeInfo;
    private CustomerAddress customerAddress;

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getiVendTransactionKey() {
        return iVendTransactionKey;
    }

    public void setiVendTransactionKey(String iVendTransactionKey) {
        this.iVendTransactionKey = iVendTransactionKey;
    }

    public int getIsSuspended() {
        return isSuspended;
    }

    public void setIsSuspended(int isSuspended) {
        this.isSuspended = isSuspended;
    }

    public String getStoreKey() {
        return storeKey;
    }

    public void setStoreKey(String storeKey) {
        this.storeKey = storeKey;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPosKey() {
        return posKey;
    }

    public void setPosKey(String posKey) {
        this.posKey = posKey;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public void setCustomerPhoneNumber(String customerPhoneNumber) {
        this.customerPhoneNumber = customerPhoneNumber;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerEmailAddress() {
        return customerEmailAddress;
    }

    public void setCustomerEmailAddress(String customerEmailAddress) {
        this.customerEmailAddress = customerEmailAddress;
    }

    public String getLoyaltyId() {
        return loyaltyId;
    }

    public void setLoyaltyId(String loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTrxCode() {
        return trxCode;
    }

    public void setTrxCode(String trxCode) {
        this.trxCode = trxCode;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getSurchargeTotal() {
        return surchargeTotal;
    }

    public void setSurchargeTotal(String surchargeTotal) {
        this.surchargeTotal = surchargeTotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public CustomerAddress getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(CustomerAddress customerAddress) {
        this.customerAddress = customerAddress;
    }
}
