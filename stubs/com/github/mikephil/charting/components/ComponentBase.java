/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {
    protected boolean enabled = true;
    protected float textSize = 10f;
    protected Typeface typeface;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stored only: all chart text is drawn at 24 px here, unlike MPAndroidChart.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setYOffset(float offset) {
    }
}
