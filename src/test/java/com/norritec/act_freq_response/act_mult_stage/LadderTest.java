/*
 * Robolectric tests of the ladder-network screen. They set the frequency or load a netlist file,
 * then plot, and follow the started plot activities to read their chart data. Other cases cover
 * empty impedances, which block plotting, and preview mode, which blocks edits but still plots.
 * open() passes the "Preview" extra, and curve() reads the first dataset of a LineChart.
 */
package com.norritec.act_freq_response.act_mult_stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_freq_response.expr_edit.Activity_bode_expr_edit;
import com.norritec.act_freq_response.plot.Activity_bode_plot_multstage_full;
import com.norritec.act_freq_response.plot.Activity_bode_plot_multstage_main;
import com.norritec.bode_plot.R;
import com.norritec.bode_plot.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LadderTest {
    static Activity_bode_plot_multstage open(boolean preview) {
        // The component class name is set explicitly, so Robolectric builds the activity with the
        // Preview extra in its starting intent.
        Intent intent = new Intent().setClassName("com.norritec.bode_plot", Activity_bode_plot_multstage.class.getName()).putExtra("Preview", preview);
        return Robolectric.buildActivity(Activity_bode_plot_multstage.class, intent).setup().get();
    }

    static List<Entry> curve(Activity a, int chartId) {
        return ((LineChart) a.findViewById(chartId)).getData().getDataSetByIndex(0).getValues();
    }

    @Test
    public void oneSectionExamplePlotsItsCorner() {
        Activity_bode_plot_multstage ladder = open(false);
        // The built-in example starts with every stage impedance filled in.
        assertTrue(StageComponent.allReady(ladder.zcomps));
        menu(ladder, R.id.menu_setting);
        // The settings dialog takes the frequency 994.7, with the first unit in the spinner
        // selected. The first plotted point is then expected at -3.01 dB in magnitude and -45° in
        // phase.
        AlertDialog d = type(R.id.et_input1, "994.7");
        ((Spinner) d.findViewById(R.id.spinner_freq1)).setSelection(0);
        ok(d);
        click(ladder, R.id.btn_plot);
        Activity_bode_plot_multstage_main plot = follow(ladder, Activity_bode_plot_multstage_main.class);
        assertEquals(-3.01, curve(plot, R.id.linechart1).get(0).getY(), 0.01);
        Start.screenshot(ladder.getWindow().getDecorView(), "multstage");

        click(plot, R.id.btn_chart_phase);
        assertEquals(-45, curve(follow(plot, Activity_bode_plot_multstage_full.class), R.id.linechart1).get(0).getY(), 0.1);
    }

    /** Plots three sections whose six impedances are all R1 of the given value, read from a file. */
    static Activity_bode_plot_multstage_main plotThreeSectionsOf(String r1) throws Exception {
        Activity_bode_plot_multstage ladder = open(false);
        File f = new File(ladder.getCacheDir(), "ladder.cir");
        // Three sections with six impedances all equal to R1; the .AC line sets a log sweep with
        // 100 points up to 100K.
        Files.write(f.toPath(), (".STAGE 3\n.COMP\nR1 " + r1 + "\n.ZCOMP\nZ1 R1\nZ2 R1\nZ3 R1\nZ4 R1\nZ5 R1\nZ6 R1\n.AC LOG 100 10 100K\n").getBytes());
        loadNetlist(ladder, R.id.menu_open, f);
        click(ladder, R.id.btn_plot);
        return follow(ladder, Activity_bode_plot_multstage_main.class);
    }

    @Test
    public void threeSectionsOfOneOhmFromAFile() throws Exception {
        List<Entry> mag = curve(plotThreeSectionsOf("1"), R.id.linechart1);
        // Resistive sections make the gain flat. With R1 = 1, three sections give 1/13, and
        // 20·log10(1/13) ≈ -22.28 dB at every point.
        for (Entry e : mag) assertEquals(-22.28, e.getY(), 0.01);
    }

    @Test
    public void shortedSectionsHaveNoResponseAndBothSweepsEnd() throws Exception {
        Activity_bode_plot_multstage_main plot = plotThreeSectionsOf("0");
        // With R1 = 0 there is no response to plot. Both the magnitude and phase charts come out
        // empty, yet the plotting finishes.
        assertTrue(curve(plot, R.id.linechart1).isEmpty());
        click(plot, R.id.btn_chart_phase);
        assertTrue(curve(follow(plot, Activity_bode_plot_multstage_full.class), R.id.linechart1).isEmpty());
    }

    @Test
    public void emptyImpedanceIsRefused() {
        Activity_bode_plot_multstage ladder = open(false);
        tapRow(ladder, R.id.lv_zcomp, 1);
        Intent request = next(ladder);
        Activity_bode_expr_edit ed = start(request, Activity_bode_expr_edit.class);
        // Clearing the editor and pressing done returns an empty expression for Z2, so allReady
        // turns false.
        click(ed, R.id.ibtn_ac);
        menu(ed, R.id.menu_done);
        returnResult(ladder, request, ed);
        assertFalse(StageComponent.allReady(ladder.zcomps));

        click(ladder, R.id.btn_plot);
        // Plotting with an empty impedance starts no activity. Instead it shows the
        // empty-impedance message followed by the impedance's name.
        assertNull(next(ladder));
        assertEquals(ladder.getString(R.string.impedance_empty) + " Z2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void previewRefusesEditsButPlots() {
        Activity_bode_plot_multstage ladder = open(true);
        tapRow(ladder, R.id.lv_comp, 0);
        assertEquals(ladder.getString(R.string.preview_locked), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tapRow(ladder, R.id.lv_zcomp, 0);
        // In preview mode a tap on an impedance row starts no editor, while the plot button still
        // opens the plot screen.
        assertNull(next(ladder));
        click(ladder, R.id.btn_plot);
        follow(ladder, Activity_bode_plot_multstage_main.class);
    }
}
