/*
 * Represents a transaction type listed in a merchant account's XML: the element text is the name,
 * and the required "id" attribute is parsed as an int. It is Parcelable, writing the id before the
 * name, and also Serializable.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class TransactionType implements Parcelable, Serializable {

    private static final long serialVersionUID = -6310915141883442938L;

    /**
     * Creator class required to meet the Parcelable contract
     */
    public static final Parcelable.Creator<TransactionType> CREATOR = new Parcelable.Creator<TransactionType>() {
        public TransactionType createFromParcel(Parcel in) {
            return new TransactionType(in);
        }

        public TransactionType[] newArray(int size) {
            return new TransactionType[size];
        }
    };
    private int id;
    private String name;

    private TransactionType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public TransactionType(String value, HashMap<String, String> values) {
        this.name = value;
        // A missing or non-numeric id makes Integer.parseInt throw NumberFormatException, which
        // parseMerchantAccount does not catch.
        id = Integer.parseInt(values.get(TransactionTypeAttributes.ID));
    }

    int getId() {
        return id;
    }

    String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
    }

    private class TransactionTypeAttributes {
        final static String ID = "id";
    }
}
