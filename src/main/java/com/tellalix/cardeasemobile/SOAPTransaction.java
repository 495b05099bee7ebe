/*
 * Immutable record of one transaction, holding identifier, UTC and local timestamps, currency and
 * amount and card digits, built only inside the package and read through public getters.
 */
package com.tellalix.cardeasemobile;

/**
 * Constructor is default access only, developers shouldn't need to use it.
 * 
 */
public class SOAPTransaction {
	private String guid;
	private String dateAndTimeUtc;
	private String currencyAlpha;
	private int currencyCode;
	/**
	 * Stored as a double exactly as passed to the constructor.
	 */
	private double amount;
	private String cardDigits;
	private String dateAndTimeLocal;

	/**
	 * Leaves the strings null and currencyCode and amount at zero.
	 */
	SOAPTransaction() {
	}

	SOAPTransaction(String guid, String dateAndTimeUtc, String currencyAlpha,
			int currencyCode, double amount, String cardDigits,
			String dateAndTimeLocal) {
		this.guid = guid;
		this.dateAndTimeUtc = dateAndTimeUtc;
		this.currencyAlpha = currencyAlpha;
		this.currencyCode = currencyCode;
		this.amount = amount;
		this.cardDigits = cardDigits;
		this.dateAndTimeLocal = dateAndTimeLocal;
	}

	public double getAmount() {
		return amount;
	}

	public String getCardDigits() {
		return cardDigits;
	}

	public String getCurrencyAlpha() {
		return currencyAlpha;
	}

	public int getCurrencyCode() {
		return currencyCode;
	}

	public String getDateAndTimeLocal() {
		return dateAndTimeLocal;
	}

	public String getDateAndTimeUtc() {
		return dateAndTimeUtc;
	}

	public String getGUID() {
		return guid;
	}
}
