/*
 * Formats chart value labels with thousands grouping and exactly one decimal place, then a space
 * and a dollar sign; for example, 1234.56 becomes "1,234.6 $" and 0.5 becomes "0.5 $".
 */
package com.allaza.ivendpos.custom;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " $";
    }
}
