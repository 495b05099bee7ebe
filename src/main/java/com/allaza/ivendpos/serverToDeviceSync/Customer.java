/*
 * Carries one customer record as a large mutable object whose properties are private fields behind
 * public getters and setters, with no logic beyond storing and returning values. Related data are
 * kept side by side rather than derived. Many links appear as both a Key field and an Id field;
 * addresses appear as a single Address, two lists and two summary strings; subsidiaries appear as
 * both an id string and a list. Nothing here keeps these forms in step, so a caller that edits one
 * must edit the others it relies on. Lists and Date values are stored and returned by reference.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private. A new instance has every String, Date, Address and list field null, every
 * boolean false and every number zero until the setters fill them.
 */
class Customer {

    /**
     * Loyalty links come in pairs: LoyaltyConfigKey with LoyaltyConfigId, and LoyaltyRefereeKey
     * with LoyaltyRefereeId. Each setter writes only its own field.
     */
    public String getLoyaltyConfigKey() {
        return LoyaltyConfigKey;
    }

    public void setLoyaltyConfigKey(String loyaltyConfigKey) {
        LoyaltyConfigKey = loyaltyConfigKey;
    }

    public String getLoyaltyRefereeKey() {
        return LoyaltyRefereeKey;
    }

    public void setLoyaltyRefereeKey(String loyaltyRefereeKey) {
        LoyaltyRefereeKey = loyaltyRefereeKey;
    }

    /**
     * ShippingTypeKey and ShippingTypeId are independent fields, as are SalesTaxCodeKey and
     * SalesTaxCodeId. Setting one never fills in the other.
     */
    private String ShippingTypeKey;

    public String getShippingTypeKey() {
        return ShippingTypeKey;
    }

    public void setShippingTypeKey(String shippingTypeKey) {
        ShippingTypeKey = shippingTypeKey;
    }

    public String getSalesTaxCodeKey() {
        return SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        SalesTaxCodeKey = salesTaxCodeKey;
    }

    private String SalesTaxCodeKey;
    /**
     * StoreKey and AddressKey have only a Key form in this class. There is no StoreId or AddressId
     * field to keep in step with them.
     */
    public String getAddressKey() {
        return AddressKey;
    }

    public void setAddressKey(String addressKey) {
        AddressKey = addressKey;
    }

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String storeKey) {
        StoreKey = storeKey;
    }

    /**
     * CustomerGroupKey, PriceListKey, PaymentTypeKey, CustomerDiscountGroupKey and
     * CustomerPriceGroupKey each have a matching Id field declared elsewhere in the class. Each
     * key is stored separately from its id.
     */
    public String getCustomerGroupKey() {
        return CustomerGroupKey;
    }

    public void setCustomerGroupKey(String customerGroupKey) {
        CustomerGroupKey = customerGroupKey;
    }

    public String getPriceListKey() {
        return PriceListKey;
    }

    public void setPriceListKey(String priceListKey) {
        PriceListKey = priceListKey;
    }

    public String getPaymentTypeKey() {
        return PaymentTypeKey;
    }

    public void setPaymentTypeKey(String paymentTypeKey) {
        PaymentTypeKey = paymentTypeKey;
    }

    public String getCustomerDiscountGroupKey() {
        return CustomerDiscountGroupKey;
    }

    public void setCustomerDiscountGroupKey(String customerDiscountGroupKey) {
        CustomerDiscountGroupKey = customerDiscountGroupKey;
    }

    public String getCustomerPriceGroupKey() {
        return CustomerPriceGroupKey;
    }

    public void setCustomerPriceGroupKey(String customerPriceGroupKey) {
        CustomerPriceGroupKey = customerPriceGroupKey;
    }

    /**
     * Message is a free string with no link to any other field, and nothing in this class reads or
     * clears it.
     */
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * GenerateIntegrationEvent is only stored and returned; no method in this class acts on it.
     */
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    private boolean GenerateIntegrationEvent;
    private String LoyaltyRefereeKey;
    private String LoyaltyConfigKey;
    private String StoreKey;
    private String AddressKey;
    private String PriceListKey;
    private String PaymentTypeKey;
    private String CustomerDiscountGroupKey;
    private String CustomerPriceGroupKey;
    private String CustomerGroupKey;
    private String Email;
    private String SubsidiaryIds;
    private String Salutation;
    private String NickName;
    private String TaxNumber;
    private String Gender;
    /**
     * AnniversaryDate, like BirthDate, is a java.util.Date kept by reference. The getter returns
     * the same object, so calling a mutator such as setTime on it changes this customer's date
     * too.
     */
    private Date AnniversaryDate;
    private String CompanyName;
    /**
     * CustomerDiscount is a double with no range check. For example, 15.0 and 0.15 are both stored
     * unchanged, and nothing here applies the value to a price.
     */
    private double CustomerDiscount;
    private boolean IsMultiCurrency;
    private String LastName;
    private String Id;
    private String LoyaltyRefereeId;
    private String LoyaltyConfigId;
    private boolean EnableLoyaltyNotification;

    /**
     * This is the one boolean getter in the class named with an is prefix. Every other boolean
     * property uses get, such as getEnableLoyaltyNotification.
     */
    public boolean isEnablePassNotification() {
        return EnablePassNotification;
    }

    public void setEnablePassNotification(boolean enablePassNotification) {
        EnablePassNotification = enablePassNotification;
    }

    private boolean EnablePassNotification;

    public String getLoyaltyRefereeId() {
        return LoyaltyRefereeId;
    }

    public void setLoyaltyRefereeId(String loyaltyRefereeId) {
        LoyaltyRefereeId = loyaltyRefereeId;
    }

    public String getLoyaltyConfigId() {
        return LoyaltyConfigId;
    }

    public void setLoyaltyConfigId(String loyaltyConfigId) {
        LoyaltyConfigId = loyaltyConfigId;
    }

    public boolean getEnableLoyaltyNotification() {
        return EnableLoyaltyNotification;
    }

    public void setEnableLoyaltyNotification(boolean enableLoyaltyNotification) {
        EnableLoyaltyNotification = enableLoyaltyNotification;
    }

    public String getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    private String PaymentTypeId;

    /**
     * Returns the stored list itself, or null if none was set. Changes made through the returned
     * list change this customer's receivable entries.
     */
    public ArrayList<AccountsReceivableList> getAccountsReceivableList() {
        return AccountsReceivableList;
    }

    public void setAccountsReceivableList(ArrayList<AccountsReceivableList> accountsReceivableList) {
        AccountsReceivableList = accountsReceivableList;
    }

    private ArrayList<AccountsReceivableList> AccountsReceivableList;

    /**
     * IsTaxFree and IsTaxExempt are two separate flags with no link between them, so setting one
     * leaves the other as it was.
     */
    public boolean getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(boolean isTaxFree) {
        IsTaxFree = isTaxFree;
    }

    private boolean IsTaxFree;
    private String CustomerDiscountGroupId;

    public String getCustomerDiscountGroupId() {
        return CustomerDiscountGroupId;
    }

    public void setCustomerDiscountGroupId(String customerDiscountGroupId) {
        CustomerDiscountGroupId = customerDiscountGroupId;
    }

    public String getCustomerPriceGroupId() {
        return CustomerPriceGroupId;
    }

    public void setCustomerPriceGroupId(String customerPriceGroupId) {
        CustomerPriceGroupId = customerPriceGroupId;
    }

    /**
     * SubsidiaryIds holds subsidiaries as one string, while ApplicableSubsidiaries holds them as a
     * list. Neither is built from the other, so the two can disagree.
     */
    public String getSubsidiaryIds() {
        return SubsidiaryIds;
    }

    public void setSubsidiaryIds(String subsidiaryIds) {
        SubsidiaryIds = subsidiaryIds;
    }

    private String CustomerPriceGroupId;

    public ArrayList<ApplicableSubsidiary> getApplicableSubsidiaries() {
        return ApplicableSubsidiaries;
    }

    public void setApplicableSubsidiaries(ArrayList<ApplicableSubsidiary> applicableSubsidiaries) {
        ApplicableSubsidiaries = applicableSubsidiaries;
    }

    private ArrayList<ApplicableSubsidiary> ApplicableSubsidiaries;


    /**
     * PrimaryBillingAddresses and PrimaryShippingAddresses are single strings stored apart from
     * the BillingAddresses and ShippingAddresses lists. Updating a list does not change these
     * strings.
     */
    public String getPrimaryBillingAddresses() {
        return PrimaryBillingAddresses;
    }

    public void setPrimaryBillingAddresses(String primaryBillingAddresses) {
        PrimaryBillingAddresses = primaryBillingAddresses;
    }

    private String PrimaryBillingAddresses;

    public String getPrimaryShippingAddresses() {
        return PrimaryShippingAddresses;
    }

    public void setPrimaryShippingAddresses(String primaryShippingAddresses) {
        PrimaryShippingAddresses = primaryShippingAddresses;
    }

    private String PrimaryShippingAddresses;

    private String PriceListId;

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String priceListId) {
        PriceListId = priceListId;
    }
    /**
     * HasLoyaltyId is stored on its own and is not computed from LoyalityId. It stays false after
     * LoyalityId is set unless setHasLoyaltyId(true) is also called.
     */
    public boolean getHasLoyaltyId() {
        return HasLoyaltyId;
    }

    public void setHasLoyaltyId(boolean hasLoyaltyId) {
        HasLoyaltyId = hasLoyaltyId;
    }

    private boolean HasLoyaltyId;



    /**
     * TaxCompanyType is a bare int that accepts any number and defaults to 0.
     */
    public int getTaxCompanyType() {
        return TaxCompanyType;
    }

    public void setTaxCompanyType(int taxCompanyType) {
        TaxCompanyType = taxCompanyType;
    }

    private int TaxCompanyType;

    /**
     * Balance and CreditLimit are independent doubles. A balance of 500.0 with a credit limit of
     * 300.0 is stored as is, since nothing here compares them.
     */
    private double Balance;
    private double CreditLimit;
    private boolean CanOrderItems;
    private Date BirthDate;

    public ArrayList<ShippingAddress> getShippingAddresses() {
        return ShippingAddresses;
    }

    public void setShippingAddresses(ArrayList<ShippingAddress> shippingAddresses) {
        ShippingAddresses = shippingAddresses;
    }

    public ArrayList<BillingAddress> getBillingAddresses() {
        return BillingAddresses;
    }

    public void setBillingAddresses(ArrayList<BillingAddress> billingAddresses) {
        BillingAddresses = billingAddresses;
    }

    /**
     * Contacts is returned by reference, so adding a contact to the returned list adds it to this
     * customer.
     */
    public ArrayList<Contact> getContacts() {
        return Contacts;
    }

    public void setContacts(ArrayList<Contact> contacts) {
        Contacts = contacts;
    }

    /**
     * Address is one object held alongside the ShippingAddresses and BillingAddresses lists. The
     * three are set through separate setters and never copied into one another.
     */
    private Address Address;
    private ArrayList<ShippingAddress> ShippingAddresses;
    private ArrayList<BillingAddress> BillingAddresses;
    private ArrayList<Contact> Contacts;

    public Address getAddress() {
        return Address;
    }

    public void setAddress(Address address) {
        Address = address;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        CreditLimit = creditLimit;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    /**
     * CanOrderItems is a stored flag only. It is not worked out from OnHold, IsActive, Balance or
     * CreditLimit.
     */
    public boolean getCanOrderItems() {
        return CanOrderItems;
    }

    public void setCanOrderItems(boolean canOrderItems) {
        CanOrderItems = canOrderItems;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public Date getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(Date birthDate) {
        BirthDate = birthDate;
    }

    public Date getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(Date anniversaryDate) {
        AnniversaryDate = anniversaryDate;
    }

    /**
     * UserFieldsList is stored and returned by reference like the other lists, and it is null
     * until its setter runs.
     */
    private ArrayList<UserFieldsList13> UserFieldsList;

    public boolean getIsMultiCurrency() {
        return IsMultiCurrency;
    }

    public void setIsMultiCurrency(boolean multiCurrency) {
        IsMultiCurrency = multiCurrency;
    }

    public double getCustomerDiscount() {
        return CustomerDiscount;
    }

    public void setCustomerDiscount(double customerDiscount) {
        CustomerDiscount = customerDiscount;
    }
    private String ShippingTypeId;

    public String getShippingTypeId() {
        return ShippingTypeId;
    }

    public void setShippingTypeId(String shippingTypeId) {
        ShippingTypeId = shippingTypeId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    private String SalesTaxCodeId;



    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    /**
     * EnterpriseName is separate from CompanyName. Each has its own setter, and neither defaults
     * to the other.
     */
    private String EnterpriseName;

    public ArrayList<UserFieldsList13> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList13> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    /**
     * Key and Id are two independent identifiers held on this record. Each setter writes only its
     * own field, and neither value is generated here.
     */
    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    private String Key;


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

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getCustomerGroupId() {
        return CustomerGroupId;
    }

    public void setCustomerGroupId(String customerGroupId) {
        CustomerGroupId = customerGroupId;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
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

    /**
     * LoyalityId is a plain string, separate from the LoyaltyConfigId and LoyaltyRefereeId links
     * and from the HasLoyaltyId flag.
     */
    public String getLoyalityId() {
        return LoyalityId;
    }

    public void setLoyalityId(String loyalityId) {
        LoyalityId = loyalityId;
    }

    public boolean getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(boolean isTaxExempt) {
        IsTaxExempt = isTaxExempt;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    public String getElectronicId() {
        return ElectronicId;
    }

    public void setElectronicId(String electronicId) {
        ElectronicId = electronicId;
    }

    /**
     * OnHold, IsActive and IsMarketing are stored flags only; no method here reads them to change
     * any other field.
     */
    public boolean getOnHold() {
        return OnHold;
    }

    public void setOnHold(boolean onHold) {
        OnHold = onHold;
    }

    public boolean getIsMarketing() {
        return IsMarketing;
    }

    public void setIsMarketing(boolean isMarketing) {
        IsMarketing = isMarketing;
    }

    /**
     * The phone, alternate phone, mobile and fax strings are stored exactly as passed, with no
     * format check. PrimaryContactId is a separate string, not tied to the Contacts list.
     */
    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAlternatePhoneNumber() {
        return AlternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String alternatePhoneNumber) {
        AlternatePhoneNumber = alternatePhoneNumber;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getFaxNumber() {
        return FaxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
    }

    public String getPrimaryContactId() {
        return PrimaryContactId;
    }

    public void setPrimaryContactId(String primaryContactId) {
        PrimaryContactId = primaryContactId;
    }

    /**
     * The name and contact fields are declared last, but they start out null or false like the
     * others until set.
     */
    private String FirstName;
    private String MiddleName;
    private String CustomerGroupId;
    private boolean IsActive;
    private String Title;
    private String WebPage;
    private String LoyalityId;
    private boolean IsTaxExempt;
    private String ElectronicId;
    private boolean OnHold;
    private boolean IsMarketing;
    private String PhoneNumber;
    private String AlternatePhoneNumber;
    private String MobilePhone;
    private String FaxNumber;
    private String PrimaryContactId;

}
