package com.tellalix.cardeasemobile;

/**
 * Thrown when a command cannot be sent to the pin pad.
 */
public class PinpadCommandException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.PinpadCommandErrorCode errorCode;

	public PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.PinpadCommandErrorCode getPinpadCommandErrorCode() {
		return errorCode;
	}
}
