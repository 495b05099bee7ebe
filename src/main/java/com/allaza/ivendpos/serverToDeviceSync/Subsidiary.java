/*
 * Holds one subsidiary's settings: currency, address, phone, state and country ids, tax-inclusive
 * flag, time-zone and culture strings and a default flag, plus the Message, EnterpriseName,
 * GenerateIntegrationEvent and UserFieldsList values also found on Store. Each getter returns its
 * field and each setter assigns it, with no checks or conversion. The address is held both as an
 * AddressKey string and as separate Address1–3, City and ZipCode text, and nothing here keeps
 * these consistent.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Subsidiary {

    public String getCurrencyKey() {
        return CurrencyKey;
    }

    public void setCurrencyKey(String currencyKey) {
        CurrencyKey = currencyKey;
    }

    public String getAddressKey() {
        return AddressKey;
    }

    public void setAddressKey(String addressKey) {
        AddressKey = addressKey;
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

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * Subsidiary; null until the setter is called, and the setter keeps the caller's reference in
     * the same way.
     */
    public ArrayList<UserFieldsList126> getUserFieldsList() {
        return UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList126> userFieldsList) {
        UserFieldsList = userFieldsList;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * CurrencyId pairs by name with CurrencyKey; each is set on its own and they are not kept in
     * step.
     */
    public String getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(String currencyId) {
        CurrencyId = currencyId;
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

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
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

    /**
     * Reads false on a new instance; the flag is only stored here, and this class does no tax
     * calculation with it.
     */
    public boolean getIsTaxInclusive() {
        return IsTaxInclusive;
    }

    public void setIsTaxInclusive(boolean isTaxInclusive) {
        IsTaxInclusive = isTaxInclusive;
    }

    /**
     * TimeZoneId is kept as a raw string and is never parsed or checked against known zones here;
     * CultureInfo is handled the same way.
     */
    public String getTimeZoneId() {
        return TimeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        TimeZoneId = timeZoneId;
    }

    public String getCultureInfo() {
        return CultureInfo;
    }

    public void setCultureInfo(String cultureInfo) {
        CultureInfo = cultureInfo;
    }

    public boolean getIsDefault() {
        return IsDefault;
    }

    /**
     * The parameter is called aDefault because default is a reserved word in Java and cannot be
     * used as a parameter name.
     */
    public void setIsDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    private String Key;
    private String Id;
    private String Description;
    private String CurrencyId,CurrencyKey;
    /**
     * AddressKey is declared among the address text fields but is a separate String, with its own
     * accessors at the top of the class.
     */
    private String Address1,AddressKey,Address2,Address3;
    private String City,ZipCode,PhoneNumber,StateId,CountryId;
    private boolean IsTaxInclusive;
    private String TimeZoneId,CultureInfo;
    /**
     * IsDefault is stored per instance; nothing here makes sure only one Subsidiary has it set to
     * true.
     */
    private boolean IsDefault;



    private String Message,EnterpriseName;
    private boolean GenerateIntegrationEvent;
    private ArrayList<UserFieldsList126> UserFieldsList;


}
