/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws one bar per entry, its value above it and the x label below it. */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignored: no bar shadow is ever drawn here, while MPAndroidChart draws a grey full-height bar
     * behind each bar when this is on.
     */
    public void setDrawBarShadow(boolean draw) {
    }

    public void setDrawValueAboveBar(boolean above) {
    }

    public void setFitBars(boolean fit) {
    }

    @Override
    protected Entry entryAt(float x, float y) {
        Entry nearest = null;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
            }
        }
        float slot = minX + (getWidth() == 0 ? 0f : x / getWidth() * (maxX - minX + 1f));
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                if (nearest == null || Math.abs(e.getX() + 0.5f - slot) < Math.abs(nearest.getX() + 0.5f - slot))
                    nearest = e;
            }
        }
        return nearest;
    }

    /**
     * No axis lines, grid lines or y labels are drawn here, unlike MPAndroidChart, and an x label
     * is written under every bar whenever the x axis has a formatter.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f, minY = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                minY = Math.min(minY, e.getY());
            }
        }
        if (minX > maxX) return;
        float slots = maxX - minX + 1f, slotWidth = getWidth() / slots, top = 30f, bottom = getHeight() - 30f;
        float range = (maxY - minY) == 0f ? 1f : maxY - minY, zeroY = bottom - (-minY / range) * (bottom - top);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                float left = (e.getX() - minX) * slotWidth, width = slotWidth * data.getBarWidth();
                float y = bottom - ((e.getY() - minY) / range) * (bottom - top);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(y, zeroY), left + width, Math.max(y, zeroY), paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(valueText(e.getY(), e, s), left, Math.min(y, zeroY) - 4f, paint);
                if (xAxis.getValueFormatter() != null) {
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), left, getHeight() - 4f, paint);
                }
            }
        }
    }
}
