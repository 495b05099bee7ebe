/*
 * Links a security group to a security function by holding both of their keys as strings. It also
 * holds a text access level and the shared message, enterprise, integration-event and user-field
 * values. The class only stores these. It does not look up either key or check that the pair
 * exists.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityGroupSecurityFunction {
    private String Message;

    private String EnterpriseName;

    private String SecurityFunctionKey;

    /**
     * The two link keys are set independently, so a record with only one of them set, or with
     * neither, is accepted.
     */
    private String SecurityGroupKey;

    private String GenerateIntegrationEvent;

    /**
     * A single object stored by reference, not a list and not copied.
     */
    private com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList;

    /**
     * Free text here: any string, including an empty one or null, is kept as given and never
     * turned into a number.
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

    public String getSecurityFunctionKey() {
        return SecurityFunctionKey;
    }

    public void setSecurityFunctionKey(final String securityFunctionKey) {
        this.SecurityFunctionKey = securityFunctionKey;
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
}
