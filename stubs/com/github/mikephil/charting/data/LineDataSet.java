/*
 * Stores entries, label and look; LineChart here ignores the circle-hole and draw-values flags,
 * which the library renders.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library: the entries of one line with its label and look.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    public float lineWidth = 1f;
    public float circleSize = 4f;
    public int color = 0xff000000;
    public int circleColor = 0xff000000;
    public boolean drawCircleHole = true;
    public boolean drawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Line width. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Circle size. */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Circle colour. */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Whether circles have a hole. */
    public void setDrawCircleHole(boolean hole) {
        drawCircleHole = hole;
    }

    /** Whether values are written beside the points. */
    public void setDrawValues(boolean values) {
        drawValues = values;
    }
}
