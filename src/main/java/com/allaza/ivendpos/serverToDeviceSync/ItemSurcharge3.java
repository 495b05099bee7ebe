/*
 * Carries one surcharge line much like ItemSurcharge, but with no base-document flag, and its user
 * field list holds UserFieldsList106 elements. Every getter and setter only reads or writes its
 * own field. Nothing computes SubTotal, Tax or Total or checks any value, so unset fields read as
 * null, 0, 0.0 or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ItemSurcharge3 {

    private String Key;

    private double Amount;

    /**
     * Any int is accepted as AmountType, and this class gives the code no meaning.
     */
    private int AmountType;

    private String Comment;

    private String SurchargeId;

    /**
     * The three money figures are independent: setting SubTotal 4.0 and Tax 0.4 leaves Total at
     * 0.0 until setTotal(4.4) is called.
     */
    private double SubTotal;

    private double Tax;

    private double Total;

    private String TaxCodeId;

    private double TaxRate;

    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    private ArrayList<UserFieldsList106> UserFieldsList;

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

    public ArrayList<UserFieldsList106> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the list reference as given, null included, so the getter hands back that same
     * ArrayList.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList106> userFieldsList) {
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
