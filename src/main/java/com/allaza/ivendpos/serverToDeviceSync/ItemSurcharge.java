/*
 * Carries one surcharge line as mutable state: an amount and its type code, a comment, surcharge
 * and tax code ids, subtotal, tax, total, tax rate, a base-document flag, message text and a list
 * of user fields. Getters and setters only read and write the matching field. Nothing computes
 * totals or checks values, so callers must set each figure themselves, and unset fields read as
 * null, 0, 0.0 or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ItemSurcharge {

    private String Key;

    private double Amount;

    /**
     * AmountType is an int code whose meanings this class does not define. Any int is accepted,
     * and it does not change how Amount is stored.
     */
    private int AmountType;

    private String Comment;

    private String SurchargeId;

    private boolean IsBaseDocumentSurcharge;

    /**
     * SubTotal, Tax and Total are stored separately. Setting SubTotal 10.0 and Tax 1.5 leaves
     * Total at 0.0 until setTotal(11.5) is called.
     */
    private double SubTotal;

    private double Tax;

    private double Total;

    private String TaxCodeId;

    /**
     * TaxRate is not applied to anything here, so changing it does not update Tax or Total.
     */
    private double TaxRate;

    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    private ArrayList<UserFieldsList41> UserFieldsList;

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

    public ArrayList<UserFieldsList41> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the given list by reference, so getUserFieldsList returns that same ArrayList, or
     * null if none was set.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList41> userFieldsList) {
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

    public int getAmountType() {
        return AmountType;
    }

    public void setAmountType(int amountType) {
        AmountType = amountType;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public boolean getIsBaseDocumentSurcharge() {
        return IsBaseDocumentSurcharge;
    }

    public void setIsBaseDocumentSurcharge(boolean isBaseDocumentSurcharge) {
        IsBaseDocumentSurcharge = isBaseDocumentSurcharge;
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
