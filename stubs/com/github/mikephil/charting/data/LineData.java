/*
 * Holds the x labels and exactly one data set, while the library's LineData can hold several.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library: the x labels and the one line drawn against them.
 */
public class LineData {
    private final List xVals;
    private final LineDataSet dataSet;

    public LineData(List xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List getXVals() {
        return xVals;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
