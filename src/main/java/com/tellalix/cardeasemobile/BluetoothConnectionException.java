package com.tellalix.cardeasemobile;

/**
 * Thrown when a Bluetooth link to a device cannot be opened. As a ConnectionException it reports
 * NoDeviceSelected when no device was chosen, and ConnectionFailed otherwise.
 */
public class BluetoothConnectionException extends ConnectionException {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.BluetoothConnectionErrorCode errorCode;

	public BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode errorCode) {
		super(errorCode == CardEaseMobileErrorCode.BluetoothConnectionErrorCode.NoDeviceSelected
				? CardEaseMobileErrorCode.PortCommsConnectionErrorCode.NoDeviceSelected
				: CardEaseMobileErrorCode.PortCommsConnectionErrorCode.ConnectionFailed);
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.BluetoothConnectionErrorCode getBluetoothConnectionErrorCode() {
		return errorCode;
	}
}
