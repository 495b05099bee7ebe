package com.tellalix.cardeasemobile;

/**
 * Thrown when a property is set to a value of the wrong format.
 */
public class PropertyFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.PropertyFormatErrorCode errorCode;

	public PropertyFormatException(CardEaseMobileErrorCode.PropertyFormatErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.PropertyFormatErrorCode getPropertyFormatErrorCode() {
		return errorCode;
	}
}
