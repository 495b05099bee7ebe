/*
 * Holds one customer's record as mutable fields, each with a plain getter and setter, and does no
 * computation, validation or conversion of its own. Callers build an instance with the empty
 * constructor, fill it through the setters and read it back through the getters, and every value
 * stays exactly as it was last set. Many references come in pairs, a Key-suffixed field and a
 * matching Id-suffixed field, and the two are stored apart, so updating one leaves the other
 * unchanged. List and object fields are held by reference, so changes a caller makes to a list
 * after passing it in, or after reading it out, change the list this object holds.
 */
package com.allaza.ivendpos.datamodule;

import com.allaza.ivendpos.beans.AccountsReceivable;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.beans.SubSubsidiaryItemIQ;

import java.util.ArrayList;

/**
 * No equals, hashCode or toString is overridden, so equals matches only the same instance, and two
 * records holding identical values compare unequal.
 */
public class CustomerFieldsData {

    /**
     * String fields default to null until set, and nothing here trims, checks or rejects a value,
     * so readers should expect null on a record that was never filled in.
     */
    private String Id;
    private String FirstName;
    private String LastName;
    private String PhoneNumber;
    private String MobilePhone;
    private String TaxNumber;
    /**
     * A plain int that is 0 when never set; no range is enforced, so any int the caller passes is
     * kept.
     */
    private int TaxCompanyType;
    private String LoyaltyId;
    private String electronicId;
    private String MiddleName;
    private String Salutation;
    private String Title;
    private String NickName;
    private String CompanyName;
    private String Email;
    private String WebPage;
    private String AlternatePhoneNumber;
    private String FaxNumber;
    /**
     * Flags from here down default to false, so a new instance reads as inactive, not on hold, not
     * tax exempt and not deleted until the setters run.
     */
    private boolean IsActive;
    private boolean OnHold;
    private boolean IsMarketing;
    private boolean IsTaxExempt;
    private boolean MultiCurrency;
    private boolean IsDeleted;
    private boolean NewORUpdate;
    private boolean IsGDPR;
    /**
     * Kept apart from LoyaltyId: setting or clearing LoyaltyId does not touch this flag or
     * hasLoyaltyId, so the three can disagree unless the caller updates them together.
     */
    private boolean isLoyaltyCustomerCreated;
    private boolean hasLoyaltyId;
    /**
     * Money values are held as double and stored unchecked, so a negative balance or one above
     * creditLimit is kept as given, and rounding to currency precision is left to callers.
     */
    private double Balance;
    private double creditLimit;
    private double CustomerDiscount;
    /**
     * Null until setUdfList is called, because the constructor creates no empty list, so readers
     * must handle null as well as an empty list.
     */
    private ArrayList<CustomerUdf> udfList;
    /**
     * A single address object kept apart from the billing and shipping lists and from addressKey;
     * none of these is derived from the others.
     */
    private CustomerAddress customerAddress;
    private String Gender;
    /**
     * Dates are raw strings with no parsing or format check, so readers get back whatever format
     * the caller supplied.
     */
    private String BirthDate;
    private String AnniversaryDate;
    /**
     * Separate from IsTaxExempt; the two flags have their own setters, and nothing here keeps them
     * in agreement.
     */
    private boolean isTaxFree;
    private boolean CanOrderItems;
    /**
     * The Key-suffixed references from here on are plain strings; each has an Id-suffixed partner
     * further down, such as customerGroupKey and CustomerGroupId, in its own field.
     */
    private String customerKey;
    private String customerGroupKey;
    private String salesTaxCodeKey;
    private String shippingTypeKey;
    private String priceListKey;
    private String subsidiaryKey;
    private boolean isSubsidiaryEnabled;
    /**
     * Collections from here on are stored by reference exactly as passed in and stay null until
     * set.
     */
    private ArrayList<CustomerContact> customerContactArrayList;
    private ArrayList<SubSubsidiaryItemIQ> SubSubsidiaryItemList;
    /**
     * Distinct from subsidiaryId, declared near the end; each has its own getter and setter, and
     * neither is copied into the other.
     */
    private String SubsidiariesId;
    private ArrayList<CustomerAddress> billingAddressArrayList;
    private ArrayList<CustomerAddress> shippingAddressArrayList;
    private String referredByKey;
    private String loyaltyProgramKey;
    /**
     * These accessors sit above the fields they use; Java resolves field names across the whole
     * class body, so the order of declaration does not matter.
     */
    public boolean isEnableLoyaltyNotification() {
        return EnableLoyaltyNotification;
    }

    public void setEnableLoyaltyNotification(boolean enableLoyaltyNotification) {
        EnableLoyaltyNotification = enableLoyaltyNotification;
    }

    public boolean isEnablePassLoyaltyNotification() {
        return EnablePassLoyaltyNotification;
    }

    public void setEnablePassLoyaltyNotification(boolean enablePassLoyaltyNotification) {
        EnablePassLoyaltyNotification = enablePassLoyaltyNotification;
    }

    /**
     * Both default to false and are set and read independently of each other and of the loyalty id
     * fields.
     */
    private boolean EnableLoyaltyNotification;
    private boolean EnablePassLoyaltyNotification;
    private String paymentTypeKey;
    private String customerDiscountGroupKey;
    private String customerPriceGroupKey;
    private String storeKey;
    private boolean requireSignature;
    private boolean requireRenter;
    private boolean isTemplate;
    private String creditCardKey;
    /**
     * Audit values are plain strings set by callers; nothing here stamps a time or a user when
     * other fields change.
     */
    private String created;
    private String createdBy;
    private String modified;
    private String modifiedBy;
    private String primaryContactKey;
    /**
     * Id-suffixed partners of the Key fields above; for example, setPriceListKey leaves
     * PriceListId unchanged, so code that needs both must set both.
     */
    private String LoyaltyProgramId;
    private String ReferredById;
    private String CustomerGroupId;
    private String SalesTaxCodeId;
    private String ShippingTypeId;
    private String PriceListId;
    /**
     * Stored apart from customerPriceGroupKey and customerDiscountGroupKey; no mapping between
     * these group strings and those keys is kept here.
     */
    private String cusPriceGroup;
    private String cusDiscountGroup;
    private String paymentTypeId;
    /**
     * Not tied to Balance: editing this list does not recompute the balance, and setting Balance
     * does not touch the list.
     */
    private ArrayList<AccountsReceivable> accountsReceivableArrayList;

    private String accountingID;
    private String homeCurrencyKey;
    /**
     * These keys are independent of the CustomerAddress object and the address lists, so replacing
     * the object does not update them.
     */
    private String addressKey;
    private String shippingAddressKey;
    private String billingAddressKey;
    private String subsidiaryId;

    /**
     * Leaves every field at its Java default: objects null, flags false, numbers zero, until the
     * setters run.
     */
    public CustomerFieldsData() {

    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public boolean isGDPR() {
        return IsGDPR;
    }

    /**
     * Reads and writes IsGDPR; the accessor pair drops the Is prefix that the field name carries.
     */
    public void setGDPR(boolean GDPR) {
        IsGDPR = GDPR;
    }
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getCreditCardKey() {
        return creditCardKey;
    }

    public void setCreditCardKey(String creditCardKey) {
        this.creditCardKey = creditCardKey;
    }
    public boolean isTemplate() {
        return isTemplate;
    }

    /**
     * The getter isTemplate shares the field's name, which Java allows because fields and methods
     * are looked up separately.
     */
    public void setTemplate(boolean template) {
        isTemplate = template;
    }
    public boolean isRequireRenter() {
        return requireRenter;
    }

    public void setRequireRenter(boolean requireRenter) {
        this.requireRenter = requireRenter;
    }

    public boolean isRequireSignature() {
        return requireSignature;
    }

    public void setRequireSignature(boolean requireSignature) {
        this.requireSignature = requireSignature;
    }

    public String getPrimaryContactKey() {
        return primaryContactKey;
    }

    public void setPrimaryContactKey(String primaryContactKey) {
        this.primaryContactKey = primaryContactKey;
    }

    public String getAccountingID() {
        return accountingID;
    }

    public void setAccountingID(String accountingID) {
        this.accountingID = accountingID;
    }

    public String getHomeCurrencyKey() {
        return homeCurrencyKey;
    }

    public void setHomeCurrencyKey(String homeCurrencyKey) {
        this.homeCurrencyKey = homeCurrencyKey;
    }

    public String getAddressKey() { return addressKey; }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }

    public String getShippingAddressKey() {
        return shippingAddressKey;
    }

    public void setShippingAddressKey(String shippingAddressKey) {
        this.shippingAddressKey = shippingAddressKey;
    }

    public String getBillingAddressKey() {
        return billingAddressKey;
    }

    public void setBillingAddressKey(String billingAddressKey) {
        this.billingAddressKey = billingAddressKey;
    }

    public String getSubsidiaryId() {
        return subsidiaryId;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        this.subsidiaryId = subsidiaryId;
    }

    public String getLoyaltyProgramId() {
        return LoyaltyProgramId;
    }

    public void setLoyaltyProgramId(String loyaltyProgramId) {
        LoyaltyProgramId = loyaltyProgramId;
    }

    public String getReferredById() {
        return ReferredById;
    }

    public void setReferredById(String referredById) {
        ReferredById = referredById;
    }

    public String getCustomerGroupId() {
        return CustomerGroupId;
    }

    public void setCustomerGroupId(String customerGroupId) {
        CustomerGroupId = customerGroupId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    public String getShippingTypeId() {
        return ShippingTypeId;
    }

    public void setShippingTypeId(String shippingTypeId) {
        ShippingTypeId = shippingTypeId;
    }

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String priceListId) {
        PriceListId = priceListId;
    }

    public String getCusPriceGroup() {
        return cusPriceGroup;
    }

    public void setCusPriceGroup(String cusPriceGroup) {
        this.cusPriceGroup = cusPriceGroup;
    }

    public String getCusDiscountGroup() {
        return cusDiscountGroup;
    }

    public void setCusDiscountGroup(String cusDiscountGroup) {
        this.cusDiscountGroup = cusDiscountGroup;
    }

    public String getStoreKey() { return storeKey; }

    public void setStoreKey(String storeKey) { this.storeKey = storeKey; }

    public String getCustomerDiscountGroupKey() { return customerDiscountGroupKey; }

    public void setCustomerDiscountGroupKey(String customerDiscountGroupKey) {
        this.customerDiscountGroupKey = customerDiscountGroupKey;
    }

    public String getCustomerPriceGroupKey() { return customerPriceGroupKey; }

    public void setCustomerPriceGroupKey(String customerPriceGroupKey) {
        this.customerPriceGroupKey = customerPriceGroupKey;
    }

    public String getCustomerKey() { return customerKey; }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }


    public String getCustomerGroupKey() {
        return customerGroupKey;
    }

    public void setCustomerGroupKey(String customerGroupKey) { this.customerGroupKey = customerGroupKey; }

    public String getSubsidiaryKey() { return subsidiaryKey; }

    public void setSubsidiaryKey(String subsidiaryKey) { this.subsidiaryKey = subsidiaryKey; }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) { this.salesTaxCodeKey = salesTaxCodeKey; }

    public String getShippingTypeKey() {
        return shippingTypeKey;
    }

    public void setShippingTypeKey(String shippingTypeKey) { this.shippingTypeKey = shippingTypeKey; }

    public String getPriceListKey() {
        return priceListKey;
    }

    public void setPriceListKey(String priceListKey) { this.priceListKey = priceListKey; }

    public String getReferredByKey() { return referredByKey; }

    public void setReferredByKey(String referredByKey) { this.referredByKey = referredByKey; }

    public String getLoyaltyProgramKey() {
        return loyaltyProgramKey;
    }

    public void setLoyaltyProgramKey(String loyaltyProgramKey) { this.loyaltyProgramKey = loyaltyProgramKey; }

    public String getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }


    /**
     * Returns the held list itself, not a copy, so adding or removing entries through the result
     * changes this object's list; returns null if nothing was set.
     */
    public ArrayList<AccountsReceivable> getAccountsReceivableArrayList() {
        return accountsReceivableArrayList;
    }

    /**
     * Keeps the caller's reference, so later edits by the caller show through here; passing null
     * clears the list.
     */
    public void setAccountsReceivableArrayList(ArrayList<AccountsReceivable> accountsReceivableArrayList) {
        this.accountsReceivableArrayList = accountsReceivableArrayList;
    }

    public boolean isSubsidiaryEnabled() { return isSubsidiaryEnabled; }

    public void setIsSubsidiaryEnabled(boolean isSubsidiaryEnabled) {
        this.isSubsidiaryEnabled = isSubsidiaryEnabled;
    }

    public ArrayList<CustomerContact> getCustomerContactArrayList() { return customerContactArrayList; }

    public void setCustomerContactArrayList(ArrayList<CustomerContact> customerContactArrayList) {
        this.customerContactArrayList = customerContactArrayList;
    }

    public ArrayList<SubSubsidiaryItemIQ> getSubSubsidiaryItemList() { return SubSubsidiaryItemList; }

    public void setSubSubsidiaryItemList(ArrayList<SubSubsidiaryItemIQ> subSubsidiaryItemList) {
        SubSubsidiaryItemList = subSubsidiaryItemList;
    }

    public String getSubsidiariesId() { return SubsidiariesId; }

    public void setSubsidiariesId(String subsidiariesId) {
        SubsidiariesId = subsidiariesId;
    }

    /**
     * Billing and shipping are separate references; passing the same list to both setters makes
     * both getters return that one list.
     */
    public ArrayList<CustomerAddress> getBillingAddressArrayList() { return billingAddressArrayList; }

    public void setBillingAddressArrayList(ArrayList<CustomerAddress> billingAddressArrayList) {
        this.billingAddressArrayList = billingAddressArrayList;
    }

    public ArrayList<CustomerAddress> getShippingAddressArrayList() { return shippingAddressArrayList; }

    public void setShippingAddressArrayList(ArrayList<CustomerAddress> shippingAddressArrayList) {
        this.shippingAddressArrayList = shippingAddressArrayList;
    }

    public boolean isCanOrderItems() { return CanOrderItems; }

    public void setCanOrderItems(boolean canOrderItems) { CanOrderItems = canOrderItems; }

    /**
     * Id is a free-form string and is not tied to customerKey, so a record may hold either, both
     * or neither.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    /**
     * Returns 0 both when never set and when 0 was set explicitly, so callers cannot tell the two
     * apart from this value.
     */
    public int getTaxCompanyType() {
        return TaxCompanyType;
    }

    public void setTaxCompanyType(int taxCompanyType) {
        TaxCompanyType = taxCompanyType;
    }

    public String getLoyaltyId() {
        return LoyaltyId;
    }

    public void setLoyaltyId(String loyaltyId) {
        LoyaltyId = loyaltyId;
    }

    public String getElectronicId() {
        return electronicId;
    }

    public void setElectronicId(String electronicId) {
        this.electronicId = electronicId;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String salutation) {
        Salutation = salutation;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getWebPage() {
        return WebPage;
    }

    public void setWebPage(String webPage) {
        WebPage = webPage;
    }

    public String getAlternatePhoneNumber() {
        return AlternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String alternatePhoneNumber) {
        AlternatePhoneNumber = alternatePhoneNumber;
    }

    public String getFaxNumber() {
        return FaxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * The setter keeps the Is prefix while the getter is isActive; setIsMarketing, setIsTaxExempt
     * and setIsDeleted follow the same pattern.
     */
    public void setIsActive(boolean active) {
        IsActive = active;
    }

    public boolean isOnHold() {
        return OnHold;
    }

    public void setOnHold(boolean onHold) {
        OnHold = onHold;
    }

    public boolean isMarketing() {
        return IsMarketing;
    }

    public void setIsMarketing(boolean marketing) {
        IsMarketing = marketing;
    }

    public boolean isTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(boolean taxExempt) {
        IsTaxExempt = taxExempt;
    }

    public boolean isMultiCurrency() {
        return MultiCurrency;
    }

    public void setMultiCurrency(boolean multiCurrency) {
        MultiCurrency = multiCurrency;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public boolean isNewORUpdate() {
        return NewORUpdate;
    }

    public void setNewORUpdate(boolean newORUpdate) {
        NewORUpdate = newORUpdate;
    }

    public boolean isLoyaltyCustomerCreated() {
        return isLoyaltyCustomerCreated;
    }

    public void setIsLoyaltyCustomerCreated(boolean isLoyaltyCustomerCreated) {
        this.isLoyaltyCustomerCreated = isLoyaltyCustomerCreated;
    }

    public boolean isHasLoyaltyId() {
        return hasLoyaltyId;
    }

    public void setHasLoyaltyId(boolean hasLoyaltyId) {
        this.hasLoyaltyId = hasLoyaltyId;
    }

    public double getBalance() {
        return Balance;
    }

    /**
     * Stores the balance with no check of its sign or against creditLimit; for example, a balance
     * of 150.0 with a creditLimit of 100.0 is accepted and returned unchanged.
     */
    public void setBalance(double balance) {
        Balance = balance;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public double getCustomerDiscount() {
        return CustomerDiscount;
    }

    /**
     * Kept exactly as given; any bound on the discount has to be enforced by callers.
     */
    public void setCustomerDiscount(double customerDiscount) {
        CustomerDiscount = customerDiscount;
    }

    public ArrayList<CustomerUdf> getUdfList() {
        return udfList;
    }

    /**
     * Keeps the caller's list, and the CustomerUdf entries in it are shared too, so calling
     * setHasError on an entry elsewhere shows up through getUdfList.
     */
    public void setUdfList(ArrayList<CustomerUdf> udfList) {
        this.udfList = udfList;
    }

    public CustomerAddress getCustomerAddress() {
        return customerAddress;
    }

    /**
     * Passing null removes the address object but leaves addressKey and both address lists as they
     * were.
     */
    public void setCustomerAddress(CustomerAddress customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    /**
     * Accepts any string, including null or empty, with no date validation.
     */
    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(String anniversaryDate) {
        AnniversaryDate = anniversaryDate;
    }

    public boolean isTaxFree() {
        return isTaxFree;
    }

    /**
     * Changes only isTaxFree; IsTaxExempt is set through setIsTaxExempt and keeps its own value.
     */
    public void setTaxFree(boolean taxFree) {
        isTaxFree = taxFree;
    }
}
