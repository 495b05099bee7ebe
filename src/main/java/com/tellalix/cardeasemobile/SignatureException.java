/*
 * Wraps one SignatureErrorCode in a checked exception, so callers must handle it and can read the
 * code back.
 */
package com.tellalix.cardeasemobile;

/**
 * Thrown when a captured signature image cannot be used.
 */
public class SignatureException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.SignatureErrorCode errorCode;

	public SignatureException(CardEaseMobileErrorCode.SignatureErrorCode errorCode) {
		// The message is the code's string form, or "null" for a null code.
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.SignatureErrorCode getSignatureErrorCode() {
		return errorCode;
	}
}
