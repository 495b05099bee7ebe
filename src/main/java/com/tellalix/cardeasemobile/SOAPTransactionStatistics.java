package com.tellalix.cardeasemobile;

/**
 * Represents a set of SOAP transaction statistics for a given set of
 * parameters. Constructor is default access only, developers shouldn't need to
 * use it.
 * 
 */
public class SOAPTransactionStatistics {
	/**
	 * Values are set only by the package-private constructors. The no-argument constructor leaves
	 * the ids and currency null, and the counts and amount zero.
	 */
	private ResultID resultId;
	private StateID stateId;
	private TransactionTypeID transactionTypeId;
	private String currencyAlpha;
	private int currencyCode;
	private int volume;
	private double amount;

	SOAPTransactionStatistics() {
	}

	SOAPTransactionStatistics(ResultID resultId, StateID stateId,
			TransactionTypeID transactionTypeId, String currencyAlpha,
			int currencyCode, int volume, double amount) {
		this.resultId = resultId;
		this.stateId = stateId;
		this.transactionTypeId = transactionTypeId;
		this.currencyAlpha = currencyAlpha;
		this.currencyCode = currencyCode;
		this.volume = volume;
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	public String getCurrencyAlpha() {
		return currencyAlpha;
	}

	public int getCurrencyCode() {
		return currencyCode;
	}

	public ResultID getResultID() {
		return resultId;
	}

	public StateID getStateID() {
		return stateId;
	}

	public TransactionTypeID getTransactionTypeID() {
		return transactionTypeId;
	}

	public int getVolume() {
		return volume;
	}
}
