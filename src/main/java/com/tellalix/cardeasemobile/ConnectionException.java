package com.tellalix.cardeasemobile;

/**
 * Thrown when a link to the pin pad cannot be opened.
 */
public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode;

	public ConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.PortCommsConnectionErrorCode getPortCommsConnectionErrorCode() {
		return errorCode;
	}
}
