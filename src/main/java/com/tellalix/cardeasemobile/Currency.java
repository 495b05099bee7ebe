package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A class to represent a currency.
 *
 */
public class Currency implements Parcelable, Serializable {

    /**
     * Fixed so stored serialized instances still deserialize. Changing it breaks them.
     */
    private static final long serialVersionUID = 479272012289729658L;

    /**
     * Parcelable Creator
     */
    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {

        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }

    };

    private String numericCode;

    private String symbol;

    private String charCode;

    private int exponent;

    /**
     * Must read fields in the same order writeToParcel writes them. Changing one requires changing
     * the other.
     */
    private Currency(Parcel in) {
        numericCode = in.readString();
        symbol = in.readString();
        charCode = in.readString();
        exponent = in.readInt();
    }

    /**
     * Copies field values. The strings are immutable, so the copy shares nothing mutable.
     */
    Currency(Currency currency) {
        this(currency.numericCode, currency.symbol, currency.charCode, currency.exponent);
    }

    Currency(String numericCode, String symbol, String charCode, int exponent) {
        this.numericCode = numericCode;
        this.symbol = symbol;
        this.charCode = charCode;
        this.exponent = exponent;
    }

    /**
     * Missing keys leave the fields null, except exponent: Integer.parseInt throws
     * NumberFormatException on a missing or non-integer value.
     */
    Currency(HashMap<String, String> xml) {
        numericCode = xml.get(CurrencyKeys.NUMERIC_CODE);
        symbol = xml.get(CurrencyKeys.SYMBOL);
        charCode = xml.get(CurrencyKeys.CHAR_CODE);
        exponent = Integer.parseInt(xml.get(CurrencyKeys.EXPONENT));
    }

    String getNumericCode() {
        return numericCode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    /**
     * Gets the character code of the currency, e.g. GBP or USD.
     *
     * @return Character code of the currency.
     */
    public String getCharCode() {
        return charCode;
    }

    /**
     * Gets the exponent of the currency. For most currencies, this is 2 as they have 100 sub units
     * to each major unit. Some currencies such as Yen have no subunits, so this value will be 0.
     *
     * @return Exponent value.
     */
    public int getExponent() {
        return exponent;
    }

    /**
     * Gets the currency symbol.
     *
     * @return The currency symbol.
     */
    public String getSymbol() {
        return symbol;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(numericCode);
        out.writeString(symbol);
        out.writeString(charCode);
        out.writeInt(exponent);
    }

    private class CurrencyKeys {

        static final String NUMERIC_CODE = "numeric-code";

        static final String SYMBOL = "symbol";

        static final String CHAR_CODE = "char-code";

        static final String EXPONENT = "exponent";
    }
}
