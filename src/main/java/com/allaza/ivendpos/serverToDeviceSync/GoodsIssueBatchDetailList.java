/*
 * Holds one batch row of a goods-issue line and is used as an element of GoodsIssueDetailList's
 * batch list. It pairs a batch number with a quantity, next to the key, message, flag, enterprise
 * name and user-field list that the other goods-issue types also carry. Every setter stores its
 * value as given.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class GoodsIssueBatchDetailList
{
	private String Message;
	public String getMessage() { return Message;}
	public void setMessage(String Message) {this.Message = Message;}
	private boolean GenerateIntegrationEvent;
	public boolean getGenerateIntegrationEvent() { return GenerateIntegrationEvent;}
	public void setGenerateIntegrationEvent(boolean GenerateIntegrationEvent) {this.GenerateIntegrationEvent = GenerateIntegrationEvent;}
	private String EnterpriseName;
	public String getEnterpriseName() { return EnterpriseName;}
	public void setEnterpriseName(String EnterpriseName) {this.EnterpriseName = EnterpriseName;}
	private java.util.ArrayList<UserFieldsList36> UserFieldsList;
	public java.util.ArrayList<UserFieldsList36> getUserFieldsList() { return UserFieldsList;}
	public void setUserFieldsList(java.util.ArrayList<UserFieldsList36> UserFieldsList) {this.UserFieldsList = UserFieldsList;}
	private String Key;
	public String getKey() { return Key;}
	public void setKey(String Key) {this.Key = Key;}
	private String BatchNumber;
	public String getBatchNumber() { return BatchNumber;}
	public void setBatchNumber(String BatchNumber) {this.BatchNumber = BatchNumber;}
	/**
	 * Quantity is a double, so fractional amounts such as 2.5 are kept, and nothing rejects zero
	 * or negative values.
	 */
	private double Quantity;
	public double getQuantity() { return Quantity;}
	public void setQuantity(double Quantity) {this.Quantity = Quantity;}
}
