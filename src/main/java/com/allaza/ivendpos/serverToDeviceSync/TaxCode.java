/*
 * Describes one tax code as a mutable bean for the sync package, pairing scalar settings with a
 * list of dated rate periods held as TaxPeriodDefinitionList entries. Each accessor reads or
 * writes its field directly with no checks. Primitives default to 0, 0.0 or false and object
 * fields to null until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class TaxCode {
    private String Key;
    private String Id;
    private String Description;
    private int Type;
    /**
     * Rate and TaxRate are separate fields with separate accessors, and nothing here copies one
     * into the other or chooses between them.
     */
    private double Rate;
    private boolean CanApplyOnExpense;
    private double TaxRate;
    /**
     * The field has the same name as its element type, and Java tells them apart by context:
     * ArrayList<TaxPeriodDefinitionList> still names the class, while the bare name in method
     * bodies means this field.
     */
    private ArrayList<TaxPeriodDefinitionList> TaxPeriodDefinitionList;
    private boolean IsExempt;
    private boolean LoadonItemCost;
    private String SubsidiaryId;
    /**
     * Key and Id, like SubsidiaryId and SubsidiaryKey, are stored independently, and setting one
     * never fills in its partner.
     */
    private String SubsidiaryKey;

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList129> UserFieldsList;

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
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

    public ArrayList<UserFieldsList129> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList129> userFieldsList) {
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
     * Type is a plain int with no range check, so any value passed to setType is kept as given.
     */
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public boolean getCanApplyOnExpense() {
        return CanApplyOnExpense;
    }

    public void setCanApplyOnExpense(boolean canApplyOnExpense) {
        CanApplyOnExpense = canApplyOnExpense;
    }

    public double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(double taxRate) {
        TaxRate = taxRate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it, such as adding
     * a period, show up in this tax code.
     */
    public ArrayList<TaxPeriodDefinitionList> getTaxPeriodDefinitionList() {
        return TaxPeriodDefinitionList;
    }

    public void setTaxPeriodDefinitionList(ArrayList<TaxPeriodDefinitionList> taxPeriodDefinitionList) {
        TaxPeriodDefinitionList = taxPeriodDefinitionList;
    }

    public boolean getIsExempt() {
        return IsExempt;
    }

    public void setIsExempt(boolean isExempt) {
        IsExempt = isExempt;
    }

    public boolean getLoadonItemCost() {
        return LoadonItemCost;
    }

    public void setLoadonItemCost(boolean loadonItemCost) {
        LoadonItemCost = loadonItemCost;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        SubsidiaryId = subsidiaryId;
    }
}
