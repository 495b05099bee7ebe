/*
 * Holds one record that links a security role to a security sub-function. It is a mutable bean
 * with the implicit no-argument constructor and a getter and setter for each of its sixteen
 * fields, with no logic between them. Every field but UserFieldsList is a String, flags and the
 * order value included. The setters store whatever reference they are given, so null, empty or
 * malformed text is kept as passed.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityRoleSecuritySubFunction {
    /**
     * OrderBy is a String here, while SecuritySubFunction keeps a field of the same name as a
     * boolean, so moving a value between the two classes needs explicit parsing.
     */
    private String OrderBy;
    private String Message;
    private String SecurityFunctionKey;
    /**
     * This is a single UserFieldsList object, not an ArrayList like the one in SecurityUser. The
     * getter returns the stored reference, so changes made through it are seen by this record.
     */
    private UserFieldsList UserFieldsList;
    private String SecuritySubFunctionDescription;
    private String ShowInLoyaltyStandalone;
    private String SecuritySubFunctionKey;
    /**
     * AccessLevel is free text; no range or allowed-value check is made.
     */
    private String AccessLevel;
    private String EnterpriseName;
    private String IsVisibleInMC;
    private String GenerateIntegrationEvent;
    private String SecuritySubFunctionId;
    private String SecurityRoleKey;
    /**
     * Key is held apart from the role, function and sub-function keys and ids, and the class never
     * derives any of them from another.
     */
    private String Key;
    private String SecurityRoleId;
    private String SecurityFunctionId;

    public String getOrderBy() {
        return this.OrderBy;
    }

    public void setOrderBy(String value) {
        this.OrderBy = value;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public String getSecurityFunctionKey() {
        return this.SecurityFunctionKey;
    }

    public void setSecurityFunctionKey(String value) {
        this.SecurityFunctionKey = value;
    }

    public UserFieldsList getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(UserFieldsList value) {
        this.UserFieldsList = value;
    }

    public String getSecuritySubFunctionDescription() {
        return this.SecuritySubFunctionDescription;
    }

    public void setSecuritySubFunctionDescription(String value) {
        this.SecuritySubFunctionDescription = value;
    }

    public String getShowInLoyaltyStandalone() {
        return this.ShowInLoyaltyStandalone;
    }

    public void setShowInLoyaltyStandalone(String value) {
        this.ShowInLoyaltyStandalone = value;
    }

    public String getSecuritySubFunctionKey() {
        return this.SecuritySubFunctionKey;
    }

    public void setSecuritySubFunctionKey(String value) {
        this.SecuritySubFunctionKey = value;
    }

    public String getAccessLevel() {
        return this.AccessLevel;
    }

    public void setAccessLevel(String value) {
        this.AccessLevel = value;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    public String getIsVisibleInMC() {
        return this.IsVisibleInMC;
    }

    public void setIsVisibleInMC(String value) {
        this.IsVisibleInMC = value;
    }

    public String getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String value) {
        this.GenerateIntegrationEvent = value;
    }

    public String getSecuritySubFunctionId() {
        return this.SecuritySubFunctionId;
    }

    public void setSecuritySubFunctionId(String value) {
        this.SecuritySubFunctionId = value;
    }

    public String getSecurityRoleKey() {
        return this.SecurityRoleKey;
    }

    public void setSecurityRoleKey(String value) {
        this.SecurityRoleKey = value;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(String value) {
        this.Key = value;
    }

    public String getSecurityRoleId() {
        return this.SecurityRoleId;
    }

    public void setSecurityRoleId(String value) {
        this.SecurityRoleId = value;
    }

    public String getSecurityFunctionId() {
        return this.SecurityFunctionId;
    }

    /**
     * Setting SecurityFunctionId leaves SecurityFunctionKey untouched, and setting the key leaves
     * the id untouched, so after a partial update the two can disagree.
     */
    public void setSecurityFunctionId(String value) {
        this.SecurityFunctionId = value;
    }
}
