package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the successful/unsuccessful result of a transaction
 * 
 */
public class TransactionResult implements Parcelable {
	/**
	 * Fields are set once, by the constructor or from a Parcel, and have no setters.
	 */
	private TransactionResultEnum result;
	private String cardEaseReference;
	private String amount;
	private String dateTime;
	private String dateTimeUtc;
	private ReceiptData receiptData;

	/**
	 * Creates TransactionResult instances from a Parcel.
	 */
	public static final Parcelable.Creator<TransactionResult> CREATOR = new Parcelable.Creator<TransactionResult>() {
		public TransactionResult createFromParcel(Parcel source) {
			return new TransactionResult(source);
		}

		public TransactionResult[] newArray(int size) {
			return new TransactionResult[size];
		}
	};

	protected TransactionResult(Parcel source) {
		// Protected so StandaloneTransactionResult can read these fields before its own. The order
		// must match writeToParcel.
		result = (TransactionResultEnum) source.readSerializable();
		cardEaseReference = source.readString();
		amount = source.readString();
		dateTime = source.readString();
		dateTimeUtc = source.readString();
		// Passing ReceiptData's class loader lets the parcel resolve that class when it is read
		// back.
		receiptData = source.readParcelable(ReceiptData.class.getClassLoader());
	}

	TransactionResult(TransactionResultEnum result, String cardEaseReference,
			String amount, String dateTime, String dateTimeUtc,
			ReceiptData receiptData) {
		this.result = result;
		this.cardEaseReference = cardEaseReference;
		this.amount = amount;
		this.dateTime = dateTime;
		this.dateTimeUtc = dateTimeUtc;
		this.receiptData = receiptData;
	}

	/**
	 * Gets the transaction amount
	 * 
	 * @return transaction amount
	 */
	public String amount() {
		return amount;
	}

	/**
	 * Gets the CardEase reference for this transaction
	 * 
	 * @return cardEaseReference
	 */
	public String cardEaseReference() {
		return cardEaseReference;
	}

	/**
	 * Gets the date and time of the transaction
	 * 
	 * @return dateTime
	 */
	public String dateTime() {
		return dateTime;
	}

	/**
	 * Gets the date and time of the transaction, in UTC
	 * 
	 * @return dateTime
	 */
	public String dateTimeUTC() {
		return dateTimeUtc;
	}

	@Override
	public int describeContents() {
		// Holds no file descriptors, so there are no special contents to report.
		return 0;
	}

	/**
	 * Accessor for the ReceiptData object.
	 * 
	 * @return the full receipt data
	 */
	public ReceiptData getReceiptData() {
		return receiptData;
	}

	public TransactionResultEnum transactionResult() {
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor exactly.
		dest.writeSerializable(result);
		dest.writeString(cardEaseReference);
		dest.writeString(amount);
		dest.writeString(dateTime);
		dest.writeString(dateTimeUtc);
		// The flags are passed on unchanged to the nested ReceiptData.
		dest.writeParcelable(receiptData, flags);
	}
}
