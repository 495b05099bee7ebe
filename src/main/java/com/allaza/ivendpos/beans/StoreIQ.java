/*
 * Holds a store's id, description, contact details and postal address as text fields with plain
 * getters and setters and no validation, so each value stays null until set and comes back exactly
 * as given.
 */
package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * A store and its address as the back office sends it.
 */
public class StoreIQ implements Serializable {

    private String id;
    private String description;
    /**
     * Stored unchecked; no format is enforced for email or phoneNumber.
     */
    private String email;
    private String phoneNumber;
    /**
     * Three separate address lines; nothing here joins them or skips missing ones, so code that
     * prints an address must handle null lines itself.
     */
    private String address1;
    private String address2;
    private String address3;
    private String city;
    /**
     * county is a separate field from country below; the two names differ by one letter, so take
     * care not to swap their getters.
     */
    private String county;
    private String zipCode;
    /**
     * State and country each come as three fields, the text plus an id and a key, set
     * independently; changing state does not clear stateId or stateKey, so a caller must update
     * all three together.
     */
    private String state;
    private String stateId;
    private String stateKey;
    private String country;
    private String countryId;
    private String countryKey;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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
}
