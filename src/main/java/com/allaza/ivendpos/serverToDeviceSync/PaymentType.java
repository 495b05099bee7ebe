/*
 * Holds one payment method's definition as a mutable bean: flags, a default amount, a rounding
 * code, display order, currency and subsidiary references, and three lists of related rows. Each
 * is exposed through a plain getter and setter with no validation or copying. Nothing here applies
 * the rounding code or default amount to any value; they are only stored. The lists are held by
 * reference and stay null until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class PaymentType {


    private String Id;
    private boolean IsActive;
    private boolean IsAuthorized;
    /**
     * A double defaulting to 0.0; negative or fractional values are kept as given.
     */
    private double DefaultAmount;
    private boolean IsRefundable;

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public boolean getIsAuthorized() {
        return IsAuthorized;
    }

    public void setIsAuthorized(boolean isAuthorized) {
        IsAuthorized = isAuthorized;
    }

    public double getDefaultAmount()
    {
        return DefaultAmount;
    }

    public void setDefaultAmount(double value)
    {
        DefaultAmount = value;
    }

    public int getRoundingMethodType() {
        return RoundingMethodType;
    }

    public void setRoundingMethodType(int roundingMethodType) {
        RoundingMethodType = roundingMethodType;
    }

    public boolean getIsRefundable() {
        return IsRefundable;
    }

    public void setIsRefundable(boolean isRefundable) {
        IsRefundable = isRefundable;
    }

    /**
     * Plain int code, declared after its accessors. Any value is accepted, 0 stands until it is
     * set, and this class performs no rounding.
     */
    private int RoundingMethodType;




    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private String Description;
    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String value)
    {
        Description = value;
    }

    /**
     * A long with no uniqueness check, so two payment types can share a value and nothing here
     * breaks the tie.
     */
    private long DisplayOrder;
    public long getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(long displayOrder) {
        DisplayOrder = displayOrder;
    }

    /**
     * A separate int from RoundingMethodType; neither is range-checked.
     */
    private int Type;
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * The three lists are independent. Each setter replaces the list reference and each getter
     * returns it, so every holder of the same list sees the others' changes.
     */
    private ArrayList<PaymentTypeAttributeList> PaymentTypeAttributeList;
    public ArrayList<PaymentTypeAttributeList> getPaymentTypeAttributeList()
    {
        return this.PaymentTypeAttributeList;
    }

    public void setPaymentTypeAttributeList(ArrayList<PaymentTypeAttributeList> value)
    {
        this.PaymentTypeAttributeList = value;
    }

    private ArrayList<PaymentTypeSurchargeList> PaymentTypeSurchargeList;
    public ArrayList<PaymentTypeSurchargeList> getPaymentTypeSurchargeList()
    {
        return this.PaymentTypeSurchargeList;
    }

    public void setPaymentTypeSurchargeList(ArrayList<PaymentTypeSurchargeList> value)
    {
        this.PaymentTypeSurchargeList = value;
    }

    private ArrayList<PaymentTypeDiscountList> PaymentTypeDiscountList;
    public ArrayList<PaymentTypeDiscountList> getPaymentTypeDiscountList()
    {
        return this.PaymentTypeDiscountList;
    }

    public void setPaymentTypeDiscountList(ArrayList<PaymentTypeDiscountList> value)
    {
        this.PaymentTypeDiscountList = value;
    }

    /**
     * CurrencyKey and PaymentTypeKey sit beside Id and Key, and none is derived from another.
     */
    private String CurrencyKey;

    public String getCurrencyKey()
    {
        return CurrencyKey;
    }

    public void setCurrencyKey(String value)
    {
        CurrencyKey = value;
    }

    private String PaymentTypeKey;
    public String getPaymentTypeKey()
    {
        return PaymentTypeKey;
    }

    public void setPaymentTypeKey(String value)
    {
        PaymentTypeKey = value;
    }



    private boolean IsIntegrated;
    public boolean getIsIntegrated()
    {
        return this.IsIntegrated;
    }

    public void setIsIntegrated(boolean value)
    {
        this.IsIntegrated = value;
    }

    /**
     * SubsidiaryId and SubsidiaryKey are stored separately, so updating one leaves the other
     * unchanged.
     */
    private String SubsidiaryId;
    public String getSubsidiaryId()
    {
        return this.SubsidiaryId;
    }

    public void setSubsidiaryId(String value)
    {
        this.SubsidiaryId = value;
    }

    private String SubsidiaryKey;

    public String getSubsidiaryKey()
    {
        return SubsidiaryKey;
    }

    public void setSubsidiaryKey(String value)
    {
        SubsidiaryKey = value;
    }



    private String Message;
    public String getMessage()
    {
        return this.Message;
    }

    public void setMessage(String value)
    {
        this.Message = value;
    }

    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent()
    {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean value)
    {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName()
    {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value)
    {
        this.EnterpriseName = value;
    }

    /**
     * This element type also differs from the user-field lists of the other classes here.
     */
    private ArrayList<UserFieldsList69> UserFieldsList;
    public ArrayList<UserFieldsList69> getUserFieldsList()
    {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList69> value)
    {
        this.UserFieldsList = value;
    }

    private String Key;
    public String getKey()
    {
        return this.Key;
    }

    public void setKey(String value)
    {
        this.Key = value;
    }


}
