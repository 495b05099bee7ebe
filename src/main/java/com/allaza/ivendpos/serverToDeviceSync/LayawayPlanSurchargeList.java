/*
 * Holds one link between a plan and a surcharge as three key strings plus the message, enterprise,
 * integration-event and user-field values. Each field has a plain getter and setter. None of them
 * validates or resolves the keys.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class LayawayPlanSurchargeList {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The setter keeps the caller's list itself, so the caller and this object share one list. The
     * list starts null until it is set.
     */
    private ArrayList<UserFieldsList53> UserFieldsList;
    private String Key;
    /**
     * LayawayPlanKey and SurchargeKey are plain strings. Nothing here checks that they match a
     * plan's Key or any surcharge. Putting this object into a LayawayPlan's list does not set
     * LayawayPlanKey.
     */
    private String LayawayPlanKey;
    private String SurchargeKey;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    public ArrayList<UserFieldsList53> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList53> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getLayawayPlanKey() {
        return LayawayPlanKey;
    }

    public void setLayawayPlanKey(String LayawayPlanKey) {
        this.LayawayPlanKey = LayawayPlanKey;
    }

    public String getSurchargeKey() {
        return SurchargeKey;
    }

    public void setSurchargeKey(String SurchargeKey) {
        this.SurchargeKey = SurchargeKey;
    }
}
