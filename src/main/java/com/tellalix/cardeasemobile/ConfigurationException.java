package com.tellalix.cardeasemobile;

/**
 * Thrown when CardEaseMobile or the pin pad is not configured for the call.
 */
public class ConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.PinpadConfigurationErrorCode errorCode;

	public ConfigurationException(CardEaseMobileErrorCode.PinpadConfigurationErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.PinpadConfigurationErrorCode getConfigurationErrorCode() {
		return errorCode;
	}
}
