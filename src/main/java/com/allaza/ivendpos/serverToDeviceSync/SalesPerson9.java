/*
 * Holds one sales-person record shaped like SalesPerson7 and SalesPerson8, except that its
 * user-field list holds UserFieldsList166 elements. Each accessor reads or writes a single field,
 * with no validation or side effects.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SalesPerson9 {
    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    /**
     * The list passed to the setter is kept as is, not copied, so changes the caller makes to it
     * afterwards appear here. A null argument is also accepted.
     */
    private ArrayList<UserFieldsList166> UserFieldsList;

    private String Key;

    /**
     * Plain double, 0.0 when unset; no range such as 0 to 100 is enforced.
     */
    private double Percentage;

    private String UserId;

    public String getMessage() {
        return Message;
    }

    public void setMessage(final String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(final boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(final String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList166> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(final ArrayList<UserFieldsList166> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(final String Key) {
        this.Key = Key;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(final double Percentage) {
        this.Percentage = Percentage;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(final String UserId) {
        this.UserId = UserId;
    }
}
