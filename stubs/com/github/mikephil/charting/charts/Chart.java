/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A plain view that keeps the data it was given and draws it simply in onDraw. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24f);
        if (data == null) {
            canvas.drawText("No chart data available.", 10f, getHeight() / 2f, paint);
        } else {
            drawData(canvas);
        }
    }

    protected abstract void drawData(Canvas canvas);

    /** The entry under a tap at x, y, or null. */
    protected abstract Entry entryAt(float x, float y);

    /** A tap on a value reports it to the OnChartValueSelectedListener, elsewhere onNothingSelected. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift reports, even at the end of a drag or with highlight per tap turned off,
        // and the Highlight passed is empty, unlike MPAndroidChart's, which carries the entry's x,
        // y and data set index.
        if (event.getAction() == MotionEvent.ACTION_UP && selectionListener != null) {
            Entry entry = data == null ? null : entryAt(event.getX(), event.getY());
            if (entry != null)
                selectionListener.onValueSelected(entry, new Highlight());
            else
                selectionListener.onNothingSelected();
        }
        return true;
    }

    protected String valueText(float value, Entry entry, int dataSetIndex) {
        IValueFormatter f = data.getValueFormatter();
        return f == null ? String.valueOf(value) : f.getFormattedValue(value, entry, dataSetIndex, null);
    }

    /**
     * No animation runs: the chart is just redrawn at once, where MPAndroidChart grows the values
     * in over the duration.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void animateY(int duration) {
        invalidate();
    }

    public void animateY(int duration, Easing.EasingOption easing) {
        invalidate();
    }

    /**
     * Ignored: nothing is highlighted, unlike MPAndroidChart.
     */
    public void highlightValues(Highlight[] highs) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }
}
