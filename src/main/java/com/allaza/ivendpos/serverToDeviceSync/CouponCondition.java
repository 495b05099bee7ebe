/*
 * Holds one coupon condition entry with the same fields and accessors as
 * CouponApplicabilityDetail, a SourceType code plus a SourceId string. It differs only in typing
 * its user-field list as UserFieldsList10. Fields are private and exposed through plain
 * getter/setter pairs that store and return values unchanged.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class CouponCondition {

    private String Key;
    /**
     * SourceType is an int with no defined values here. It defaults to 0 and accepts any int.
     */
    private int SourceType;
    /**
     * SourceId can be null or any String, and no cross-check with SourceType is made.
     */
    private String SourceId;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList10> UserFieldsList;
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
     * Returns the list by reference, so changes through it alter this condition.
     */
    public ArrayList<UserFieldsList10> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList10> UserFieldsList) {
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
