package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x (not served here): one bar's value at an x index.
 */
public class BarEntry {

    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
