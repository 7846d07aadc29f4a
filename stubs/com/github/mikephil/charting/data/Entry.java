/*
 * Pairs one value with its x index; both are immutable.
 */
package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library: one value at an x index.
 */
public class Entry {
    private final float value;
    private final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
