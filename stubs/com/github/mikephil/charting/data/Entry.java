/* Stand-in for MPAndroidChart (not served): only the members that m4.BodeChartView calls, and what a test reads back. */
package com.github.mikephil.charting.data;

public class Entry {
    final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
