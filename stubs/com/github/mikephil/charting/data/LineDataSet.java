package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library: the entries of one line with its label and look. The
 * one-letter setters are the names the app calls.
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
    public void b(float width) {
        lineWidth = width;
    }

    /** Circle size. */
    public void a(float size) {
        circleSize = size;
    }

    /** Line colour. */
    public void b(int color) {
        this.color = color;
    }

    /** Circle colour. */
    public void h(int color) {
        circleColor = color;
    }

    /** Whether circles have a hole. */
    public void d(boolean hole) {
        drawCircleHole = hole;
    }

    /** Whether values are written beside the points. */
    public void a(boolean values) {
        drawValues = values;
    }
}
