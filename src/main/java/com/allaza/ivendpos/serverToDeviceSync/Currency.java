/*
 * Holds one currency record: an id, a description, a base-currency flag, a culture string and a
 * list of denominations. It also carries a key, an integration-event flag, an enterprise name,
 * user fields and a message. Every field is private and reached only through a getter/setter pair,
 * with no validation or conversion. Until set, references are null and both booleans are false.
 * Lists are stored and returned by reference, so the caller and this object share them.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Currency {

    private String Key;
    private String Id;
    private String Description;
    /**
     * IsBaseCurrency is a per-object flag, and this class cannot see other currencies to check how
     * many are marked as base.
     */
    private boolean IsBaseCurrency;
    /**
     * CultureInfo is kept as a raw String. It is not parsed or checked here, so any text is
     * accepted.
     */
    private String CultureInfo;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList11> UserFieldsList;
    /**
     * DenominationList is null until set, and the same list object is shared between the setter's
     * caller and the getter's callers.
     */
    private ArrayList<DenominationList> DenominationList;
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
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

    public ArrayList<UserFieldsList11> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList11> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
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

    public boolean getIsBaseCurrency() {
        return IsBaseCurrency;
    }

    public void setIsBaseCurrency(boolean IsBaseCurrency) {
        this.IsBaseCurrency = IsBaseCurrency;
    }

    /**
     * Returns the live list, so edits made through it change this currency.
     */
    public ArrayList<DenominationList> getDenominationList() {
        return DenominationList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setDenominationList(ArrayList<DenominationList> DenominationList) {
        this.DenominationList = DenominationList;
    }

    public String getCultureInfo() {
        return CultureInfo;
    }

    /**
     * Stores the string unchanged, and null is accepted.
     */
    public void setCultureInfo(String CultureInfo) {
        this.CultureInfo = CultureInfo;
    }

}
