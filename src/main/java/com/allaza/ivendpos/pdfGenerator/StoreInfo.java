/*
 * Plain mutable holder of store header values: each one is a String written through its own setter
 * and read back unchanged through its getter. Nothing is validated, trimmed or defaulted, so a
 * field that was never set reads back as null. No call order is required; a caller fills in what
 * it has before the values are read.
 */
package com.allaza.ivendpos.pdfGenerator;

/**
 * Store header of the PDF receipt: the RtlStore row with its address, state and country.
 */
public class StoreInfo {

    private String id;
    private String description;
    /**
     * Kept as text, so no date format is checked here; the getter returns whatever string the
     * caller set.
     */
    private String businessDate;
    private String address1;
    private String address2;
    private String address3;
    private String city;
    /**
     * The state id and the state name are separate fields set independently, and nothing here
     * keeps them consistent, so a caller that changes one must also set the other.
     */
    private String stateId;
    private String state;
    /**
     * As with state, the country id and name are not linked; setting one leaves the other as it
     * was.
     */
    private String countryId;
    private String country;
    private String zipCode;
    private String storePhone;
    private String storeEmail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getStoreEmail() {
        return storeEmail;
    }

    public void setStoreEmail(String storeEmail) {
        this.storeEmail = storeEmail;
    }
}
