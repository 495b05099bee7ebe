/*
 * Holds one entry of the PromotionDaysApplicability list in PromotionBonusBuys: an int Day with a
 * StartTime and EndTime, plus the shared header fields, all read and written through plain
 * accessors.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class PromotionDaysApplicability {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList91> UserFieldsList;
    private String Key;
    /**
     * Day accepts any int with no range check, and a new object reads 0.
     */
    private int Day;
    /**
     * The getters return the stored Date objects themselves, so changing a returned Date changes
     * this entry.
     */
    private Date StartTime;
    private Date EndTime;

    public String getMessage() { return this.Message; }
    public void setMessage(String val) { this.Message = val; }

    public boolean getGenerateIntegrationEvent() { return this.GenerateIntegrationEvent; }
    public void setGenerateIntegrationEvent(boolean val) { this.GenerateIntegrationEvent = val; }

    public String getEnterpriseName() { return this.EnterpriseName; }
    public void setEnterpriseName(String val) { this.EnterpriseName = val; }

    public ArrayList<UserFieldsList91> getUserFieldsList() { return this.UserFieldsList; }
    public void setUserFieldsList(ArrayList<UserFieldsList91> val) { this.UserFieldsList = val; }

    public String getKey() { return this.Key; }
    public void setKey(String val) { this.Key = val; }

    public int getDay() { return this.Day; }
    public void setDay(int val) { this.Day = val; }

    public Date getStartTime() { return this.StartTime; }
    public void setStartTime(Date val) { this.StartTime = val; }

    public Date getEndTime() { return this.EndTime; }
    public void setEndTime(Date val) { this.EndTime = val; }
}
