package com.tellalix.cardeasemobile;

/**
 * Thrown when the local store cannot be opened, read or written.
 */
public class StorageException extends Exception {
	private static final long serialVersionUID = 1L;

	private final CardEaseMobileErrorCode.StorageErrorCode errorCode;

	public StorageException(CardEaseMobileErrorCode.StorageErrorCode errorCode) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
	}

	public CardEaseMobileErrorCode.StorageErrorCode getStorageErrorCode() {
		return errorCode;
	}
}
