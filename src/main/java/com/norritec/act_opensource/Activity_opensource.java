/*
 * Shows the open-source licence page through the web-view base screen, choosing the light or dark
 * asset page, with a menu link to the licence text online.
 */
package com.norritec.act_opensource;

import android.os.Bundle;

import com.norritec.bode_plot.R;
import com.norritec.common.Activity_webview_web;

/**
 * The open-source licences, a page from the assets; its menu item opens the licence on the web.
 */
public class Activity_opensource extends Activity_webview_web {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written onto the launching intent before super.onCreate, so they are
        // already in place when the base screen's set-up runs.
        getIntent().putExtra("Title", getString(R.string.open_source))
                .putExtra("html", "opensource/opensource.htm")
                .putExtra("html_dark", "opensource/opensource_dark.htm")
                .putExtra("html_src", 0)
                .putExtra("web", "https://www.apache.org/licenses/LICENSE-2.0");
        super.onCreate(savedInstanceState);
    }
}
