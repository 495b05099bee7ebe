/*
 * Holds one product group record: an id, a description and a default flag, three fulfillment plan
 * keys, and the message, integration-event, enterprise-name and user-field values. Each field has
 * a plain getter and setter that does no checking, so nulls and empty strings are kept exactly as
 * given.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ProductGroup {
    /**
     * The three fulfillment plan keys are independent strings; nothing here requires any of them
     * to be set or links one to another.
     */
    private String FulfillmentPlanSaleKey;
    private String FulfillmentPlanSOKey;
    private String FulfillmentPlanLayawayKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList88> UserFieldsList;
    private String Key;
    private String Id;
    private String Description;
    /**
     * Defaults to false when never set, and nothing in this class stops several group instances
     * from all carrying true.
     */
    private boolean IsDefault;

    public String getFulfillmentPlanSaleKey() {
        return FulfillmentPlanSaleKey;
    }

    public void setFulfillmentPlanSaleKey(String FulfillmentPlanSaleKey) {
        this.FulfillmentPlanSaleKey = FulfillmentPlanSaleKey;
    }

    public String getFulfillmentPlanSOKey() {
        return FulfillmentPlanSOKey;
    }

    public void setFulfillmentPlanSOKey(String FulfillmentPlanSOKey) {
        this.FulfillmentPlanSOKey = FulfillmentPlanSOKey;
    }

    public String getFulfillmentPlanLayawayKey() {
        return FulfillmentPlanLayawayKey;
    }

    public void setFulfillmentPlanLayawayKey(String FulfillmentPlanLayawayKey) {
        this.FulfillmentPlanLayawayKey = FulfillmentPlanLayawayKey;
    }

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

    public ArrayList<UserFieldsList88> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Stores the given list reference without copying it, so the getter returns that same list.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList88> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }
}
