/*
 * Holds one salesperson's share of a sale line; SaleItem keeps its SalesPersons list as instances
 * of this type. Besides UserId and Percentage it stores a Key, EnterpriseName, Message, an
 * integration-event flag and a UserFieldsList170 list. Every method reads or overwrites one field
 * without checks, and fields start as null, 0.0 or false.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SalesPerson10 {
    private ArrayList<UserFieldsList170> UserFieldsList;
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

    public ArrayList<UserFieldsList170> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList170> userFieldsList) {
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

    /**
     * Stores any double unchanged. Nothing checks that the Percentage values in one SaleItem's
     * SalesPersons list add up to any total.
     */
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
