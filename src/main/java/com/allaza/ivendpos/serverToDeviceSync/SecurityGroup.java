/*
 * Holds a security group's key, enterprise name, message, integration-event text and one
 * UserFieldsList object. Each value sits behind a getter and a setter that only store or return
 * it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityGroup {
    private String Message;

    private String EnterpriseName;

    private String GenerateIntegrationEvent;

    /**
     * The type is written fully qualified, but it names the UserFieldsList class of this same
     * package. The field holds one object by reference and is null until set.
     */
    private  com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList;

    private String Key;

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(final String Message) {
        this.Message = Message;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(final String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public String getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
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

}
