/*
 * Carries one surcharge line of a transaction as plain text values. Amounts, percentages, tax
 * data, discount figures, identifying keys and flags are each held in a String field with a
 * matching getter and setter. No method validates, parses or derives anything, so a setter stores
 * exactly what it gets, null included, and a getter hands it back unchanged. Each accessor touches
 * only its own field: setting subTotal changes neither total nor tax, so a caller that changes one
 * figure must keep the related ones in step itself. No call order is required, and an unset field
 * reads as null.
 */
package com.allaza.ivendpos.beans;

public class TransactionSurcharge {

	public String getTaxCodeKey() {
		return taxCodeKey;
	}
	public void setTaxCodeKey(String taxCodeKey) {
		this.taxCodeKey = taxCodeKey;
	}
	public String getIsPaymentDiscountReversalSurcharge() {
		return IsPaymentDiscountReversalSurcharge;
	}
	public void setIsPaymentDiscountReversalSurcharge(String isPaymentDiscountReversalSurcharge) {
		// The field starts with a capital letter, so this plain assignment reaches the field; a
		// parameter spelled exactly like the field would make it a self-assignment and leave the
		// field unchanged.
		IsPaymentDiscountReversalSurcharge = isPaymentDiscountReversalSurcharge;
	}
	public String getDiscountType() {
		return DiscountType;
	}
	public void setDiscountType(String discountType) {
		DiscountType = discountType;
	}
	/**
	 * Not computed from total and the discount fields; it returns whatever the caller last set, so
	 * it can disagree with them.
	 */
	public String getTotalAfterDiscount() {
		return TotalAfterDiscount;
	}
	public void setTotalAfterDiscount(String totalAfterDiscount) {
		TotalAfterDiscount = totalAfterDiscount;
	}
	public String getTaxableDiscountAmount() {
		return TaxableDiscountAmount;
	}
	public void setTaxableDiscountAmount(String taxableDiscountAmount) {
		TaxableDiscountAmount = taxableDiscountAmount;
	}
	public String getPostTaxDiscount() {
		return PostTaxDiscount;
	}
	public void setPostTaxDiscount(String postTaxDiscount) {
		PostTaxDiscount = postTaxDiscount;
	}
	public String getAmountPercent() {
		return AmountPercent;
	}
	public void setAmountPercent(String amountPercent) {
		AmountPercent = amountPercent;
	}
	public String getSurchargeKey() {
		return SurchargeKey;
	}
	public void setSurchargeKey(String surchargeKey) {
		SurchargeKey = surchargeKey;
	}
	public String getAmountType() {
		return AmountType;
	}
	public void setAmountType(String amountType) {
		AmountType = amountType;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getGenerateIntegrationEvent() {
		return generateIntegrationEvent;
	}
	public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
		this.generateIntegrationEvent = generateIntegrationEvent;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getDiscountPercent() {
		return discountPercent;
	}
	public void setDiscountPercent(String discountPercent) {
		this.discountPercent = discountPercent;
	}
	public String getIsNewSurcharge() {
		return isNewSurcharge;
	}
	public void setIsNewSurcharge(String isNewSurcharge) {
		this.isNewSurcharge = isNewSurcharge;
	}
	/**
	 * Kept as text, not a boolean, so the value is whatever string the caller stored, and null
	 * means it was never set.
	 */
	public String getIsRefund() {
		return isRefund;
	}
	public void setIsRefund(String isRefund) {
		this.isRefund = isRefund;
	}
	public String getPayInAdvance() {
		return payInAdvance;
	}
	public void setPayInAdvance(String payInAdvance) {
		this.payInAdvance = payInAdvance;
	}
	public String getSubTotal() {
		return subTotal;
	}
	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}
	public String getSurchargeId() {
		return surchargeId;
	}
	public void setSurchargeId(String surchargeId) {
		this.surchargeId = surchargeId;
	}
	public String getTax() {
		return tax;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public String getTaxCodeId() {
		return taxCodeId;
	}
	public void setTaxCodeId(String taxCodeId) {
		this.taxCodeId = taxCodeId;
	}
	public String getTaxRate() {
		return taxRate;
	}
	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * Field names mix a capitalised and a lower-case style that the accessor names hide, e.g.
	 * DiscountType but discountAmount. Code that reads fields by name rather than through the
	 * getters must use the spelling here.
	 */
	private String taxCodeKey;
	private String IsPaymentDiscountReversalSurcharge;
	private String DiscountType;
	private String TotalAfterDiscount;
	private String TaxableDiscountAmount;
	private String PostTaxDiscount;
	private String AmountPercent;
	private String SurchargeKey;
	private String AmountType;
	private String message;
	private String generateIntegrationEvent;
	private String amount;
	private String comment;
	private String discountAmount;
	private String discountPercent;
	private String isNewSurcharge;
	private String isRefund;
	private String payInAdvance;
	private String subTotal;
	private String surchargeId;
	private String tax;
	private String taxCodeId;
	private String taxRate;
	private String total;

}
