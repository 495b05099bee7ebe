/*
 * Carries one surcharge line with exactly the same fields and accessors as ItemSurcharge, except
 * that its user field list holds UserFieldsList47 elements. The two classes share no supertype, so
 * one cannot stand in for the other, and nothing here converts between them. No method derives or
 * validates values, so every figure must be set explicitly.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ItemSurcharge2 {

    private String Key;

    private double Amount;

    /**
     * AmountType is an undefined int code here. Nothing ties its value to how Amount is
     * interpreted within this class.
     */
    private int AmountType;

    private String Comment;

    private String SurchargeId;

    private boolean IsBaseDocumentSurcharge;

    /**
     * Total is not computed from SubTotal and Tax. For example, SubTotal 20.0 and Tax 2.0 still
     * leave Total at 0.0 until setTotal is called.
     */
    private double SubTotal;

    private double Tax;

    private double Total;

    private String TaxCodeId;

    /**
     * TaxRate is kept only for reading back and is not used to compute Tax.
     */
    private double TaxRate;

    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    private ArrayList<UserFieldsList47> UserFieldsList;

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

    public ArrayList<UserFieldsList47> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the caller's list without copying, so changes made through either reference appear in
     * both.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList47> userFieldsList) {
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
