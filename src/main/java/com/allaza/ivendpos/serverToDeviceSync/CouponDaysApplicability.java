/*
 * Holds one day-and-time entry for a coupon: a Day number with StartTime and EndTime values. It
 * also carries a key, an integration-event flag, an enterprise name, user fields and a message.
 * Every field is private and reached through a getter/setter pair that stores or returns it
 * unchanged.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class CouponDaysApplicability {

    private String Key;
    /**
     * Day is a bare int with no range check, so any value, including 0 before it is set, is kept
     * as is.
     */
    private int Day;
    /**
     * StartTime and EndTime are full Date objects held by reference. This class neither strips the
     * date part nor checks that the start is before the end.
     */
    private Date StartTime;
    private Date EndTime;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList8> UserFieldsList;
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

    public ArrayList<UserFieldsList8> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList8> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int Day) {
        this.Day = Day;
    }

    /**
     * Returns the stored Date instance, so mutating it changes this entry.
     */
    public Date getStartTime() {
        return StartTime;
    }

    public void setStartTime(Date StartTime) {
        this.StartTime = StartTime;
    }

    public Date getEndTime() {
        return EndTime;
    }

    /**
     * Accepts any Date or null.
     */
    public void setEndTime(Date EndTime) {
        this.EndTime = EndTime;
    }
}
