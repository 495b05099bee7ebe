/*
 * Holds one security sub-function record as a mutable bean, with a getter and setter per field and
 * no logic between them. OrderBy, IsActive and ShowInLoyaltyStandalone are primitive booleans, so
 * they read false until set and can never hold null. GenerateIntegrationEvent stays a String.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecuritySubFunction {

    /**
     * OrderBy is a boolean here, unlike the String of the same name in
     * SecurityRoleSecuritySubFunction, so it holds only true or false.
     */
    private boolean OrderBy;
    private String Message;
    private String EnterpriseName;
    private String GenerateIntegrationEvent;
    private boolean IsActive;
    private String SecurityFunctionKey;
    private UserFieldsList UserFieldsList;
    private boolean ShowInLoyaltyStandalone;
    private String Key;

    public boolean getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(boolean value) {
        this.OrderBy = value;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    public String getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String value) {
        this.GenerateIntegrationEvent = value;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean value) {
        this.IsActive = value;
    }

    public String getSecurityFunctionKey() {
        return SecurityFunctionKey;
    }

    public void setSecurityFunctionKey(String value) {
        this.SecurityFunctionKey = value;
    }

    public UserFieldsList getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(UserFieldsList value) {
        this.UserFieldsList = value;
    }

    public boolean getShowInLoyaltyStandalone() {
        return ShowInLoyaltyStandalone;
    }

    public void setShowInLoyaltyStandalone(boolean value) {
        this.ShowInLoyaltyStandalone = value;
    }

    public String getKey() {
        return Key;
    }

    /**
     * Key is stored as given; nothing checks it against SecurityFunctionKey.
     */
    public void setKey(String value) {
        this.Key = value;
    }
}
