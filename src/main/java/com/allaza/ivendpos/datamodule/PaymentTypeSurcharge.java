/*
 * Holds one surcharge rule for a payment type as a mutable bean with a no-argument constructor and
 * a getter and setter for each field. Nothing is validated or computed, so each getter returns
 * exactly what was last set, or the Java default if nothing was. Dates are kept as text, the two
 * flags as booleans and the amounts as doubles.
 */
package com.allaza.ivendpos.datamodule;

public class PaymentTypeSurcharge {
    private String enterpriseName;
    private String paymentTypeKey;
    private String surchargeTypeKey;
    private String fromDate;
    private String toDate;
    /**
     * isEnable and IsDeleted have package access, so other classes in this package can read or
     * write them directly without going through the accessors.
     */
    boolean isEnable;
    boolean IsDeleted;
    /**
     * The field name differs from the setter parameter surcharge only by case, which is why
     * setSurcharge can assign it without this.
     */
    private SurchargeList Surcharge;
    private String message;
    private String generateIntegrationEvent;
    private double minValue;
    private int accountType;
    /**
     * Defaults to 0.0 until setAppliedSurcharge is called, and nothing here derives it from
     * minValue or the surcharge list.
     */
    private double appliedSurcharge;
    private String paymentTypeSurchargeKey;

    public double getAppliedSurcharge() {
        return appliedSurcharge;
    }

    public void setAppliedSurcharge(double appliedSurcharge) {
        this.appliedSurcharge = appliedSurcharge;
    }

    public PaymentTypeSurcharge() {
    }

    public SurchargeList getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(SurchargeList surcharge) {
        Surcharge = surcharge;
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

    public String getSurchargeTypeKey() {
        return surchargeTypeKey;
    }

    public void setSurchargeTypeKey(String surchargeTypeKey) {
        this.surchargeTypeKey = surchargeTypeKey;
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
     * Under JavaBeans naming, this getter exposes a property named isEnable, while isIsDeleted
     * below exposes one named isDeleted.
     */
    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    /**
     * The parameter is lowercase and the field is capitalised, so the assignment reaches the field
     * without this.
     */
    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getPaymentTypeSurchargeKey() {
        return paymentTypeSurchargeKey;
    }

    public void setPaymentTypeSurchargeKey(String paymentTypeSurchargeKey) {
        this.paymentTypeSurchargeKey = paymentTypeSurchargeKey;
    }
}
