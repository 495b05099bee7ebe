/*
 * Holds one address record as plain mutable state. Each private field has a getter that returns it
 * unchanged and a setter that overwrites it, with no validation, defaults or links between fields.
 * The class has no access modifier, so only code in this package can create or read it. With no
 * constructor declared, a new instance starts with every String and the list null, both booleans
 * false and AddressType 0. Values reach it only through the setters, in any order, and leave only
 * through the getters.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class Address {
	   /**
	    * Held by reference: the getter hands back this same list and the setter stores the
	    * caller's list. Adding to either one afterwards changes what this object reports, and the
	    * field is null until setUserFieldsList is called.
	    */
	   private ArrayList<UserFieldsList14> UserFieldsList;
	    private String Message;
	    private boolean GenerateIntegrationEvent;
	    private String EnterpriseName;
	    /**
	     * StateKey, CountryKey, SalesTaxCodeKey and PurchaseTaxCodeKey each sit beside a matching
	     * Id field further down, but every one is stored on its own. Setting a Key field never
	     * updates its Id partner, and the reverse is also true.
	     */
	    private String CustomerKey;
	    private String AddressKey;
	    private String StateKey;
	    private String CountryKey;
	    private String SalesTaxCodeKey;
	    private String PurchaseTaxCodeKey;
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
	     * Any int is accepted and kept as is; this class gives no meaning to particular values.
	     */
	    private int AddressType;
	    private boolean IsDefault;
	    private String StreetNo;
	    private String Building;
	    private String GlobalLocationNumber;
		/**
		 * Field names begin with a capital and differ from the parameter names only in case, which
		 * is why each setter can assign without this. Renaming a parameter to match its field
		 * would turn the assignment into a self-assignment and silently drop the value.
		 */
		public String getCustomerKey() {
			return CustomerKey;
		}
		public void setCustomerKey(String customerKey) {
			CustomerKey = customerKey;
		}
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
		/**
		 * The booleans use a get prefix rather than is, so getGenerateIntegrationEvent and
		 * getIsDefault are the accessor names callers must use.
		 */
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
		public ArrayList<UserFieldsList14> getUserFieldsList() {
			return UserFieldsList;
		}
		public void setUserFieldsList(ArrayList<UserFieldsList14> userFieldsList) {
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
		 * Stores the value as given, including null or an empty string; nothing checks its length
		 * or format.
		 */
		public void setGlobalLocationNumber(String globalLocationNumber) {
			GlobalLocationNumber = globalLocationNumber;
		}
	    
}
