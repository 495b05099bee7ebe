package com.tellalix.cardeasemobile;

/**
 * Represents a fully detailed transaction.
 * 
 */
public class SOAPExtendedTransaction extends SOAPTransaction {
	/**
	 * This class defines no setters, so its fields are set only by the constructors.
	 */
	private ResultID resultID;
	private StateID stateID;
	private SettlementStateID settlementStateID;
	private String userReference;
	private CardSchemeID cardSchemeID;
	private CardTypeID cardTypeID;
	private TransactionTypeID transactionTypeID;
	/**
	 * The field is a double, but the constructor takes an int, which is widened on assignment; for
	 * example, 150 becomes 150.0.
	 */
	private double amountRefunded;
	private String expiryDate;
	private boolean refundable;
	private boolean voidable;
	
	/**
	 * The no-argument constructor leaves the object fields null, the booleans false and
	 * amountRefunded at 0.0.
	 */
	SOAPExtendedTransaction() {
		
	}
	
	SOAPExtendedTransaction(String guid, String dateAndTimeUtc, String currencyAlpha, int currencyCode, double amount, String cardNumber,
			ResultID resultID, StateID stateID, SettlementStateID settlementStateID, String userReference, CardSchemeID cardSchemeID,
			CardTypeID cardTypeID, TransactionTypeID transactionTypeID, int amountRefunded, String expiryDate, boolean refundable, boolean voidable,
			String dateAndTimeLocal) {
		// The shared fields go to SOAPTransaction, with dateAndTimeLocal as the last argument
		// there as well.
		super(guid, dateAndTimeUtc, currencyAlpha, currencyCode, amount, cardNumber, dateAndTimeLocal);
		this.resultID = resultID;
		this.stateID = stateID;
		this.settlementStateID = settlementStateID;
		this.userReference = userReference;
		this.cardSchemeID = cardSchemeID;
		this.cardTypeID = cardTypeID;
		this.transactionTypeID = transactionTypeID;
		this.amountRefunded = amountRefunded;
		this.expiryDate = expiryDate;
		// Both flags are stored as given; nothing here derives them from amountRefunded or the
		// state ids.
		this.refundable = refundable;
		this.voidable= voidable;
	}
	
	/**
	 * Gets the total amount that has been refunded for the transaction.
	 * 
	 * @return The amount refunded.
	 */
	public double getAmountRefunded() {
		return amountRefunded;
	}
	
	/**
	 * Gets the card scheme type id for the transaction.
	 * 
	 * @return The card scheme type id.
	 */
	public CardSchemeID getCardSchemeID() {
		return cardSchemeID;
	}

	/**
	 * Gets the card type id for the transaction.
	 * 
	 * @return The card type id.
	 */
	public CardTypeID getCardTypeID() {
		return cardTypeID;
	}
	
	/**
	 * Gets the expiration date of the account that the transaction was made from.
	 * 
	 * @return The expiration date assigned to the account.
	 */
	public String getExpiryDate() {
		return expiryDate;
	}
	
	/**
	 * Gets the result id for the transaction.
	 * 
	 * @return The result id.
	 */
 	public ResultID getResultID() {
		return resultID;
	}

	/**
	 * Gets the settlement state id for the transaction.
	 * 
	 * @return The settlement state id.
	 */
	public SettlementStateID getSettlementID() {
		// The getter is named getSettlementID but returns the settlement state id.
		return settlementStateID;
	}
	
	/**
	 * Gets the state id for the transaction.
	 * 
	 * @return The state id.
	 */
	public StateID getStateID() {
		return stateID;
	}
	
	/**
	 * Gets the type of transaction.
	 * 
	 * @return The transaction type.
	 */
	public TransactionTypeID getTransactionTypeID() {
		return transactionTypeID;
	}
	
	/**
	 * Gets the user reference of the transaction.
	 * 
	 * @return The user assigned reference.
	 */
	public String getUserReference() {
		return userReference;
	}
	
	/**
	 * Check whether the transaction can be refunded.
	 * 
	 * @return True if the transaction can be refunded. False, otherwise.
	 */
	public boolean isRefundable() {
		return refundable;
	}
	
	/**
	 * Check whether the transaction can be voided.
	 * 
	 * @return True if the transaction can be voided. False, otherwise.
	 */
	public boolean isVoidable() {
		return voidable;
	}
}
