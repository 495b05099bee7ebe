/*
 * Holds one address record as a mutable bean, with a getter and setter per field and no logic
 * between them. State, country and the sales and purchase tax codes each appear as both a Key and
 * an Id, set separately and never cross-checked, so keeping a pair consistent is up to whoever
 * fills the object. The address text is split across Address1 to Address3, StreetNo, Building,
 * City, County and ZipCode, all plain Strings that read null until set. AddressType and IsDefault
 * are primitives that read 0 and false until set.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ShippingAddress {
    /**
     * AddressKey is a separate field from Key, and the class never derives one from the other.
     */
    private String AddressKey;
    private String StateKey;
    private String CountryKey;
    /**
     * SalesTaxCodeKey and PurchaseTaxCodeKey are held independently, so one address can point to
     * different tax codes for sales and for purchases.
     */
    private String SalesTaxCodeKey;
    private String PurchaseTaxCodeKey;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    /**
     * The element type here is UserFieldsList15, unlike UserFieldsList114 in SecurityUser and
     * UserFieldsList115 in Serial. The setter stores the caller's list itself, so later changes to
     * it show through.
     */
    private ArrayList<UserFieldsList15> UserFieldsList;
    private String Key;
    private String Address1;
    private String Address2;
    private String Address3;
    private String City;
    /**
     * ZipCode is text, so leading zeros, as in 01234, are kept; no format check is made.
     */
    private String ZipCode;
    private String StateId;
    private String CountryId;
    private String County;
    /**
     * Phone, alternate phone and fax numbers are free text with no format check.
     */
    private String PhoneNumber;
    private String AlternatePhoneNumber;
    private String FaxNumber;
    private String SalesTaxCodeId;
    private String PurchaseTaxCodeId;
    /**
     * AddressType is a bare int; any value is accepted, and 0 is what an unset record reports.
     */
    private int AddressType;
    /**
     * IsDefault is held per object, and nothing here stops several addresses from all having it
     * set to true.
     */
    private boolean IsDefault;
    private String StreetNo;
    private String Building;
    /**
     * GlobalLocationNumber is text, so a long numeric code keeps every digit and any leading
     * zeros.
     */
    private String GlobalLocationNumber;

    public String getAddressKey() {
        return this.AddressKey;
    }

    public void setAddressKey(String value) {
        this.AddressKey = value;
    }

    public String getStateKey() {
        return this.StateKey;
    }

    public void setStateKey(String value) {
        this.StateKey = value;
    }

    public String getCountryKey() {
        return this.CountryKey;
    }

    public void setCountryKey(String value) {
        this.CountryKey = value;
    }

    public String getSalesTaxCodeKey() {
        return this.SalesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String value) {
        this.SalesTaxCodeKey = value;
    }

    public String getPurchaseTaxCodeKey() {
        return this.PurchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String value) {
        this.PurchaseTaxCodeKey = value;
    }

    public String getMessage() {
        return this.Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public boolean getGenerateIntegrationEvent() {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean value) {
        this.GenerateIntegrationEvent = value;
    }

    public String getEnterpriseName() {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value) {
        this.EnterpriseName = value;
    }

    public ArrayList<UserFieldsList15> getUserFieldsList() {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList15> value) {
        this.UserFieldsList = value;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(String value) {
        this.Key = value;
    }

    public String getAddress1() {
        return this.Address1;
    }

    public void setAddress1(String value) {
        this.Address1 = value;
    }

    public String getAddress2() {
        return this.Address2;
    }

    public void setAddress2(String value) {
        this.Address2 = value;
    }

    public String getAddress3() {
        return this.Address3;
    }

    public void setAddress3(String value) {
        this.Address3 = value;
    }

    public String getCity() {
        return this.City;
    }

    public void setCity(String value) {
        this.City = value;
    }

    public String getZipCode() {
        return this.ZipCode;
    }

    public void setZipCode(String value) {
        this.ZipCode = value;
    }

    public String getStateId() {
        return this.StateId;
    }

    public void setStateId(String value) {
        this.StateId = value;
    }

    public String getCountryId() {
        return this.CountryId;
    }

    public void setCountryId(String value) {
        this.CountryId = value;
    }

    public String getCounty() {
        return this.County;
    }

    public void setCounty(String value) {
        this.County = value;
    }

    public String getPhoneNumber() {
        return this.PhoneNumber;
    }

    public void setPhoneNumber(String value) {
        this.PhoneNumber = value;
    }

    public String getAlternatePhoneNumber() {
        return this.AlternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String value) {
        this.AlternatePhoneNumber = value;
    }

    public String getFaxNumber() {
        return this.FaxNumber;
    }

    public void setFaxNumber(String value) {
        this.FaxNumber = value;
    }

    public String getSalesTaxCodeId() {
        return this.SalesTaxCodeId;
    }

    public void setSalesTaxCodeId(String value) {
        this.SalesTaxCodeId = value;
    }

    public String getPurchaseTaxCodeId() {
        return this.PurchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String value) {
        this.PurchaseTaxCodeId = value;
    }

    public int getAddressType() {
        return this.AddressType;
    }

    public void setAddressType(int value) {
        this.AddressType = value;
    }

    public boolean getIsDefault() {
        return this.IsDefault;
    }

    public void setIsDefault(boolean value) {
        this.IsDefault = value;
    }

    public String getStreetNo() {
        return this.StreetNo;
    }

    public void setStreetNo(String value) {
        this.StreetNo = value;
    }

    public String getBuilding() {
        return this.Building;
    }

    public void setBuilding(String value) {
        this.Building = value;
    }

    public String getGlobalLocationNumber() {
        return this.GlobalLocationNumber;
    }

    /**
     * Stores the value as given, with no length or check-digit validation.
     */
    public void setGlobalLocationNumber(String value) {
        this.GlobalLocationNumber = value;
    }
}
