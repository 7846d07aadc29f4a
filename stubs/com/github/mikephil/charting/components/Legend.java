/*
 * Holds only the legend form; the library's legend has many more settings.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's legend.
 */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
