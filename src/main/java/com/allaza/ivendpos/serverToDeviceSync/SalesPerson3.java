/*
 * Holds one salesperson's share as a mutable record: UserId, Percentage, Key, EnterpriseName,
 * Message, an integration-event flag and a list of UserFieldsList139 entries. Every method returns
 * or overwrites one field, without validation or derived values. On a new instance strings and the
 * list are null, Percentage is 0.0 and the flag is false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SalesPerson3 {
    private ArrayList<UserFieldsList139> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private String Key;
    private double Percentage;
    private String UserId;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        this.GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.EnterpriseName = enterpriseName;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null if no list was set, so callers
     * must check before iterating.
     */
    public ArrayList<UserFieldsList139> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList139> userFieldsList) {
        this.UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(double percentage) {
        this.Percentage = percentage;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }
}
