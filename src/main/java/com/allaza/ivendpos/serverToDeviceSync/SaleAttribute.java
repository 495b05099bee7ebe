/*
 * Describes one configurable sale attribute. It holds a name, an ordering, required and active
 * flags, capture and validation codes, an optional default, a regex, a list of valid values, and
 * one flag per transaction type. Every field is a plain getter and setter pair with no logic, so
 * no flag implies another and nothing is validated when set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class SaleAttribute {

    private String Message;
    public String getMessage() {
        return Message;
    }
    public void setMessage(String value) {
        this.Message = value;
    }

    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }
    public void setGenerateIntegrationEvent(boolean value) {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName() {
        return EnterpriseName;
    }
    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    private ArrayList<UserFieldsList110> UserFieldsList;
    public ArrayList<UserFieldsList110> getUserFieldsList() {
        return UserFieldsList;
    }
    public void setUserFieldsList(ArrayList<UserFieldsList110> value) {
        this.UserFieldsList = value;
    }

    private String Key;
    public String getKey() {
        return Key;
    }
    public void setKey(String value) {
        this.Key = value;
    }

    private String Name;
    public String getName() {
        return Name;
    }
    public void setName(String value) {
        this.Name = value;
    }

    /**
     * Sequence is a long, so ordering numbers beyond the int range fit. Nothing here keeps values
     * unique, and two attributes left unset both read as 0.
     */
    private long Sequence;
    public long getSequence() {
        return Sequence;
    }
    public void setSequence(long value) {
        this.Sequence = value;
    }

    private boolean Required;
    public boolean getRequired() {
        return Required;
    }
    public void setRequired(boolean value) {
        this.Required = value;
    }

    private boolean IsActive;
    public boolean getIsActive() {
        return IsActive;
    }
    public void setIsActive(boolean value) {
        this.IsActive = value;
    }

    /**
     * CaptureType and ValidationType are raw int codes with no named values defined in this class;
     * unset they read as 0, which cannot be told apart from an explicit 0.
     */
    private int CaptureType;
    public int getCaptureType() {
        return CaptureType;
    }
    public void setCaptureType(int value) {
        this.CaptureType = value;
    }

    /**
     * DefaultValue is text and is not checked against ValidValueItems or RegExPattern when set.
     */
    private String DefaultValue;
    public String getDefaultValue() {
        return DefaultValue;
    }
    public void setDefaultValue(String value) {
        this.DefaultValue = value;
    }

    private int ValidationType;
    public int getValidationType() {
        return ValidationType;
    }
    public void setValidationType(int value) {
        this.ValidationType = value;
    }

    /**
     * ValidValueItems is null until set, and the getter returns the caller's own list rather than
     * a copy.
     */
    private ArrayList<ValidValueItem2> ValidValueItems;
    public ArrayList<ValidValueItem2> getValidValueItems() {
        return ValidValueItems;
    }
    public void setValidValueItems(ArrayList<ValidValueItem2> value) {
        this.ValidValueItems = value;
    }

    /**
     * Sale through AdvancePayment, plus Delivery, are independent transaction-type flags that all
     * start false. An attribute can be enabled for several types at once, for example with Sale
     * and SaleRefund both true.
     */
    private boolean Sale;
    public boolean getSale() {
        return Sale;
    }
    public void setSale(boolean value) {
        this.Sale = value;
    }

    private boolean SaleRefund;
    public boolean getSaleRefund() {
        return SaleRefund;
    }
    public void setSaleRefund(boolean value) {
        this.SaleRefund = value;
    }

    private boolean SaleExchange;
    public boolean getSaleExchange() {
        return SaleExchange;
    }
    public void setSaleExchange(boolean value) {
        this.SaleExchange = value;
    }

    private boolean SpecialOrder;
    public boolean getSpecialOrder() {
        return SpecialOrder;
    }
    public void setSpecialOrder(boolean value) {
        this.SpecialOrder = value;
    }

    private boolean Layaway;
    public boolean getLayaway() {
        return Layaway;
    }
    public void setLayaway(boolean value) {
        this.Layaway = value;
    }

    private boolean Quotation;
    public boolean getQuotation() {
        return Quotation;
    }
    public void setQuotation(boolean value) {
        this.Quotation = value;
    }

    private boolean GiftCertificate;
    public boolean getGiftCertificate() {
        return GiftCertificate;
    }
    public void setGiftCertificate(boolean value) {
        this.GiftCertificate = value;
    }

    private boolean CouponIssue;
    public boolean getCouponIssue() {
        return CouponIssue;
    }
    public void setCouponIssue(boolean value) {
        this.CouponIssue = value;
    }

    private boolean AdvancePayment;
    public boolean getAdvancePayment() {
        return AdvancePayment;
    }
    public void setAdvancePayment(boolean value) {
        this.AdvancePayment = value;
    }

    /**
     * The pattern is kept only as a string and is never compiled here. An invalid expression is
     * accepted until some caller compiles it, for example with java.util.regex.Pattern.compile,
     * which throws PatternSyntaxException.
     */
    private String RegExPattern;
    public String getRegExPattern() {
        return RegExPattern;
    }
    public void setRegExPattern(String value) {
        this.RegExPattern = value;
    }

    /**
     * SaleAttributeKey is a separate string from Key; the setters do not keep them equal.
     */
    private String SaleAttributeKey;
    public String getSaleAttributeKey() {
        return SaleAttributeKey;
    }
    public void setSaleAttributeKey(String value) {
        this.SaleAttributeKey = value;
    }

    private boolean Delivery;
    public boolean getDelivery() {
        return Delivery;
    }
    public void setDelivery(boolean value) {
        this.Delivery = value;
    }

}
