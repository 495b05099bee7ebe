/*
 * Holds one country record made of a key, an id, a description, an integration-event flag, an
 * enterprise name, a list of user fields and a message. Every field is private and reached only
 * through a plain getter/setter pair, with no validation. Reference fields start null and
 * GenerateIntegrationEvent starts false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Country {

    /**
     * Key and Id are separate Strings, and nothing here ties one to the other.
     */
    private String Key;
    private String Id;
    private String Description;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The list is null until set and is stored and returned by reference, so edits made through
     * the getter change this object.
     */
    private ArrayList<UserFieldsList6> UserFieldsList;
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

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<UserFieldsList6> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList6> UserFieldsList) {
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

}
