/*
 * Labels a bar chart's x-axis with transaction type names. At construction it takes the keys of a
 * type-to-count map, folds any "Special Order" count into "Order", and sorts the names in reverse
 * alphabetical order. Each axis value is then truncated to an index into that fixed list. The
 * caller's map is changed in place, so the caller afterwards sees the merged "Order" entry.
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

public class TrxValueAxisCountFormatter implements IAxisValueFormatter {


    private BarLineChartBase<?> chart;
    HashMap<String, Integer> transactionTypeCountMap;
    private ArrayList<String> trxTypeList;

    public TrxValueAxisCountFormatter(BarLineChartBase<?> chart, HashMap<String, Integer> transactionTypeCountMap) {

        this.chart = chart;
        this.transactionTypeCountMap = transactionTypeCountMap;
        // The cast holds because a non-null map yields a new ArrayList. A null map leaves the list
        // null, so a map is needed before any label is requested.
        this.trxTypeList= (ArrayList<String>) getTransactionTypeValue();

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 2.7 maps to entry 2; indexes past the end get an empty label.
        int entryIndex=(int)value;
        if (entryIndex<trxTypeList.size()) {
            return trxTypeList.get(entryIndex);
        } else {
            return "";
        }
    }

    private List<String> getTransactionTypeValue() {

        List<String> transactionTypeList =null;

        if (transactionTypeCountMap !=null) {
            if (transactionTypeCountMap.containsKey("Special Order")) {
                // "Special Order" is relabelled "Order", added to any count already stored under
                // "Order".
                Integer SpecialOrder = transactionTypeCountMap.remove("Special Order");
                Integer order = transactionTypeCountMap.get("Order");
                // Example: Special Order 3 and Order 5 become a single Order of 8.
                transactionTypeCountMap.put("Order", order != null ? SpecialOrder + order : SpecialOrder);
            }
            // HashMap key order is unspecified, so the sort below is what fixes the label order.
            Set<String> transactionTypeSet = transactionTypeCountMap.keySet();

            transactionTypeList = new ArrayList<String>(transactionTypeSet);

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
                        // Reversing compareTo sorts in descending, case-sensitive order; for
                        // example, Refund, Order, Sale become Sale, Refund, Order.
                        return rhs.toString().compareTo(lhs.toString());
                }else {
                    AnalyticTrxData lAnalyticTrxData = (AnalyticTrxData) lhs;
                    AnalyticTrxData rAnalyticTrxData = (AnalyticTrxData) rhs;
                    return rAnalyticTrxData.getTransactionType().compareTo(lAnalyticTrxData.getTransactionType());
                }
            }
        }
}
