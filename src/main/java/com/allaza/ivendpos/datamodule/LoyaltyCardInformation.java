/*
 * Holds one customer's loyalty card record as plain private fields, with a getter and a setter for
 * each and no other logic. Values go in and come out unchanged: no setter checks, trims or
 * converts them, and every date is kept as a String in whatever format the caller supplied. Many
 * references are kept twice, as an Id field and as a Key field, for state, country, customer
 * group, store, slab, referrer, loyalty program and customer, and nothing here keeps each pair in
 * agreement. Flags are a mix of booleans and ints.
 */
package com.allaza.ivendpos.datamodule;

public class LoyaltyCardInformation {

    /**
     * The card record's own key, separate from the LoyaltyId String further down; the class
     * derives neither from the other.
     */
    private String loyaltyCardInformationKey;
    /**
     * The audit times are Strings, not date types, so a caller that orders or compares them has to
     * parse them first.
     */
    private String created;
    private String createdBy;
    private String modified;
    private String modifiedBy;
    /**
     * Unlike most references in this class, customerAddressKey has no Id counterpart.
     */
    private String customerAddressKey;
    private String customerKey;
    /**
     * These are the Key halves of the reference pairs. The Id halves are declared further down
     * with their own setters, so setting one half leaves the other as it was.
     */
    private String CustomerGroupKey;
    private String SlabKey;
    private String StoreKey;
    private String CountryKey;
    private String StateKey;
    /**
     * Both notification switches start false on a new object until they are set.
     */
    private boolean EnablePassLoyaltyNotification;
    private boolean EnableLoyaltyNotification;

    /**
     * These flags are ints and start at 0; the class gives no meaning to any value and accepts any
     * int.
     */
    private int IsDeleted;
    private int OnHold;
    private int IsActive;

    /**
     * An int flag separate from NewORUpdate; neither one is set from the other here.
     */
    private int IsFromEdit;


    /**
     * The personal and contact fields are all Strings, phone numbers and zip code included, so
     * leading zeros and symbols are kept exactly as entered.
     */
    private String LoyaltyId;
    private String Salutation;
    private String Title;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private String NickName;
    private String Gender;

    /**
     * Stored as a String and never parsed in this class; the same holds for AnniversaryDate.
     */
    private String BirthDate;

    /**
     * These accessors sit above the field they use; Java resolves fields anywhere in the class, so
     * the order has no effect.
     */
    public String getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(String anniversaryDate) {
        AnniversaryDate = anniversaryDate;
    }

    private String AnniversaryDate;
    private String CompanyName;
    private String MobilePhone;
    private String PhoneNumber;
    private String AlternatePhoneNumber;
    private String FaxNumber;
    private String Email;
    private String WebPage;
    private String Address1;
    private String Address2;
    private String Address3;
    private String City;
    private String ZipCode;
    /**
     * Held as a String, not a number.
     */
    private String ElectronicId;
    /**
     * An int code, kept beside RegistrationDate and CardExpiryDate, which are Strings; nothing
     * here compares the two dates.
     */
    private int RegistrationMethod;
    private String RegistrationDate;
    private String CardExpiryDate;
    /**
     * An int that is 0 on a new object until it is set.
     */
    private int NewORUpdate;


    /**
     * The Id halves of the pairs described at the Key fields. The last two fields here,
     * referredByKey and loyaltyProgramKey, are Key fields placed among them.
     */
    private String CustomerId;
    private String loyaltyProgramId;
    private String StateId;
    private String CountryId;
    private String CustomerGroupId;
    private String StoreId;
    private String referredById;
    private String SlabId;
    private String referredByKey;
    private String loyaltyProgramKey;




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

    public String getCustomerAddressKey() {
        return customerAddressKey;
    }

    public void setCustomerAddressKey(String customerAddressKey) {
        this.customerAddressKey = customerAddressKey;
    }

    /**
     * referredById and referredByKey are set separately, so a change made through one setter
     * leaves the other unchanged.
     */
    public String getReferredById() {
        return referredById;
    }

    public void setReferredById(String referredById) {
        this.referredById = referredById;
    }

    /**
     * loyaltyProgramId is independent of loyaltyProgramKey in the same way.
     */
    public String getLoyaltyProgramId() {
        return loyaltyProgramId;
    }

    public void setLoyaltyProgramId(String loyaltyProgramId) {
        this.loyaltyProgramId = loyaltyProgramId;
    }

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }


    public String getCustomerGroupId() {
        return CustomerGroupId;
    }

    public void setCustomerGroupId(String customerGroupId) {
        CustomerGroupId = customerGroupId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }


    public String getSlabId() {
        return SlabId;
    }

    public void setSlabId(String slabId) {
        SlabId = slabId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    /**
     * Null on a new object until its setter runs.
     */
    public String getLoyaltyCardInformationKey() {
        return loyaltyCardInformationKey;
    }

    public void setLoyaltyCardInformationKey(String loyaltyCardInformationKey) {
        this.loyaltyCardInformationKey = loyaltyCardInformationKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }



    public String getStateKey() {
        return StateKey;
    }

    public void setStateKey(String stateKey) {
        StateKey = stateKey;
    }

    public String getCountryKey() {
        return CountryKey;
    }

    public void setCountryKey(String countryKey) {
        CountryKey = countryKey;
    }

    public String getCustomerGroupKey() {
        return CustomerGroupKey;
    }

    public void setCustomerGroupKey(String customerGroupKey) {
        CustomerGroupKey = customerGroupKey;
    }


    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String storeKey) {
        StoreKey = storeKey;
    }

    public String getSlabKey() {
        return SlabKey;
    }

    public void setSlabKey(String slabKey) {
        SlabKey = slabKey;
    }

    public String getReferredByKey() {
        return referredByKey;
    }

    public void setReferredByKey(String referredByKey) {
        this.referredByKey = referredByKey;
    }

    public String getLoyaltyProgramKey() {
        return loyaltyProgramKey;
    }

    public void setLoyaltyProgramKey(String loyaltyProgramKey) {
        this.loyaltyProgramKey = loyaltyProgramKey;
    }

    /**
     * The two notification flags use is-prefixed getters, the usual style for boolean accessors,
     * while the int flags below use get.
     */
    public boolean isEnablePassLoyaltyNotification() {
        return EnablePassLoyaltyNotification;
    }

    public void setEnablePassLoyaltyNotification(boolean enablePassLoyaltyNotification) {
        EnablePassLoyaltyNotification = enablePassLoyaltyNotification;
    }

    public boolean isEnableLoyaltyNotification() {
        return EnableLoyaltyNotification;
    }

    public void setEnableLoyaltyNotification(boolean enableLoyaltyNotification) {
        EnableLoyaltyNotification = enableLoyaltyNotification;
    }

    /**
     * IsDeleted, OnHold and IsActive pass ints straight through with no range check.
     */
    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getOnHold() {
        return OnHold;
    }

    public void setOnHold(int onHold) {
        OnHold = onHold;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public int getIsFromEdit() {
        return IsFromEdit;
    }

    public void setIsFromEdit(int isFromEdit) {
        IsFromEdit = isFromEdit;
    }

    /**
     * A String, so an identifier such as 00123 keeps its leading zeros.
     */
    public String getLoyaltyId() {
        return LoyaltyId;
    }

    public void setLoyaltyId(String loyaltyId) {
        LoyaltyId = loyaltyId;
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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    /**
     * Returns the string exactly as it was set.
     */
    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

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

    public String getFaxNumber() {
        return FaxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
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

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getAddress3() {
        return Address3;
    }

    public void setAddress3(String address3) {
        Address3 = address3;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getElectronicId() {
        return ElectronicId;
    }

    public void setElectronicId(String electronicId) {
        ElectronicId = electronicId;
    }

    /**
     * A raw int with no mapping to named methods in this class.
     */
    public int getRegistrationMethod() {
        return RegistrationMethod;
    }

    public void setRegistrationMethod(int registrationMethod) {
        RegistrationMethod = registrationMethod;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    /**
     * Returned exactly as stored; nothing here checks it against RegistrationDate.
     */
    public String getCardExpiryDate() {
        return CardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        CardExpiryDate = cardExpiryDate;
    }


    /**
     * Returns 0 on a new object until it is set.
     */
    public int getNewORUpdate() {
        return NewORUpdate;
    }

    public void setNewORUpdate(int newORUpdate) {
        NewORUpdate = newORUpdate;
    }

}
