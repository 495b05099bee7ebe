/*
 * Holds one security-function record as mutable fields, each with a getter and a setter and no
 * logic. Here GenerateIntegrationEvent is kept as a String, not a boolean. UserFieldsList is a
 * single UserFieldsList object rather than a list of entries.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class SecurityFunction {
    private String Message;

    private String EnterpriseName;

    /**
     * Stored as text, so the value is never parsed or checked; it reads null until set.
     */
    private String GenerateIntegrationEvent;

    /**
     * One object held by reference. A change made through it after setUserFieldsList is visible to
     * every holder.
     */
    private UserFieldsList UserFieldsList;

    private String Key;

    private boolean IsActive;

    private boolean ShowInLoyaltyStandalone;

    /**
     * A boolean, so it records only true or false, not a sort position, and it reads false until
     * set.
     */
    private boolean OrderBy;

    public boolean getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(final boolean OrderBy) {
        this.OrderBy = OrderBy;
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

    public String getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(final String GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(final boolean isActive) {
        this.IsActive = isActive;
    }

    public UserFieldsList getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(final UserFieldsList UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public boolean getShowInLoyaltyStandalone() {
        return ShowInLoyaltyStandalone;
    }

    public void setShowInLoyaltyStandalone(final boolean showInLoyaltyStandalone) {
        this.ShowInLoyaltyStandalone = showInLoyaltyStandalone;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(final String Key) {
        this.Key = Key;
    }

}
