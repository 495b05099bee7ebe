package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A receipt field returned from the platform
 * 
 */
public class ReceiptField implements Parcelable {
	
	private String value;
	private String label;
	private ReceiptFieldInclusion inclusion;
	
	/**
	 * Recreates a receipt field from a parcel.
	 * 
	 * @param source parcel object
	 */
	private ReceiptField(Parcel source) {
		// The read order must match writeToParcel: value, then label, then inclusion. Changing
		// only one side swaps label and value.
		this.value = (String)source.readValue(String.class.getClassLoader());
		this.label = (String)source.readValue(String.class.getClassLoader());
		// The inclusion rule travels as a Serializable, so ReceiptFieldInclusion must stay
		// serializable for this cast to hold.
		this.inclusion = (ReceiptFieldInclusion)source.readSerializable();
	}
	
	/**
	 * Creates a receipt field.
	 * 
	 * @param label       String that needs to be shown when displaying this field
	 * @param value       String value of this field
	 * @param inclusion   Inclusion rule of this field
	 */
	ReceiptField(String label, String value, ReceiptFieldInclusion inclusion) {
		// The parameters arrive as label then value, which is the reverse of the parcel order.
		this.label = label;
		this.value = value;
		this.inclusion = inclusion;
	}
	
	public int describeContents() {
		// This returns 0 because the parcel holds no file descriptors.
		return 0;
	}
	
	/**
	 * Gets the {@link ReceiptFieldInclusion}, the rule for displaying the field.
	 * 
	 * @return inclusion
	 */
	public ReceiptFieldInclusion getInclusion() {
		return this.inclusion;
	}

	/**
	 * Gets the label of the field.
	 * <p>
	 * Use {@link ReceiptFieldKey} to interpret the label.
	 * 
	 * @return label
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Gets the value of the field.
	 * 
	 * @return value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * Writes the payload to a parcelable
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(this.value);
		dest.writeValue(this.label);
		dest.writeSerializable(this.inclusion);
	}
	
	/**
	 * Used to recreate the source parcelable as a {@link ReceiptField} object
	 */
	public static final Parcelable.Creator<ReceiptField> CREATOR = new Parcelable.Creator<ReceiptField>() {
		public ReceiptField createFromParcel(Parcel source) {
            return createFromParcelImpl(source);
        }
        
        private ReceiptField createFromParcelImpl(Parcel source) {
            return new ReceiptField(source);
        }

		public ReceiptField[] newArray(int size) {
			return newArrayImpl(size);
		}

		private ReceiptField[] newArrayImpl(int size) {
			return new ReceiptField[size];
		}
	};
}
