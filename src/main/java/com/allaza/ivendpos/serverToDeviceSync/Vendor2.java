/*
 * Carries the same vendor master data as Vendor: identity, active and on-hold flags, contact
 * numbers, tax settings, addresses, a primary contact, product links and per-subsidiary warehouse
 * details. Its nested parts are typed Address4, ShippingAddress4, BillingAddress4,
 * UserFieldsList187, VendorProductList2, PrimaryContact2 and VendorWarehouseItemDetail2. The two
 * classes therefore cannot be assigned to each other or share lists. Accessors assign and return
 * references with no checks or copies, and unset fields keep Java defaults of null, false and 0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private. Turning a Vendor into a Vendor2 means copying field by field, and each nested
 * object must be converted too, because the element types differ.
 */
class Vendor2
{
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	private ArrayList<UserFieldsList187> UserFieldsList;
	private String Key;
	private String Id;
	private String CompanyName;
	/**
	 * The two flags are set independently, so any combination of true and false is possible, and
	 * no warehouse-level flag overrides them here.
	 */
	private boolean IsActive;
	private boolean OnHold;
	private String PriceListId;
	private String Email;
	private String WebPage;
	/**
	 * Exemption, tax number and purchase tax code are unrelated in this class; setting one does
	 * not change or validate the others.
	 */
	private boolean IsTaxExempt;
	private String TaxNumber;
	private String PurchaseTaxCodeId;
	private String PhoneNumber;
	private String AlternatePhoneNumber;
	private String MobilePhone;
	private String FaxNumber;
	/**
	 * A single address reference with no link to the shipping or billing lists. Replacing it
	 * leaves those lists as they were.
	 */
	private Address4 Address;
	private ArrayList<ShippingAddress4> ShippingAddresses;
	private ArrayList<BillingAddress4> BillingAddresses;
	private int TaxCompanyType;
	private ArrayList<VendorProductList2> VendorProductList;
	/**
	 * IsMultiCurrency does not require or clear CurrencyId; both are stored exactly as given.
	 */
	private boolean IsMultiCurrency;
	private String CurrencyId;
	private String VendorGroupId;
	/**
	 * One String, not a list, despite the plural name; any separation of several ids happens
	 * outside this class.
	 */
	private String SubsidiaryIds;
	/**
	 * The field is named PrimaryContact, but its type is PrimaryContact2. The getter and setter
	 * therefore exchange PrimaryContact2 objects, not the PrimaryContact type used by Vendor.
	 */
	private PrimaryContact2 PrimaryContact;
	private ArrayList<VendorWarehouseItemDetail2> VendorWarehouseItemDetails;
	
	
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		this.Message = message;
	}
	public boolean getGenerateIntegrationEvent() {
		return GenerateIntegrationEvent;
	}
	public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
		this.GenerateIntegrationEvent = generateIntegrationEvent;
	}
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.EnterpriseName = enterpriseName;
	}
	public ArrayList<UserFieldsList187> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList187> userFieldsList) {
		this.UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		this.Key = key;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}
	/**
	 * Named with a get prefix, so JavaBeans introspection sees the property isActive; the other
	 * boolean accessors follow the same pattern.
	 */
	public boolean getIsActive() {
		return IsActive;
	}
	public void setIsActive(boolean isActive) {
		this.IsActive = isActive;
	}
	public boolean getOnHold() {
		return OnHold;
	}
	public void setOnHold(boolean onHold) {
		this.OnHold = onHold;
	}
	public String getPriceListId() {
		return PriceListId;
	}
	public void setPriceListId(String priceListId) {
		this.PriceListId = priceListId;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		this.Email = email;
	}
	public String getWebPage() {
		return WebPage;
	}
	public void setWebPage(String webPage) {
		this.WebPage = webPage;
	}
	public boolean getIsTaxExempt() {
		return IsTaxExempt;
	}
	public void setIsTaxExempt(boolean isTaxExempt) {
		this.IsTaxExempt = isTaxExempt;
	}
	public String getTaxNumber() {
		return TaxNumber;
	}
	public void setTaxNumber(String taxNumber) {
		this.TaxNumber = taxNumber;
	}
	public String getPurchaseTaxCodeId() {
		return PurchaseTaxCodeId;
	}
	public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
		this.PurchaseTaxCodeId = purchaseTaxCodeId;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.PhoneNumber = phoneNumber;
	}
	public String getAlternatePhoneNumber() {
		return AlternatePhoneNumber;
	}
	public void setAlternatePhoneNumber(String alternatePhoneNumber) {
		this.AlternatePhoneNumber = alternatePhoneNumber;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.MobilePhone = mobilePhone;
	}
	public String getFaxNumber() {
		return FaxNumber;
	}
	public void setFaxNumber(String faxNumber) {
		this.FaxNumber = faxNumber;
	}
	public Address4 getAddress() {
		return Address;
	}
	public void setAddress(Address4 address) {
		this.Address = address;
	}
	public ArrayList<ShippingAddress4> getShippingAddresses() {
		return ShippingAddresses;
	}
	public void setShippingAddresses(ArrayList<ShippingAddress4> shippingAddresses) {
		this.ShippingAddresses = shippingAddresses;
	}
	public ArrayList<BillingAddress4> getBillingAddresses() {
		return BillingAddresses;
	}
	public void setBillingAddresses(ArrayList<BillingAddress4> billingAddresses) {
		this.BillingAddresses = billingAddresses;
	}
	public int getTaxCompanyType() {
		return TaxCompanyType;
	}
	public void setTaxCompanyType(int taxCompanyType) {
		this.TaxCompanyType = taxCompanyType;
	}
	/**
	 * Hands back the stored list itself, so changes the caller makes to it appear in this vendor.
	 * It is null if never set.
	 */
	public ArrayList<VendorProductList2> getVendorProductList() {
		return VendorProductList;
	}
	public void setVendorProductList(ArrayList<VendorProductList2> vendorProductList) {
		this.VendorProductList = vendorProductList;
	}
	public boolean getIsMultiCurrency() {
		return IsMultiCurrency;
	}
	public void setIsMultiCurrency(boolean isMultiCurrency) {
		this.IsMultiCurrency = isMultiCurrency;
	}
	public String getVendorGroupId() {
		return VendorGroupId;
	}
	public void setVendorGroupId(String vendorGroupId) {
		this.VendorGroupId = vendorGroupId;
	}
	public String getSubsidiaryIds() {
		return SubsidiaryIds;
	}
	public void setSubsidiaryIds(String subsidiaryIds) {
		this.SubsidiaryIds = subsidiaryIds;
	}
	public PrimaryContact2 getPrimaryContact() {
		return PrimaryContact;
	}
	public void setPrimaryContact(PrimaryContact2 primaryContact) {
		this.PrimaryContact = primaryContact;
	}
	public String getCurrencyId() {
		return CurrencyId;
	}
	public void setCurrencyId(String currencyId) {
		this.CurrencyId = currencyId;
	}
	/**
	 * The same shared reference as was set. Each element holds settings for one SubsidiaryId and
	 * is not checked against this vendor's Id.
	 */
	public ArrayList<VendorWarehouseItemDetail2> getVendorWarehouseItemDetails() {
		return VendorWarehouseItemDetails;
	}
	public void setVendorWarehouseItemDetails(ArrayList<VendorWarehouseItemDetail2> vendorWarehouseItemDetails) {
		this.VendorWarehouseItemDetails = vendorWarehouseItemDetails;
	}
	
}
