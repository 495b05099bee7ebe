/*
 * Holds one payment type's settings as plain fields with accessors and no logic of its own. Each
 * of the four boolean fields IsActive, IsAuthorized, IsRefundable and IsDeleted has two accessor
 * pairs, such as isActive/setActive and isIsActive/setIsActive, that read and write that same
 * field. So a change made through either pair is seen through both. The amount limits, the
 * over-tender rate and the receipt count are doubles that no setter checks against one another.
 */
package com.allaza.ivendpos.datamodule;

public class PaymentDetails {

    /**
     * Id and the three keys are independent Strings; none is derived from another.
     */
    private String Id;
    private String paymentTypeKey;
    private String currencyKey;
    private String SubsidiaryKey;
    /**
     * RoundingMethodType and OverTenderRateType are Strings while Type is an int, so comparing the
     * first two needs String equality and comparing Type needs a number.
     */
    private String RoundingMethodType;
    private String Description;
    private int Type;
    private String OverTenderRateType;
    /**
     * Every boolean starts false, so a new object has all of its flags off until they are set,
     * including AllowOverTender and AllowPartialTender.
     */
    private boolean AllowOverTender;
    private boolean IsActive;
    private boolean IsAuthorized;
    private boolean IsRefundable;
    private boolean IsDeleted;
    /**
     * The default, minimum and maximum amounts are not checked against one another; for example, a
     * DefaultAmount of 500 with a MaxAmount of 100 is stored as given.
     */
    private double OverTenderRate;
    private double DefaultAmount;
    private double MaxAmount;
    private double MinAmount;

    private boolean AllowPartialTender;
    /**
     * A double, so a count of 2 is held as 2.0 and must be converted before it can serve as a loop
     * bound.
     */
    private double PrintPaymentReceiptCount;

    /**
     * A plain int that defaults to 0; nothing in this class sorts by it.
     */
    private int DisplayOrder;

    public String getSubsidiaryKey() {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        SubsidiaryKey = subsidiaryKey;
    }

    /**
     * Reads the same field as isIsActive below, and setActive writes the field that setIsActive
     * writes.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    /**
     * Shares its field with isIsAuthorized and setIsAuthorized.
     */
    public boolean isAuthorized() {
        return IsAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        IsAuthorized = authorized;
    }

    /**
     * Shares its field with isIsRefundable and setIsRefundable.
     */
    public boolean isRefundable() {
        return IsRefundable;
    }

    public void setRefundable(boolean refundable) {
        IsRefundable = refundable;
    }

    /**
     * Shares its field with isIsDeleted and setIsDeleted.
     */
    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public boolean isAllowPartialTender() {
        return AllowPartialTender;
    }

    public void setAllowPartialTender(boolean allowPartialTender) {
        AllowPartialTender = allowPartialTender;
    }

    public double getPrintPaymentReceiptCount() {
        return PrintPaymentReceiptCount;
    }

    public void setPrintPaymentReceiptCount(double printPaymentReceiptCount) {
        PrintPaymentReceiptCount = printPaymentReceiptCount;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public String getCurrencyKey() {
        return currencyKey;
    }

    public void setCurrencyKey(String currencyKey) {
        this.currencyKey = currencyKey;
    }




    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRoundingMethodType() {
        return RoundingMethodType;
    }

    public void setRoundingMethodType(String roundingMethodType) {
        RoundingMethodType = roundingMethodType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getOverTenderRateType() {
        return OverTenderRateType;
    }

    public void setOverTenderRateType(String overTenderRateType) {
        OverTenderRateType = overTenderRateType;
    }

    /**
     * Only records the switch. OverTenderRate and OverTenderRateType are separate fields and keep
     * their values when this is false.
     */
    public boolean isAllowOverTender() {
        return AllowOverTender;
    }

    public void setAllowOverTender(boolean allowOverTender) {
        AllowOverTender = allowOverTender;
    }

    /**
     * A second name for reading IsActive, so it returns what setActive last wrote.
     */
    public boolean isIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public boolean isIsAuthorized() {
        return IsAuthorized;
    }

    public void setIsAuthorized(boolean isAuthorized) {
        IsAuthorized = isAuthorized;
    }

    public boolean isIsRefundable() {
        return IsRefundable;
    }

    public void setIsRefundable(boolean isRefundable) {
        IsRefundable = isRefundable;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public double getOverTenderRate() {
        return OverTenderRate;
    }

    public void setOverTenderRate(double overTenderRate) {
        OverTenderRate = overTenderRate;
    }

    public double getDefaultAmount() {
        return DefaultAmount;
    }

    public void setDefaultAmount(double defaultAmount) {
        DefaultAmount = defaultAmount;
    }

    public double getMaxAmount() {
        return MaxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        MaxAmount = maxAmount;
    }

    public double getMinAmount() {
        return MinAmount;
    }

    public void setMinAmount(double minAmount) {
        MinAmount = minAmount;
    }
}
