/*
 * Holds one discount rule, linked to a payment type through paymentTypeKey, together with fields
 * for the outcome of applying it, as plain fields with accessors and no logic. discount,
 * discountType and minValue are stored as given, and nothing here computes appliedDiscount from
 * them. The from and to dates are Strings that are never parsed or compared.
 */
package com.allaza.ivendpos.datamodule;

public class PaymentTypeDiscount {

    private String paymentTypeDiscountKey;
    private String paymentTypeKey;
    /**
     * accountType and discountType are raw int codes, with no mapping to named values in this
     * class.
     */
    private int accountType;
    private int discountType;
    /**
     * Neither discount nor minValue is range checked; a negative value is stored as given.
     */
    private double discount;
    private double minValue;

    //Extra
    private String fromDate;
    private String toDate;

    /**
     * isEnable and IsDeleted have no access modifier, so other classes in this package can read or
     * change them directly without going through the accessors.
     */
    boolean isEnable;
    boolean IsDeleted;

    /**
     * Separate from discount: setting discount leaves this value unchanged, and it is 0 on a new
     * object.
     */
    private double appliedDiscount;

    /**
     * Free-text Strings stored as given; generateIntegrationEvent is a String, not a boolean.
     */
    private String message;
    private String generateIntegrationEvent;
    private String enterpriseName;


    public double getAppliedDiscount() {
        return appliedDiscount;
    }

    public void setAppliedDiscount(double appliedDiscount) {
        this.appliedDiscount = appliedDiscount;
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

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * This getter uses the get prefix while IsDeleted's getter uses isIs; each simply returns its
     * field.
     */
    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getPaymentTypeDiscountKey() {
        return paymentTypeDiscountKey;
    }

    public void setPaymentTypeDiscountKey(String paymentTypeDiscountKey) {
        this.paymentTypeDiscountKey = paymentTypeDiscountKey;
    }
}
