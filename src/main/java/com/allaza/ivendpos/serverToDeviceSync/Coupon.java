/*
 * Holds one coupon definition: its validity dates, discount and trigger numbers, redemption
 * limits, point-of-sale flags and serial settings. It also holds three child lists describing
 * applicable days, applicability details and conditions. Each field is private and reached only
 * through a getter/setter pair that stores or returns it unchanged. The class contains no rule
 * that combines these values, such as checking dates or computing a discount, so any such logic
 * lives with the callers. Until set, references are null, booleans false and numbers zero.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class Coupon {

    private String Key;
    private String Id;
    private String Description;
    /**
     * StartDate and EndDate are set independently, and this class does not enforce any order
     * between them. Both are mutable Date objects held by reference.
     */
    private Date StartDate;
    private Date EndDate;
    private String UPCCode;
    private boolean TriggerMultiple;
    /**
     * DiscountType is a bare int with no constants or range check here, so any int is kept as
     * given.
     */
    private int DiscountType;
    /**
     * DiscountValue is stored unchanged. How it combines with DiscountType is not decided in this
     * class.
     */
    private double DiscountValue;
    /**
     * The quantities are doubles, so fractional values such as 1.5 are stored as given.
     */
    private double TriggerQuantity;
    private double ApplicableQuantity;
    private double MultiplyValue;
    private double MinimumOrderValue;
    /**
     * RedemptionNumberPerStore is a long defaulting to 0, with no lower or upper bound enforced.
     */
    private long RedemptionNumberPerStore;
    private boolean RedemptionOncePerCustomer;
    private boolean CanIssueAtPOS;
    private boolean CanPrintAtPOS;
    private boolean IsSerialControlled;
    /**
     * SerialOption is an int with no check against IsSerialControlled, so the two can be set in
     * any combination.
     */
    private int SerialOption;
    /**
     * SubsidiaryId and SubsidiaryKey are kept as separate values, and setting one does not update
     * the other.
     */
    private String SubsidiaryId;
    private String SubsidiaryKey;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList7> UserFieldsList;
    /**
     * The three child lists start null and are stored and returned as the same list objects the
     * caller supplied.
     */
    private ArrayList<CouponDaysApplicability> CouponDaysApplicability;
    private ArrayList<CouponApplicabilityDetail> CouponApplicabilityDetail;
    private ArrayList<CouponCondition> CouponConditions;
    private String Message;

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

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

    public ArrayList<UserFieldsList7> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList7> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * Returns the stored Date instance, so mutating it changes this coupon's start date.
     */
    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date StartDate) {
        this.StartDate = StartDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    /**
     * Accepts null and any Date, including one earlier than StartDate.
     */
    public void setEndDate(Date EndDate) {
        this.EndDate = EndDate;
    }

    public boolean getTriggerMultiple() {
        return TriggerMultiple;
    }

    public void setTriggerMultiple(boolean TriggerMultiple) {
        this.TriggerMultiple = TriggerMultiple;
    }

    public int getDiscountType() {
        return DiscountType;
    }

    /**
     * Stores the int as given, and no validation is done.
     */
    public void setDiscountType(int DiscountType) {
        this.DiscountType = DiscountType;
    }

    public double getDiscountValue() {
        return DiscountValue;
    }

    public void setDiscountValue(double DiscountValue) {
        this.DiscountValue = DiscountValue;
    }

    public double getTriggerQuantity() {
        return TriggerQuantity;
    }

    public void setTriggerQuantity(double TriggerQuantity) {
        this.TriggerQuantity = TriggerQuantity;
    }

    public double getApplicableQuantity() {
        return ApplicableQuantity;
    }

    public void setApplicableQuantity(double ApplicableQuantity) {
        this.ApplicableQuantity = ApplicableQuantity;
    }

    public double getMultiplyValue() {
        return MultiplyValue;
    }

    public void setMultiplyValue(double MultiplyValue) {
        this.MultiplyValue = MultiplyValue;
    }

    public double getMinimumOrderValue() {
        return MinimumOrderValue;
    }

    public void setMinimumOrderValue(double MinimumOrderValue) {
        this.MinimumOrderValue = MinimumOrderValue;
    }

    public long getRedemptionNumberPerStore() {
        return RedemptionNumberPerStore;
    }

    /**
     * Stores any long, including negative values.
     */
    public void setRedemptionNumberPerStore(long RedemptionNumberPerStore) {
        this.RedemptionNumberPerStore = RedemptionNumberPerStore;
    }

    public boolean getRedemptionOncePerCustomer() {
        return RedemptionOncePerCustomer;
    }

    public void setRedemptionOncePerCustomer(boolean RedemptionOncePerCustomer) {
        this.RedemptionOncePerCustomer = RedemptionOncePerCustomer;
    }

    public String getUPCCode() {
        return UPCCode;
    }

    public void setUPCCode(String UPCCode) {
        this.UPCCode = UPCCode;
    }

    public boolean getCanIssueAtPOS() {
        return CanIssueAtPOS;
    }

    public void setCanIssueAtPOS(boolean CanIssueAtPOS) {
        this.CanIssueAtPOS = CanIssueAtPOS;
    }

    public boolean getCanPrintAtPOS() {
        return CanPrintAtPOS;
    }

    public void setCanPrintAtPOS(boolean CanPrintAtPOS) {
        this.CanPrintAtPOS = CanPrintAtPOS;
    }

    public boolean getIsSerialControlled() {
        return IsSerialControlled;
    }

    public void setIsSerialControlled(boolean IsSerialControlled) {
        this.IsSerialControlled = IsSerialControlled;
    }

    public int getSerialOption() {
        return SerialOption;
    }

    /**
     * Stores the int as given, whatever IsSerialControlled holds.
     */
    public void setSerialOption(int SerialOption) {
        this.SerialOption = SerialOption;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String SubsidiaryId) {
        this.SubsidiaryId = SubsidiaryId;
    }

    /**
     * Returns the live list, so adding entries through it changes this coupon.
     */
    public ArrayList<CouponDaysApplicability> getCouponDaysApplicability() {
        return CouponDaysApplicability;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setCouponDaysApplicability(ArrayList<CouponDaysApplicability> CouponDaysApplicability) {
        this.CouponDaysApplicability = CouponDaysApplicability;
    }

    public ArrayList<CouponApplicabilityDetail> getCouponApplicabilityDetail() {
        return CouponApplicabilityDetail;
    }

    public void setCouponApplicabilityDetail(ArrayList<CouponApplicabilityDetail> CouponApplicabilityDetail) {
        this.CouponApplicabilityDetail = CouponApplicabilityDetail;
    }

    /**
     * Returns the stored list, which is null until setCouponConditions runs.
     */
    public ArrayList<CouponCondition> getCouponConditions() {
        return CouponConditions;
    }

    public void setCouponConditions(ArrayList<CouponCondition> CouponConditions) {
        this.CouponConditions = CouponConditions;
    }

}
