/*
 * Holds a fulfillment-plan key, a surcharge key, a pay-in-advance flag and a user-field list as
 * mutable get/set pairs with no checking or derived values.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class FulfillmentPlanSurchargeList {
	private String FulfillmentPlanKey,SurchargeKey,EnterpriseName,Key,Message;
	/**
	 * This PayInAdvance is its own field, separate from the one in any FulfillmentPlan whose list
	 * holds this entry; setting one does not change the other.
	 */
	private boolean PayInAdvance;
	private boolean GenerateIntegrationEvent;
	public String getMessage() {
		return Message;
	}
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
	public ArrayList<UserFieldsList32> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList32> userFieldsList) {
		UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getFulfillmentPlanKey() {
		return FulfillmentPlanKey;
	}
	public void setFulfillmentPlanKey(String fulfillmentPlanKey) {
		FulfillmentPlanKey = fulfillmentPlanKey;
	}
	public String getSurchargeKey() {
		return SurchargeKey;
	}
	public void setSurchargeKey(String surchargeKey) {
		SurchargeKey = surchargeKey;
	}
	public boolean getPayInAdvance() {
		return PayInAdvance;
	}
	public void setPayInAdvance(boolean payInAdvance) {
		PayInAdvance = payInAdvance;
	}
	/**
	 * Declared after its accessors, which Java allows; the list is kept and returned by reference
	 * and is null until setUserFieldsList runs.
	 */
	private ArrayList<UserFieldsList32> UserFieldsList;
}
