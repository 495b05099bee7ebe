/*
 * Describes a security role and carries its function grants as a list of
 * SecurityRoleSecurityFunction objects. Each of those can in turn hold a list of sub-function
 * entries, so one SecurityRole can carry the role's whole permission tree. All other values are
 * stored plainly. Nothing keeps the nested entries' role key or id in step with this role's Key
 * and Id.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SecurityRole {
    private String Message;

    private String EnterpriseName;

    /**
     * Set and returned by reference, and null until set. Code that loops over it must handle null,
     * or a NullPointerException follows.
     */
    private ArrayList<SecurityRoleSecurityFunction> SecurityRoleSecurityFunctionList;

    /**
     * Text here, unlike the boolean flag of the same name in SecurityRights.
     */
    private String GenerateIntegrationEvent;

    private  com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList;

    /**
     * A primitive boolean, so it reads false unless explicitly set to true.
     */
    private boolean CanAssignAtStore;

    private String Key;

    private String Id;

    private String Description;

    /**
     * Just stored and returned; nothing here resolves it to a profile.
     */
    private String DisplayProfileId;

    public ArrayList<SecurityRoleSecurityFunction> getSecurityRoleSecurityFunctionList() {
        return SecurityRoleSecurityFunctionList;
    }

    public void setSecurityRoleSecurityFunctionList(final ArrayList<SecurityRoleSecurityFunction> securityRoleSecurityFunctionList) {
        this.SecurityRoleSecurityFunctionList = securityRoleSecurityFunctionList;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(final String Description) {
        this.Description = Description;
    }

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

    public String getDisplayProfileId() {
        return this.DisplayProfileId;
    }

    public void setDisplayProfileId(final String DisplayProfileId) {
        this.DisplayProfileId = DisplayProfileId;
    }

    public String getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(final String GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public  com.allaza.ivendpos.serverToDeviceSync.UserFieldsList getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(final  com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getId() {
        return this.Id;
    }

    public void setId(final String Id) {
        this.Id = Id;
    }

    public boolean getCanAssignAtStore() {
        return this.CanAssignAtStore;
    }

    public void setCanAssignAtStore(final boolean CanAssignAtStore) {
        this.CanAssignAtStore = CanAssignAtStore;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(final String Key) {
        this.Key = Key;
    }

}
