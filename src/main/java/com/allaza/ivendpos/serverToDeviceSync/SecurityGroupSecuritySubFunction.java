/*
 * Pairs a security group with a security sub-function by key. It also holds a text access level
 * and the shared message, enterprise, integration-event and user-field values. Its shape matches
 * SecurityGroupSecurityFunction, with SecuritySubFunctionKey in place of SecurityFunctionKey.
 * Setters store and getters return each value, with no other effect.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityGroupSecuritySubFunction {
    private String Message;

    private String EnterpriseName;

    private String SecurityGroupKey;

    /**
     * A plain string key. Nothing here resolves it or rejects null or empty values.
     */
    private String SecuritySubFunctionKey;

    private String GenerateIntegrationEvent;

    /**
     * One UserFieldsList object, held by reference so later changes to it show through.
     */
    private com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList;

    /**
     * Kept as text exactly as set, with no parsing or range check.
     */
    private String AccessLevel;

    private String Key;

    public String getMessage() {
        return Message;
    }

    public void setMessage(final String Message) {
        this.Message = Message;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(final String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public String getSecurityGroupKey() {
        return SecurityGroupKey;
    }

    public void setSecurityGroupKey(final String SecurityGroupKey) {
        this.SecurityGroupKey = SecurityGroupKey;
    }

    public String getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(final String GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public com.allaza.ivendpos.serverToDeviceSync.UserFieldsList getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(final com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(final String Key) {
        this.Key = Key;
    }

    public String getAccessLevel() {
        return AccessLevel;
    }

    public void setAccessLevel(final String AccessLevel) {
        this.AccessLevel = AccessLevel;
    }

    public String getSecuritySubFunctionKey() {
        return SecuritySubFunctionKey;
    }

    public void setSecuritySubFunctionKey(final String SecuritySubFunctionKey) {
        this.SecuritySubFunctionKey = SecuritySubFunctionKey;
    }
}
