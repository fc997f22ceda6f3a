/*
 * Drives the RLC calculator screen under Robolectric and checks the Bode curves it plots for a
 * preset, for a circuit built in the gain editor, and for netlists read from a file. Tests start
 * at open, which launches the screen with or without the custom flag. plot presses a chart button,
 * follows into the full-screen plot and reads data set 0, whose x values are log10 of frequency.
 * near maps a wanted x to the closest sampled point, so expected values are compared within a
 * tolerance.
 */
package com.norritec.act_freq_response.act_rlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_freq_response.expr_edit.Activity_bode_expr_edit;
import com.norritec.act_freq_response.plot.Activity_bode_plot_rlc_full;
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
public class RlcTest {
    static Activity_bode_rlc open(boolean custom) {
        // False gives the preset circuit and true a user-built one; StartTest checks that only the
        // second RLC row of the list sets it.
        Intent intent = new Intent().putExtra("CUSTOM_RLC_KEY", custom);
        // setup takes the activity through create, start and resume before any view is touched.
        return Robolectric.buildActivity(Activity_bode_rlc.class, intent.setClassName("com.norritec.bode_plot", Activity_bode_rlc.class.getName())).setup().get();
    }

    static void choosePreset(Activity_bode_rlc rlc, int index) {
        click(rlc, R.id.btn_preset);
        // The preset is chosen by its position in the chooser list, so reordering the presets
        // changes what index 8 means.
        shadowOf(dialog()).clickOnItem(index);
    }

    static List<Entry> plot(Activity rlc, int button) {
        click(rlc, button);
        Activity_bode_plot_rlc_full full = follow(rlc, Activity_bode_plot_rlc_full.class);
        Start.screenshot(full.getWindow().getDecorView(), "rlc_full");
        // x = 3 is log10(1000), that is 1 kHz.
        return ((LineChart) full.findViewById(R.id.linechart1)).getData().getDataSetByIndex(0).getValues();
    }

    static Entry near(List<Entry> values, double x) {
        Entry best = values.get(0);
        // Strict less-than keeps the earlier point on ties; an empty list makes get(0) throw.
        for (Entry e : values) if (Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        return best;
    }

    @Test
    public void seriesRlcPresetPlotsItsBandPass() throws Exception {
        Activity_bode_rlc rlc = open(false);
        choosePreset(rlc, 8);
        List<Entry> mag = plot(rlc, R.id.btn_chart_mag);
        // The netlist test reaches the same figure with R 470, L 33 mH and C 22 nF: at 1 kHz the
        // reactance is 207 − 7234 = −7027 ohm, |Z| ≈ 7043, and 470 / 7043 ≈ 0.0667 gives −23.51
        // dB.
        assertEquals(-23.51, near(mag, 3).getY(), 0.05);
        Entry peak = mag.get(0);
        for (Entry e : mag) if (e.getY() > peak.getY()) peak = e;
        // The resonance is 1/(2π√(33e-3 · 22e-9)) ≈ 5907 Hz; the 600 Hz tolerance covers the
        // spacing of the samples around the peak.
        assertEquals(5907, Math.pow(10, peak.getX()), 600);
        Start.screenshot(rlc.getWindow().getDecorView(), "bode_rlc");

        tapRow(rlc, R.id.lv, 0);
        ok(type(R.id.et_input, "47"));
        // Retyping the first row as 47 must move the 1 kHz gain by more than 1 dB, which proves
        // the edit reaches the plot.
        assertNotEquals(-23.51, near(plot(rlc, R.id.btn_chart_mag), 3).getY(), 1);
    }

    static void addComponent(Activity_bode_rlc rlc, String name, String value) {
        menu(rlc, R.id.menu_add);
        type(R.id.et_name, name);
        ok(type(R.id.et_value, value));
    }

    /** Picks the component of that text from the editor's RLC list. */
    static void pick(Activity_bode_expr_edit ed, String text) {
        click(ed, R.id.btn_rlc);
        AlertDialog d = dialog();
        for (int i = 0; i < d.getListView().getCount(); i++)
            if (d.getListView().getAdapter().getItem(i).toString().equals(text)) shadowOf(d).clickOnItem(i);
    }

    @Test
    public void customCircuitBuiltInTheEditor() {
        Activity_bode_rlc rlc = open(true);
        addComponent(rlc, "R1", "1000");
        addComponent(rlc, "C1", "1e-6");
        click(rlc, R.id.btn_edit_gain);
        // The request is kept so the editor's result can be delivered back to this launch through
        // returnResult.
        Intent request = next(rlc);
        Activity_bode_expr_edit ed = start(request, Activity_bode_expr_edit.class);
        click(ed, R.id.ibtn_ac);
        click(ed, R.id.btn_over);
        menu(ed, R.id.menu_done);
        // An expression ending in the divide makes done raise a dialog instead of closing the
        // editor; the negative button keeps the editor open so the backspace can remove the
        // divide.
        assertTrue(dialog().isShowing());
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);

        click(ed, R.id.ibtn_backspace);
        pick(ed, "ZC1");
        click(ed, R.id.btn_over);
        click(ed, R.id.ibtn_bracket2);
        pick(ed, "R1");
        click(ed, R.id.ibtn_ser);
        pick(ed, "ZC1");
        Start.screenshot(ed.getWindow().getDecorView(), "expr_edit");
        menu(ed, R.id.menu_done);
        returnResult(rlc, request, ed);
        // Spaces are stripped, so the check holds whatever spacing the screen puts around
        // operators.
        assertEquals("ZC1÷(R1+ZC1)", ((TextView) rlc.findViewById(R.id.tv_tf)).getText().toString().replace(" ", ""));

        // 159.15 Hz is 1/(2π · 1000 · 1e-6). There ZC1/(R1+ZC1) has magnitude 1/√2, which is −3.01
        // dB, and a phase of −45°.
        double x = Math.log10(159.15);
        assertEquals(-3.01, near(plot(rlc, R.id.btn_chart_mag), x).getY(), 0.05);
        assertEquals(-45, near(plot(rlc, R.id.btn_chart_phase), x).getY(), 0.3);
    }

    static Activity_bode_rlc readNetlist(String text) throws Exception {
        Activity_bode_rlc rlc = open(true);
        File f = new File(rlc.getCacheDir(), "rlc.cir");
        Files.write(f.toPath(), text.getBytes());
        loadNetlist(rlc, R.id.menu_open, f);
        return rlc;
    }

    @Test
    public void netlistReadThroughThePreview() throws Exception {
        Activity_bode_rlc rlc = readNetlist(".COMP\nR 470\nL 33m\nC 22n\n.GAIN\nR@(R+ZC+ZL)\n.AC LOG 100 10 100K\n.END\n");
        assertEquals(3, ((android.widget.ListView) rlc.findViewById(R.id.lv)).getAdapter().getCount());
        List<Entry> mag = plot(rlc, R.id.btn_chart_mag);
        // x = 1 is log10(10), the first frequency of the .AC line.
        assertEquals(1, mag.get(0).getX(), 1e-6);
        assertEquals(-23.51, near(mag, 3).getY(), 0.05);
    }

    @Test
    public void okWithNothingChosenInTheEditListKeepsTheGain() throws Exception {
        Activity_bode_rlc rlc = readNetlist(".COMP\nR1 1K\nC1 1U\n.GAIN\nR2@(R1+ZC1)\n");
        click(rlc, R.id.btn_edit_gain);
        Activity_bode_expr_edit ed = follow(rlc, Activity_bode_expr_edit.class);
        TextView tf = ed.findViewById(R.id.tv_tf);
        String gain = tf.getText().toString();
        // Six steps left put the cursor inside the gain text; confirming the edit list with
        // nothing chosen must leave the text unchanged and the editor open.
        for (int i = 0; i < 6; i++) click(ed, R.id.ibtn_left);
        click(ed, R.id.ibtn_edit);
        ok(dialog());
        assertEquals(gain, tf.getText().toString());
        assertFalse(ed.isFinishing());
    }

    @Test
    public void unbalancedExpressionIsRefused() throws Exception {
        Activity_bode_rlc rlc = readNetlist(".COMP\nR1 1K\nC1 1U\n.GAIN\nC1@(R1+C1\n");
        click(rlc, R.id.btn_chart_mag);
        // No next activity means the plot was refused; the missing closing bracket is reported in
        // the latest alert dialog.
        assertNull(next(rlc));
        assertEquals(rlc.getString(R.string.brackets_unbalanced), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
