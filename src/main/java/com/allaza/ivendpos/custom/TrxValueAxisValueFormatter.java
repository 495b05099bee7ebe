/*
 * Labels a bar chart's x-axis with transaction type names taken from a type-to-total map. The
 * constructor drops the "Coupon Issue" key, merges "Special Order" into "Order", and sorts the
 * remaining names in reverse alphabetical order. getFormattedValue truncates the axis value to an
 * index into that list. These edits are made on the caller's map itself, so reading the map
 * afterwards shows the merged totals without coupon issues.
 */
package com.allaza.ivendpos.custom;

import com.allaza.ivendpos.datamodule.AnalyticTrxData;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TrxValueAxisValueFormatter implements IAxisValueFormatter {


    private BarLineChartBase<?> chart;
    HashMap<String, Double> transactionTypeTotalMap;
    private ArrayList<String> trxTypeList;

    public TrxValueAxisValueFormatter(BarLineChartBase<?> chart, HashMap<String, Double> transactionTypeTotalMap) {

        this.chart = chart;
        this.transactionTypeTotalMap = transactionTypeTotalMap;
        this.trxTypeList = (ArrayList<String>) getTransactionTypeValue();

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int entryIndex=(int)value;
        if (entryIndex<trxTypeList.size()) {
            return trxTypeList.get(entryIndex);
        } else {
            return "";
        }
    }

    private List<String> getTransactionTypeValue() {

        List<String> transactionTypeList =null;

        if (transactionTypeTotalMap !=null) {
            // The removal happens before the key list is built, so coupon issues never get a
            // label.
            transactionTypeTotalMap.remove("Coupon Issue");

            if (transactionTypeTotalMap.containsKey("Special Order")) {
                // Renamed to "Order", added to any total already under that key.
                Double SpecialOrder = transactionTypeTotalMap.remove("Special Order");
                Double order = transactionTypeTotalMap.get("Order");
                // Example: Special Order 80.0 and Order 120.5 leave a single Order of 200.5.
                transactionTypeTotalMap.put("Order", order != null ? SpecialOrder + order : SpecialOrder);
            }

            Set<String> transactionTypeSet = transactionTypeTotalMap.keySet();
            // The new list is a copy of the key set, so later map changes do not alter the labels.
            // HashMap gives no key order, which is why the list is sorted next.
            transactionTypeList = new ArrayList<String>(transactionTypeSet);

            // Sorting is descending by string, so Sale, Refund and Order appear in that order from
            // index 0.
            Collections.sort(transactionTypeList, new TrxComparatorByName(true));

        }


        return transactionTypeList;
    }

    private class TrxComparatorByName implements Comparator<Object> {
            boolean objectOrString;
            public TrxComparatorByName(boolean objectOrString) {
                this.objectOrString=objectOrString;
            }
            @Override
            public int compare(Object lhs, Object rhs) {
                if(objectOrString) {
                        return rhs.toString().compareTo(lhs.toString());
                }else {
                    AnalyticTrxData lAnalyticTrxData = (AnalyticTrxData) lhs;
                    AnalyticTrxData rAnalyticTrxData = (AnalyticTrxData) rhs;
                    return rAnalyticTrxData.getTransactionType().compareTo(lAnalyticTrxData.getTransactionType());
                }
            }
        }
}
