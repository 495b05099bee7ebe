package com.tellalix.cardeasemobile;

import java.util.List;

/**
 * Represents a request for an offline transaction.
 *
 */
public class OfflineRequest {
	/**
	 * The type of an offline request.
	 */
	public static enum CEMOfflineRequestType {
		Sale,
		SaleConf,
		SaleVoid,
		Refund,
		RefundConf,
		RefundVoid
	}
	
	/**
	 * This enum is package-private, so outside callers cannot read a request's status; the manager
	 * checks it before removing or resending.
	 */
	enum RequestStatus {
		Pending,
		Failed
	}
	
	private int id;
	private String dateAndTime;
	private String amount;
	private String userReference;
	private CEMOfflineRequestType type;
	private RequestStatus status;
	/**
	 * The list is kept exactly as passed in and is not copied; errorCodes() returns this same
	 * list.
	 */
	private List<CardEaseMobileErrorCode> errorCodes;
	
	private OfflineRequest() {
		
	}
	
	OfflineRequest(int id, String dateAndTime, String amount, String userReference, CEMOfflineRequestType type, RequestStatus status, List<CardEaseMobileErrorCode> errorCodes) {
		this.id = id;
		this.dateAndTime = dateAndTime;
		this.amount = amount;
		this.userReference = userReference;
		this.type = type;
		this.status = status;
		this.errorCodes = errorCodes;
	}
	
	int getId() {
		return id;
	}

	/**
	 * Gets the amount as a formatted string.
	 * 
	 * @return The amount.
	 */
	public String amount() {
		// The amount is held as an already formatted string, not as a number.
		return this.amount;
	}
	
	RequestStatus getStatus() {
		return status;
	}
	
	/**
	 * Gets the date and time of a request being made.
	 * 
	 * @return The date and time of the request.
	 */
	public String dateAndTime() {
		return this.dateAndTime;
	}
	
	/**
	 * Gets the error codes associated with the failed request.
	 * 
	 * @return error codes associated with the failed request.
	 */
	public List<CardEaseMobileErrorCode> errorCodes() {
		return this.errorCodes;
	}
	
	/**
	 * Gets the type of offline transaction.
	 * 
	 * @return The type of the request.
	 */
	public CEMOfflineRequestType type() {
		return this.type;
	}
	
	/**
	 * Gets the user reference for the offline request.
	 * 
	 * @return The user reference.
	 */
	public String userReference() {
		return this.userReference;
	}
}
