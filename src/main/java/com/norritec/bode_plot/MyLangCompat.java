/*
 * Base activity that, after the normal onCreate, applies the language and country of the locale
 * LocaleUtil returns, so every subclass starts in that language.
 */
package com.norritec.bode_plot;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import v4.LanguageHelper;
import v4.LocaleUtil;

public class MyLangCompat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale l = LocaleUtil.getLocale(this, this);

        LanguageHelper lc = new LanguageHelper(this);
        lc.setLanguage(l.getLanguage(), l.getCountry());
    }
}
