/* Stand-in for MPAndroidChart (not served): only the members that m4.BodeChartView calls, and what a test reads back. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    final List<Entry> values;
    final String label;
    /**
     * Starts black; MPAndroidChart data sets start light blue.
     */
    int color = 0xff000000;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public List<Entry> getValues() {
        return values;
    }
}
