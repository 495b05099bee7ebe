package com.tellalix.cardeasemobile;

/**
 * Thrown when the USB link to the pin pad cannot be opened.
 */
public class UsbConnectionException extends ConnectionException {
	private static final long serialVersionUID = 1L;

	public UsbConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode) {
		super(errorCode);
	}
}
