/*
 * Holds one product list entry, made up of a product key, a key and an id plus the message,
 * integration-event, enterprise-name and user-field values, read and written only through plain
 * getters and setters.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ProductList {
    private String ProductKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList85> UserFieldsList;
    /**
     * Key and ProductKey are separate fields, and setting one leaves the other unchanged.
     */
    private String Key;
    private String Id;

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

    public ArrayList<UserFieldsList85> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the caller's list, not a copy, and getUserFieldsList returns that same object.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList85> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getProductKey() {
        return ProductKey;
    }

    public void setProductKey(String ProductKey) {
        this.ProductKey = ProductKey;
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
}
