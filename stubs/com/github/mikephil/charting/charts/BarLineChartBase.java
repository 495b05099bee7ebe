/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Distance between the smallest and the largest x of the data (all of it is visible). */
    public float getVisibleXRange() {
        // MPAndroidChart returns the x range of the current, possibly zoomed viewport; with no
        // zoom here it is the whole data range, or 0 with no data.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (data != null) {
            for (Object set : data.getDataSets()) {
                for (Entry e : ((DataSet<?>) set).getValues()) {
                    min = Math.min(min, e.getX());
                    max = Math.max(max, e.getX());
                }
            }
        }
        return max < min ? 0f : max - min;
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }
}
