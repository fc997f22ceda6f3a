/* Stand-in for MPAndroidChart (not served): only the members that m4.BodeChartView calls, and what a test reads back. */
package com.github.mikephil.charting.data;

public class LineData {
    final LineDataSet[] sets;

    public LineData(LineDataSet... sets) {
        this.sets = sets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        // Throws when out of range; MPAndroidChart returns null.
        return sets[index];
    }
}
