/*
 * Labels y-axis values as the currency symbol followed by a grouped two-decimal amount; with "$",
 * 1500 gives "$1,500.00" and -2.5 gives "$-2.50".
 */
package com.allaza.ivendpos.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class TrxYAxisValueFormatter implements IAxisValueFormatter {

    private String currencySymbol;
    private DecimalFormat mFormat;

    public TrxYAxisValueFormatter(String currencySymbol) {

        this.currencySymbol = currencySymbol;
        mFormat = new DecimalFormat("###,###,##0.00");

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return ""+ currencySymbol + mFormat.format(value);

    }
}
