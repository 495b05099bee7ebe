/*
 * Carries one surcharge entry as seven String fields, each behind a plain getter and setter.
 * Nothing is checked, converted or defaulted, so unset fields read back as null. PayInAdvance is
 * stored as text and never read as a boolean here.
 */
package com.allaza.ivendpos.beans;

public class FulfillmentSurcharge {
    /**
     * Every field starts with a capital letter, and each setter parameter differs from its field
     * only by that first letter, so the assignments reach the field without this.
     */
    private String Message;
    private String GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * Held as a single String rather than a collection, unlike the ArrayList of UserFields that
     * CustomerIQ keeps.
     */
    private String UserFieldsList;
    private String FulfillmentPlanKey;
    private String SurchargeKey;
    private String PayInAdvance;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(String userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getFulfillmentPlanKey() {
        return FulfillmentPlanKey;
    }

    public void setFulfillmentPlanKey(String fulfillmentPlanKey) {
        FulfillmentPlanKey = fulfillmentPlanKey;
    }


    public String getSurchargeKey() {
        return SurchargeKey;
    }

    public void setSurchargeKey(String surchargeKey) {
        SurchargeKey = surchargeKey;
    }

    public String getPayInAdvance() {
        return PayInAdvance;
    }

    public void setPayInAdvance(String payInAdvance) {
        PayInAdvance = payInAdvance;
    }
}
