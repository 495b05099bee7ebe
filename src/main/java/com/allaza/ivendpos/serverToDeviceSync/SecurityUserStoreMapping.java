/*
 * Holds one record mapping a security user to a store, as a mutable bean with a getter and setter
 * per field and no logic. The mapping rests only on the two key strings, SecurityUserKey and
 * StoreKey. These are never checked against each other or resolved to objects.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityUserStoreMapping {
    private String Message;
    private String EnterpriseName;
    private String GenerateIntegrationEvent;
    /**
     * IsActive is a String here, whereas SecurityUser and SecuritySubFunction keep it as a
     * boolean; no conversion happens in this class.
     */
    private String IsActive;
    private UserFieldsList UserFieldsList;
    private String StoreKey;
    private String Key;
    private String SecurityUserKey;

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    public String getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String value) {
        this.GenerateIntegrationEvent = value;
    }

    public String getIsActive() {
        return this.IsActive;
    }

    public void setIsActive(String value) {
        this.IsActive = value;
    }

    public UserFieldsList getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(UserFieldsList value) {
        this.UserFieldsList = value;
    }

    public String getStoreKey() {
        return this.StoreKey;
    }

    public void setStoreKey(String value) {
        this.StoreKey = value;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(String value) {
        this.Key = value;
    }

    public String getSecurityUserKey() {
        return this.SecurityUserKey;
    }

    public void setSecurityUserKey(String value) {
        this.SecurityUserKey = value;
    }
}
