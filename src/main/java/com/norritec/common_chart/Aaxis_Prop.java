/*
 * Plain holder for one axis; decimals is the number of digits BodeChartView.format writes after
 * the point.
 */
package com.norritec.common_chart;

/**
 * An axis of a Bode chart: its name and unit, and the decimals of its labels and readings.
 */
public class Aaxis_Prop {
    public String name;
    public String unit;
    public int decimals;

    public Aaxis_Prop(String name, String unit, int decimals) {
        this.name = name;
        this.unit = unit;
        this.decimals = decimals;
    }
}
