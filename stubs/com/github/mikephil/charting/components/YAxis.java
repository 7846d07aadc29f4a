/*
 * Defaults to a fixed 0 to 100 range, whereas the library fits unset bounds to the data.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's y axis: its range and whether it shows.
 */
public class YAxis {
    public float min = 0f;
    public float max = 100f;
    public boolean enabled = true;

    /** Largest value. */
    public void setAxisMaxValue(float max) {
        this.max = max;
    }

    /** Smallest value. */
    public void setAxisMinValue(float min) {
        this.min = min;
    }

    /** Whether the axis shows. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
