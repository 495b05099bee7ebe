/*
 * Holds one receivable account record as plain fields with getters and setters, with no logic
 * linking one field to another. Related records are named twice, by an Id field and by a
 * lower-case key field, and the two are stored apart. Amounts are doubles, yes/no style flags are
 * ints and timestamps are strings, so a new object reads null for text, 0 for flags and 0.0 for
 * amounts until each setter is called.
 */
package com.allaza.ivendpos.beans;

public class AccountsReceivable {


    /**
     * The Id fields here and the key fields below are stored separately, so setting one never
     * updates the other; after setCustomerId("C1"), getCustomerKey() still returns null or
     * whatever key was set before.
     */
    private String CustomerId;
    private String SubsidiaryId;
    private String SalesTaxCodeId;
    private String PriceListId;
    private String paymentTypeId;
    private String accountReceivableKey;
    private String customerKey;
    private String salesTaxCodeKey;
    private String priceListKey;
    private String subsidiaryKey;
    private String paymentTypeKey;
    /**
     * created and modified are kept as raw strings with no format checked or parsed here, so any
     * comparison of two values is a text comparison unless the caller parses them first.
     */
    private String created;
    private String modified;
    private String createdBy;
    private String modifiedBy;

    /**
     * OnHold and the Is flags below are ints rather than booleans and are stored as given, so any
     * int is kept; the class does not limit them to 0 and 1.
     */
    private int OnHold;
    /**
     * Balance and CreditLimit are not checked against each other: setBalance(1200.0) with a
     * CreditLimit of 1000.0 is stored as is, so any limit check must be done by the caller.
     */
    private double Balance;
    private double CreditLimit;
    /**
     * setIsDeleted only changes this flag; the object stays fully usable and nothing in this class
     * hides or filters a record marked this way.
     */
    private int IsDeleted;
    private int IsTaxExempt;
    private int IsActive;
    private int IsTaxFree;
    private String TaxNumber;
    private String ElectronicId;

    /**
     * CreditWarningLevel and the four aging amounts are independent values with no total computed,
     * so nothing here makes AgingAmount1 through AgingAmount4 add up to Balance.
     */
    private double CreditWarningLevel;
    private double AgingAmount1;
    private double AgingAmount2;
    private double AgingAmount3;
    private double AgingAmount4;
    /**
     * Setting LastPaymentAmount does not change Balance; each is updated only through its own
     * setter.
     */
    private double LastPaymentAmount;

    public double getCreditWarningLevel() {
        return CreditWarningLevel;
    }

    public void setCreditWarningLevel(double CreditWarningLevel) {
        this.CreditWarningLevel = CreditWarningLevel;
    }

    public double getAgingAmount1() {
        return AgingAmount1;
    }

    public void setAgingAmount1(double AgingAmount1) {
        this.AgingAmount1 = AgingAmount1;
    }

    public double getAgingAmount2() {
        return AgingAmount2;
    }

    public void setAgingAmount2(double AgingAmount2) {
        this.AgingAmount2 = AgingAmount2;
    }

    public double getAgingAmount3() {
        return AgingAmount3;
    }

    public void setAgingAmount3(double AgingAmount3) {
        this.AgingAmount3 = AgingAmount3;
    }

    public double getAgingAmount4() {
        return AgingAmount4;
    }

    public void setAgingAmount4(double AgingAmount4) {
        this.AgingAmount4 = AgingAmount4;
    }

    public double getLastPaymentAmount() {
        return LastPaymentAmount;
    }

    public void setLastPaymentAmount(double LastPaymentAmount) {
        this.LastPaymentAmount = LastPaymentAmount;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId) {
        this.CustomerId = CustomerId;
    }

    public String getSubsidiaryId() {
        return SubsidiaryId;
    }

    public void setSubsidiaryId(String SubsidiaryId) {
        this.SubsidiaryId = SubsidiaryId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String SalesTaxCodeId) {
        this.SalesTaxCodeId = SalesTaxCodeId;
    }

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String PriceListId) {
        this.PriceListId = PriceListId;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getAccountReceivableKey() {
        return accountReceivableKey;
    }

    public void setAccountReceivableKey(String accountReceivableKey) {
        this.accountReceivableKey = accountReceivableKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
    }

    public String getPriceListKey() {
        return priceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        this.priceListKey = priceListKey;
    }

    public String getSubsidiaryKey() {
        return subsidiaryKey;
    }

    public void setSubsidiaryKey(String subsidiaryKey) {
        this.subsidiaryKey = subsidiaryKey;
    }

    public String getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public int getOnHold() {
        return OnHold;
    }

    public void setOnHold(int OnHold) {
        this.OnHold = OnHold;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double Balance) {
        this.Balance = Balance;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double CreditLimit) {
        this.CreditLimit = CreditLimit;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public int getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(int IsTaxExempt) {
        this.IsTaxExempt = IsTaxExempt;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String TaxNumber) {
        this.TaxNumber = TaxNumber;
    }

    public String getElectronicId() {
        return ElectronicId;
    }

    public void setElectronicId(String ElectronicId) {
        this.ElectronicId = ElectronicId;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int IsActive) {
        this.IsActive = IsActive;
    }

    public int getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(int IsTaxFree) {
        this.IsTaxFree = IsTaxFree;
    }
}
