package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (not served here): the x labels and the data sets of a bar chart.
 */
public class BarData {

    private final String[] xVals;
    private final List<BarDataSet> dataSets;

    public BarData(String[] xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public String[] getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
