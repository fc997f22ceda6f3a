/*
 * Shows a bundled or private HTML page in a WebView, using a dark-mode variant when the system is
 * dark and that variant exists. The page names, title and private flag arrive as intent extras.
 * The banner layout is hidden whenever the application says ads should not show, and a banner tap
 * goes to Myapp.showBanner.
 */
package com.norritec.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;

import v4.DarkModeUtil;
import v4.DeviceUtil;
import v4.FileOpenUtil;

public class Activity_html extends MyLangCompat {
    public void onBanner_click(View v) {
        Myapp app = (Myapp) getApplication();
        app.showBanner(context);
    }

    /**
     * Page names for light and dark mode and the title, replaced by the intent extras when those
     * are present.
     */
    String assetHtml, assetHtmlDark, title;
    Context context = this;
    final String tag = "EECAL";
    boolean isPrivate = false;

    public Activity_html() {
        assetHtml = "";
        assetHtmlDark = "";
        title = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        if (DeviceUtil.getScreenInches(this) >= 7.0) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //retrieve from extra
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("TITLE");
            assetHtml = extras.getString("ASSET_HTML");
            assetHtmlDark = extras.getString("ASSET_HTML_DARK");
            isPrivate = extras.getBoolean("bPrivate");
        }
        setTitle(title);

        WebView webview = findViewById(R.id.webView1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setAllowFileAccess(true);

        // Falls back to the light page when no dark name is given, and again below when the dark
        // asset cannot be found, so a missing dark file shows the light page instead.
        if (assetHtmlDark == null || assetHtmlDark.length() == 0) {
            assetHtmlDark = assetHtml;
        }
        //check darkhtml exist
        if (!FileOpenUtil.assetExists(context,assetHtmlDark)) {
            Log.d(tag, "onCreate: dark html not found : " + assetHtmlDark);
            assetHtmlDark = assetHtml;
        }

        String appendDir = "";
        if (isPrivate == false) {
            appendDir = "android_asset/";
        }

        //load Html
        if (DarkModeUtil.isDarkMode(this) == false) {
            webview.loadUrl("file:///" + appendDir + assetHtml);
        } else {
            webview.loadUrl("file:///" + appendDir + assetHtmlDark);
        }

        Myapp app = (Myapp) getApplication();
        if (!app.shouldShowAds()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }

    }
}
