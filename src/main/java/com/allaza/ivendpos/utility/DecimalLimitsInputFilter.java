/*
 * Checks each edit of a text field by building the text the edit would produce and matching it
 * against a digits, optional dot, digits pattern. An edit that passes is kept as typed, and one
 * that fails is dropped.
 */
package com.allaza.ivendpos.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a decimal field take at most the given digits before and after the decimal point.
 */
public class DecimalLimitsInputFilter implements InputFilter {

    private final int maxDigitsBeforeDecimalPoint;
    private final int maxDigitsAfterDecimalPoint;

    public DecimalLimitsInputFilter(int maxDigitsBeforeDecimalPoint, int maxDigitsAfterDecimalPoint) {
        this.maxDigitsBeforeDecimalPoint = maxDigitsBeforeDecimalPoint;
        this.maxDigitsAfterDecimalPoint = maxDigitsAfterDecimalPoint;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        // With limits 8 and 3, "12345678.125" passes and "1.2345" fails, while "" and "." pass
        // because both digit runs may be empty.
        if (builder.toString().matches("[0-9]{0," + maxDigitsBeforeDecimalPoint + "}(\\.[0-9]{0," + maxDigitsAfterDecimalPoint + "})?"))
            return null;
        // A rejected deletion has an empty source, so the removed text is returned and stays in
        // place; a rejected insertion inserts nothing.
        return source.length() == 0 ? dest.subSequence(dstart, dend) : "";
    }
}
