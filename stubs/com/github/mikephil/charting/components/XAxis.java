/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the project calls. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public void setPosition(XAxisPosition position) {
    }

    public void setAvoidFirstLastClipping(boolean avoid) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}
