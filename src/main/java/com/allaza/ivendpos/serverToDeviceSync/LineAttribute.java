/*
 * Holds one line attribute definition: its name, a Sequence number, Required and IsActive flags, a
 * default value, validation settings and a run of booleans named after transaction kinds, each in
 * a private field with a plain getter and setter. No method relates the fields: DefaultValue is
 * not checked against RegExPattern or ValidValueItems, and nothing orders instances by Sequence.
 * Unset fields keep Java defaults.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * The class has package access, and its only constructor is the implicit no-argument one, so every
 * flag starts false and every reference starts null.
 */
class LineAttribute {

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private ArrayList<UserFieldsList54> UserFieldsList;
    private String Key;
    private String Name;
    /**
     * A long that defaults to 0. Nothing here stops two instances from sharing the same value.
     */
    private long Sequence;
    private boolean Required;
    private boolean IsActive;
    private String DefaultValue;
    /**
     * An int with no meaning assigned in this class; any value is accepted, and 0 is returned
     * until it is set.
     */
    private int ValidationType;
    /**
     * Null until set. The getter and setter share this list with the caller instead of copying it,
     * so outside changes to it show up here.
     */
    private ArrayList<ValidValueItem> ValidValueItems;
    /**
     * These booleans are independent: any mix is allowed, including all false, and setting one
     * never clears another.
     */
    private boolean Sale;
    private boolean SaleRefund;
    private boolean SaleExchange;
    private boolean SpecialOrder;
    private boolean Layaway;
    private boolean Quotation;
    private boolean GiftCertificate;
    private boolean CouponIssue;
    private boolean AdvancePayment;
    /**
     * Stored only as text. Nothing in this class compiles the pattern, so a malformed pattern is
     * accepted here without error.
     */
    private String RegExPattern;
    /**
     * LineAttributeKey is a separate field from Key; setting one leaves the other unchanged.
     */
    private String LineAttributeKey;
    private boolean Delivery;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }


    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        // The parameter has the same name as the field and hides it, so this. is needed for the
        // value to reach the field.
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }


    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }


    public ArrayList<UserFieldsList54> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList54> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }


    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


    public long getSequence() {
        return Sequence;
    }

    public void setSequence(long Sequence) {
        this.Sequence = Sequence;
    }


    public boolean getRequired() {
        return Required;
    }

    public void setRequired(boolean Required) {
        this.Required = Required;
    }


    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }


    public String getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(String DefaultValue) {
        this.DefaultValue = DefaultValue;
    }


    public int getValidationType() {
        return ValidationType;
    }

    public void setValidationType(int ValidationType) {
        this.ValidationType = ValidationType;
    }


    public ArrayList<ValidValueItem> getValidValueItems() {
        return ValidValueItems;
    }

    public void setValidValueItems(ArrayList<ValidValueItem> ValidValueItems) {
        this.ValidValueItems = ValidValueItems;
    }


    public boolean getSale() {
        return Sale;
    }

    public void setSale(boolean Sale) {
        this.Sale = Sale;
    }


    public boolean getSaleRefund() {
        return SaleRefund;
    }

    public void setSaleRefund(boolean SaleRefund) {
        this.SaleRefund = SaleRefund;
    }


    public boolean getSaleExchange() {
        return SaleExchange;
    }

    public void setSaleExchange(boolean SaleExchange) {
        this.SaleExchange = SaleExchange;
    }


    public boolean getSpecialOrder() {
        return SpecialOrder;
    }

    public void setSpecialOrder(boolean SpecialOrder) {
        this.SpecialOrder = SpecialOrder;
    }


    public boolean getLayaway() {
        return Layaway;
    }

    public void setLayaway(boolean Layaway) {
        this.Layaway = Layaway;
    }


    public boolean getQuotation() {
        return Quotation;
    }

    public void setQuotation(boolean Quotation) {
        this.Quotation = Quotation;
    }


    public boolean getGiftCertificate() {
        return GiftCertificate;
    }

    public void setGiftCertificate(boolean GiftCertificate) {
        this.GiftCertificate = GiftCertificate;
    }


    public boolean getCouponIssue() {
        return CouponIssue;
    }

    public void setCouponIssue(boolean CouponIssue) {
        this.CouponIssue = CouponIssue;
    }


    public boolean getAdvancePayment() {
        return AdvancePayment;
    }

    public void setAdvancePayment(boolean AdvancePayment) {
        this.AdvancePayment = AdvancePayment;
    }


    public String getRegExPattern() {
        return RegExPattern;
    }

    public void setRegExPattern(String RegExPattern) {
        this.RegExPattern = RegExPattern;
    }


    public String getLineAttributeKey() {
        return LineAttributeKey;
    }

    public void setLineAttributeKey(String LineAttributeKey) {
        this.LineAttributeKey = LineAttributeKey;
    }


    public boolean getDelivery() {
        return Delivery;
    }

    public void setDelivery(boolean Delivery) {
        this.Delivery = Delivery;
    }


}
