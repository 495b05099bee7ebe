/*
 * Holds an address record with the same getter-and-setter shape as BillingAddress. It lacks that
 * class's AddressKey and its Key-named references for state, country and tax codes, keeping only
 * the Id forms and a single Key. Its user-field list holds UserFieldsList61 entries. No method
 * checks or derives anything, so every getter returns exactly what its setter last stored, or the
 * field's default.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Unset reference fields read as null, AddressType as 0 and both boolean flags as false.
 */
class BillingAddress2 {
    private String Address1;
    private String Address2;
    private String Address3;
    private String City;
    private String ZipCode;
    private String County;
    private String PhoneNumber;
    private String AlternatePhoneNumber;
    private String FaxNumber;
    /**
     * StateId, CountryId and the two tax code Ids are the only references to those records here.
     * There is no Key field beside them to keep in step.
     */
    private String StateId;
    private String CountryId;
    private String SalesTaxCodeId;
    private String PurchaseTaxCodeId;
    /**
     * AddressType takes any int without a range check.
     */
    private int AddressType;
    private boolean IsDefault;
    private String StreetNo;
    private String Building;
    private ArrayList<UserFieldsList61> UserFieldsList;
    private String EnterpriseName ;
    private boolean GenerateIntegrationEvent;
    /**
     * Key is independent of every other field, and no setter fills it from the address data.
     */
    private String Key;
    private String Message;
    private String GlobalLocationNumber;



    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    /**
     * GenerateIntegrationEvent is only a stored flag that this class never reads. Setting it
     * matters only where other code checks the getter.
     */
    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public ArrayList<UserFieldsList61> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * The setter keeps the caller's list object rather than a copy, and the getter returns that
     * object. Both sides share one list, so a change made through either shows up in the other.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList61> userFieldsList) {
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
     * Setting IsDefault on this object affects no other address, so keeping a single default among
     * several is up to the caller.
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
