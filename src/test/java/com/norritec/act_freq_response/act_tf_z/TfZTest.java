/*
 * Tests the H(z) screen: a first-order filter typed into the denominator list is plotted against
 * normalized and absolute frequency, with sample rate and range changed through menu dialogs, and
 * coefficients are also read from a netlist file. plotFirstOrder is the shared fixture. near reads
 * data set 0 of a chart and returns the point whose x is closest. setSampleRate types a rate, sets
 * the unit spinner to its first entry and confirms.
 */
package com.norritec.act_freq_response.act_tf_z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_freq_response.plot.Activity_bode_plot_z_dual;
import com.norritec.act_freq_response.plot.Activity_bode_plot_z_full;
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
public class TfZTest {
    /** Enters H(z) = 1/(1 - 0.5 z^-1) and opens its plot. */
    static Activity_bode_plot_z_dual plotFirstOrder() {
        Activity_tf_z tf = Robolectric.buildActivity(Activity_tf_z.class).setup().get();
        tapRow(tf, R.id.lv_den, 1);
        // Row 1 holds the z^-1 coefficient, so −0.5 gives 1 − 0.5 z^-1 while row 0 keeps its 1.
        ok(type(R.id.et_input, "-0.5"));
        click(tf, R.id.btn_plot);
        return follow(tf, Activity_bode_plot_z_dual.class);
    }

    static String equation(Activity plot) {
        return ((TextView) plot.findViewById(R.id.tv_html)).getText().toString();
    }

    static Entry near(Activity a, int chartId, double x) {
        List<Entry> values = ((LineChart) a.findViewById(chartId)).getData().getDataSetByIndex(0).getValues();
        Entry best = values.get(0);
        for (Entry e : values) if (Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        return best;
    }

    static void setSampleRate(Activity plot, String text) {
        menu(plot, R.id.menu_fs);
        AlertDialog d = type(R.id.et_input, text);
        ((Spinner) d.findViewById(R.id.spinner_freq)).setSelection(0);
        ok(d);
    }

    @Test
    public void enteredFirstOrderPlotsNormalizedAndAbsolute() throws Exception {
        Activity_bode_plot_z_dual plot = plotFirstOrder();
        // The equation must be "1", twelve dashes and the denominator; passing it as the message
        // shows the text when the match fails.
        assertTrue(equation(plot), equation(plot).matches("1\\n-{12}\\n1 - 0.5 z-1"));
        // At zero frequency z^-1 = 1, so H = 1/0.5 = 2, which is 6.02 dB, with 0° of phase.
        assertEquals(6.02, near(plot, R.id.linechart1, 0).getY(), 0.01);
        assertEquals(0, near(plot, R.id.linechart2, 0).getY(), 0.5);
        // At a quarter of the sample rate z^-1 = −j and the denominator is 1 + 0.5j, so |H| =
        // 1/1.118, which is −0.969 dB, and the phase is −atan(0.5) = −26.57°.
        assertEquals(-0.969, near(plot, R.id.linechart1, 0.25).getY(), 0.02);
        assertEquals(-26.57, near(plot, R.id.linechart2, 0.25).getY(), 0.2);
        Start.screenshot(plot.getWindow().getDecorView(), "z_dual");

        setSampleRate(plot, "8000");
        click(plot, R.id.rad_abs_freq);
        // With fs = 8000 the same point lies at 0.25 × 8000 = 2000 Hz, so both values repeat on
        // the absolute axis.
        assertEquals(-0.969, near(plot, R.id.linechart1, 2000).getY(), 0.02);
        assertEquals(-26.57, near(plot, R.id.linechart2, 2000).getY(), 0.2);

        menu(plot, R.id.menu_setting);
        ok(type(R.id.et_input1, "1"));
        click(plot, R.id.rad_hz);
        // The sample-rate label must still show the 8 of 8000 after the range and unit changes.
        assertTrue(((TextView) plot.findViewById(R.id.tv_fs)).getText().toString().contains("8"));
    }

    @Test
    public void typedNumeratorIsWrittenAsTyped() {
        Activity_tf_z tf = Robolectric.buildActivity(Activity_tf_z.class).setup().get();
        click(tf, R.id.btn_add_num);
        tapRow(tf, R.id.lv_num, 0);
        ok(type(R.id.et_input, "2"));
        tapRow(tf, R.id.lv_num, 1);
        ok(type(R.id.et_input, "1"));
        click(tf, R.id.btn_plot);
        Activity_bode_plot_z_dual plot = follow(tf, Activity_bode_plot_z_dual.class);
        // Numerator rows 2 and 1 are printed as "2.0 + z-1", with the typed 2 shown as a double.
        assertTrue(equation(plot), equation(plot).startsWith("2.0 + z-1\n"));
    }

    @Test
    public void absoluteLogChartIsInDecades() {
        Activity_bode_plot_z_dual plot = plotFirstOrder();
        setSampleRate(plot, "8000");
        click(plot, R.id.rad_abs_freq);
        menu(plot, R.id.menu_setting);
        AlertDialog d = dialog();
        d.findViewById(R.id.rad_log).performClick();
        ok(d);
        // Asking for 1e9 returns the highest sampled frequency, which must be Nyquist, 8000 / 2 =
        // 4000 Hz, placed on the log10 axis.
        Entry last = near(plot, R.id.linechart1, 1e9);
        assertEquals(Math.log10(4000), last.getX(), 0.05);
        // At Nyquist z^-1 = −1, so the denominator is 1.5 and the gain is 20·log10(1/1.5) ≈ −3.52
        // dB.
        assertEquals(20 * Math.log10(1 / 1.5), last.getY(), 0.05);

        click(plot, R.id.btn_chart_phase);
        Activity_bode_plot_z_full full = follow(plot, Activity_bode_plot_z_full.class);
        // The full phase screen must begin within 1° of 0, the phase near zero frequency.
        assertEquals(0, ((LineChart) full.findViewById(R.id.linechart1)).getData().getDataSetByIndex(0).getValues().get(0).getY(), 1);
    }

    @Test
    public void emptySampleRateFallsBackAndKeepsPlotting() {
        Activity_bode_plot_z_dual plot = plotFirstOrder();
        menu(plot, R.id.menu_fs);
        ok(type(R.id.et_input, ""));
        click(plot, R.id.rad_abs_freq);
        // With the rate field empty the plot must still run; the test only requires the highest
        // point's x to stay at or below 500.
        assertTrue(near(plot, R.id.linechart1, 1e9).getX() <= 500);
    }

    @Test
    public void zNetlistReadThroughThePreview() throws Exception {
        Activity_tf_z tf = Robolectric.buildActivity(Activity_tf_z.class).setup().get();
        File f = new File(tf.getCacheDir(), "fir.txt");
        // .Y(Z) gives two numerator coefficients and .X(Z) one denominator coefficient, so the
        // filter is 0.5 + 0.5 z^-1.
        Files.write(f.toPath(), ".Y(Z) 0.5 0.5\n.X(Z) 1\n".getBytes());
        loadNetlist(tf, R.id.menu_open, f);

        assertEquals(2, ((ListView) tf.findViewById(R.id.lv_num)).getAdapter().getCount());
        assertEquals(1, ((ListView) tf.findViewById(R.id.lv_den)).getAdapter().getCount());
    }
}
