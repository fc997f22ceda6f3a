package com.norritec.Activity_faq;

import android.os.Bundle;

import com.norritec.bode_plot.R;
import com.norritec.common.Activity_webview;

/**
 * Questions and answers, a page from the assets.
 */
public class Activity_faq_ex extends Activity_webview {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Title", getString(R.string.faq))
                .putExtra("html", "faq/faq.htm")
                .putExtra("html_dark", "faq/faq_dark.htm")
                .putExtra("html_src", 0);
        super.onCreate(savedInstanceState);
    }
}
