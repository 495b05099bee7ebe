/*
 * Restricts a text field to a decimal number with a bounded count of digits before and after the
 * point by previewing each edit on the current text and accepting or rejecting it whole. The
 * shared preference "DecimalFormat" can raise the fractional limit to 3.
 */
package com.allaza.ivendpos.utility;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

    private int maxDigitsBeforeDecimalPoint = 18;
    private int maxDigitsAfterDecimalPoint = 2;

    Double base=0.0;

    public DecimalDigitsInputFilter() {
        String value = AppSharedPreferences.getString("DecimalFormat","2 Decimal Format");
        if(value.equalsIgnoreCase("3 Decimal Format")){
            maxDigitsAfterDecimalPoint =3;
        }
    }

    public DecimalDigitsInputFilter(int maxDigitsBeforeDecimalPoint, int maxDigitsAfterDecimalPoint){
        this.maxDigitsAfterDecimalPoint = maxDigitsAfterDecimalPoint;
        this.maxDigitsBeforeDecimalPoint = maxDigitsBeforeDecimalPoint;
        String value = AppSharedPreferences.getString("DecimalFormat","2 Decimal Format");
        // The preference wins over the argument, so a caller asking for 2 still gets 3 fractional
        // digits when "3 Decimal Format" is set.
        if(value.equalsIgnoreCase("3 Decimal Format"))
            this.maxDigitsAfterDecimalPoint =3;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        // With the defaults 18 and 2, "12.34" and ".5" match but "12.345" does not; an empty
        // result also matches, so the field can be cleared.
        if (!builder.toString().matches("(([0-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?")) {
            // A rejected deletion returns the removed slice, so the text stays unchanged; a
            // rejected insertion returns an empty string.
            if(source.length()==0)
                return dest.subSequence(dstart, dend);
            return "";
        } else {
            return null;
        }
    }
}
