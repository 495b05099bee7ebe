/*
 * Holds one address record as plain mutable state, with the same fields and accessors as Address
 * minus its six Key fields, and with the custom field list typed as UserFieldsList59. Each getter
 * returns its field unchanged and each setter overwrites it without checks. A new instance reads
 * null for every String and the list, false for both booleans and 0 for AddressType until the
 * setters run.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Address2 {
	/**
	 * Stored by reference, so the list passed to setUserFieldsList and the one returned by
	 * getUserFieldsList are the same object. Changes made through either are seen by both.
	 */
	private ArrayList<UserFieldsList59> UserFieldsList;
    private String Message;
    private boolean GenerateIntegrationEvent;
    private String EnterpriseName;
    private String Key;
    private String Address1;
    private String Address2;
    private String Address3;
    private String City;
    private String ZipCode;
    private String StateId;
    private String CountryId;
    private String County;
    private String PhoneNumber;
    private String AlternatePhoneNumber;
    private String FaxNumber;
    private String SalesTaxCodeId;
    private String PurchaseTaxCodeId;
    /**
     * Kept as a plain int with no range check; any value, negative included, is stored.
     */
    private int AddressType;
    private boolean IsDefault;
    private String StreetNo;
    private String Building;
    private String GlobalLocationNumber;
	
	public String getMessage() {
		return Message;
	}
	/**
	 * Each setter relies on the field and parameter differing only in the capital first letter.
	 * Giving them the same name would assign the parameter to itself and lose the value.
	 */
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
	public ArrayList<UserFieldsList59> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList59> userFieldsList) {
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
	/**
	 * StateId and CountryId are independent strings; setting one never checks or changes the
	 * other.
	 */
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
	/**
	 * Uses get rather than is for this boolean, as getGenerateIntegrationEvent does.
	 */
	public boolean getIsDefault() {
		return IsDefault;
	}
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
	/**
	 * Overwrites any earlier value, so an unset field cannot be told apart from one set to null.
	 */
	public void setGlobalLocationNumber(String globalLocationNumber) {
		GlobalLocationNumber = globalLocationNumber;
	}
    
}
