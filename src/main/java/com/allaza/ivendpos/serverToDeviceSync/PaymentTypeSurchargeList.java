/*
 * Carries one payment-type surcharge rule as plain fields behind getter and setter pairs: the
 * owning payment type, a surcharge type reference, a date window, an enabled flag, a minimum value
 * and an int code. Unlike the discount record it holds no amount of its own, only the
 * SurchargeTypeKey string. Nothing here computes a surcharge or validates any field.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class PaymentTypeSurchargeList {

    private String EnterpriseName;
    /**
     * Stored by reference and null until set; the getter returns the live list.
     */
    private ArrayList<UserFieldsList71> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String Key;
    private String PaymentTypeKey;
    /**
     * Only a key string is held, not a surcharge object, so resolving it to details happens
     * outside this class.
     */
    private String SurchargeTypeKey;
    /**
     * Mutable Date references kept as given; there is no ordering check, and null is allowed for
     * either bound.
     */
    private Date FromDate;
    private Date ToDate;
    private boolean IsEnabled;
    /**
     * Defaults to 0.0 and is never compared against anything here.
     */
    private double MinValue;
    /**
     * Opaque int code; defaults to 0 when never set.
     */
    private int AccountType;
    /**
     * Independent of Key; setting one does not change the other.
     */
    private String PaymentTypeSurchargeKey;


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

    public ArrayList<UserFieldsList71> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList71> userFieldsList) {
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

    public String getSurchargeTypeKey() {
        return SurchargeTypeKey;
    }

    public void setSurchargeTypeKey(String surchargeTypeKey) {
        SurchargeTypeKey = surchargeTypeKey;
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

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public String getPaymentTypeSurchargeKey() {
        return PaymentTypeSurchargeKey;
    }

    public void setPaymentTypeSurchargeKey(String paymentTypeSurchargeKey) {
        PaymentTypeSurchargeKey = paymentTypeSurchargeKey;
    }
}
