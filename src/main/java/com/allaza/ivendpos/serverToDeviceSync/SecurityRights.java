/*
 * Holds one access right: which security function a security role may use, and at what access
 * level. Each side is identified by both a Key and an Id string, and the record also carries a
 * description and the shared message, enterprise and integration-event values. Every method only
 * stores or returns a single field, and nothing keeps the Key and Id of a side consistent.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SecurityRights {
    /**
     * Stored by reference with UserFieldsList113 elements, and null until set.
     */
    private ArrayList<UserFieldsList113> UserFieldsList;

    private String Key;

    private String Message;

    private String EnterpriseName;

    /**
     * A primitive boolean in this class, so it defaults to false.
     */
    private boolean GenerateIntegrationEvent;

    private String SecurityFunctionKey;

    private String SecurityFunctionId;

    private String Description;

    /**
     * A long here, while the group link records keep their access level as a String. Copying a
     * value between them therefore needs an explicit conversion. Unset, it reads 0.
     */
    private long AccessLevel;

    private String SecurityRoleKey;

    private String SecurityRoleId;

    public String getSecurityRoleKey() {
        return SecurityRoleKey;
    }

    /**
     * Assigns without this. because the lowercase parameter name differs from the uppercase field.
     */
    public void setSecurityRoleKey(String securityRoleKey) {
        SecurityRoleKey = securityRoleKey;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public ArrayList<UserFieldsList113> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList113> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getSecurityFunctionKey() {
        return SecurityFunctionKey;
    }

    public void setSecurityFunctionKey(String securityFunctionKey) {
        SecurityFunctionKey = securityFunctionKey;
    }

    public String getSecurityFunctionId() {
        return SecurityFunctionId;
    }

    public void setSecurityFunctionId(String securityFunctionId) {
        SecurityFunctionId = securityFunctionId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public long getAccessLevel() {
        return AccessLevel;
    }

    public void setAccessLevel(long accessLevel) {
        AccessLevel = accessLevel;
    }

    public String getSecurityRoleId() {
        return SecurityRoleId;
    }

    public void setSecurityRoleId(String securityRoleId) {
        SecurityRoleId = securityRoleId;
    }

}
