/*
 * Holds one payment record as seven private fields. Each field has a getter and a setter that read
 * or write it directly, with no validation or defaulting, so the strings start as null and Amount
 * starts at 0.0.
 */
package com.allaza.ivendpos.datamodule;

public class ARPayment {

	private String ARPaymentKey;
	private String TransactionKey;
	private String CustomerKey;
	private String type;
	/**
	 * Stored as a double, so decimal amounts such as 0.1 are kept with binary floating-point
	 * rounding.
	 */
	private double Amount;
	private String DetailKey;
	private String PaymentType;



	public String getARPaymentKey() {
		return ARPaymentKey;
	}
	public void setARPaymentKey(String aRPaymentKey) {
		ARPaymentKey = aRPaymentKey;
	}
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	public String getDetailKey() {
		return DetailKey;
	}
	public void setDetailKey(String detailKey) {
		DetailKey = detailKey;
	}
	public String getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}

}
