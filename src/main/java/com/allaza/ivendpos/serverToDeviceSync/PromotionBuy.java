/*
 * Holds one entry of the PromotionBuy list in PromotionBonusBuys: a source type code and id, a
 * quantity, an amount, a mandatory flag and a UOMId, next to the Message,
 * GenerateIntegrationEvent, EnterpriseName, UserFieldsList and Key fields that every class here
 * carries, all behind plain accessors.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PromotionBuy {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList93> UserFieldsList;
    private String Key;
    /**
     * SourceType is an int code and SourceId a free string; nothing ties the two together or
     * checks that the id exists, and a new object reads 0 and null.
     */
    private int SourceType;
    private String SourceId;
    /**
     * Quantity and Amount are both stored; neither is derived from the other, and both read 0.0
     * until set.
     */
    private double Quantity;
    private double Amount;
    private boolean IsMandatory;
    private String UOMId;

    public String getMessage() { return this.Message; }
    public void setMessage(String val) { this.Message = val; }

    public boolean getGenerateIntegrationEvent() { return this.GenerateIntegrationEvent; }
    public void setGenerateIntegrationEvent(boolean val) { this.GenerateIntegrationEvent = val; }

    public String getEnterpriseName() { return this.EnterpriseName; }
    public void setEnterpriseName(String val) { this.EnterpriseName = val; }

    public ArrayList<UserFieldsList93> getUserFieldsList() { return this.UserFieldsList; }
    public void setUserFieldsList(ArrayList<UserFieldsList93> val) { this.UserFieldsList = val; }

    public String getKey() { return this.Key; }
    public void setKey(String val) { this.Key = val; }

    public int getSourceType() { return this.SourceType; }
    public void setSourceType(int val) { this.SourceType = val; }

    public String getSourceId() { return this.SourceId; }
    public void setSourceId(String val) { this.SourceId = val; }

    public double getQuantity() { return this.Quantity; }
    public void setQuantity(double val) { this.Quantity = val; }

    public double getAmount() { return this.Amount; }
    public void setAmount(double val) { this.Amount = val; }

    public boolean getIsMandatory() { return this.IsMandatory; }
    public void setIsMandatory(boolean val) { this.IsMandatory = val; }

    public String getUOMId() { return this.UOMId; }
    public void setUOMId(String val) { this.UOMId = val; }
}
