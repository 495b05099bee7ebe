/*
 * Holds one delivery address record: three address lines, city, county, state and country, zip
 * code, phone and fax numbers, a full address text, several keys, and user fields. Each field has
 * a plain getter and setter that store values as given. No setter derives one field from another
 * or checks formats.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
class DeliveryAddress {

    /**
     * This is null until setUserFieldsList is called. Afterwards it holds the caller's list
     * reference, not a copy.
     */
    private ArrayList<UserFieldsList24> UserFieldsList;

    /**
     * StateKey and StateName are stored separately. Changing one leaves the other as it was.
     */
    private String StateKey;

    /**
     * CountryKey and CountryName are stored separately. Changing one leaves the other as it was.
     */
    private String CountryKey;

    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;

    private String Key;
    private String Address1;
    /**
     * This is a String field named Address2. Java keeps type and variable names apart, so the
     * field does not clash with the Address2 class used in Customer2.
     */
    private String Address2;
    private String Address3;
    /**
     * AddressKey is a field of its own, distinct from Key. Neither setter touches the other.
     */
    private String AddressKey;
    private String AlternatePhoneNumber;
    private String City;
    private String CountryName;
    private String County;
    private String FaxNumber;
    /**
     * FullAddress is stored as given. It is not built from Address1 to ZipCode, so editing those
     * fields does not refresh it.
     */
    private String FullAddress;
    private String PhoneNumber;
    private String StateName;
    private String ZipCode;

    public String getStateKey() {
        return StateKey;
    }

    /**
     * The parameter starts in lower case and differs from the field, so the bare assignment
     * reaches StateKey. Renaming the parameter to StateKey would make it assign the parameter to
     * itself.
     */
    public void setStateKey(String stateKey) {
        StateKey = stateKey;
    }

    public String getCountryKey() {
        return CountryKey;
    }

    public void setCountryKey(String countryKey) {
        CountryKey = countryKey;
    }

    public String getMessage() {
        return Message;
    }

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


    public ArrayList<UserFieldsList24> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList24> UserFieldsList) {
        this.UserFieldsList = UserFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String Address1) {
        this.Address1 = Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the value land in the field.
     */
    public void setAddress2(String Address2) {
        this.Address2 = Address2;
    }

    public String getAddress3() {
        return Address3;
    }

    public void setAddress3(String Address3) {
        this.Address3 = Address3;
    }

    public String getAddressKey() {
        return AddressKey;
    }

    public void setAddressKey(String AddressKey) {
        this.AddressKey = AddressKey;
    }

    public String getAlternatePhoneNumber() {
        return AlternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String AlternatePhoneNumber) {
        this.AlternatePhoneNumber = AlternatePhoneNumber;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getFaxNumber() {
        return FaxNumber;
    }

    public void setFaxNumber(String FaxNumber) {
        this.FaxNumber = FaxNumber;
    }

    public String getFullAddress() {
        return FullAddress;
    }

    public void setFullAddress(String FullAddress) {
        this.FullAddress = FullAddress;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public String getZipCode() {
        return ZipCode;
    }

    /**
     * A String keeps a value such as "02134" intact. Parsing it into an int would drop the leading
     * zero and give 2134.
     */
    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }
}
