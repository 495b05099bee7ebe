/*
 * Has the same shape as VendorProductList (vendor id, product id, an int OperationType and a user
 * field list), but the list is typed UserFieldsList191, and Vendor2 holds these entries. Accessors
 * pass values straight through without checks.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class VendorProductList2 
{
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	/**
	 * The element type differs from VendorProductList's, so entries cannot move between the two
	 * classes without converting each one.
	 */
	private ArrayList<UserFieldsList191> UserFieldsList;
	private String Key;
	private String VendorId;
	private String ProductId;
	/**
	 * Any int is accepted. The default 0 cannot be told apart from an explicitly set 0.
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
	public ArrayList<UserFieldsList191> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList191> userFieldsList) {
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
