/* Stand-in for MPAndroidChart (not served): only the members that m4.BodeChartView calls, and what a test reads back. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: fixed limits (NaN when taken from the data) and the formatter of its labels. */
public class AxisBase {
    float min = Float.NaN, max = Float.NaN;
    ValueFormatter formatter = new ValueFormatter() {
    };

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void resetAxisMinimum() {
        min = Float.NaN;
    }

    public void resetAxisMaximum() {
        max = Float.NaN;
    }

    /**
     * Gives NaN unless a minimum was set; MPAndroidChart returns the limit it computed from the
     * data.
     */
    public float getAxisMinimum() {
        return min;
    }

    public float getAxisMaximum() {
        return max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }
}
