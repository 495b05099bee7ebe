/*
 * Describes the merchant named in a merchant account's XML. The element text becomes the name, and
 * five attributes supply the ID, reference, number, alternative number and category code.
 * MerchantAccount builds instances while parsing, and they can be passed as a Parcelable or
 * serialized.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

class Merchant implements Parcelable, Serializable {

    private static final long serialVersionUID = 6054055857125023801L;

    /**
     * Creator class required to meet the Parcelable contract
     */
    public static final Parcelable.Creator<Merchant> CREATOR = new Parcelable.Creator<Merchant>() {
        public Merchant createFromParcel(Parcel in) {
            return new Merchant(in);
        }

        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };
    private String id;
    private String name;
    private String ref;
    private String number;
    private String alternativeNumber;
    private String categoryCode;

    /**
     * Six strings are read back in the same order writeToParcel writes them, so changing one side
     * without the other shifts every later field.
     */
    private Merchant(Parcel in) {
        id = in.readString();
        name = in.readString();
        ref = in.readString();
        number = in.readString();
        alternativeNumber = in.readString();
        categoryCode = in.readString();
    }

    /**
     * The value argument is the element text and becomes the name, not the ID. Any attribute
     * absent from values is left null rather than causing a failure.
     */
    Merchant(String value, HashMap<String, String> values) {
        this.name = value;
        id = values.get(MerchantAttributes.ID);
        ref = values.get(MerchantAttributes.REF);
        number = values.get(MerchantAttributes.NUMBER);
        alternativeNumber = values.get(MerchantAttributes.ALTERNATIVE_NUMBER);
        categoryCode = values.get(MerchantAttributes.CATEGORY_CODE);
    }

    String getId() {
        return id;
    }

    String getName() {
        return name;
    }

    String getRef() {
        return ref;
    }

    String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    String getAlternativeNumber() {
        return alternativeNumber;
    }

    String getCategoryCode() {
        return categoryCode;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(ref);
        out.writeString(number);
        out.writeString(alternativeNumber);
        out.writeString(categoryCode);
    }

    /**
     * These keys are matched exactly by HashMap lookup, so "alternative-number" must appear in the
     * XML with this spelling and case, even though element names are compared case-insensitively.
     */
    private class MerchantAttributes {
        final static String ID = "id";
        final static String REF = "ref";
        final static String NUMBER = "number";
        final static String ALTERNATIVE_NUMBER = "alternative-number";
        final static String CATEGORY_CODE = "category-code";
    }
}
