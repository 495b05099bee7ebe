/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Draws one slice per entry, sized by its share of the total, with the centre text. */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setCenterTextSize(float size) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
    }

    /**
     * Ignored: the centre text is always drawn, unlike MPAndroidChart, which hides it when this is
     * false.
     */
    public void setDrawCenterText(boolean draw) {
    }

    /**
     * Ignored: entry labels are never drawn, while MPAndroidChart draws them by default.
     */
    public void setDrawEntryLabels(boolean draw) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setEntryLabelTypeface(Typeface typeface) {
    }

    /**
     * Ignored: slices always start at 270 degrees, the top, which is MPAndroidChart's default
     * rotation.
     */
    public void setRotationAngle(float angle) {
    }

    /**
     * Ignored: the pie cannot be spun by touch, which MPAndroidChart allows by default.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored: no transparent circle is drawn around the hole, unlike MPAndroidChart.
     */
    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    @Override
    protected Entry entryAt(float x, float y) {
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getValues()) total += Math.abs(e.getValue());
        // Slices start at the top (270 degrees) and run clockwise, as drawn.
        float angle = (float) ((Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) + 450f) % 360f);
        float start = 0f;
        for (PieEntry e : set.getValues()) {
            float sweep = total == 0f ? 0f : Math.abs(e.getValue()) / total * 360f;
            if (angle >= start && angle < start + sweep)
                return e;
            start += sweep;
        }
        return null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getValues()) total += Math.abs(e.getValue());
        float size = Math.min(getWidth(), getHeight()) - 20f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        float angle = 270f;
        for (int i = 0; i < set.getValues().size() && total > 0f; i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float value = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
            paint.setColor(Color.BLACK);
            canvas.drawText(valueText(value, e, 0), cx + (float) Math.cos(mid) * size / 3f, cy + (float) Math.sin(mid) * size / 3f, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, size / 2f * holeRadius / 100f, paint);
        }
        paint.setColor(Color.BLACK);
        canvas.drawText(centerText.toString(), cx - paint.measureText(centerText.toString()) / 2f, cy, paint);
    }
}
