/*
 * Displays an HTML page in a WebView, with the source and the light or dark variant chosen from
 * intent extras. Missing string extras become empty strings, an empty dark name falls back to the
 * light one, and html_src selects how the name becomes a URL: 0 under the asset folder, 1 used as
 * given, 2 as a local file path. The banner is hidden when the application reports that ads should
 * not show, and a banner tap goes to Myapp.showBanner.
 */
package com.norritec.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;

import v4.DarkModeUtil;

public class Activity_webview extends MyLangCompat {
    Context context = this;
    final int limit = 100;

    String html = "", htmlDark = "", title = "", attachment = "";
    boolean isFileHtml = false;
    int htmlSrc = 0;
    Myapp app;

    /**
     * Reads Myapp.shouldShowAds, so an expired application or a false flagF removes the banner
     * from the layout.
     */
    public void hideBannerIfNotPaid() {
        Myapp app = (Myapp) getApplication();
        if (!app.shouldShowAds()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    public void onBanner_click(View v) {
        Myapp app = (Myapp) getApplication();
        app.showBanner(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        app = (Myapp) getApplication();
        hideBannerIfNotPaid();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            html = extras.getString("html");
            htmlDark = extras.getString("html_dark");
            title = extras.getString("Title");
            attachment = extras.getString("Attachment");

            // Null extras become empty strings so the later length check and string joins cannot
            // fail.
            if (html == null) html = "";
            if (title == null) title = "";
            if (attachment == null) {
                attachment = "";
            }

            if (htmlDark == null) {
                htmlDark = "";
            }

            isFileHtml = extras.getBoolean("bFileHtml");
            // Defaults to 0, the asset case, when the extra is absent.
            htmlSrc = extras.getInt("html_src", 0);

            Log.v("EECAL", "Activity_webview:onCreate() - strPrjFile = " + attachment);
        }
        setTitle(title);

        WebView webview = (WebView) findViewById(R.id.webView1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setAllowFileAccess(true);

        if (htmlDark.length() == 0) {
            htmlDark = html;
        }

        switch (htmlSrc) {
            case 0://assets
                if (DarkModeUtil.isDarkMode(this) == false) {
                    webview.loadUrl("file:///android_asset/" + html);
                } else {
                    webview.loadUrl("file:///android_asset/" + htmlDark);
                }

                break;
            case 1:
                if (DarkModeUtil.isDarkMode(this) == false) {
                    webview.loadUrl(html);
                } else {
                    webview.loadUrl(htmlDark);
                }
                break;
            case 2:
                //load file html
                if (DarkModeUtil.isDarkMode(this) == false) {
                    webview.loadUrl("file://" + html);
                } else {
                    webview.loadUrl("file://" + htmlDark);
                }

                break;
        }


    }
}
