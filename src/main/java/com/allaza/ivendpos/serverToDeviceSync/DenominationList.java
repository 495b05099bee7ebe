/*
 * Holds one entry made of the shared message, enterprise, user-field and key header plus a
 * CurrencyId, an Id, a Description and a double Value. Each field has a plain getter and setter,
 * with no checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * An instance carries one CurrencyId, Id, Description and Value; UserFieldsList is its only
 * collection.
 */
class DenominationList {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList12> UserFieldsList;
    /**
     * Key and Id are separate strings; setting one never changes the other.
     */
    private String Key;
    private String CurrencyId;
    private String Id;
    private String Description;
    /**
     * Value is a double that defaults to 0.0, and setValue accepts any number, including zero or a
     * negative one.
     */
    private double Value;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList12> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the given list reference, so later edits the caller makes to that list are visible
     * through getUserFieldsList.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList12> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String CurrencyId) {
        this.CurrencyId = CurrencyId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double Value) {
        this.Value = Value;
    }
}
