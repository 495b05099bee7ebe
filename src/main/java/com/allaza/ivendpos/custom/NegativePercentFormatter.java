/*
 * Labels pie slices by formatting the chart value with the currency symbol in front. The sign
 * comes from a separate map of original values keyed by slice label, not from the value itself.
 * getFormattedValue needs the map and symbol that only the two-argument constructor sets.
 */
package com.allaza.ivendpos.custom;

import com.allaza.ivendpos.utility.Mylog;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Custom formatter used to format pie chart values as currency amounts,
 * prefixed with "-" when the original value of the entry is negative.
 */
public class NegativePercentFormatter implements IValueFormatter {

    protected DecimalFormat mFormat;
    String currencySymbol;
    HashMap<String, Double> convertedhashMapForPieChart;
    /**
     * Allow a custom decimalformat
     *
     * @param format
     */
    public NegativePercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    public NegativePercentFormatter(HashMap<String, Double> convertedhashMapForPieChart, String currencySymbol) {

        this.currencySymbol=currencySymbol;
        this.convertedhashMapForPieChart=convertedhashMapForPieChart;
        this.mFormat = new DecimalFormat("###,###,##0.00");
    }

    // IValueFormatter
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        String stringValue="";

        // Only pie entries can be formatted here, because the label is needed as the map key.
        PieEntry pieEntry = (PieEntry) entry;
        // Every slice label must be a key of the map; a missing label yields null, which fails
        // when unboxed to double.
        double originalValue = convertedhashMapForPieChart.get(pieEntry.getLabel());
        Mylog.e("PieEntry","PieEntryLable = "+pieEntry.getLabel()+"PieEntryValue = "+pieEntry.getValue());
        if(originalValue<0) {
            // Example: value 12.5, symbol "$" and a mapped original of -12.5 give "-$12.50".
            stringValue = "-"+currencySymbol + mFormat.format(value);
            Mylog.e("value", "-NegativePercentFormatter = "+stringValue);
        }else {
            stringValue = currencySymbol + mFormat.format(value);
            Mylog.e("value", "NegativePercentFormatter = " + stringValue);
        }
        return stringValue;
    }
}
