/*
 * Holds one coupon applicability entry, pairing a SourceType code with a SourceId string. It also
 * carries a key, an integration-event flag, an enterprise name, user fields and a message. Every
 * field is private and reached through a plain getter/setter pair with no checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class CouponApplicabilityDetail {

    private String Key;
    /**
     * SourceType is a bare int with no constants or range check here. It starts at 0 and keeps any
     * value set.
     */
    private int SourceType;
    /**
     * SourceId is stored independently of SourceType, so nothing checks that the two agree.
     */
    private String SourceId;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList9> UserFieldsList;
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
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

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public ArrayList<UserFieldsList9> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList9> UserFieldsList) {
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
