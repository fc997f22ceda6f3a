/*
 * Checks the screen that turns poles and zeros into H(s) polynomials, opened from the H(s) menu.
 * Roots are added or edited in an editor launched by the poles or zeros button, whose result is
 * returned through returnResult. result presses the find button and reads the printed fraction.
 */
package com.norritec.group_control.act_pole_zero_to_pq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Ui.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_about.Activity_about;
import com.norritec.act_freq_response.act_tf_s.Activity_tf_s;
import com.norritec.bode_plot.R;
import com.norritec.bode_plot.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PolesTest {
    /** The screen as the H(s) menu opens it. */
    static Activity_pole_zero_2_pq open() {
        Activity_tf_s tf = Robolectric.buildActivity(Activity_tf_s.class).setup().get();
        menu(tf, R.id.menu_pole_zero);
        return follow(tf, Activity_pole_zero_2_pq.class);
    }

    static String result(Activity_pole_zero_2_pq pq) {
        click(pq, R.id.btn_root_find);
        return ((TextView) pq.findViewById(R.id.tv_html)).getText().toString();
    }

    /** Adds a real root in the editor that the button opens, and comes back with Done. */
    static void addRealRoot(Activity_pole_zero_2_pq pq, int button, String value) {
        click(pq, button);
        Intent request = next(pq);
        Activity_pole_zero_expansion ed = start(request, Activity_pole_zero_expansion.class);
        menu(ed, R.id.menu_add);
        ok(type(R.id.et_input_re, value));
        click(ed, R.id.btn_done);
        returnResult(pq, request, ed);
    }

    @Test
    public void defaultRootsGiveTheirPolynomials() {
        Activity_pole_zero_2_pq pq = open();
        // The fraction matches a zero at 2 and poles at 1 ± 3i: (s − 1)² + 9 = s² − 2s + 10.
        assertEquals("s - 2.0 \n-------------------\ns2 - 2.0 s + 10.0", result(pq).trim());
        Start.screenshot(pq.getWindow().getDecorView(), "pole_zero");
    }

    @Test
    public void anAddedZeroJoinsTheNumerator() {
        Activity_pole_zero_2_pq pq = open();
        addRealRoot(pq, R.id.btn_zeros, "-1");
        // A zero at −1 multiplies in (s + 1), and (s − 2)(s + 1) = s² − s − 2.
        assertTrue(result(pq).startsWith("s2 - s - 2"));
    }

    @Test
    public void aThirdPoleShowsTheLimitWhileUnpaid() {
        Activity_pole_zero_2_pq pq = open();
        addRealRoot(pq, R.id.btn_poles, "-3");
        // With a third pole the unpaid screen shows a limit dialog instead of the fraction; its
        // negative button leads to the about screen.
        click(pq, R.id.btn_root_find);
        AlertDialog d = dialog();
        assertEquals(pq.getString(R.string.pole_zero_2_tf_limit), ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        press(d, AlertDialog.BUTTON_NEGATIVE);
        follow(pq, Activity_about.class);
    }

    @Test
    public void anEditedRootShowsInTheList() {
        Activity_pole_zero_2_pq pq = open();
        click(pq, R.id.btn_poles);
        Activity_pole_zero_expansion ed = start(next(pq), Activity_pole_zero_expansion.class);
        tapRow(ed, R.id.lv, 0);
        type(R.id.et_input_re, "2");
        // Entering 2 + 5i in row 0 also sets row 1 to the conjugate 2 − 5i, so complex roots stay
        // in pairs and the polynomial keeps real coefficients.
        ok(type(R.id.et_input_im, "5"));
        ListView lv = ed.findViewById(R.id.lv);
        assertEquals(" 2.0000 + 5.0000 i", ((TextView) lv.getChildAt(0)).getText().toString());
        assertEquals(" 2.0000 - 5.0000 i", ((TextView) lv.getChildAt(1)).getText().toString());
    }
}
