/*
 * A plain data holder for one coupon record. The lowercase fields tie the coupon to a transaction
 * line. The capitalised fields describe the coupon's own terms. Every field is read and written
 * only through its own getter and setter, with no validation, derived values or links between
 * fields, so any rule about which values belong together rests with the callers.
 */
package com.allaza.ivendpos.datamodule;

public class CouponIssued {
    /**
     * The transaction-link fields up to generateIntegrationEvent are plain strings with no
     * defaults. Each stays null until its setter is called, and nothing here checks that they are
     * filled in or agree with each other.
     */
    private String iVendTrxId;
    private String iVendTrxKey;
    private String couponItemTransactionKey;
    private String productDetailKey;
    private String couponKey;
    private String originalDocumentKey;
    private String originalDetailKey;
    private String couponSerialNumber;
    /**
     * An int that keeps no range check and reads as 0 when never set, the same as the other int
     * fields.
     */
    private int serialOption;
    /**
     * The accessor pair for this field is isSerialControlled and setSerialControlled, the JavaBean
     * boolean form. Bean-style tools therefore see a property named serialControlled, not
     * isSerialControlled.
     */
    private boolean  isSerialControlled;
    private String comment;
    /**
     * Quantity is a whole number here, while TriggerQuantity and ApplicableQuantity below are
     * doubles, so code moving values between them must convert explicitly.
     */
    private int quantity;
    /**
     * check and message are independent: setting one does not touch the other.
     */
    private boolean check;
    private String message;
    /**
     * Held as a String rather than a boolean, so callers decide which text values count as set.
     */
    private String generateIntegrationEvent;

    /**
     * The coupon-definition fields start with a capital letter. Their setters can assign them
     * without `this.` because the lowercase parameter names do not shadow them.
     */
    private String Id;
    private String Description;
    /**
     * Both dates are kept as raw strings. Nothing here parses them or checks that StartDate comes
     * before EndDate.
     */
    private String StartDate;
    private String EndDate;
    private int TriggerMultiple;
    private String DiscountType;
    /**
     * DiscountValue carries no unit of its own. Whatever DiscountType holds is not checked against
     * it here.
     */
    private double DiscountValue;
    private double TriggerQuantity;
    private double ApplicableQuantity;
    private double MultiplyValue;
    private double MinimumOrderValue;
    private int RedemptionNumberPerStore;
    private int RedemptionOncePerCustomer;
    private String UPCCode;
    /**
     * Like CanPrintAtPOS, this is a String, not a boolean, so callers compare text instead of
     * testing a flag.
     */
    private String CanIssueAtPOS;
    private String CanPrintAtPOS;

    public String getiVendTrxId() {
        return iVendTrxId;
    }

    public void setiVendTrxId(String iVendTrxId) {
        this.iVendTrxId = iVendTrxId;
    }

    public String getiVendTrxKey() {
        return iVendTrxKey;
    }

    public void setiVendTrxKey(String iVendTrxKey) {
        this.iVendTrxKey = iVendTrxKey;
    }

    public String getCouponItemTransactionKey() {
        return couponItemTransactionKey;
    }

    public void setCouponItemTransactionKey(String couponItemTransactionKey) {
        this.couponItemTransactionKey = couponItemTransactionKey;
    }

    public String getProductDetailKey() {
        return productDetailKey;
    }

    public void setProductDetailKey(String productDetailKey) {
        this.productDetailKey = productDetailKey;
    }

    public String getCouponKey() {
        return couponKey;
    }

    public void setCouponKey(String couponKey) {
        this.couponKey = couponKey;
    }

    public String getOriginalDocumentKey() {
        return originalDocumentKey;
    }

    public void setOriginalDocumentKey(String originalDocumentKey) {
        this.originalDocumentKey = originalDocumentKey;
    }

    public String getOriginalDetailKey() {
        return originalDetailKey;
    }

    public void setOriginalDetailKey(String originalDetailKey) {
        this.originalDetailKey = originalDetailKey;
    }

    public String getCouponSerialNumber() {
        return couponSerialNumber;
    }

    public void setCouponSerialNumber(String couponSerialNumber) {
        this.couponSerialNumber = couponSerialNumber;
    }

    public int getSerialOption() {
        return serialOption;
    }

    public void setSerialOption(int serialOption) {
        this.serialOption = serialOption;
    }

    public boolean isSerialControlled() {
        return isSerialControlled;
    }

    public void setSerialControlled(boolean serialControlled) {
        isSerialControlled = serialControlled;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // The parameter is lowercase id and the field is Id, so this assigns the field without
        // `this.`.
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getTriggerMultiple() {
        return TriggerMultiple;
    }

    public void setTriggerMultiple(int triggerMultiple) {
        TriggerMultiple = triggerMultiple;
    }

    public String getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(String discountType) {
        DiscountType = discountType;
    }

    public double getDiscountValue() {
        return DiscountValue;
    }

    public void setDiscountValue(double discountValue) {
        DiscountValue = discountValue;
    }

    public double getTriggerQuantity() {
        return TriggerQuantity;
    }

    public void setTriggerQuantity(double triggerQuantity) {
        TriggerQuantity = triggerQuantity;
    }

    public double getApplicableQuantity() {
        return ApplicableQuantity;
    }

    public void setApplicableQuantity(double applicableQuantity) {
        ApplicableQuantity = applicableQuantity;
    }

    public double getMultiplyValue() {
        return MultiplyValue;
    }

    public void setMultiplyValue(double multiplyValue) {
        MultiplyValue = multiplyValue;
    }

    public double getMinimumOrderValue() {
        return MinimumOrderValue;
    }

    public void setMinimumOrderValue(double minimumOrderValue) {
        MinimumOrderValue = minimumOrderValue;
    }

    public int getRedemptionNumberPerStore() {
        return RedemptionNumberPerStore;
    }

    public void setRedemptionNumberPerStore(int redemptionNumberPerStore) {
        RedemptionNumberPerStore = redemptionNumberPerStore;
    }

    public int getRedemptionOncePerCustomer() {
        return RedemptionOncePerCustomer;
    }

    public void setRedemptionOncePerCustomer(int redemptionOncePerCustomer) {
        RedemptionOncePerCustomer = redemptionOncePerCustomer;
    }

    public String getUPCCode() {
        return UPCCode;
    }

    public void setUPCCode(String UPCCode) {
        // Here the parameter has exactly the field's name, so `this.` is required. Without it the
        // assignment would write the parameter to itself and leave the field unchanged.
        this.UPCCode = UPCCode;
    }

    public String getCanIssueAtPOS() {
        return CanIssueAtPOS;
    }

    public void setCanIssueAtPOS(String canIssueAtPOS) {
        CanIssueAtPOS = canIssueAtPOS;
    }

    public String getCanPrintAtPOS() {
        return CanPrintAtPOS;
    }

    public void setCanPrintAtPOS(String canPrintAtPOS) {
        CanPrintAtPOS = canPrintAtPOS;
    }
}
