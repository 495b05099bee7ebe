/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;
    protected boolean drawLabels = true;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    /**
     * Ignored, unlike MPAndroidChart: bars always scale from the lower of 0 and the smallest
     * value.
     */
    public void setAxisMinimum(float min) {
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setLabelCount(int count, boolean force) {
    }
}
