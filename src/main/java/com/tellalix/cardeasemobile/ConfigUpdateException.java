package com.tellalix.cardeasemobile;

/**
 * Thrown when a configuration update from the TMS fails; carries the connection error code.
 */
class ConfigUpdateException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.ConnectionErrorCode errorCode;

	ConfigUpdateException(CardEaseMobileErrorCode.ConnectionErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	CardEaseMobileErrorCode.ConnectionErrorCode getErrorCode() {
		return errorCode;
	}
}
