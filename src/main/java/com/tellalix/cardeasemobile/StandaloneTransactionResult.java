package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Same as TransactionResult but with state, authCode, transaction type,
 * masked PAN and the amount authorised online.
 * 
 */
public class StandaloneTransactionResult extends TransactionResult implements
		Parcelable {
	/**
	 * These fields follow the TransactionResult fields in the parcel.
	 */
	private TransactionStateEnum state;
	private String authCode;
	private TransactionTypeEnum transactionType;
	private String maskPan;
	private String amountAuthorisedOnline;

	/**
	 * Creates StandaloneTransactionResult instances from a Parcel.
	 */
	public static final Parcelable.Creator<StandaloneTransactionResult> CREATOR = new Parcelable.Creator<StandaloneTransactionResult>() {
		// Android rebuilds parcelled objects through the public static CREATOR field. This one
		// shadows the superclass's, so unparcelling gives this subclass.
		public StandaloneTransactionResult createFromParcel(Parcel source) {
			return new StandaloneTransactionResult(source);
		}

		public StandaloneTransactionResult[] newArray(int size) {
			return new StandaloneTransactionResult[size];
		}
	};

	private StandaloneTransactionResult(Parcel source) {
		// The superclass fields are read first. The rest must be read in exactly the order
		// writeToParcel writes them, so a change on one side needs the same change on the other.
		super(source);

		state = (TransactionStateEnum) source.readSerializable();
		authCode = source.readString();
		transactionType = (TransactionTypeEnum) source.readSerializable();
		maskPan = source.readString();
		amountAuthorisedOnline = source.readString();
	}

	StandaloneTransactionResult(TransactionResultEnum result,
			TransactionStateEnum state, String authCode,
			TransactionTypeEnum transactionType, String cardEaseReference,
			String maskPan, String amount, String amountAuthorisedOnline,
			String dateTime, String dateTimeUtc, ReceiptData receiptData) {
		// The argument order here differs from this constructor's: cardEaseReference comes second
		// for the superclass.
		super(result, cardEaseReference, amount, dateTime, dateTimeUtc,
				receiptData);

		this.state = state;
		this.transactionType = transactionType;
		this.maskPan = maskPan;
		this.authCode = authCode;
		this.amountAuthorisedOnline = amountAuthorisedOnline;
	}

	/**
	 * Gets the amount authorised online
	 * 
	 * @return amount authorised online
	 */
	public String amountAuthorisedOnline() {
		return amountAuthorisedOnline;
	}

	/**
	 * Gets the authorisation code
	 * 
	 * @return authorisation code
	 */
	public String authCode() {
		return authCode;
	}

	/**
	 * Gets the masked PAN used in the transaction
	 * 
	 * @return masked PAN
	 */
	public String maskPan() {
		return maskPan;
	}

	/**
	 * Gets the transaction state
	 * 
	 * @return transaction state
	 */
	public TransactionStateEnum state() {
		return state;
	}

	/**
	 * Gets the transaction type
	 * 
	 * @return transaction type
	 */
	public TransactionTypeEnum transactionType() {
		return transactionType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass fields go first, which the Parcel constructor relies on. The enums travel as
		// Serializable.
		super.writeToParcel(dest, flags);
		dest.writeSerializable(state);
		dest.writeString(authCode);
		dest.writeSerializable(transactionType);
		dest.writeString(maskPan);
		dest.writeString(amountAuthorisedOnline);
	}
}
