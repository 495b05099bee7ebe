/*
 * Carries a vendor's master data: identity, status flags, contact numbers and tax settings. It
 * also holds a main address, lists of shipping and billing addresses, a primary contact, product
 * links and per-subsidiary warehouse details. All state sits in private fields behind getter and
 * setter pairs that assign and return references directly, with no validation, copying or
 * cross-field rules, so the object is only as consistent as whoever fills it. Nested objects and
 * lists start as null, booleans as false and TaxCompanyType as 0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

/**
 * Package-private. Its nested parts are typed Address3, ShippingAddress3, BillingAddress3,
 * UserFieldsList98, VendorProductList, PrimaryContact and VendorWarehouseItemDetail, which is what
 * sets it apart from Vendor2.
 */
class Vendor
{
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	private ArrayList<UserFieldsList98> UserFieldsList;
	private String Key;
	private String Id;
	private String CompanyName;
	/**
	 * IsActive and OnHold are separate flags with no rule linking them, so a vendor can be both
	 * inactive and on hold. The same pair appears on each VendorWarehouseItemDetail, and nothing
	 * here reconciles the two levels.
	 */
	private boolean IsActive;
	private boolean OnHold;
	private String PriceListId;
	private String Email;
	private String WebPage;
	/**
	 * IsTaxExempt neither clears nor requires TaxNumber or PurchaseTaxCodeId; each of the three is
	 * set on its own.
	 */
	private boolean IsTaxExempt;
	private String TaxNumber;
	private String PurchaseTaxCodeId;
	private String PhoneNumber;
	private String AlternatePhoneNumber;
	private String MobilePhone;
	private String FaxNumber;
	private Address3 Address;
	private ArrayList<ShippingAddress3> ShippingAddresses;
	private ArrayList<BillingAddress3> BillingAddresses;
	private int TaxCompanyType;
	private ArrayList<VendorProductList> VendorProductList;
	/**
	 * IsMultiCurrency and CurrencyId are likewise independent, so setting the flag leaves
	 * CurrencyId untouched.
	 */
	private boolean IsMultiCurrency;
	private String CurrencyId;
	private String VendorGroupId;
	/**
	 * Stored as a single String despite the plural name; nothing in this class splits or parses
	 * it.
	 */
	private String SubsidiaryIds;
	/**
	 * The field name matches its type name. In type positions, such as the getter's return type,
	 * the simple name still resolves to the class.
	 */
	private PrimaryContact PrimaryContact;
	private ArrayList<VendorWarehouseItemDetail> VendorWarehouseItemDetails;
	
	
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
	public ArrayList<UserFieldsList98> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList98> userFieldsList) {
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
	 * Boolean accessors are named getIsActive and setIsActive, so JavaBeans introspection derives
	 * the property name isActive, not active.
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
	public Address3 getAddress() {
		return Address;
	}
	public void setAddress(Address3 address) {
		this.Address = address;
	}
	public ArrayList<ShippingAddress3> getShippingAddresses() {
		return ShippingAddresses;
	}
	public void setShippingAddresses(ArrayList<ShippingAddress3> shippingAddresses) {
		this.ShippingAddresses = shippingAddresses;
	}
	public ArrayList<BillingAddress3> getBillingAddresses() {
		return BillingAddresses;
	}
	public void setBillingAddresses(ArrayList<BillingAddress3> billingAddresses) {
		this.BillingAddresses = billingAddresses;
	}
	public int getTaxCompanyType() {
		return TaxCompanyType;
	}
	public void setTaxCompanyType(int taxCompanyType) {
		this.TaxCompanyType = taxCompanyType;
	}
	/**
	 * Returns the live list, so adding an entry through it changes this vendor directly. Each
	 * entry carries its own VendorId, which is not checked against Id here.
	 */
	public ArrayList<VendorProductList> getVendorProductList() {
		return VendorProductList;
	}
	public void setVendorProductList(ArrayList<VendorProductList> vendorProductList) {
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
	public PrimaryContact getPrimaryContact() {
		return PrimaryContact;
	}
	public void setPrimaryContact(PrimaryContact primaryContact) {
		this.PrimaryContact = primaryContact;
	}
	public String getCurrencyId() {
		return CurrencyId;
	}
	public void setCurrencyId(String currencyId) {
		this.CurrencyId = currencyId;
	}
	/**
	 * Returns the same list object that was set, or null if none was set. Each element repeats
	 * vendor-level settings, such as PriceListId and the tax fields, for one SubsidiaryId.
	 */
	public ArrayList<VendorWarehouseItemDetail> getVendorWarehouseItemDetails() {
		return VendorWarehouseItemDetails;
	}
	public void setVendorWarehouseItemDetails(ArrayList<VendorWarehouseItemDetail> vendorWarehouseItemDetails) {
		this.VendorWarehouseItemDetails = vendorWarehouseItemDetails;
	}
	
}
