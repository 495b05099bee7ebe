/*
 * Holds per-subsidiary vendor settings keyed by VendorId and SubsidiaryId: price list, purchase
 * tax code, tax exemption and number, and active and on-hold flags. It is a plain mutable bean,
 * and Vendor keeps these entries in its VendorWarehouseItemDetails list. Getters and setters store
 * and return values as given, with no lookup of, or fallback to, the vendor-level fields of the
 * same names.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class VendorWarehouseItemDetail 
{
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	private ArrayList<UserFieldsList104> UserFieldsList;
	private String Key;
	/**
	 * Nothing here stops two entries in one list from carrying the same VendorId and SubsidiaryId
	 * pair.
	 */
	private String VendorId;
	private String SubsidiaryId;
	private String PurchaseTaxCodeId;
	private String PriceListId;
	/**
	 * IsTaxExempt, TaxNumber and PurchaseTaxCodeId are set separately, so an exempt entry may
	 * still hold a tax code and number.
	 */
	private boolean IsTaxExempt;
	private String TaxNumber;
	/**
	 * Both flags default to false when unset, so a freshly created instance reads as inactive and
	 * not on hold.
	 */
	private boolean IsActive;
	private boolean OnHold;
	
	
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
	public ArrayList<UserFieldsList104> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList104> userFieldsList) {
		this.UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		this.Key = key;
	}
	public String getVendorId() {
		return VendorId;
	}
	public void setVendorId(String vendorId) {
		this.VendorId = vendorId;
	}
	public String getSubsidiaryId() {
		return SubsidiaryId;
	}
	public void setSubsidiaryId(String subsidiaryId) {
		this.SubsidiaryId = subsidiaryId;
	}
	public String getPurchaseTaxCodeId() {
		return PurchaseTaxCodeId;
	}
	public void setPurchaseTaxCodeId(String purchaseTaxCodeId) {
		this.PurchaseTaxCodeId = purchaseTaxCodeId;
	}
	public String getPriceListId() {
		return PriceListId;
	}
	public void setPriceListId(String priceListId) {
		this.PriceListId = priceListId;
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
	
}
