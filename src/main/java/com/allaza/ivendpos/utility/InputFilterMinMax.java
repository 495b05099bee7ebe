/*
 * Limits an EditText's whole numeric value to a range: filter rebuilds the text an edit would
 * produce and keeps the edit only if that text parses as a long within the bounds.
 */
package com.allaza.ivendpos.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * To set Min and Max in Edit text
 *
 */

public class InputFilterMinMax implements InputFilter {
    private long longmin, longmax;
    private long min, max;

    public InputFilterMinMax(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        // Non-integer strings make parseInt throw NumberFormatException here.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Splices the new text in place of dstart to dend; typing "5" after "1" gives "15".
            String input = dest.toString().substring(0, dstart) + source.subSequence(start, end)
                    + dest.toString().substring(dend);
            long value = Long.parseLong(input);
            Mylog.i("InputFilter", "input=" + value);

            if (isInRange(min, max, value))
                return null;
        } catch (NumberFormatException nfe) {
        }

        // Returning "" drops the edit, including non-numeric text and deleting the last digit,
        // because "" does not parse.
        return "";
    }


    /**
     * The bounds may come in either order: with min 10 and max 1, the value 5 is accepted.
     */
    private boolean isInRange(long a, long b, long c) {
        Mylog.i("InputFilter", "isValid=" + ((b > a ? c >= a && c <= b : c >= b && c <= a)));
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
