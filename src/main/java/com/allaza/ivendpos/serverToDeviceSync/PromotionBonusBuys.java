/*
 * Holds one promotion record as a mutable data object: settings for valid dates and times, minimum
 * bill amount and quantity, discount type and percent, redemption limits and flags, plus lists of
 * PromotionBuy, PromotionGet, PromotionDaysApplicability, PromotionExcludedItemDetail and
 * PromotionProductDetail entries. Every field is private and is reached only through a getter and
 * setter pair that reads or writes it directly, with no checks, defaults or derived values. The
 * child entries hold no link back to this record, so the parent-child tie exists only through
 * these lists. The class has no access modifier, so only code in this package can use it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class PromotionBonusBuys {
    /**
     * Like every list field here, this starts null and its getter returns the stored list itself
     * rather than a copy, so adding to the returned list changes this record, and a caller reading
     * a new record must allow for null.
     */
    private ArrayList<UserFieldsList90> UserFieldsList;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private String Key;
    private String Id;
    private String Description;
    private boolean Active;
    /**
     * PromotionType and DiscountType are plain int codes with no mapping or range check; a record
     * whose setter was never called reads 0.
     */
    private int PromotionType;
    /**
     * HasValidDates and HasValidTime are stored apart from the Date fields beside them; nothing
     * here clears or checks StartDate, EndDate, StartTime or EndTime when a flag is false, or
     * checks that a start comes before its end.
     */
    private boolean HasValidDates;
    private Date StartDate;
    private Date EndDate;
    private boolean HasValidTime;
    /**
     * java.util.Date is mutable, and these getters return the same Date object that was set, so a
     * caller that calls setTime on a returned value also changes this promotion's stored time.
     */
    private Date StartTime;
    private Date EndTime;
    private double MinimumBillAmount;
    private double MinimumQuantity;
    private int DiscountType;
    private double DiscountPercent;
    /**
     * Reads 0 on a new record; the code here gives no special meaning to 0 or to negative values.
     */
    private long MaximumRedemptionCount;
    private boolean CanRepeatInTransaction;
    private boolean LowestValue;
    private boolean ExcludeDiscountedItems;
    private boolean ApplyOnItemScan;
    private ArrayList<PromotionDaysApplicability> PromotionDaysApplicability;
    private ArrayList<PromotionApplicabilityDetail> PromotionApplicabilityDetail;
    /**
     * BuyOptionalCount and GetOptionalCount are kept apart from the sizes of the PromotionBuy and
     * PromotionGet lists, and replacing or editing a list updates neither count.
     */
    private long BuyOptionalCount;
    private long GetOptionalCount;
    /**
     * The field named PromotionBuy shares its name with the PromotionBuy type, and the same holds
     * for the fields next to it; in an expression such as PromotionBuy.size() inside this class
     * the field wins, while type positions like the ArrayList argument still name the class.
     */
    private ArrayList<PromotionBuy> PromotionBuy;
    private ArrayList<PromotionGet> PromotionGet;
    private ArrayList<PromotionExcludedItemDetail> PromotionExcludedItemDetail;
    private ArrayList<PromotionProductDetail> PromotionProductDetail;
    private String Message;
    private String SubsidiaryId;

    public String getMessage() { return this.Message; }
    public void setMessage(String val) { this.Message = val; }

    /**
     * Boolean getters here use the get prefix rather than is, matching the rest of the accessors.
     */
    public boolean getGenerateIntegrationEvent() {return this.GenerateIntegrationEvent;}
    public void setGenerateIntegrationEvent(boolean val){this.GenerateIntegrationEvent = val;}

    public String getEnterpriseName() {return this.EnterpriseName;}
    public void setEnterpriseName(String val) {this.EnterpriseName = val;}

    public ArrayList<UserFieldsList90> getUserFieldsList() {return this.UserFieldsList;}
    public void setUserFieldsList(ArrayList<UserFieldsList90> val) {this.UserFieldsList = val;}

    public String getKey() {return this.Key;}
    public void setKey(String val) {this.Key = val;}

    public String getId() {return this.Id;}
    public void setId(String val) {this.Id = val;}

    public String getDescription() {return this.Description;}
    public void setDescription(String val) {this.Description = val;}

    public boolean getActive() {return this.Active;}
    public void setActive(boolean val) {this.Active = val;}

    public int getPromotionType() {return this.PromotionType;}
    public void setPromotionType(int val) {this.PromotionType = val;}

    public boolean getHasValidDates() {return this.HasValidDates;}
    public void setHasValidDates(boolean val) {this.HasValidDates = val;}

    public Date getStartDate() {return this.StartDate;}
    public void setStartDate(Date val) {this.StartDate = val;}

    public Date getEndDate() {return this.EndDate;}
    public void setEndDate(Date val) {this.EndDate = val;}

    public boolean getHasValidTime() {return this.HasValidTime;}
    public void setHasValidTime(boolean val) {this.HasValidTime = val;}

    public Date getStartTime() {return this.StartTime;}
    public void setStartTime(Date val) {this.StartTime = val;}

    public Date getEndTime() {return this.EndTime;}
    public void setEndTime(Date val) {this.EndTime = val;}

    public double getMinimumBillAmount() {return this.MinimumBillAmount;}
    public void setMinimumBillAmount(double val) {this.MinimumBillAmount = val;}

    public double getMinimumQuantity() {return this.MinimumQuantity;}
    public void setMinimumQuantity(double val) {this.MinimumQuantity = val;}

    public int getDiscountType() {return this.DiscountType;}
    public void setDiscountType(int val) {this.DiscountType = val;}

    public double getDiscountPercent() {return this.DiscountPercent;}
    public void setDiscountPercent(double val) {this.DiscountPercent = val;}

    public long getMaximumRedemptionCount() {return this.MaximumRedemptionCount;}
    public void setMaximumRedemptionCount(long val) {this.MaximumRedemptionCount = val;}

    public boolean getCanRepeatInTransaction() {return this.CanRepeatInTransaction;}
    public void setCanRepeatInTransaction(boolean val) {this.CanRepeatInTransaction = val;}

    public boolean getLowestValue() {return this.LowestValue;}
    public void setLowestValue(boolean val) {this.LowestValue = val;}

    public boolean getExcludeDiscountedItems() {return this.ExcludeDiscountedItems;}
    public void setExcludeDiscountedItems(boolean val) {this.ExcludeDiscountedItems = val;}

    public boolean getApplyOnItemScan() {return this.ApplyOnItemScan;}
    public void setApplyOnItemScan(boolean val) {this.ApplyOnItemScan = val;}

    public ArrayList<PromotionDaysApplicability> getPromotionDaysApplicability() {return this.PromotionDaysApplicability;}
    public void setPromotionDaysApplicability(ArrayList<PromotionDaysApplicability> val) {this.PromotionDaysApplicability = val;}

    public ArrayList<PromotionApplicabilityDetail> getPromotionApplicabilityDetail() {return this.PromotionApplicabilityDetail;}
    public void setPromotionApplicabilityDetail(ArrayList<PromotionApplicabilityDetail> val) {this.PromotionApplicabilityDetail = val;}

    public long getBuyOptionalCount() {return this.BuyOptionalCount;}
    public void setBuyOptionalCount(long val) {this.BuyOptionalCount = val;}

    public long getGetOptionalCount() {return this.GetOptionalCount;}
    public void setGetOptionalCount(long val) {this.GetOptionalCount = val;}

    public ArrayList<PromotionBuy> getPromotionBuy() {return this.PromotionBuy;}
    public void setPromotionBuy(ArrayList<PromotionBuy> val) {this.PromotionBuy = val;}

    public ArrayList<PromotionGet> getPromotionGet() {return this.PromotionGet;}
    public void setPromotionGet(ArrayList<PromotionGet> val) {this.PromotionGet = val;}

    public ArrayList<PromotionExcludedItemDetail> getPromotionExcludedItemDetail(){ return this.PromotionExcludedItemDetail;}
    public void setPromotionExcludedItemDetail(ArrayList<PromotionExcludedItemDetail> val) { this.PromotionExcludedItemDetail = val;}

    public ArrayList<PromotionProductDetail> getPromotionProductDetail(){ return this.PromotionProductDetail;}
    public void setPromotionProductDetail(ArrayList<PromotionProductDetail> val) { this.PromotionProductDetail = val;}

    public String getSubsidiaryId() { return this.SubsidiaryId; }
    public void setSubsidiaryId(String val){ this.SubsidiaryId = val; }
}
