/*
 * Configures an MPAndroidChart LineChart on each draw. drawLog or drawLinear fixes the x range and
 * then calls draw. draw sets the texts, replaces the data set, installs formatters that turn axis
 * values back into readable numbers, and wires the tap reading. State lives only in the chart and
 * the views, and each draw overwrites what the previous one installed.
 */
package m4;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.LinePropery;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One Bode chart: the curve on its LineChart, the title and axis labels, and the reading of a
 * tapped point. In a log chart the x values are decades (log10 of the frequency).
 */
public class BodeChartView {
    /**
     * Index 4 is the empty prefix; each step left or right is a factor of 1000, from pico to tera.
     */
    static final String[] PREFIXES = {"p", "n", "\u00b5", "m", "", "k", "M", "G", "T"};

    LineChart chart;
    TextView titleView, yUnitView, xUnitView, readingXView, readingYView;
    LinearLayout readingLayout;

    public BodeChartView(LineChart chart, TextView title, TextView yUnit, TextView xUnit, LinearLayout chartLayout,
                         LinearLayout chartAll, LinearLayout reading, TextView readingX, TextView readingY) {
        this.chart = chart;
        this.titleView = title;
        this.yUnitView = yUnit;
        this.xUnitView = xUnit;
        this.readingLayout = reading;
        this.readingXView = readingX;
        this.readingYView = readingY;
    }

    /**
     * The limits are in decades, so xLogMin 1 and xLogMax 5 show 10 to 100000.
     */
    public void drawLog(Context context, Activity activity, ArrayList<Entry> entries, LinePropery lp) {
        chart.getXAxis().setAxisMinimum(lp.xLogMin);
        chart.getXAxis().setAxisMaximum(lp.xLogMax);
        draw(entries, lp, true);
    }

    public void drawLinear(Context context, Activity activity, ArrayList<Entry> entries, LinePropery lp) {
        // Clears limits that a log draw may have set on this same chart, so the data decides the
        // range.
        chart.getXAxis().resetAxisMinimum();
        chart.getXAxis().resetAxisMaximum();
        draw(entries, lp, false);
    }

    /** value with an SI prefix, such as 1.5 kHz. */
    static String format(double value, Aaxis_Prop axis) {
        // Starts at the empty prefix, and only Hz and rad/s values move. Example: 1500 Hz with 1
        // decimal becomes 1.5 at p 5, giving "1.5 kHz". 0.002 Hz with 3 decimals becomes 2 at p 3,
        // giving "2.000 mHz". Values past tera stay in tera, such as 5000 T.
        int p = 4;
        double v = value;
        if ((axis.unit.equals("Hz") || axis.unit.equals("rad/s")) && value != 0) {
            while (Math.abs(v) >= 1000 && p < PREFIXES.length - 1) { v /= 1000; p++; }
            while (Math.abs(v) < 1 && p > 0) { v *= 1000; p--; }
        }
        // Zero and other units keep p at 4, so the prefix is empty. trim drops the trailing space
        // when the unit is also empty. The default locale may make the decimal separator a comma.
        return (String.format(Locale.getDefault(), "%." + axis.decimals + "f ", v) + PREFIXES[p] + axis.unit).trim();
    }

    void draw(ArrayList<Entry> entries, LinePropery lp, boolean log) {
        titleView.setText(lp.yAxisProp.name);
        yUnitView.setText(lp.yLabel);
        xUnitView.setText(lp.xLabel);
        // New data makes an earlier reading stale, so the reading is hidden until the next tap.
        readingLayout.setVisibility(View.GONE);

        LineDataSet set = new LineDataSet(entries, lp.description);
        set.setColor(lp.lineColor);
        chart.setData(new LineData(set));
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // In a log chart an axis value of 3 is shown as 10^3, which is "1 kHz" with 0
                // decimals in Hz.
                return format(log ? Math.pow(10, value) : value, lp.xAxisProp);
            }
        });
        chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return format(value, lp.yAxisProp);
            }
        });
        // With highlighting off the listener is cleared, which also removes one set by an earlier
        // draw.
        chart.setOnChartValueSelectedListener(!lp.highlightEnabled ? null : new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The tap reading converts x the same way as the axis labels.
                readingXView.setText(lp.xAxisProp.name + " : " + format(log ? Math.pow(10, e.getX()) : e.getX(), lp.xAxisProp));
                readingYView.setText(lp.yAxisProp.name + " : " + format(e.getY(), lp.yAxisProp));
                readingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected() {
                readingLayout.setVisibility(View.GONE);
            }
        });
        // Redraws the chart with the new data and formatters.
        chart.invalidate();
    }
}
