/*
 * Shows the change log through the asset HTML base screen, with a light and a dark page.
 */
package com.norritec.act_whatsnew;

import android.os.Bundle;

import com.norritec.bode_plot.R;
import com.norritec.common.Activity_html;

/**
 * The change log, a page from the assets.
 */
public class Activity_whatsnew extends Activity_html {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base screen's set-up finds them; these keys differ from
        // those of the web-view screens.
        getIntent().putExtra("TITLE", getString(R.string.whatsnew))
                .putExtra("ASSET_HTML", "whatsnew/whatsnew.htm")
                .putExtra("ASSET_HTML_DARK", "whatsnew/whatsnew_dark.htm");
        super.onCreate(savedInstanceState);
    }
}
