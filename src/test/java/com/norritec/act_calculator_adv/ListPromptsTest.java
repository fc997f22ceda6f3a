/*
 * Robolectric tests of the prompts shown by the advanced calculator list. The what's-new dialog
 * appears once until acknowledged. A rate prompt is due when its stored time has passed; Later
 * pushes that time into the future, and OK opens the store page. A pending report file takes over
 * a row tap and offers to send mail.
 */
package com.norritec.act_calculator_adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norritec.bode_plot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import v4.FileOpenUtil;
import v4.SettingsUtil;

@RunWith(RobolectricTestRunner.class)
public class ListPromptsTest {
    static Activity_cal_adv list() {
        return Robolectric.buildActivity(Activity_cal_adv.class).setup().get();
    }

    @Test
    public void whatsNewShowsTheChangeLogNewestFirstUntilOk() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The first start shows the change log. Dismissing it with OK stops it reappearing on the
        // next start, as the null check after the reset shows.
        list();
        AlertDialog popup = dialog();
        assertEquals(ctx.getString(R.string.whatsnew), shadowOf(popup).getTitle().toString());
        assertEquals("1.0: Netlist import and CSV export.\n1.0: H(s), H(z), RLC circuit and RLC ladder calculators with Bode plots.\n",
                shadowOf(popup).getMessage().toString());
        ok(popup);

        ShadowAlertDialog.reset();
        list();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratePromptShowsWhenDueAndLaterPostponesIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        list();
        ok(dialog());

        // RateTime holds a time in milliseconds; setting it to 1 puts it in the past, so the
        // prompt is due on the next start.
        SettingsUtil.getPrefs(ctx).edit().putLong("RateTime", 1).commit();
        Activity_cal_adv list = list();
        AlertDialog prompt = dialog();
        assertEquals(ctx.getString(R.string.RATE_DESC), shadowOf(prompt).getMessage().toString());
        press(prompt, AlertDialog.BUTTON_NEGATIVE);
        // The negative button moves RateTime past the current time, so the prompt won't show again
        // at once.
        assertTrue(SettingsUtil.getPrefs(ctx).getLong("RateTime", 0) > System.currentTimeMillis());

        SettingsUtil.getPrefs(ctx).edit().putLong("RateTime", 1).commit();
        list = list();
        ok(dialog());
        // Positive confirmation starts a view intent for the store's details page of this package.
        assertTrue(next(list).getDataString().startsWith("market://details?id="));
    }

    @Test
    public void aPendingReportTakesTheTapAndOffersMail() throws Exception {
        Activity_cal_adv list = list();
        // Staging a report means writing to the same path that ReportBuilder reads; its first line
        // becomes the message.
        Files.write(new File(FileOpenUtil.getFilePath(list)).toPath(), "disk full\n".getBytes());
        // nextInt returns 1 for any bound, so the random draw in the list no longer varies between
        // runs.
        list.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        tapRow(list, R.id.lv_calculator_main, 3);
        AlertDialog report = dialog();
        // The report dialog's text ends with ":" and then the first line of the file.
        assertTrue(((TextView) report.findViewById(R.id.tv_msg)).getText().toString().endsWith(":disk full"));
        press(report, AlertDialog.BUTTON_NEGATIVE);
        Intent mail = next(list);
        // The started intent is a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
