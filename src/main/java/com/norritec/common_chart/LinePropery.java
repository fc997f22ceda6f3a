/*
 * Plain settings object filled by the caller and read by BodeChartView. The axis properties set
 * the names, units and decimals, and the log limits apply only in drawLog.
 */
package com.norritec.common_chart;

/**
 * How one curve of a Bode chart is drawn.
 */
public class LinePropery {
    public String description = "";
    public boolean showLegend;
    public boolean showValues;
    /** Axis limits in decades (log10 of the frequency) for a log chart. */
    public int xLogMin;
    /**
     * Example: xLogMin -1 and xLogMax 4 span 0.1 to 10000.
     */
    public int xLogMax;
    public int lineColor;
    /** A tap on the curve shows its reading. */
    public boolean highlightEnabled;
    public String xLabel = "";
    public String yLabel = "";
    public boolean zoomEnabled;
    public Aaxis_Prop xAxisProp;
    public Aaxis_Prop yAxisProp;
    public int refLineCount;
}
