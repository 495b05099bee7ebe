/*
 * Holds one customer address as fields for exchange, with a getter and setter per field and
 * nothing else. Compared with CustomerAddress it adds message and generateIntegrationEvent, drops
 * addressKey, the state and country names and the created/modified fields, and stores addressType
 * as a String. It implements Serializable with no declared serialVersionUID, so the JVM computes
 * one from the class shape, and changing the fields breaks loading of previously serialized
 * copies.
 */
package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * A customer address as sent to the back office (Customer XML).
 */
public class CustomerAddressIQ implements Serializable {

    private String message;
    private String generateIntegrationEvent;
    /**
     * customerAddressKey is held as given; nothing here generates or checks it.
     */
    private String customerAddressKey;
    /**
     * addressType is a String here but an int in CustomerAddress: String.valueOf(2) gives "2" on
     * the way in, and Integer.parseInt on the way back throws on null or non-numeric text.
     */
    private String addressType;
    private String address1;
    private String address2;
    private String address3;
    private String streetNo;
    private String building;
    private String city;
    private String county;
    private String zipCode;
    /**
     * State, country and both tax codes each come as an id and a key in separate fields; setting
     * one never fills the other.
     */
    private String stateId;
    private String stateKey;
    private String countryId;
    private String countryKey;
    private String phoneNumber;
    private String alternatePhoneNumber;
    private String faxNumber;
    private String globalLocationNumber;
    private String salesTaxCodeId;
    private String salesTaxCodeKey;
    private String purchaseTaxCodeId;
    private String purchaseTaxCodeKey;
    /**
     * isDefault is the only primitive, so it reads 0 until set; it is an int here, while
     * CusCustomerContact keeps its isDefault as a String.
     */
    private int isDefault;

    public String getMessage() {
        return message;
    }

    /**
     * Stores the message as given; nothing in this class interprets it.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getCustomerAddressKey() {
        return customerAddressKey;
    }

    public void setCustomerAddressKey(String customerAddressKey) {
        this.customerAddressKey = customerAddressKey;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateKey() {
        return stateKey;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAlternatePhoneNumber() {
        return alternatePhoneNumber;
    }

    public void setAlternatePhoneNumber(String alternatePhoneNumber) {
        this.alternatePhoneNumber = alternatePhoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getGlobalLocationNumber() {
        return globalLocationNumber;
    }

    public void setGlobalLocationNumber(String globalLocationNumber) {
        this.globalLocationNumber = globalLocationNumber;
    }

    public String getSalesTaxCodeId() {
        return salesTaxCodeId;
    }

    public void setSalesTaxCodeId(String salesTaxCodeId) {
        this.salesTaxCodeId = salesTaxCodeId;
    }

    public String getSalesTaxCodeKey() {
        return salesTaxCodeKey;
    }

    public void setSalesTaxCodeKey(String salesTaxCodeKey) {
        this.salesTaxCodeKey = salesTaxCodeKey;
    }

    public String getPurchaseTaxCodeId() {
        return purchaseTaxCodeId;
    }

    public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
        this.purchaseTaxCodeId = purchaseTaxCodeId;
    }

    public String getPurchaseTaxCodeKey() {
        return purchaseTaxCodeKey;
    }

    public void setPurchaseTaxCodeKey(String purchaseTaxCodeKey) {
        this.purchaseTaxCodeKey = purchaseTaxCodeKey;
    }

    /**
     * Returns 0 when never set, since an int field has no null.
     */
    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Any int is accepted; no range check limits it to 0 and 1.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
