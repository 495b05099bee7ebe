package com.tellalix.cardeasemobile;

/**
 * Thrown when CardEaseMobile is used before CardEaseMobile.initialise has completed.
 */
public class CardEaseMobileInitialisationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CardEaseMobileInitialisationException(String message) {
		super(message);
	}
}
