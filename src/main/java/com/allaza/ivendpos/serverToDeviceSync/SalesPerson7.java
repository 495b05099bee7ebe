/*
 * Holds one sales-person record as plain mutable fields, each with a getter and a setter that only
 * store or return it. No method validates, converts or computes anything, so every value reads
 * back exactly as it was last set. The class is package-private, so only code in this package can
 * use it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SalesPerson7 {
    private String Message;

    private boolean GenerateIntegrationEvent;

    private String EnterpriseName;

    /**
     * The setter keeps the caller's list itself, not a copy, so later additions or removals on
     * that list show through getUserFieldsList. Unset, it reads null.
     */
    private ArrayList<UserFieldsList158> UserFieldsList;

    private String Key;

    /**
     * Reads 0.0 until set, and any double, including a negative value or NaN, is stored unchanged.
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

    public ArrayList<UserFieldsList158> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(final ArrayList<UserFieldsList158> UserFieldsList) {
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
