/*
 * Holds one customer account record, after the same five fields that open the other classes here:
 * identifiers, a balance and credit limit, tax settings and status flags, each behind a plain
 * getter and setter. No method compares or derives values, so a Balance above CreditLimit, for
 * example, is stored without complaint, and the boolean flags read false until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Identity {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String sMessage) {
        this.Message = sMessage;
    }

    private boolean GenerateIntegrationEvent;

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }

    /**
     * Null until set; the setter keeps the caller's list, so the same list may be shared with
     * another record.
     */
    private ArrayList<UserFieldsList155> UserFieldsList;

    public ArrayList<UserFieldsList155> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList155> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    private String CustomerId;

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    /**
     * Balance and CreditLimit are independent doubles: with a Balance of 1200.0 and a CreditLimit
     * of 1000.0, both values are kept as given, and no available-credit figure is computed here.
     */
    private double Balance;

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double Balance) {
        this.Balance = Balance;
    }

    private double CreditLimit;

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double CreditLimit) {
        this.CreditLimit = CreditLimit;
    }

    private String SubsidiaryId;

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String SubsidiaryId) {
        this.SubsidiaryId = SubsidiaryId;
    }

    /**
     * SalesTaxCodeId, TaxNumber and ElectronicId are plain strings; none is validated or looked up
     * here.
     */
    private String SalesTaxCodeId;

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String SalesTaxCodeId) {
        this.SalesTaxCodeId = SalesTaxCodeId;
    }

    private String PriceListId;

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String PriceListId) {
        this.PriceListId = PriceListId;
    }

    /**
     * IsTaxExempt and IsTaxFree are separate flags; nothing keeps them in agreement, so both,
     * either or neither can be true.
     */
    private boolean IsTaxExempt;

    public boolean getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(boolean IsTaxExempt) {
        this.IsTaxExempt = IsTaxExempt;
    }

    private String TaxNumber;

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String TaxNumber) {
        this.TaxNumber = TaxNumber;
    }

    private String ElectronicId;

    public String getElectronicId() {
        return ElectronicId;
    }

    public void setElectronicId(String ElectronicId) {
        this.ElectronicId = ElectronicId;
    }

    private String PaymentTypeId;

    public String getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(String PaymentTypeId) {
        this.PaymentTypeId = PaymentTypeId;
    }

    private boolean IsTaxFree;

    public boolean getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(boolean IsTaxFree) {
        this.IsTaxFree = IsTaxFree;
    }

    /**
     * On a new object, getIsActive returns false until setIsActive(true) is called.
     */
    private boolean IsActive;

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    /**
     * OnHold is independent of IsActive; setting one does not change the other.
     */
    private boolean OnHold;

    public boolean getOnHold() {
        return OnHold;
    }

    public void setOnHold(boolean OnHold) {
        this.OnHold = OnHold;
    }
}
