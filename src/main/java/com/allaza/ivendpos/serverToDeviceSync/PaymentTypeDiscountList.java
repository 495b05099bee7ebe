/*
 * Carries one payment-type discount rule as plain fields behind getter and setter pairs: the
 * payment type it belongs to, a date window, an enabled flag, a minimum value, a discount amount
 * and two int codes. Nothing here applies the discount or checks the window; every accessor reads
 * or replaces exactly one field.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class PaymentTypeDiscountList {

    private String EnterpriseName;
    /**
     * Stored by reference and null until set; the getter returns the live list, not a copy.
     */
    private ArrayList<UserFieldsList72> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String Key;
    private String PaymentTypeKey;
    /**
     * FromDate and ToDate are separate mutable Date references, and either may be null. Nothing
     * keeps FromDate before ToDate, so a reversed window is stored as given.
     */
    private Date FromDate;
    private Date ToDate;
    /**
     * Reads false until setIsEnabled(true) is called, so a freshly built record starts with this
     * flag off.
     */
    private boolean IsEnabled;
    /**
     * A double that defaults to 0.0; nothing here compares it against any amount.
     */
    private double MinValue;
    /**
     * Stored as a raw double next to DiscountType; no code here reads either one or ties them
     * together.
     */
    private double Discount;
    private int DiscountType;
    /**
     * Opaque int code with no mapping here; defaults to 0.
     */
    private int AccountType;
    /**
     * A second key beside Key; the two are set independently and nothing here keeps them equal.
     */
    private String PaymentTypeDiscountKey;


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public ArrayList<UserFieldsList72> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList72> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getPaymentTypeKey() {
        return PaymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        PaymentTypeKey = paymentTypeKey;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public void setFromDate(Date fromDate) {
        FromDate = fromDate;
    }

    public Date getToDate() {
        return ToDate;
    }

    public void setToDate(Date toDate) {
        ToDate = toDate;
    }

    public boolean getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        IsEnabled = isEnabled;
    }

    public double getMinValue() {
        return MinValue;
    }

    public void setMinValue(double minValue) {
        MinValue = minValue;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public int getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(int discountType) {
        DiscountType = discountType;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public String getPaymentTypeDiscountKey() {
        return PaymentTypeDiscountKey;
    }

    public void setPaymentTypeDiscountKey(String paymentTypeDiscountKey) {
        PaymentTypeDiscountKey = paymentTypeDiscountKey;
    }
}
