/*
 * Robolectric UI tests for the about, preferences and information screens, run with native
 * graphics on a fixed 360×640 dp screen. They drive the purchase flow through BillingClient's test
 * purchases and check the lock icon, the buy button and Myapp.isExpired. They also check that
 * decimal places and dark theme are saved and used elsewhere, and which asset page and title each
 * info screen shows.
 */
package com.norritec.act_about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.norritec.Activity_faq.Activity_faq_ex;
import com.norritec.act_freq_response.act_tf_s.Activity_tf_s;
import com.norritec.act_opensource.Activity_opensource;
import com.norritec.act_preferences.Activity_preferences;
import com.norritec.act_preferences.PreferenceData;
import com.norritec.act_whatsnew.Activity_whatsnew;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.bode_plot.Start;
import com.norritec.inapp.DemoData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PagesTest {
    @After
    public void reset() {
        // Test purchases and the default night mode are static, so both are reset after each test
        // to keep tests independent.
        BillingClient.clearTestPurchases();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static String page(Activity a) {
        // The page is identified by the last URL Robolectric saw loaded into webView1.
        return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /** About, with the store's answers to its resume already in. */
    static Activity_about about() {
        Activity_about about = Robolectric.buildActivity(Activity_about.class).setup().get();
        // Idling the main looper delivers the store's replies, which are posted during resume,
        // before the test looks at the lock.
        ShadowLooper.idleMainLooper();
        return about;
    }

    static int lock(Activity_about about) {
        // The lock state is read from the resource id its drawable was created from, which tells
        // the locked and unlocked icons apart.
        return shadowOf(((ImageView) about.findViewById(R.id.iv_lock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutShowsVersionAndFeaturePage() {
        Activity_about about = Robolectric.buildActivity(Activity_about.class).setup().get();
        assertEquals("Version : 1.0", ((TextView) about.findViewById(R.id.tv_appver)).getText().toString());
        // The English feature page is expected because the test runs with the default English
        // locale.
        assertEquals("file:///android_asset/feature/features_en.htm", page(about));
        Start.screenshot(about.getWindow().getDecorView(), "about");

        about.findViewById(R.id.tv_appver).performLongClick();
        // A long press on the version opens a code dialog; entering "0000x" and pressing OK leaves
        // it showing.
        AlertDialog code = type(R.id.et_password, "0000x");
        ok(code);
        assertTrue(code.isShowing());
    }

    @Test
    public void buyingThroughTheUnpaidStoreKeepsTheLock() {
        Activity_about about = about();
        click(about, R.id.btn_buy);
        // With no test purchase the buy attempt changes nothing: the icon stays locked, the button
        // stays enabled and isExpired stays false.
        assertEquals(R.drawable.icon_lock128, lock(about));
        assertTrue(about.findViewById(R.id.btn_buy).isEnabled());
        assertFalse(((Myapp) about.getApplication()).isExpired());
    }

    @Test
    public void aPurchaseAddedByTheTestUnlocksTheApp() {
        Activity_about about = about();
        assertEquals(R.drawable.icon_lock128, lock(about));
        // Once the test purchase for SKU_PRO exists, the buy click finds it. The icon switches to
        // unlocked, the button is disabled and isExpired turns true.
        BillingClient.addTestPurchase(DemoData.SKU_PRO);
        click(about, R.id.btn_buy);
        assertEquals(R.drawable.icon_unlock128, lock(about));
        assertFalse(about.findViewById(R.id.btn_buy).isEnabled());
        assertTrue(((Myapp) about.getApplication()).isExpired());
    }

    @Test
    public void withoutNetworkBuyingSaysSo() {
        Activity_about about = Robolectric.buildActivity(Activity_about.class).setup().get();
        // Removing the active network makes the buy click show the no-internet message instead of
        // reaching the store.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(about, R.id.btn_buy);
        assertEquals(about.getString(R.string.NO_INTERNET), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void decimalPlacesAndDarkThemeAreSavedAndUsed() throws Exception {
        // screens left over from other tests would be recreated by the night-mode change
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        Activity_preferences prefs = Robolectric.buildActivity(Activity_preferences.class).setup().get();
        tapRow(prefs, R.id.lv, PreferenceData.ROW_DECIMALS);
        // Choosing rad_dp2 sets two decimal places, which the transfer-function screen below uses
        // to show 0.5 as "0.50".
        AlertDialog d = dialog();
        d.findViewById(R.id.rad_dp2).performClick();
        ok(d);
        tapRow(prefs, R.id.lv, PreferenceData.ROW_THEME);
        d = dialog();
        d.findViewById(R.id.rad_dark_theme).performClick();
        ok(d);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The night mode is both applied globally and stored in PreferenceData, so a later start
        // would read the dark setting back.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, new PreferenceData(prefs).nightMode);

        Activity_tf_s tf = Robolectric.buildActivity(Activity_tf_s.class).setup().get();
        tapRow(tf, R.id.lv_num, 0);
        ok(type(R.id.et_input, "0.5"));
        ListView lv = tf.findViewById(R.id.lv_num);
        TextView value = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_value);
        assertEquals("0.50", value.getText().toString());
    }

    static String barTitle(AppCompatActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void infoPagesLoadTheirAssetsUnderTheirTitles() {
        Activity_whatsnew whatsnew = Robolectric.buildActivity(Activity_whatsnew.class).setup().get();
        assertEquals("file:///android_asset/whatsnew/whatsnew.htm", page(whatsnew));
        assertEquals(whatsnew.getString(R.string.whatsnew), barTitle(whatsnew));
        Activity_faq_ex faq = Robolectric.buildActivity(Activity_faq_ex.class).setup().get();
        assertEquals("file:///android_asset/faq/faq.htm", page(faq));
        assertEquals(faq.getString(R.string.faq), barTitle(faq));

        Activity_opensource os = Robolectric.buildActivity(Activity_opensource.class).setup().get();
        assertEquals("file:///android_asset/opensource/opensource.htm", page(os));
        assertEquals(os.getString(R.string.open_source), barTitle(os));
        ShadowLooper.idleMainLooper();
        Start.screenshot(os.getWindow().getDecorView(), "opensource");
        click(os, R.id.menu_web);
        Intent web = next(os);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web menu item starts an ACTION_VIEW intent for an https address; only the scheme is
        // checked.
        assertTrue(web.getDataString().startsWith("https://"));
    }
}
