/*
 * Holds one promotion applicability entry, made up of a source type number and a source id plus
 * the message, integration-event, enterprise-name and user-field values, with plain getters and
 * setters.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PromotionApplicabilityDetail {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList92> UserFieldsList;
    private String Key;
    /**
     * An int with no constants defined here, so any number is accepted; it defaults to 0 when
     * never set, which reads the same as an explicit 0.
     */
    private int SourceType;
    /**
     * Nothing here ties the id to the type or checks that it is non-null.
     */
    private String SourceId;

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

    public ArrayList<UserFieldsList92> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList92> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String SourceId) {
        this.SourceId = SourceId;
    }
}
