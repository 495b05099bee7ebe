/*
 * Holds one surcharge record as plain mutable state: each getter returns its field as stored and
 * each setter overwrites it, with no validation and no derived values, so the order of calls does
 * not matter. Fields that are never set keep Java defaults: null for the strings and the list, 0
 * for the int and double fields, and false for the booleans. The class is package-private, so only
 * code in this package can create or read it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Surcharge3 {
    public String getTaxCodeKey() {
        return TaxCodeKey;
    }

    public void setTaxCodeKey(String taxCodeKey) {
        TaxCodeKey = taxCodeKey;
    }


    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }


    public String getPurchaseTaxCodeKey() {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        PurchaseTaxCodeKey = purchaseTaxCodeKey;
    }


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
     * Returns the held list itself rather than a copy, so adding or removing elements through the
     * result changes this object's list. It is null until setUserFieldsList is called.
     */
    public ArrayList<UserFieldsList128> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here as well. Null is accepted and simply stored.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList128> userFieldsList) {
        UserFieldsList = userFieldsList;
    }


    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }


    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }


    /**
     * AmountType and Type are plain ints with no range check, so any value, negative ones
     * included, is kept exactly as given.
     */
    public int getAmountType() {
        return AmountType;
    }

    public void setAmountType(int amountType) {
        AmountType = amountType;
    }


    /**
     * Amount is a double, so a decimal value such as 0.1 is held as the nearest binary fraction,
     * and sums built from it can differ in the last digits.
     */
    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }


    public boolean getIsTaxable() {
        return IsTaxable;
    }

    public void setIsTaxable(boolean isTaxable) {
        IsTaxable = isTaxable;
    }


    /**
     * The tax code, purchase tax code and subsidiary each have an Id field and a Key field stored
     * separately. Nothing here links the two, so setting one leaves its partner unchanged.
     */
    public String getTaxCodeId() {
        return TaxCodeId;
    }

    public void setTaxCodeId(String taxCodeId) {
        TaxCodeId = taxCodeId;
    }


    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        PurchaseTaxCodeId = purchaseTaxCodeId;
    }


    public boolean getIsDiscountable() {
        return IsDiscountable;
    }

    public void setIsDiscountable(boolean isDiscountable) {
        IsDiscountable = isDiscountable;
    }


    public boolean getIsRefundable() {
        return IsRefundable;
    }

    public void setIsRefundable(boolean isRefundable) {
        IsRefundable = isRefundable;
    }


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }


    public String getSurchargeKey() {
        return SurchargeKey;
    }

    public void setSurchargeKey(String surchargeKey) {
        SurchargeKey = surchargeKey;
    }


    public boolean getIsPaymentDiscountSurcharge() {
        return IsPaymentDiscountSurcharge;
    }

    public void setIsPaymentDiscountSurcharge(boolean isPaymentDiscountSurcharge) {
        IsPaymentDiscountSurcharge = isPaymentDiscountSurcharge;
    }


    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }

    /**
     * Field names start with a capital letter while the setter parameters do not, which lets each
     * setter assign without a this qualifier. Renaming a field means editing its getter and setter
     * by hand.
     */
    private String Id;
    private String TaxCodeId;
    private String PurchaseTaxCodeId;
    private double Amount;
    private String Key;
    private String Description;
    private String SubsidiaryId;
    private String TaxCodeKey;
    private String SubsidiaryKey;
    private String PurchaseTaxCodeKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    private ArrayList<UserFieldsList128> UserFieldsList;
    private int AmountType;
    private int Type;
    private boolean IsTaxable;
    private boolean IsDiscountable;
    private boolean IsRefundable;
    private String SurchargeKey;
    private boolean IsPaymentDiscountSurcharge;
}
