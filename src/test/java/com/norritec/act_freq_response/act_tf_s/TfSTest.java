/*
 * Tests the H(s) screen: coefficients are entered through dialogs or read from a netlist, and the
 * dual plot is checked for curve values, the printed equation, tap readings, range settings and
 * CSV export. plotResonance builds the shared fixture by adding a denominator term, typing two
 * coefficients and following the plot button. curve reads data set 0 of a chart, whose x is log10
 * of frequency.
 */
package com.norritec.act_freq_response.act_tf_s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Ui.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_freq_response.act_text_preview.Activity_text_preview;
import com.norritec.act_freq_response.plot.Activity_bode_plot_s_dual;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.bode_plot.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TfSTest {
    /** Enters H(s) = 1/(s^2 + 0.2 s + 1) through the dialogs and opens its plot. */
    static Activity_bode_plot_s_dual plotResonance() {
        Activity_tf_s tf = Robolectric.buildActivity(Activity_tf_s.class).setup().get();
        // Adding a term makes room for the s² coefficient. Rows 0 and 1 then get 1 and 0.2, and
        // the untouched row supplies the constant term of s² + 0.2 s + 1.
        click(tf, R.id.btn_add_den);
        tapRow(tf, R.id.lv_den, 0);
        ok(type(R.id.et_input, "1"));
        tapRow(tf, R.id.lv_den, 1);
        ok(type(R.id.et_input, "0.2"));
        click(tf, R.id.btn_plot);
        return follow(tf, Activity_bode_plot_s_dual.class);
    }

    static List<Entry> curve(Activity_bode_plot_s_dual plot, int chartId) {
        return ((LineChart) plot.findViewById(chartId)).getData().getDataSetByIndex(0).getValues();
    }

    @Test
    public void enteredResonancePlotsInRadiansPerSecond() throws Exception {
        Activity_bode_plot_s_dual plot = plotResonance();
        // rad_rad puts the axis in rad/s, so x = 0 is ω = 1.
        click(plot, R.id.rad_rad);
        Entry mag = curve(plot, R.id.linechart1).get(0);
        assertEquals(0, mag.getX(), 1e-6);
        // At s = j the denominator is −1 + 0.2j + 1 = 0.2j, so |H| = 5, which is 20·log10(5) =
        // 13.98 dB, and the phase is −90°.
        assertEquals(13.98, mag.getY(), 0.01);
        assertEquals(-90, curve(plot, R.id.linechart2).get(0).getY(), 0.01);
        // The equation prints as the numerator, a line of dashes and the denominator, with s2
        // standing for s².
        assertTrue(((TextView) plot.findViewById(R.id.tv_html)).getText().toString().contains("\n---------------\ns2 + 0.2 s + 1"));
        Start.screenshot(plot.getWindow().getDecorView(), "s_dual");

        click(plot, R.id.rad_hz);
        // Switching to Hz must shift the first value by more than 1 dB.
        assertNotEquals(13.98, curve(plot, R.id.linechart1).get(0).getY(), 1);
    }

    @Test
    public void tapOnTheChartShowsTheReading() {
        Activity_bode_plot_s_dual plot = plotResonance();
        LineChart chart = plot.findViewById(R.id.linechart1);
        long t = SystemClock.uptimeMillis();
        // A down and an up event at the same time and place form a tap at (60, 50) in chart
        // pixels, which must open the first reading panel with an x value in Hz.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 50, 0));
        assertTrue(shown(plot, R.id.ll_reading1));
        assertTrue(((TextView) plot.findViewById(R.id.tv_reading1_x)).getText().toString().contains("Hz"));
    }

    @Test
    public void netlistReadThroughThePreview() throws Exception {
        Activity_tf_s tf = Robolectric.buildActivity(Activity_tf_s.class).setup().get();
        File f = new File(tf.getCacheDir(), "rc.cir");
        // .Y(S) fills the numerator list and .X(S) the denominator, as the checks below show; the
        // .AC LIN line with stop 1K must leave the range linear with a stop of 1000.
        Files.write(f.toPath(), ".Y(S) 2\n.X(S) 1 3 2\n.AC LIN 100 10 1K\n".getBytes());
        Activity_text_preview preview = loadNetlist(tf, R.id.menu_open, f);
        assertTrue(((TextView) preview.findViewById(R.id.tv_html)).getText().toString().contains(".X(S) 1 3 2"));

        assertEquals(3, ((ListView) tf.findViewById(R.id.lv_den)).getAdapter().getCount());
        // List items are Doubles, so the first numerator coefficient compares exactly as 2.0.
        assertEquals(2.0, (Double) ((ListView) tf.findViewById(R.id.lv_num)).getAdapter().getItem(0), 0);
        assertFalse(tf.freqRange.isLog());
        assertEquals(1000, tf.freqRange.getStopFreq(), 0);
    }

    @Test
    public void rangeDialogWithAnEmptyFieldKeepsPlotting() {
        Activity_bode_plot_s_dual plot = plotResonance();
        menu(plot, R.id.menu_setting);
        AlertDialog d = type(R.id.et_input2, "100");
        ((Spinner) d.findViewById(R.id.spinner_freq2)).setSelection(0);
        // Only the stop field gets 100; with the start field empty the sweep must still run from x
        // = 0 to x = 2, which is 1 to 100 in the chart's unit.
        ok(type(R.id.et_input1, ""));
        List<Entry> mag = curve(plot, R.id.linechart1);
        assertEquals(0, mag.get(0).getX(), 1e-6);
        assertEquals(2, mag.get(mag.size() - 1).getX(), 0.01);
    }

    @Test
    public void exportAsksANameAndHandsTheFileOn() {
        Activity_bode_plot_s_dual plot = plotResonance();
        menu(plot, R.id.menu_export);
        AlertDialog d = type(R.id.et_input, "");
        ok(d);
        // An empty name leaves the dialog showing, so nothing is exported yet.
        assertTrue(d.isShowing());

        ok(type(R.id.et_input, "resonance"));
        assertFalse(d.isShowing());
        // The CSV is written to the app's share directory under the typed name plus .csv.
        File csv = new File(((Myapp) plot.getApplication()).getShareDir(), "resonance.csv");
        assertTrue(csv.length() > 0);
        Intent chooser = next(plot);
        // The next intent is a chooser that wraps an ACTION_VIEW intent, so the file is handed to
        // another app to open.
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
