/*
 * Same page viewer as Activity_webview, plus an action-bar item that opens a separate web address
 * passed in the "web" extra. Intent extras fill the page names, title and source mode; html_src 0
 * loads from the asset folder, 1 loads the name as a URL and 2 loads it as a local file, each with
 * a dark variant in dark mode. The menu item hands webUrl to FileNameUtil.openWebPage, and the
 * banner follows the application's shouldShowAds setting.
 */
package com.norritec.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;

import v4.DarkModeUtil;
import v4.FileNameUtil;

public class Activity_webview_web extends MyLangCompat {
    Context context = this;
    final int limit = 100;

    /**
     * Every string starts empty, so the page setup and the menu still have values when the
     * activity is started without extras.
     */
    String html = "", htmlDark = "", title = "", attachment = "", webUrl = "";
    boolean isFileHtml = false;
    int htmlSrc = 0;
    Myapp app;

    public void hideBannerIfNotPaid() {
        Myapp app = (Myapp) getApplication();
        if (!app.shouldShowAds()) {
            LinearLayout ll_banner = findViewById(R.id.ll_banner);
            ll_banner.setVisibility(View.GONE);
        }
    }

    /**
     * webUrl is empty unless the "web" extra was supplied; the stored value is passed on as it is.
     */
    public void shareWebUrl() {
		FileNameUtil.openWebPage(context, webUrl);
    }

    public void onBanner_click(View v) {
        Myapp app = (Myapp) getApplication();
        app.showBanner(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_web);
        app = (Myapp) getApplication();
        // Runs before the extras are read, since it depends only on the application state.
        hideBannerIfNotPaid();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            html = extras.getString("html");
            htmlDark = extras.getString("html_dark");
            title = extras.getString("Title");
            attachment = extras.getString("Attachment");

            if (html == null) html = "";
            if (title == null) title = "";
            if (attachment == null) {
                attachment = "";
            }

            if (htmlDark == null) {
                htmlDark = "";
            }

            isFileHtml = extras.getBoolean("bFileHtml");
            htmlSrc = extras.getInt("html_src", 0);
            // Read only here; an absent extra leaves an empty string for shareWebUrl.
            webUrl = extras.getString("web");
            if (webUrl == null) webUrl = "";

            Log.v("EECAL", "Activity_webview:onCreate() - strPrjFile = " + attachment);
        }
        setTitle(title);

        WebView webview = (WebView) findViewById(R.id.webView1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setAllowFileAccess(true);

        // An empty dark name reuses the light page, so dark mode then shows the same page.
        if (htmlDark.length() == 0) {
            htmlDark = html;
        }

        // Modes other than 0, 1 and 2 leave the view empty. For example, with mode 0 and an html
        // of "about.html", the view loads it from the android_asset folder.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview_web, menu);
        return true;
    }


    /**
     * Only menu_web is consumed here, returning true; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_web) {
            shareWebUrl();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
