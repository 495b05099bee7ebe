/*
 * Holds one surcharge line's amounts, tax figures and flags as plain mutable state: each getter
 * returns its field as stored and each setter overwrites it, with no checks or arithmetic.
 * Surcharge5 through Surcharge8 have the same fields and accessors and differ only in the element
 * type of the user-fields list. Unset fields read as null, 0 or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Surcharge4 {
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


    /**
     * Returns the stored list reference rather than a copy, so edits made through it change this
     * object. It is null until a list is set.
     */
    public ArrayList<UserFieldsList136> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the reference it is given, so the caller and this object share one list afterwards.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList136> userFieldsList) {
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


    /**
     * DiscountAmount and DiscountPercent are separate fields, and neither setter computes the
     * other. A caller that changes one must set the other itself if both are read later.
     */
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
     * These flags start as false and change only through their setters.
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


    /**
     * SubTotal, Tax, TaxRate and Total are independent. For example, calling setTaxRate leaves Tax
     * and Total at 0 until setTax and setTotal are also called.
     */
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


    /**
     * Capitalised field names let each setter assign without a this qualifier, because the
     * parameter name differs in case.
     */
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    private ArrayList<UserFieldsList136> UserFieldsList;
    private String Key;
    private double Amount;
    private String Comment;
    private double DiscountAmount;
    private double DiscountPercent;
    private boolean IsNewSurcharge;
    private boolean IsPaymentDiscountReversalSurcharge;
    private boolean IsRefund;
    private boolean PayInAdvance;
    private double SubTotal;
    private String SurchargeId;
    private double Tax;
    private String TaxCodeId;
    private double TaxRate;
    private double Total;
}
