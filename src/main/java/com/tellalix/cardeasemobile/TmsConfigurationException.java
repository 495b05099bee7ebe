/*
 * Checked exception carrying the TMS configuration error code that identifies which setting failed
 * validation; it has no message or cause.
 */
package com.tellalix.cardeasemobile;

class TmsConfigurationException extends Exception {
	private static final long serialVersionUID = -5922248736618111741L;

	private final CardEaseMobileErrorCode.TmsConfigurationErrorCode errorCode;
	
	TmsConfigurationException(CardEaseMobileErrorCode.TmsConfigurationErrorCode errorCode) {
		super();
		this.errorCode = errorCode;
	}
	
	CardEaseMobileErrorCode.TmsConfigurationErrorCode getErrorCode() {
		return errorCode;
	}
}
