/*
 * Holds one entry of the PromotionExcludedItemDetail list in PromotionBonusBuys, reduced to a
 * SourceType code and a SourceId plus the shared header fields, with plain getters and setters.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PromotionExcludedItemDetail {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList95> UserFieldsList;
    private String Key;
    /**
     * Same SourceType and SourceId pair as PromotionBuy and PromotionGet, but with no quantity or
     * amount; any int and any string, including null, are stored as given.
     */
    private int SourceType;
    private String SourceId;

    public String getMessage() { return this.Message; }
    public void setMessage(String val) { this.Message = val; }

    public boolean getGenerateIntegrationEvent() { return this.GenerateIntegrationEvent; }
    public void setGenerateIntegrationEvent(boolean val) { this.GenerateIntegrationEvent = val; }

    public String getEnterpriseName() { return this.EnterpriseName; }
    public void setEnterpriseName(String val) { this.EnterpriseName = val; }

    public ArrayList<UserFieldsList95> getUserFieldsList() { return this.UserFieldsList; }
    public void setUserFieldsList(ArrayList<UserFieldsList95> val) { this.UserFieldsList = val; }

    public String getKey() { return this.Key; }
    public void setKey(String val) { this.Key = val; }

    public int getSourceType() { return this.SourceType; }
    public void setSourceType(int val) { this.SourceType = val; }

    public String getSourceId() { return this.SourceId; }
    public void setSourceId(String val) { this.SourceId = val; }
}
