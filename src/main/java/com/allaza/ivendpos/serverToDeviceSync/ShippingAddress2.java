/*
 * Holds one shipping-address record as plain mutable state: each private field has a getter that
 * returns it unchanged and a setter that overwrites it, with no validation, defaults or
 * cross-field rules. Address lines, city, zip code, state and country ids, phone and fax numbers,
 * tax code ids, an int address type and a default flag sit beside a key, message, enterprise name,
 * integration-event flag and a list of UserFieldsList60 entries. No call order is needed, and
 * fields never set read back as null, false or 0. ShippingAddress3 and ShippingAddress4 carry the
 * same fields and differ only in the element type of that list.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private, so only classes in com.allaza.ivendpos.serverToDeviceSync can name or build it;
 * the implicit no-argument constructor leaves every field at its Java default.
 */
class ShippingAddress2 {

    /*Message*/
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /*GenerateIntegrationEvent*/
    private boolean GenerateIntegrationEvent;

    /**
     * The field is a primitive boolean, so it reads false until the setter runs and cannot hold an
     * unset state distinct from false; the getter uses the get prefix rather than is.
     */
    public boolean getGenerateIntegrationEvent() {
        return GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
        GenerateIntegrationEvent = generateIntegrationEvent;
    }

    /*EnterpriseName*/
    private String EnterpriseName;

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    /*UserFieldsList*/
    private ArrayList<UserFieldsList60> UserFieldsList;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object; it is null until a list is set.
     */
    public ArrayList<UserFieldsList60> getUserFieldsList() {
        return UserFieldsList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show here too;
     * passing null clears the list.
     */
    public void setUserFieldsList(ArrayList<UserFieldsList60> userFiledsList) {
        UserFieldsList = userFiledsList;
    }

    /*Key*/
    private String Key;
    public String getKey() {
        return Key;
    }
    /**
     * Like the other String setters, stores the value exactly as given, with no trimming, length
     * check or null check.
     */
    public void setKey(String key) {
        Key = key;
    }

    /*Address1*/
    private String Address1;
    public String getAddress1() {
        return Address1;
    }
    public void setAddress1(String address1) {
        Address1 = address1;
    }

    /*Address2*/
    private String Address2;
    public String getAddress2() {
        return Address2;
    }
    public void setAddress2(String address2) {
        Address2 = address2;
    }

    /*Address3*/
    private String Address3;
    public String getAddress3() {
        return Address3;
    }
    public void setAddress3(String address3) {
        Address3 = address3;
    }

    /*City*/
    private String City;
    public String getCity() {
        return City;
    }
    public void setCity(String city) {
        City = city;
    }

    /*ZipCode*/
    private String ZipCode;
    public String getZipCode() {
        return ZipCode;
    }
    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    /*StateId*/
    private String StateId;
    public String getStateId() {
        return StateId;
    }
    public void setStateId(String stateId) {
        StateId = stateId;
    }

    /*CountryId*/
    private String CountryId;
    public String getCountryId() {
        return CountryId;
    }
    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    /*County*/
    private String County;
    public String getCounty() {
        return County;
    }
    public void setCounty(String county) {
        County = county;
    }

    /*PhoneNumber*/
    private String PhoneNumber;
    public String getPhoneNumber() {
        return PhoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /*AlternatePhoneNumber*/
    private String AlternatePhoneNumber;
    public String getAlternatePhoneNumber() {
        return AlternatePhoneNumber;
    }
    public void setAlternatePhoneNumber(String alternatePhoneNumber) {
        AlternatePhoneNumber = alternatePhoneNumber;
    }

    /*FaxNumber*/
    private String FaxNumber;
    public String getFaxNumber() {
        return FaxNumber;
    }
    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
    }

    /*SalesTaxCodeId*/
    private String SalesTaxCodeId;
    public String getSalesTaxCodeId() {
        return SalesTaxCodeId;
    }
    public void setSalesTaxCodeId(String salesTaxCodeId) {
        SalesTaxCodeId = salesTaxCodeId;
    }

    /*PurchaseTaxCodeId*/
    private String PurchaseTaxCodeId;
    public String getPurchaseTaxCodeId() {
        return PurchaseTaxCodeId;
    }
    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        PurchaseTaxCodeId = purchaseTaxCodeId;
    }

    /*AddressType*/
    private int AddressType;
    /**
     * A primitive int that defaults to 0, so an address whose type was never set reads the same as
     * one explicitly set to 0.
     */
    public int getAddressType() {
        return AddressType;
    }
    public void setAddressType(int addressType) {
        AddressType = addressType;
    }

    /*IsDefault*/
    private boolean IsDefault;
    public boolean getIsDefault() {
        return IsDefault;
    }
    /**
     * Accepts any value independently of other objects, so nothing in this class limits how many
     * addresses carry true.
     */
    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    /*StreetNo*/
    private String StreetNo;
    public String getStreetNo() {
        return StreetNo;
    }
    public void setStreetNo(String streetNo) {
        StreetNo = streetNo;
    }

    /*Building*/
    private String Building;
    public String getBuilding() {
        return Building;
    }
    public void setBuilding(String building) {
        Building = building;
    }

    /*GlobalLocationNumber*/
    private String GlobalLocationNumber;
    public String getGlobalLocationNumber() {
        return GlobalLocationNumber;
    }
    public void setGlobalLocationNumber(String globalLocationNumber) {
        GlobalLocationNumber = globalLocationNumber;
    }

}
