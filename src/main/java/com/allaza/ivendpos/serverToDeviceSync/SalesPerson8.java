/*
 * Holds one sales-person record with the same fields and plain accessors as SalesPerson7. The only
 * difference is that the user-field list holds UserFieldsList162 elements. Nothing is checked or
 * derived; each setter just overwrites its field.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SalesPerson8 {
    private String Message;

    /**
     * A primitive boolean, so an object that never had it set reports false rather than null.
     */
    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    /**
     * Stored by reference, so the caller and this object share one list, and it stays null until
     * setUserFieldsList runs.
     */
    private ArrayList<UserFieldsList162> UserFieldsList;

    private String Key;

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

    public ArrayList<UserFieldsList162> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(final ArrayList<UserFieldsList162> UserFieldsList) {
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
