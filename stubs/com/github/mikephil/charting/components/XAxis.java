/* Stand-in for MPAndroidChart (not served): only the members that m4.BodeChartView calls, and what a test reads back. */
package com.github.mikephil.charting.components;

/**
 * Empty, unlike MPAndroidChart's XAxis.
 */
public class XAxis extends AxisBase {
}
