/*
 * Holds the keys, identifiers, customer name, business date and type of one transaction, plus an
 * int state and a display flag, as a mutable bean with no logic. Each setter stores its argument
 * unchanged, so callers may fill fields in any order, and unset strings stay null.
 */
package com.allaza.ivendpos.datamodule;

public class TrxSpecialOrderCancellation {

	private String TransactionKey;
	private String CustomerKey;
	private String iVendTransactionId;
	private String iVendTransactionKey;
	/**
	 * A bare int with no checks here; it reads 0 until set.
	 */
	private int NewOrUpdate;
	/**
	 * Starts false explicitly, the same as the Java default, so a new record reports false until
	 * setShowDelete is called.
	 */
	private boolean isShowDelete = false;
	/**
	 * Stored as a String with no parsing or format check.
	 */
	private String businessDate;
	private String type;
	private String TransactionCustomerName;
	
	public String getTransactionKey() {
		return TransactionKey;
	}
	public void setTransactionKey(String transactionKey) {
		TransactionKey = transactionKey;
	}
	public String getCustomerKey() {
		return CustomerKey;
	}
	public void setCustomerKey(String customerKey) {
		CustomerKey = customerKey;
	}
	/**
	 * The accessor names keep the field's lowercase i directly after get and set.
	 */
	public String getiVendTransactionId() {
		return iVendTransactionId;
	}
	public void setiVendTransactionId(String iVendTransactionId) {
		this.iVendTransactionId = iVendTransactionId;
	}
	public String getiVendTransactionKey() {
		return iVendTransactionKey;
	}
	public void setiVendTransactionKey(String iVendTransactionKey) {
		this.iVendTransactionKey = iVendTransactionKey;
	}
	public int getNewOrUpdate() {
		return NewOrUpdate;
	}
	public void setNewOrUpdate(int newOrUpdate) {
		NewOrUpdate = newOrUpdate;
	}
	public boolean isShowDelete() {
		return isShowDelete;
	}
	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}
	public String getBusinessDate() {
		return businessDate;
	}
	public void setBusinessDate(String businessDate) {
		this.businessDate = businessDate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTransactionCustomerName() {
		return TransactionCustomerName;
	}
	public void setTransactionCustomerName(String transactionCustomerName) {
		TransactionCustomerName = transactionCustomerName;
	}
}
