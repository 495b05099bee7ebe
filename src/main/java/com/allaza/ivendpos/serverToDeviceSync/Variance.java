/*
 * Holds one record of till amounts for a store and business date, plus a list of per-line detail
 * records, as a plain mutable bean. Each private field is read and written only through its getter
 * and setter pair. These store and return the given reference with no checks, copying or derived
 * values. Fields left unset keep Java defaults: null for objects, false for the boolean and 0.0
 * for the amounts.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

/**
 * Package-private, so only code in this package can create or read it.
 */
class Variance 
{
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	private ArrayList<UserFieldsList185> UserFieldsList;
	private String Key;
	private String TillId;
	private String StoreId;
	private Date BusinessDate;
	/**
	 * The four amounts are independent doubles. VarianceAmount is stored as given, and nothing
	 * here computes it from CountedAmount and SystemAmount, so a caller that changes one amount
	 * must set the others itself.
	 */
	private double OpeningAmount;
	private double SystemAmount;
	private double CountedAmount;
	private double VarianceAmount;
	private String ReasonId;
	private String ReasonDescription;
	private Date Created;
	/**
	 * The field has the same name as its element type VarianceDetail. In a type position the
	 * simple name still resolves to the class, because Java keeps field names and type names in
	 * separate namespaces.
	 */
	private ArrayList<VarianceDetail> VarianceDetail;
	private String WarehouseId;
	
	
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
	public ArrayList<UserFieldsList185> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList185> userFieldsList) {
		this.UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		this.Key = key;
	}
	public String getTillId() {
		return TillId;
	}
	public void setTillId(String tillId) {
		this.TillId = tillId;
	}
	public String getStoreId() {
		return StoreId;
	}
	public void setStoreId(String storeId) {
		this.StoreId = storeId;
	}
	/**
	 * Returns the same mutable Date instance that was set, so a caller that modifies it also
	 * changes this record.
	 */
	public Date getBusinessDate() {
		return BusinessDate;
	}
	public void setBusinessDate(Date businessDate) {
		this.BusinessDate = businessDate;
	}
	public double getOpeningAmount() {
		return OpeningAmount;
	}
	public void setOpeningAmount(double openingAmount) {
		this.OpeningAmount = openingAmount;
	}
	public double getSystemAmount() {
		return SystemAmount;
	}
	public void setSystemAmount(double systemAmount) {
		this.SystemAmount = systemAmount;
	}
	public double getCountedAmount() {
		return CountedAmount;
	}
	public void setCountedAmount(double countedAmount) {
		this.CountedAmount = countedAmount;
	}
	public double getVarianceAmount() {
		return VarianceAmount;
	}
	public void setVarianceAmount(double varianceAmount) {
		this.VarianceAmount = varianceAmount;
	}
	public String getReasonId() {
		return ReasonId;
	}
	public void setReasonId(String reasonId) {
		this.ReasonId = reasonId;
	}
	public String getReasonDescription() {
		return ReasonDescription;
	}
	public void setReasonDescription(String reasonDescription) {
		this.ReasonDescription = reasonDescription;
	}
	public Date getCreated() {
		return Created;
	}
	public void setCreated(Date created) {
		this.Created = created;
	}
	/**
	 * The list reference is shared both ways, so adding to the returned list changes this record.
	 * It is null until set.
	 */
	public ArrayList<VarianceDetail> getVarianceDetail() {
		return VarianceDetail;
	}
	public void setVarianceDetail(ArrayList<VarianceDetail> varianceDetail) {
		this.VarianceDetail = varianceDetail;
	}
	public String getWarehouseId() {
		return WarehouseId;
	}
	public void setWarehouseId(String warehouseId) {
		this.WarehouseId = warehouseId;
	}
}
