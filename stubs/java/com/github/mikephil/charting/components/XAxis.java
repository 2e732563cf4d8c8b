package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * Stand-in for MPAndroidChart 2.x (not served here): the x axis settings; the label typeface and
 * rotation are used when the bar labels are drawn.
 */
public class XAxis {

    public enum XAxisPosition { BOTTOM }

    Typeface typeface;
    float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setSpaceBetweenLabels(int space) {
    }

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
