/*
 * Formats bar value labels with thousands grouping, exactly two decimals and no symbol; negatives
 * keep the minus sign, so -1234.5 becomes "-1,234.50" and 0.3 becomes "0.30".
 */
package com.allaza.ivendpos.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class NegativeBarFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public NegativeBarFormatter() {
        mFormat = new DecimalFormat("###,###,##0.00");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {

       return mFormat.format(value);
    }
}
