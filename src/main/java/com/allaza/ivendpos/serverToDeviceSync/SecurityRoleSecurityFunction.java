/*
 * Holds one grant of a security function to a security role. It carries the function and the role
 * each by Key and by Id, a text access level, two text flags, and a list of
 * SecurityRoleSecuritySubFunction entries beneath it. SecurityRole keeps a list of these objects,
 * which makes this the middle level of a role, function and sub-function tree. Every value is set
 * and read through plain accessors with no checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SecurityRoleSecurityFunction {
    private String Message;

    private String EnterpriseName;

    private String GenerateIntegrationEvent;

    private  com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList;

    /**
     * Text, so values are stored exactly as given and are not compared or converted.
     */
    private String AccessLevel;

    private String Key;

    /**
     * IsExpanded and IsVisibleInMC are Strings rather than booleans, so they hold whatever text
     * was set and are never parsed. Both read null until set.
     */
    private String IsExpanded;

    private String IsVisibleInMC;

    private String SecurityFunctionKey;

    /**
     * Nothing checks that these key and id values match the SecurityRole whose list contains this
     * object.
     */
    private String SecurityRoleKey;

    private String SecurityFunctionId;

    private String SecurityRoleId;

    /**
     * The field shares its name with its element type. The list is stored by reference, and a null
     * list and an empty list stay distinct states.
     */
    private ArrayList<SecurityRoleSecuritySubFunction> SecurityRoleSecuritySubFunction;

    public String getMessage() {
        return Message;
    }

    public void setMessage(final String Message) {
        this.Message = Message;
    }

    public String getSecurityFunctionKey() {
        return SecurityFunctionKey;
    }

    public void setSecurityFunctionKey(final String SecurityFunctionKey) {
        this.SecurityFunctionKey = SecurityFunctionKey;
    }

    public  com.allaza.ivendpos.serverToDeviceSync.UserFieldsList getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(final  com.allaza.ivendpos.serverToDeviceSync.UserFieldsList UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getAccessLevel() {
        return this.AccessLevel;
    }

    public void setAccessLevel(final String AccessLevel) {
        this.AccessLevel = AccessLevel;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(final String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public String getIsVisibleInMC() {
        return this.IsVisibleInMC;
    }

    public void setIsVisibleInMC(final String IsVisibleInMC) {
        this.IsVisibleInMC = IsVisibleInMC;
    }

    public String getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(final String GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getIsExpanded() {
        return this.IsExpanded;
    }

    public void setIsExpanded(final String IsExpanded) {
        this.IsExpanded = IsExpanded;
    }

    public String getSecurityRoleKey() {
        return SecurityRoleKey;
    }

    /**
     * Assigns without this. because the lowercase parameter differs in case from the field.
     */
    public void setSecurityRoleKey(String securityRoleKey) {
        SecurityRoleKey = securityRoleKey;
    }

    public ArrayList<SecurityRoleSecuritySubFunction> getSecurityRoleSecuritySubFunction() {
        return SecurityRoleSecuritySubFunction;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list change this grant's
     * sub-functions.
     */
    public void setSecurityRoleSecuritySubFunction(ArrayList<SecurityRoleSecuritySubFunction> securityRoleSecuritySubFunction) {
        SecurityRoleSecuritySubFunction = securityRoleSecuritySubFunction;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(final String Key) {
        this.Key = Key;
    }

    public String getSecurityFunctionId() {
        return this.SecurityFunctionId;
    }

    public void setSecurityFunctionId(final String SecurityFunctionId) {
        this.SecurityFunctionId = SecurityFunctionId;
    }

    public String getSecurityRoleId() {
        return this.SecurityRoleId;
    }

    public void setSecurityRoleId(final String SecurityRoleId) {
        this.SecurityRoleId = SecurityRoleId;
    }

}
