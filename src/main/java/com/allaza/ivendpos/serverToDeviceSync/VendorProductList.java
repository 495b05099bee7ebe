/*
 * Links one vendor to one product through VendorId and ProductId plus an int OperationType, as a
 * plain bean whose accessors assign and return values unchanged. Vendor holds these entries in its
 * VendorProductList list.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class VendorProductList 
{
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	private ArrayList<UserFieldsList102> UserFieldsList;
	private String Key;
	/**
	 * Stored on its own; nothing here ties it to the Id of the Vendor whose list contains this
	 * entry.
	 */
	private String VendorId;
	private String ProductId;
	/**
	 * An unconstrained int with no allowed set checked here; left unset, it reads 0.
	 */
	private int OperationType;
	
	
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
	public ArrayList<UserFieldsList102> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList102> userFieldsList) {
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
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		this.ProductId = productId;
	}
	public int getOperationType() {
		return OperationType;
	}
	public void setOperationType(int operationType) {
		this.OperationType = operationType;
	}
	
}
