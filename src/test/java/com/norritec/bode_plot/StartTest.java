/*
 * Walks from the main screen into the calculator list and checks its rows, in-app purchases,
 * toolbar pages and scroll position. Purchases are simulated with BillingClient test purchases,
 * which reset clears after each test. list launches the main screen, presses Start and idles the
 * looper for a second, so the store's replies reach the list before prices are read or rows
 * tapped.
 */
package com.norritec.bode_plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.norritec.Activity_faq.Activity_faq_ex;
import com.norritec.act_about.Activity_about;
import com.norritec.act_calculator_adv.Activity_cal_adv;
import com.norritec.act_calculator_adv.AdvData;
import com.norritec.act_freq_response.act_mult_stage.Activity_bode_plot_multstage;
import com.norritec.act_freq_response.act_rlc.Activity_bode_rlc;
import com.norritec.act_freq_response.act_tf_s.Activity_tf_s;
import com.norritec.act_freq_response.act_tf_z.Activity_tf_z;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.inapp.DemoData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @After
    public void reset() {
        // Without this, a purchase added in one test would make later tests see the item as owned.
        BillingClient.clearTestPurchases();
    }

    /** The list as the Start button opens it, with the store's answers in. */
    static Activity_cal_adv list() {
        Activity_main main = Robolectric.buildActivity(Activity_main.class).setup().get();
        click(main, R.id.btn_start);
        Activity_cal_adv list = follow(main, Activity_cal_adv.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    static TextView priceOfRow(Activity_cal_adv list, int row) {
        ListView lv = list.findViewById(R.id.lv_calculator_main);
        // A fresh row view is built with no recycled view, so the price reflects current adapter
        // data even for a row off screen.
        return lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_price);
    }

    @Test
    public void startOpensTheListAndItsReturnClosesTheApp() {
        Activity_main main = Robolectric.buildActivity(Activity_main.class).setup().get();
        Start.screenshot(main.getWindow().getDecorView(), "main");
        click(main, R.id.btn_start);
        Intent request = next(main);
        Activity_cal_adv list = start(request, Activity_cal_adv.class);
        Start.screenshot(list.getWindow().getDecorView(), "cal_adv");
        list.finish();
        // Handing the finished list's result back must make main finish as well.
        returnResult(main, request, list);
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainMarksTheAppPaidWhenTheProIsOwned() {
        // The purchase is registered before main starts, so its query finds it.
        BillingClient.addTestPurchase(DemoData.SKU_PRO);
        Activity_main main = Robolectric.buildActivity(Activity_main.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((Myapp) main.getApplication()).isExpired());
    }

    @Test
    public void eachFreeRowOpensItsCalculator() {
        Activity_cal_adv list = list();
        // Entries are indexed by row number; row 2 is null because the loop skips that priced row,
        // which the next test covers.
        Class<?>[] screens = {Activity_bode_rlc.class, Activity_bode_rlc.class, null, Activity_tf_s.class, Activity_tf_z.class};
        for (int row : new int[]{0, 1, 3, 4}) {
            tapRow(list, R.id.lv_calculator_main, row);
            Intent i = next(list);
            assertEquals(screens[row].getName(), i.getComponent().getClassName());
            // advId is one-based: row 0 carries id 1 and row 4 carries id 5.
            assertEquals(row + 1, ((AdvData) i.getParcelableExtra("AdvData")).advId);
            // Both RLC rows open the same activity; only row 1 sets the custom flag.
            if (row < 2) assertEquals(row == 1, i.getBooleanExtra("CUSTOM_RLC_KEY", false));
        }
    }

    @Test
    public void unboughtLadderOffersPreviewAndBuy() {
        Activity_cal_adv list = list();
        assertEquals("$1.99", priceOfRow(list, 2).getText().toString());
        tapRow(list, R.id.lv_calculator_main, 2);
        // The purchase dialog's negative button opens the ladder screen in preview, flagged by the
        // Preview extra.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        Intent preview = next(list);
        assertEquals(Activity_bode_plot_multstage.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("Preview", false));

        tapRow(list, R.id.lv_calculator_main, 2);
        ok(dialog());
        // Confirming with no purchase registered starts nothing and leaves the price as it was.
        assertNull(next(list));
        assertEquals("$1.99", priceOfRow(list, 2).getText().toString());

        BillingClient.addTestPurchase("sku_multistage_rlc");
        tapRow(list, R.id.lv_calculator_main, 2);
        ok(dialog());
        // Once the ladder's item is owned, confirming marks the row as bought.
        assertEquals(list.getString(R.string.bought), priceOfRow(list, 2).getText().toString());
        tapRow(list, R.id.lv_calculator_main, 2);
        // Because the default is true, the extra must be present and false, so the owned ladder
        // opens without preview.
        assertFalse(next(list).getBooleanExtra("Preview", true));
    }

    @Test
    public void buyingWithoutNetworkSaysSo() {
        Activity_cal_adv list = list();
        // With no active network, the purchase attempt must stop with the no-internet message.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapRow(list, R.id.lv_calculator_main, 2);
        ok(dialog());
        assertEquals(list.getString(R.string.No_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void toolbarOpensThePagesAndSettingsRecreateTheList() {
        Activity_cal_adv list = list();
        click(list, R.id.ibtn_whatsnew);
        follow(list, Activity_whatsnew.class);
        click(list, R.id.ibtn_info);
        follow(list, Activity_about.class);
        menu(list, R.id.menu_faq);
        follow(list, Activity_faq_ex.class);

        click(list, R.id.ibtn_preference);
        Intent request = next(list);
        Activity_preferences prefs = start(request, Activity_preferences.class);
        prefs.finish();
        returnResult(list, request, prefs);
        assertTrue(list.isFinishing());
        // Returning from the preferences finishes the list and starts a new one, so changed
        // settings take effect.
        assertEquals(Activity_cal_adv.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void selPosScrollsToTheEntry() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Activity_cal_adv.class).putExtra("sel_pos", 5);
        Activity_cal_adv list = Robolectric.buildActivity(Activity_cal_adv.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // sel_pos 5 scrolls to index 4, one less than the value given; the 100 ms idle lets the
        // posted smooth scroll run.
        assertEquals(4, shadowOf((ListView) list.findViewById(R.id.lv_calculator_main)).getSmoothScrolledPosition());
    }
}
