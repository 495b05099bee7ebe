/*
 * Wraps one TransactionErrorCode in a checked exception, so callers must catch or declare it and
 * can read the code back.
 */
package com.tellalix.cardeasemobile;

/**
 * Thrown when a transaction cannot be started or continued.
 */
public class TransactionException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.TransactionErrorCode errorCode;

	public TransactionException(CardEaseMobileErrorCode.TransactionErrorCode errorCode) {
		// String.valueOf turns a null code into the message "null" rather than failing.
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.TransactionErrorCode getTransactionErrorCode() {
		return errorCode;
	}
}
