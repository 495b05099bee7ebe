/*
 * Checked exception carrying a connection error code, with no message or cause; callers read the
 * code through getErrorCode.
 */
package com.tellalix.cardeasemobile;

class ConnectionException2 extends Exception {

	private static final long serialVersionUID = -1975756323481174984L;
	
	private final CardEaseMobileErrorCode.ConnectionErrorCode errorCode;
	
	ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode errorCode) {
		super();
		this.errorCode = errorCode;
	}
	
	CardEaseMobileErrorCode.ConnectionErrorCode getErrorCode() {
		return errorCode;
	}
}
