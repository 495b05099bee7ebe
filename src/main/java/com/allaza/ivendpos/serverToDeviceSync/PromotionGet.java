/*
 * Holds one entry of the PromotionGet list in PromotionBonusBuys: a source type code and id, a
 * quantity, its own discount type and discount, a mandatory flag, an auto-add flag and a UOMId,
 * next to the shared header fields. Each getter and setter reads or writes a single field with no
 * checks, so a new object reads 0, false or null until a caller sets it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PromotionGet {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList94> UserFieldsList;
    private String Key;
    private int SourceType;
    private String SourceId;
    private double Quantity;
    /**
     * DiscountType and Discount here are stored apart from DiscountType and DiscountPercent on
     * PromotionBonusBuys; nothing here merges or compares them, so an entry and its parent can
     * hold different values.
     */
    private int DiscountType;
    private double Discount;
    /**
     * IsMandatory and AutoAddInTransaction are independent flags, both false on a new object, and
     * setting one never changes the other.
     */
    private boolean IsMandatory;
    private boolean AutoAddInTransaction;
    private String UOMId;
    public String getMessage() { return this.Message; }
    public void setMessage(String val) { this.Message = val; }

    public boolean getGenerateIntegrationEvent() { return this.GenerateIntegrationEvent; }
    public void setGenerateIntegrationEvent(boolean val) { this.GenerateIntegrationEvent = val; }

    public String getEnterpriseName() { return this.EnterpriseName; }
    public void setEnterpriseName(String val) { this.EnterpriseName = val; }

    public ArrayList<UserFieldsList94> getUserFieldsList() { return this.UserFieldsList; }
    public void setUserFieldsList(ArrayList<UserFieldsList94> val) { this.UserFieldsList = val; }

    public String getKey() { return this.Key; }
    public void setKey(String val) { this.Key = val; }

    public int getSourceType() { return this.SourceType; }
    public void setSourceType(int val) { this.SourceType = val; }

    public String getSourceId() { return this.SourceId; }
    public void setSourceId(String val) { this.SourceId = val; }

    public double getQuantity() { return this.Quantity; }
    public void setQuantity(double val) { this.Quantity = val; }

    public int getDiscountType() { return this.DiscountType; }
    public void setDiscountType(int val) { this.DiscountType = val; }

    public double getDiscount() { return this.Discount; }
    public void setDiscount(double val) { this.Discount = val; }

    public boolean getIsMandatory() { return this.IsMandatory; }
    public void setIsMandatory(boolean val) { this.IsMandatory = val; }

    public boolean getAutoAddInTransaction() { return this.AutoAddInTransaction; }
    public void setAutoAddInTransaction(boolean val) { this.AutoAddInTransaction = val; }

    public String getUOMId() { return this.UOMId; }
    public void setUOMId(String val) { this.UOMId = val; }
}
