/*
 * Holds one card scheme entry from a merchant account's XML configuration: the element text, plus
 * a scheme ID and a card type ID parsed from its "id" and "type" attributes. It can move between
 * Android components as a Parcelable, using a fixed field order, or be kept through Java
 * serialization.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class CardScheme implements Parcelable, Serializable {

    private static final long serialVersionUID = 478421153328987839L;

    /**
     * Creator class required to meet the Parcelable contract
     */
    public static final Parcelable.Creator<CardScheme> CREATOR = new Parcelable.Creator<CardScheme>() {
        public CardScheme createFromParcel(Parcel in) {
            return new CardScheme(in);
        }

        public CardScheme[] newArray(int size) {
            return new CardScheme[size];
        }
    };
    private CardSchemeID schemeId;
    private CardTypeID typeId;
    private String value;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the scheme int, then the
     * type int, then the text.
     */
    private CardScheme(Parcel in) {
        schemeId = CardSchemeID.fromCardSchemeId(in.readInt());
        typeId = CardTypeID.fromCardTypeId(in.readInt());
        value = in.readString();
    }

    /**
     * Both attributes must be present and numeric, because a missing one passes null to
     * Integer.parseInt, which throws NumberFormatException.
     */
    CardScheme(String value, HashMap<String, String> values) {
        this.value = value;
        schemeId = CardSchemeID.fromCardSchemeId(Integer.parseInt(values.get(CardSchemeAttributes.ID)));
        typeId = CardTypeID.fromCardTypeId(Integer.parseInt(values.get(CardSchemeAttributes.TYPE)));
    }

    CardSchemeID getSchemeId() {
        return schemeId;
    }

    CardTypeID getTypeId() {
        return typeId;
    }

    String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(schemeId.getCardSchemeID());
        out.writeInt(typeId.getCardTypeID());
        out.writeString(value);
    }

    private class CardSchemeAttributes {
        final static String ID = "id";
        final static String TYPE = "type";
    }
}
