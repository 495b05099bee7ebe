/*
 * Holds one surcharge record for the server-to-device sync as a mutable bean. Each private field
 * has a get and a set method that read or write it directly, with no validation, conversion or
 * computed values. Number and boolean fields start at 0.0 and false until set, while the strings
 * and the user-field list start as null, so callers must check for null before use. No accessor
 * depends on another being called first.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only code in serverToDeviceSync can create or read these records.
 */
class Surcharge9 {
    private String Key;
    private double Amount;
    private String Comment;
    /**
     * DiscountAmount and DiscountPercent are stored side by side, and neither setter updates the
     * other, so a caller that changes one must set the other itself if both are to agree.
     */
    private double DiscountAmount;
    private double DiscountPercent;
    private boolean IsNewSurcharge;
    private boolean IsPaymentDiscountReversalSurcharge;
    private boolean IsRefund;
    private boolean PayInAdvance;
    /**
     * SubTotal, Tax and Total are three independent stored values: setting SubTotal or Tax leaves
     * Total as it was, and nothing here checks that Total equals SubTotal plus Tax.
     */
    private double SubTotal;
    private String SurchargeId;
    private double Tax;
    private String TaxCodeId;
    private double TaxRate;
    private double Total;

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list is kept by reference: the setter stores the caller's list and the getter hands back
     * that same list, so adding to the returned list changes this record.
     */
    private ArrayList<UserFieldsList159> UserFieldsList;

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

    public ArrayList<UserFieldsList159> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList159> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        DiscountAmount = discountAmount;
    }

    public double getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        DiscountPercent = discountPercent;
    }

    /**
     * Boolean getters here use the get prefix rather than is, as all boolean accessors in this
     * class do.
     */
    public boolean getIsNewSurcharge() {
        return IsNewSurcharge;
    }

    public void setIsNewSurcharge(boolean isNewSurcharge) {
        IsNewSurcharge = isNewSurcharge;
    }

    public boolean getIsPaymentDiscountReversalSurcharge() {
        return IsPaymentDiscountReversalSurcharge;
    }

    public void setIsPaymentDiscountReversalSurcharge(boolean isPaymentDiscountReversalSurcharge) {
        IsPaymentDiscountReversalSurcharge = isPaymentDiscountReversalSurcharge;
    }

    public boolean getIsRefund() {
        return IsRefund;
    }

    public void setIsRefund(boolean isRefund) {
        IsRefund = isRefund;
    }

    public boolean getPayInAdvance() {
        return PayInAdvance;
    }

    public void setPayInAdvance(boolean payInAdvance) {
        PayInAdvance = payInAdvance;
    }

    public double getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(double subTotal) {
        SubTotal = subTotal;
    }

    public String getSurchargeId() {
        return SurchargeId;
    }

    public void setSurchargeId(String surchargeId) {
        SurchargeId = surchargeId;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        Tax = tax;
    }

    public String getTaxCodeId() {
        return TaxCodeId;
    }

    public void setTaxCodeId(String taxCodeId) {
        TaxCodeId = taxCodeId;
    }

    public double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(double taxRate) {
        TaxRate = taxRate;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }
}
