package com.tellalix.cardeasemobile;

/**
 * Lists the labels of the receipt fields obtained from
 * {@link ReceiptField#getLabel} method.
 * 
 */
public class ReceiptFieldKey {
	/**
	 * This will contain the receipt header.
	 */
	public final static String HEADER =  "cem.receipt.header";
	/**
	 * This will contain the receipt footer.
 	 */
	public final static String FOOTER = "cem.receipt.footer";
	/**
	 * This will contain the transaction total amount.
	 */
	public final static String TRANSACTION_TOTAL = "cem.receipt.transcationtotal";
	/**
	 * This will contain the merchant name and address text.
	 */
	public final static String MERCHANT_NAME_AND_ADDRESS = "cem.receipt.nameandaddress";
	/**
	 * This will contain the transaction date and time.
	 */
	public final static String DATE_TIME = "cem.receipt.datetime";
	/**
	 * This will contain the merchant number.
	 */
	public final static String MERCHANT_NUMBER = "cem.receipt.merchantnumber";
	/**
	 * This will contain the transaction description details.
	 */
	public final static String DESCRIPTION = "cem.receipt.description";
	/**
	 * This will contain the terminal ID.
	 */
	public final static String TERMINAL_ID = "cem.receipt.terminalid";
	/**
	 * This will contain the transaction result.
	 */
	public final static String TRANSACTION_RESULT = "cem.receipt.result";
	/**
	 * This will contain the masked card PAN.
	 */
	public final static String MASKED_CARD_NUMBER = "cem.receipt.maskedcardnumber";
	/**
	 * This will contain the card expiry date.
	 */
	public final static String EXPIRY_DATE = "cem.receipt.expiry.date";
	/**
	 * This will contain the batch number.
	 */
	public final static String BATCH_NUMBER = "cem.receipt.ac.batchnum";
	/**
	 * This will contain the item number.
	 */
	public final static String ITEM_NUMBER = "cem.receipt.ac.itemnum";
	/**
	 * This will contain the partial amount authorised.
	 */
	public final static String PARTIAL_AMOUNT_AUTHORISED = "cem.receipt.partialamountauthorised";
	/**
	 * This will contain the transaction available offline spending amount.
	 */
	public final static String TRANSACTION_AVAILABLE_OFFLINE_SPENDING_AMOUNT = "cem.receipt.transcationavailableofflinespendingamount";
	/**
	 * This will contain the payment type for the transaction.
	 */
	public final static String PAYMENT_TYPE = "cem.receipt.transaction.type";
	/**
	 * This will contain the transaction source.
	 */
	public final static String TRANSACTION_SOURCE = "cem.receipt.transactionsource";
	/**
	 * This will contain the authorisation mode for the transaction.
	 */
	public final static String AUTH_MODE = "cem.receipt.authmode";
	/**
	 * This will contain the PAN sequence number.
	 */
	public final static String PAN_SEQUENCE_NUMBER = "cem.receipt.pansequencenumber";
	/**
	 * This will contain the Card Scheme Name.
	 */
	public final static String CARD_SCHEME = "cem.receipt.card.scheme";
	/**
	 * This will contain the Application Preferred Name.
	 */
	public final static String APPLICATION_PREFERRED_NAME = "cem.receipt.app.preferred.name";
	/**
	 * This will contain the Authorisation Response Code.
	 */
	public final static String AUTHORISATION_RESPONSE_CODE = "cem.receipt.arc";
	/**
	 * This will contain the EMV Application Identifier.
	 */
	public final static String APPLICATION_ID = "cem.receipt.applicationid";
	/**
	 * This will contain the Validation Code.
	 */
	public final static String VALIDATION_CODE = "cem.receipt.validation.code";
	/**
	 * This will contain the Acquirer Transaction Reference.
	 */
	public final static String ACQUIRER_TRANSACTION_REF = "cem.receipt.ac.transaction.ref";
	/**
	 * This will contain the Terminal Verification Result.
	 */
	public final static String TERMINAL_VERIFICATION_RESULT = "cem.receipt.tvr";
	/**
	 * This will contain the Application Cryptogram.
	 */
	public final static String APPLICATION_CRYPTOGRAM = "cem.receipt.ac";
	/**
	 * This will contain the Transaction Status Information.
	 */
	public final static String TRANSACTION_STATUS_INFORMATION = "cem.receipt.tsn";
	/**
	 * This will contain the Application Transaction Counter.
	 */
	public final static String APPLICATION_TRANSACTION_COUNTER = "cem.receipt.atc";
	/**
	 * This will contain the Issuer Application Data.
	 */
	public final static String ISSUER_APPLICATION_DATA = "cem.receipt.iad";
	/**
	 * This will contain the CardEase reference.
	 */
	public final static String CARD_EASE_REFERENCE = "cem.receipt.cereference";
	/**
	 * This will contain the amount of Gratuity/Tip for the current transaction.
	 */
	public final static String GRATUITY_AMOUNT = "cem.receipt.gratuity";
	/**
	 * This will contain the Authorisation Code.
	 */
	public final static String AUTH_CODE = "cem.receipt.authcode";
	/**
	 * This will contain the Voice Referral number.
	 */
	public final static String VOICE_REFERRAL = "cem.receipt.voice.referral";
	/**
	 * This will contain the CVM performed for a transaction.
	 */
	public final static String CVM = "cem.receipt.cvm";
	/**
	 * This will contain the Acquirer Retention Reminder message.
	 */
	public final static String RETENTION_REMINDER = "cem.receipt.retention";
	/**
	 * This will contain the Transaction Type.
	 */
	public final static String TRANSACTION_TYPE = "cem.receipt.transactiontype";
	/**
	 * This will contain the ISO currency code of the transaction.
	 */
	public final static String TRANSACTION_CURRENCY = "cem.receipt.transactioncurrency";
}
