/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keeps the data sets it was given and how their values are written. */
public class ChartData<T> {
    protected final List<T> dataSets;
    IValueFormatter valueFormatter;
    int valueTextColor = Color.BLACK;
    float valueTextSize = 9f;
    Typeface valueTypeface;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** The colours of all data sets, in order. */
    public int[] getColors() {
        List<Integer> all = new ArrayList<>();
        for (T set : dataSets) all.addAll(((DataSet<?>) set).getColors());
        int[] colors = new int[all.size()];
        for (int i = 0; i < colors.length; i++) colors[i] = all.get(i);
        return colors;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }
}
