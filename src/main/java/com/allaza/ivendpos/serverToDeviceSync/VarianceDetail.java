/*
 * Holds the amounts for one line of a Variance record, identified by PaymentTypeId and an int
 * Type, as a plain mutable bean whose getters and setters pass values through unchanged. Unset
 * fields stay null, false, 0 or 0.0.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class VarianceDetail 
{
	private String Message;
	private boolean GenerateIntegrationEvent;
	private String EnterpriseName;
	private ArrayList<UserFieldsList186> UserFieldsList;
	private String Key;
	private String PaymentTypeId;
	/**
	 * Any int is accepted, and no range or set of allowed values is enforced here. An unset Type
	 * reads as 0, which cannot be told apart from an explicit 0.
	 */
	private int Type;
	private double OpeningAmount;
	private double SystemAmount;
	private double CountedAmount;
	/**
	 * Stored as given rather than derived from the counted and system amounts. As doubles, amounts
	 * carry binary rounding: 0.1 + 0.2 yields 0.30000000000000004, so exact equality checks can
	 * fail.
	 */
	private double VarianceAmount;
	
	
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
	public ArrayList<UserFieldsList186> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList186> userFieldsList) {
		this.UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		this.Key = key;
	}
	public String getPaymentTypeId() {
		return PaymentTypeId;
	}
	public void setPaymentTypeId(String paymentTypeId) {
		this.PaymentTypeId = paymentTypeId;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		this.Type = type;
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
}
