/*
 * Carries one address record: street lines, city, zip code, county, phone and fax numbers,
 * references to state, country and tax codes, an address type, a default flag and a list of
 * user-field entries. Each field is read and written only through its own getter and setter. No
 * method validates, formats or combines values, so the object is a plain container holding
 * whatever the last setter calls left. It is package-private and visible only to classes in this
 * package.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * A fresh instance has null in every reference field, 0 in AddressType, and false in IsDefault and
 * GenerateIntegrationEvent. Readers must handle null for anything never set, including the
 * user-fields list.
 */
class BillingAddress {
    /**
     * Key and AddressKey are separate fields with separate accessors, and setting one never
     * changes the other. Code that treats them as the same value must set both.
     */
    private String Key;
    private String Address1;
    private String Address2;
    private String Address3;
    private String City;
    private String ZipCode;
    /**
     * StateKey, CountryKey, SalesTaxCodeKey and PurchaseTaxCodeKey each have an Id counterpart
     * further down, and each pair is independent. Writing a Key field leaves its Id field as it
     * was, and writing an Id field leaves its Key field as it was.
     */
    private String StateKey;
    private String CountryKey;
    private String SalesTaxCodeKey;
    private String PurchaseTaxCodeKey;
    private String County;
    private String PhoneNumber;
    private String AlternatePhoneNumber;
    private String FaxNumber;
    private String StateId;
    private String CountryId;
    private String SalesTaxCodeId;
    private String PurchaseTaxCodeId;
    /**
     * AddressType is an unchecked int, so any value is stored.
     */
    private int AddressType;
    private boolean IsDefault;
    private String StreetNo;
    private String Building;
    private ArrayList<UserFieldsList16> UserFieldsList;
    private String EnterpriseName;
    private boolean GenerateIntegrationEvent;
    private String AddressKey;
    private String Message;
    private String GlobalLocationNumber;

    public String getAddressKey() {
        return AddressKey;
    }

    public void setAddressKey(String addressKey) {
        AddressKey = addressKey;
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

    public String getSalesTaxCodeKey() {
        return SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        SalesTaxCodeKey = salesTaxCodeKey;
    }

    public String getPurchaseTaxCodeKey() {
        return PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        PurchaseTaxCodeKey = purchaseTaxCodeKey;
    }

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

    public ArrayList<UserFieldsList16> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * The setter stores the list reference itself and the getter returns that same list. Adding or
     * removing entries through either reference changes this address. Passing null leaves the
     * field null.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList16> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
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

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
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

    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        PurchaseTaxCodeId = purchaseTaxCodeId;
    }

    public int getAddressType() {
        return AddressType;
    }

    public void setAddressType(int addressType) {
        AddressType = addressType;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    /**
     * IsDefault is a plain flag. Setting it true here does not clear it on any other address, so
     * keeping at most one default is left to the caller.
     */
    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    public String getStreetNo() {
        return StreetNo;
    }

    public void setStreetNo(String streetNo) {
        StreetNo = streetNo;
    }

    public String getBuilding() {
        return Building;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public String getGlobalLocationNumber() {
        return GlobalLocationNumber;
    }

    public void setGlobalLocationNumber(String globalLocationNumber) {
        GlobalLocationNumber = globalLocationNumber;
    }
}
