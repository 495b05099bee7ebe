/*
 * Holds one customer record as plain mutable state. Every private field has one getter that
 * returns it and one setter that overwrites it, with no validation, defaults or derived values.
 * Nested data is held as references to objects of other classes in this package: one address,
 * lists of shipping and billing addresses, contacts, applicable subsidiaries, receivable entries
 * and user fields. Each of the eight ...Key fields has a matching ...Id field, for example
 * CustomerGroupKey and CustomerGroupId. The two are stored separately, and no method keeps them in
 * step. The class is package-private, so only code in serverToDeviceSync can reach it.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * There is no constructor, so a new instance starts with every object field null, every boolean
 * false, and the double and int fields at 0. A reader cannot tell an unset flag or amount from a
 * real false or zero.
 */
class Customer2 {
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    /**
     * The getter and setter pass this exact list reference in and out, so adding to the returned
     * list changes this customer. It stays null until setUserFieldsList is called.
     */
    private ArrayList<UserFieldsList58> UserFieldsList;
    private String Key;
    private String Id;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private String CustomerGroupId;
    private boolean IsActive;
    private String Salutation;
    private String Title;
    private String NickName;
    private String CompanyName;
    private String Email;
    private String WebPage;
    /**
     * The name is spelled LoyalityId. HasLoyaltyId further down is a separate flag and is not
     * updated when this value is set or cleared.
     */
    private String LoyalityId;
    private boolean IsTaxExempt;
    private String TaxNumber;
    private String ElectronicId;
    private String ShippingTypeId;
    private String SalesTaxCodeId;
    private boolean OnHold;
    private boolean IsMarketing;
    private String PhoneNumber;
    private String AlternatePhoneNumber;
    private String MobilePhone;
    private String FaxNumber;
    private String PrimaryContactId;
    private String PriceListId;
    /**
     * Any double is accepted, including negative values and NaN. No code here clamps it or
     * interprets it as a percentage or an amount.
     */
    private double CustomerDiscount;
    private boolean IsMultiCurrency;
    private String Gender;
    /**
     * java.util.Date is mutable and is stored by reference. A caller that later calls setTime on
     * the Date it passed in also changes this customer's BirthDate, and AnniversaryDate behaves
     * the same way.
     */
    private Date BirthDate;
    private Date AnniversaryDate;
    private boolean CanOrderItems;
    /**
     * CreditLimit and Balance are independent, and nothing here compares them. Both are binary
     * doubles, so arithmetic on them can drift; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double CreditLimit;
    private double Balance;
    /**
     * This is a plain int with no enum or range check. It reads 0 if the setter was never called.
     */
    private int TaxCompanyType;
    private boolean HasLoyaltyId;
    /**
     * This single address object is separate from the ShippingAddresses and BillingAddresses
     * lists, and nothing copies between them.
     */
    private Address2 Address;
    private ArrayList<ShippingAddress2> ShippingAddresses;
    private ArrayList<BillingAddress2> BillingAddresses;
    private ArrayList<Contact2> Contacts;
    /**
     * This is a single String, not a list. It is not checked against the entries in
     * BillingAddresses, and PrimaryShippingAddresses is handled the same way for
     * ShippingAddresses.
     */
    private String PrimaryBillingAddresses;
    private String CustomerDiscountGroupId;
    private String PrimaryShippingAddresses;
    private String CustomerPriceGroupId;
    /**
     * This String and the ApplicableSubsidiaries list are stored independently. Setting one leaves
     * the other as it was.
     */
    private String SubsidiaryIds;
    private ArrayList<ApplicableSubsidiary3> ApplicableSubsidiaries;
    private boolean IsTaxFree;
    private ArrayList<AccountsReceivableList2> AccountsReceivableList;
    private String PaymentTypeId;
    private String LoyaltyRefereeId;
    private String LoyaltyConfigId;
    /**
     * These Key fields were added after the Id fields. Each pairs by name with an Id field above,
     * but the two are never derived from one another.
     */
    private String CustomerGroupKey;
    private String ShippingTypeKey;
    private String SalesTaxCodeKey;
    private String PrimaryContactKey;
    private String PriceListKey;
    private String PaymentTypeKey;
    private String LoyaltyRefereeKey;
    private String LoyaltyConfigKey;

    public String getCustomerGroupKey() {
        return CustomerGroupKey;
    }

    /**
     * The parameter name starts in lower case, so the bare assignment reaches the field without
     * this. If the parameter were renamed to CustomerGroupKey, the line would assign the parameter
     * to itself and the field would stay null. The same holds for the seven Key setters below.
     */
    public void setCustomerGroupKey(String customerGroupKey) {
        CustomerGroupKey = customerGroupKey;
    }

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

    public String getPrimaryContactKey() {
        return PrimaryContactKey;
    }

    public void setPrimaryContactKey(String primaryContactKey) {
        PrimaryContactKey = primaryContactKey;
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

    public String getLoyaltyRefereeKey() {
        return LoyaltyRefereeKey;
    }

    public void setLoyaltyRefereeKey(String loyaltyRefereeKey) {
        LoyaltyRefereeKey = loyaltyRefereeKey;
    }

    public String getLoyaltyConfigKey() {
        return LoyaltyConfigKey;
    }

    public void setLoyaltyConfigKey(String loyaltyConfigKey) {
        LoyaltyConfigKey = loyaltyConfigKey;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it, the value
     * would be assigned back to the parameter and the field would stay unset.
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {
        this.GenerateIntegrationEvent = GenerateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String EnterpriseName) {
        this.EnterpriseName = EnterpriseName;
    }


    /**
     * This returns the live list, or null if none was set. Callers must check for null before
     * iterating.
     */
    public ArrayList<UserFieldsList58> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList58> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String MiddleName) {
        this.MiddleName = MiddleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getCustomerGroupId() {
        return CustomerGroupId;
    }

    public void setCustomerGroupId(String CustomerGroupId) {
        this.CustomerGroupId = CustomerGroupId;
    }

    /**
     * Boolean accessors here are named get..., not is..., for example getIsActive. The value is
     * false whenever setIsActive was never called.
     */
    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String Salutation) {
        this.Salutation = Salutation;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getWebPage() {
        return WebPage;
    }

    public void setWebPage(String WebPage) {
        this.WebPage = WebPage;
    }

    public String getLoyalityId() {
        return LoyalityId;
    }

    public void setLoyalityId(String LoyalityId) {
        this.LoyalityId = LoyalityId;
    }

    /**
     * IsTaxExempt and IsTaxFree are two separate fields. Setting one never changes the other.
     */
    public boolean getIsTaxExempt() {
        return IsTaxExempt;
    }

    public void setIsTaxExempt(boolean IsTaxExempt) {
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

    public String getShippingTypeId() {
        return ShippingTypeId;
    }

    public void setShippingTypeId(String ShippingTypeId) {
        this.ShippingTypeId = ShippingTypeId;
    }

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String SalesTaxCodeId) {
        this.SalesTaxCodeId = SalesTaxCodeId;
    }

    public boolean getOnHold() {
        return OnHold;
    }

    public void setOnHold(boolean OnHold) {
        this.OnHold = OnHold;
    }

    public boolean getIsMarketing() {
        return IsMarketing;
    }

    public void setIsMarketing(boolean IsMarketing) {
        this.IsMarketing = IsMarketing;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getAlternatePhoneNumber() {
        return AlternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String AlternatePhoneNumber) {
        this.AlternatePhoneNumber = AlternatePhoneNumber;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getFaxNumber() {
        return FaxNumber;
    }

    public void setFaxNumber(String FaxNumber) {
        this.FaxNumber = FaxNumber;
    }

    public String getPrimaryContactId() {
        return PrimaryContactId;
    }

    public void setPrimaryContactId(String PrimaryContactId) {
        this.PrimaryContactId = PrimaryContactId;
    }

    public String getPriceListId() {
        return PriceListId;
    }

    public void setPriceListId(String PriceListId) {
        this.PriceListId = PriceListId;
    }

    public double getCustomerDiscount() {
        return CustomerDiscount;
    }

    public void setCustomerDiscount(double CustomerDiscount) {
        this.CustomerDiscount = CustomerDiscount;
    }

    public boolean getIsMultiCurrency() {
        return IsMultiCurrency;
    }

    public void setIsMultiCurrency(boolean IsMultiCurrency) {
        this.IsMultiCurrency = IsMultiCurrency;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    /**
     * This returns the stored Date object itself, not a copy. Mutating it changes this record.
     */
    public Date getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(Date BirthDate) {
        this.BirthDate = BirthDate;
    }

    public Date getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(Date AnniversaryDate) {
        this.AnniversaryDate = AnniversaryDate;
    }

    public boolean getCanOrderItems() {
        return CanOrderItems;
    }

    public void setCanOrderItems(boolean CanOrderItems) {
        this.CanOrderItems = CanOrderItems;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double CreditLimit) {
        this.CreditLimit = CreditLimit;
    }

    /**
     * This returns whatever was last set, with no link to AccountsReceivableList or CreditLimit.
     */
    public double getBalance() {
        return Balance;
    }

    public void setBalance(double Balance) {
        this.Balance = Balance;
    }

    public int getTaxCompanyType() {
        return TaxCompanyType;
    }

    public void setTaxCompanyType(int TaxCompanyType) {
        this.TaxCompanyType = TaxCompanyType;
    }

    public boolean getHasLoyaltyId() {
        return HasLoyaltyId;
    }

    public void setHasLoyaltyId(boolean HasLoyaltyId) {
        this.HasLoyaltyId = HasLoyaltyId;
    }

    public Address2 getAddress() {
        return Address;
    }

    public void setAddress(Address2 Address) {
        this.Address = Address;
    }

    /**
     * As with the other list getters, this returns null when unset and the live list otherwise.
     */
    public ArrayList<ShippingAddress2> getShippingAddresses() {
        return ShippingAddresses;
    }

    public void setShippingAddresses(ArrayList<ShippingAddress2> ShippingAddresses) {
        this.ShippingAddresses = ShippingAddresses;
    }

    public ArrayList<BillingAddress2> getBillingAddresses() {
        return BillingAddresses;
    }

    public void setBillingAddresses(ArrayList<BillingAddress2> BillingAddresses) {
        this.BillingAddresses = BillingAddresses;
    }

    public ArrayList<Contact2> getContacts() {
        return Contacts;
    }

    public void setContacts(ArrayList<Contact2> Contacts) {
        this.Contacts = Contacts;
    }

    /**
     * This returns the raw String as stored. It is not looked up among BillingAddresses.
     */
    public String getPrimaryBillingAddresses() {
        return PrimaryBillingAddresses;
    }

    public void setPrimaryBillingAddresses(String PrimaryBillingAddresses) {
        this.PrimaryBillingAddresses = PrimaryBillingAddresses;
    }

    public String getCustomerDiscountGroupId() {
        return CustomerDiscountGroupId;
    }

    public void setCustomerDiscountGroupId(String CustomerDiscountGroupId) {
        this.CustomerDiscountGroupId = CustomerDiscountGroupId;
    }

    public String getPrimaryShippingAddresses() {
        return PrimaryShippingAddresses;
    }

    public void setPrimaryShippingAddresses(String PrimaryShippingAddresses) {
        this.PrimaryShippingAddresses = PrimaryShippingAddresses;
    }

    public String getCustomerPriceGroupId() {
        return CustomerPriceGroupId;
    }

    public void setCustomerPriceGroupId(String CustomerPriceGroupId) {
        this.CustomerPriceGroupId = CustomerPriceGroupId;
    }

    /**
     * This returns the String exactly as set. It is not split or compared with
     * getApplicableSubsidiaries.
     */
    public String getSubsidiaryIds() {
        return SubsidiaryIds;
    }

    public void setSubsidiaryIds(String SubsidiaryIds) {
        this.SubsidiaryIds = SubsidiaryIds;
    }

    public ArrayList<ApplicableSubsidiary3> getApplicableSubsidiaries() {
        return ApplicableSubsidiaries;
    }

    public void setApplicableSubsidiaries(ArrayList<ApplicableSubsidiary3> ApplicableSubsidiaries) {
        this.ApplicableSubsidiaries = ApplicableSubsidiaries;
    }

    /**
     * IsTaxFree is independent of IsTaxExempt, and both default to false.
     */
    public boolean getIsTaxFree() {
        return IsTaxFree;
    }

    public void setIsTaxFree(boolean IsTaxFree) {
        this.IsTaxFree = IsTaxFree;
    }

    /**
     * The list is shared with the caller. Removing entries from it alters this customer.
     */
    public ArrayList<AccountsReceivableList2> getAccountsReceivableList() {
        return AccountsReceivableList;
    }

    public void setAccountsReceivableList(ArrayList<AccountsReceivableList2> AccountsReceivableList) {
        this.AccountsReceivableList = AccountsReceivableList;
    }

    public String getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(String PaymentTypeId) {
        this.PaymentTypeId = PaymentTypeId;
    }

    public String getLoyaltyRefereeId() {
        return LoyaltyRefereeId;
    }

    public void setLoyaltyRefereeId(String LoyaltyRefereeId) {
        this.LoyaltyRefereeId = LoyaltyRefereeId;
    }

    public String getLoyaltyConfigId() {
        return LoyaltyConfigId;
    }

    /**
     * This overwrites the id only. LoyaltyConfigKey keeps its previous value until
     * setLoyaltyConfigKey is called.
     */
    public void setLoyaltyConfigId(String LoyaltyConfigId) {
        this.LoyaltyConfigId = LoyaltyConfigId;
    }
}
