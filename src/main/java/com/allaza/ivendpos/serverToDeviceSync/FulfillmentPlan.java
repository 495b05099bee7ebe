/*
 * Holds one fulfillment-plan record as mutable fields with get/set pairs, including a list of
 * surcharge-list entries and a list of user-field entries. Nothing is validated or derived, and
 * fields declared between the methods behave exactly like those at the top, since field order does
 * not affect access from methods.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class FulfillmentPlan {
	private String Id,Description,EnterpriseName,Key,Message;
	private String subsidiaryKey;
	private int InventoryAllocationMethod;
	private boolean RequireAddress,PayInAdvance;
	/**
	 * Inside this class the simple name FulfillmentPlanSurchargeList in an expression refers to
	 * this field, not the type, because Java prefers a variable when a name could be either; type
	 * positions such as the generic argument still resolve to the class.
	 */
	private ArrayList<FulfillmentPlanSurchargeList> FulfillmentPlanSurchargeList;
	private ArrayList<UserFieldsList31> UserFieldsList;
	public String getSubsidiaryKey() {
		return subsidiaryKey;
	}
	public void setSubsidiaryKey(String subsidiaryKey) {
		// The this prefix is needed because the parameter has the same lowercase name as the
		// field; without it the parameter would be assigned to itself and the field would stay
		// null.
		this.subsidiaryKey = subsidiaryKey;
	}
	private String SurchargeId;
	private String	SubsidiaryId;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}//Message
	/**
	 * MinLeadTime is a long that defaults to 0 and is stored without any bound check.
	 */
	private long MinLeadTime;
	public boolean getGenerateIntegrationEvent() {
		return GenerateIntegrationEvent;
	}
	public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
		GenerateIntegrationEvent = generateIntegrationEvent;
	}
	private boolean GenerateIntegrationEvent;
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}
	public ArrayList<UserFieldsList31> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList31> userFieldsList) {
		UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public boolean getRequireAddress() {
		return RequireAddress;
	}
	public void setRequireAddress(boolean requireAddress) {
		RequireAddress = requireAddress;
	}
	public int getInventoryAllocationMethod() {
		return InventoryAllocationMethod;
	}
	public void setInventoryAllocationMethod(int inventoryAllocationMethod) {
		InventoryAllocationMethod = inventoryAllocationMethod;
	}
	public long getMinLeadTime() {
		return MinLeadTime;
	}
	public void setMinLeadTime(long minLeadTime) {
		MinLeadTime = minLeadTime;
	}
	public String getSurchargeId() {
		return SurchargeId;
	}
	public void setSurchargeId(String surchargeId) {
		SurchargeId = surchargeId;
	}
	public boolean getPayInAdvance() {
		return PayInAdvance;
	}
	public void setPayInAdvance(boolean payInAdvance) {
		PayInAdvance = payInAdvance;
	}
	public ArrayList<FulfillmentPlanSurchargeList> getFulfillmentPlanSurchargeList() {
		return FulfillmentPlanSurchargeList;
	}
	public void setFulfillmentPlanSurchargeList(
			ArrayList<FulfillmentPlanSurchargeList> fulfillmentPlanSurchargeList) {
		FulfillmentPlanSurchargeList = fulfillmentPlanSurchargeList;
	}
	public String getSubsidiaryId() {
		return SubsidiaryId;
	}
	public void setSubsidiaryId(String subsidiaryId) {
		SubsidiaryId = subsidiaryId;
	}

}
