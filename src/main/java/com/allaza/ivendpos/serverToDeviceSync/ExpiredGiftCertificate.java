/*
 * Carries one gift-certificate record, with store, warehouse, customer and serial identifiers,
 * balances and three dates, as mutable fields behind get/set pairs. No method checks, converts or
 * derives anything, so each getter returns exactly what its setter last stored. Unset fields keep
 * Java defaults: null for objects, 0.0 for doubles, 0 for the int and false for the booleans.
 * Callers can fill it field by field in any order.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class ExpiredGiftCertificate {
	private String IssueStoreKey,SerialNumberKey,Message,EnterpriseName,Key;
	private String WarehouseKey,CustomerKey,GiftCertificateKey,Status;
	/**
	 * FinalBalance and RechargeRedeemAmount are independent doubles; setting one never adjusts the
	 * other, so any balance arithmetic has to happen in the caller.
	 */
	private double FinalBalance,RechargeRedeemAmount;
	/**
	 * IssuePass defaults to false until set, and PassEmail is held separately and is not checked
	 * against it.
	 */
	private boolean IssuePass;
	private boolean GenerateIntegrationEvent;
	private String PassEmail;
	/**
	 * These Id strings and the Key strings above are separate fields; setting WarehouseId leaves
	 * WarehouseKey untouched, and the same holds for the customer, store, certificate and serial
	 * pairs.
	 */
	private String WarehouseId,CustomerId,IssueStoreId,GiftCertificateId,SerialNumber;
	/**
	 * StatusValue accepts any int; no range is checked here.
	 */
	private int StatusValue;
	/**
	 * The getters hand back the same Date objects that were stored, not copies, so calling setTime
	 * on a returned date changes this record too.
	 */
	private Date IssueDate,TransactionDate,ValidDate;
	/**
	 * The list passed to setUserFieldsList is kept by reference and returned as is, so adding to
	 * the returned list changes this record; it stays null until set.
	 */
	private ArrayList<UserFieldsList30> UserFieldsList;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}//Message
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
	public ArrayList<UserFieldsList30> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList30> userFieldsList) {
		UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public double getFinalBalance() {
		return FinalBalance;
	}
	public void setFinalBalance(double finalBalance) {
		FinalBalance = finalBalance;
	}//FinalBalance

	public Date getIssueDate() {
		return IssueDate;
	}
	public void setIssueDate(Date issueDate) {
		IssueDate = issueDate;
	}//IssueDate
	public boolean getIssuePass() {
		return IssuePass;
	}
	public void setIssuePass(boolean issuePass) {
		IssuePass = issuePass;
	}//IssuePass
	public String getIssueStoreId() {
		return IssueStoreId;
	}
	public void setIssueStoreId(String issueStoreId) {
		IssueStoreId = issueStoreId;
	}//IssueStoreId
	public String getPassEmail() {
		return PassEmail;
	}
	public void setPassEmail(String passEmail) {
		PassEmail = passEmail;
	}//PassEmail

	public double getRechargeRedeemAmount() {
		return RechargeRedeemAmount;
	}
	public void setRechargeRedeemAmount(double rechargeRedeemAmount) {
		RechargeRedeemAmount = rechargeRedeemAmount;
	}//RechargeRedeemAmount
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}//SerialNumber
	public String getIssueStoreKey() {
		return IssueStoreKey;
	}
	public void setIssueStoreKey(String issueStoreKey) {
		IssueStoreKey = issueStoreKey;
	}//IssueStoreKey
	public String getSerialNumberKey() {
		return SerialNumberKey;
	}
	public void setSerialNumberKey(String serialNumberKey) {
		SerialNumberKey = serialNumberKey;
	}//SerialNumberKey
	public void setStatus(String status) {
		Status =status;
	}
	public int getStatusValue() {
		return StatusValue;
	}
	public void setStatusValue(int statusValue) {
		StatusValue = statusValue;
	}//StatusValue
	public String getWarehouseKey() {
		return WarehouseKey;
	}
	public void setWarehouseKey(String warehouseKey) {
		WarehouseKey = warehouseKey;
	}//WarehouseKey
	public String getGiftCertificateKey() {
		return GiftCertificateKey;
	}
	public void setGiftCertificateKey(String giftCertificateKey) {
		GiftCertificateKey = giftCertificateKey;
	}//GiftCertificateKey
	public String getCustomerKey() {
		return CustomerKey;
	}
	public void setCustomerKey(String customerKey) {
		CustomerKey = customerKey;
	}//CustomerKey
	public Date getTransactionDate() {
		return TransactionDate;
	}
	public void setTransactionDate(Date transactionDate) {
		TransactionDate = transactionDate;
	}//TransactionDate
	public Date getValidDate() {
		return ValidDate;
	}
	public void setValidDate(Date validDate) {
		ValidDate = validDate;
	}//ValidDate
	public String getWarehouseId() {
		return WarehouseId;
	}
	public void setWarehouseId(String warehouseId) {
		WarehouseId = warehouseId;
	}//WarehouseId
	public String getGiftCertificateId() {
		return GiftCertificateId;
	}
	public void setGiftCertificateId(String giftCertificateId) {
		GiftCertificateId = giftCertificateId;
	}//GiftCertificateId
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}//CustomerId
}
