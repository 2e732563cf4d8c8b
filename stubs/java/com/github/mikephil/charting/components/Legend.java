package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (not served here): the legend's settings, which the plain bars ignore.
 */
public class Legend {

    public enum LegendPosition { BELOW_CHART_LEFT }

    public enum LegendForm { SQUARE }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }
}
