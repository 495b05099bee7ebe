/*
 * Holds an acquirer's name and id so it can cross process boundaries, either through a Parcel
 * (written and read back in the same field order) or through Java serialization.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The acquirer of a merchant account: its name (the element text) and its id attribute, which
 * selects the receipt format.
 */
class Acquirer implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String acquirerId;

	public static final Parcelable.Creator<Acquirer> CREATOR = new Parcelable.Creator<Acquirer>() {
		public Acquirer createFromParcel(Parcel p) {
			return new Acquirer(p);
		}

		public Acquirer[] newArray(int size) {
			return new Acquirer[size];
		}
	};

	/**
	 * Reads the fields in the order writeToParcel writes them; changing either side alone would
	 * swap name and id.
	 */
	private Acquirer(Parcel p) {
		name = p.readString();
		acquirerId = p.readString();
	}

	Acquirer(String name, HashMap<String, String> values) {
		this.name = name;
		// Left null when the map has no "id" key.
		this.acquirerId = values.get("id");
	}

	String getName() {
		return name;
	}

	String getAcquirerId() {
		return acquirerId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(name);
		p.writeString(acquirerId);
	}
}
