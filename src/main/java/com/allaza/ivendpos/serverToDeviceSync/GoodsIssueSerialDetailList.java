/*
 * Holds one serial-number row of a goods-issue line and is used as an element of
 * GoodsIssueDetailList's serial list. It sits next to the key, message, flag, enterprise name and
 * user-field list shared by the goods-issue types.
 */
package com.allaza.ivendpos.serverToDeviceSync;

class GoodsIssueSerialDetailList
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
	/**
	 * Like the other lists, this one is held by reference and stays null until set.
	 */
	private java.util.ArrayList<UserFieldsList35> UserFieldsList;
	public java.util.ArrayList<UserFieldsList35> getUserFieldsList() { return UserFieldsList;}
	public void setUserFieldsList(java.util.ArrayList<UserFieldsList35> UserFieldsList) {this.UserFieldsList = UserFieldsList;}
	private String Key;
	public String getKey() { return Key;}
	public void setKey(String Key) {this.Key = Key;}
	/**
	 * Any string or null is stored, with no format check and no duplicate check against sibling
	 * rows.
	 */
	private String SerialNumber;
	public String getSerialNumber() { return SerialNumber;}
	public void setSerialNumber(String SerialNumber) {this.SerialNumber = SerialNumber;}
}
