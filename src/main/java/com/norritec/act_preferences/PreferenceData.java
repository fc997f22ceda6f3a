/*
 * Loads the three settings from the app's shared preferences when constructed. The settings screen
 * changes the public fields and calls save, which writes them back under the same keys. The static
 * helpers turn a language index into a Locale, read the system locale and choose the language part
 * of asset page names. The item methods give the settings list its row titles and values.
 */
package com.norritec.act_preferences;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import com.norritec.bode_plot.R;

import java.util.Locale;

import app.ui.dialog.ThemeHelper;
import v4.FileOpenUtil;
import v4.LanguageHelper;
import v4.LocaleUtil;
import v4.SettingsUtil;

/**
 * The stored settings: night mode, decimal places and language. Rows of the settings list:
 * 0 theme, 1 decimal places, 2 language.
 */
public class PreferenceData {
    public static final int ROW_THEME = 0;
    public static final int ROW_DECIMALS = 1;
    public static final int ROW_LANGUAGE = 2;
    /** Language index 0 follows the system; the others name a language of R.array.languages. */
    static final String[] LANGUAGES = {null, "en"};

    public int nightMode;
    public int decimalPlaces;
    public int localeIndex;

    public PreferenceData(Context context) {
        SharedPreferences sp = SettingsUtil.getPrefs(context);
        // Defaults for a first start: follow the system theme, 3 decimal places, and language
        // index 0, the system's.
        nightMode = sp.getInt("NightMode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        decimalPlaces = sp.getInt("DecimalPlaces", 3);
        localeIndex = sp.getInt("LocaleIndex", 0);
    }

    public void save(Context context) {
        // The keys must match those read in the constructor. apply writes in the background and
        // reports no failure.
        SettingsUtil.getPrefs(context).edit()
                .putInt("NightMode", nightMode)
                .putInt("DecimalPlaces", decimalPlaces)
                .putInt("LocaleIndex", localeIndex)
                .apply();
    }

    public int getLocaleIndex() {
        return localeIndex;
    }

    /** The language of an index, or null for the system's. */
    public static Locale localeFromIndex(int index) {
        // Index 0, negative indices and indices past LANGUAGES all give null. With the array as
        // shown, only index 1 gives a Locale, for "en".
        if (index <= 0 || index >= LANGUAGES.length) return null;
        return new Locale(LANGUAGES[index]);
    }

    public void applyLocale(Context context, Application app) {
        // The locale comes from LocaleUtil with no activity, and its language and country are then
        // handed to LanguageHelper.
        Locale l = LocaleUtil.getLocale(context, null);
        new LanguageHelper(app).setLanguage(l.getLanguage(), l.getCountry());
    }

    public static Locale getSystemLocale(Context context) {
        // The first entry of the system configuration's locale list, whatever language the app
        // itself is set to.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Language part of the asset page names (features_en.htm); English where no page of the
     * screen's language exists.
     */
    public static String getLangSuffix(Context context, Activity activity) {
        String lang = LocaleUtil.getLocale(context, activity).getLanguage();
        // Example: a screen in German looks for feature/features_de.htm and gives "en" when that
        // asset is missing.
        if (FileOpenUtil.assetExists(context, "feature/features_" + lang + ".htm")) return lang;
        return "en";
    }

    public String getItemTitle(Context context, int row) {
        // row indexes R.array.pref_items, so the array's order must match the ROW_ constants.
        return context.getResources().getStringArray(R.array.pref_items)[row];
    }

    public String getItemValue(Context context, int row) {
        switch (row) {
            case ROW_THEME:
                return ThemeHelper.getThemeName(context, nightMode);
            case ROW_DECIMALS:
                return "" + decimalPlaces;
            default:
                // localeIndex must lie within R.array.languages, or the lookup throws.
                return context.getResources().getStringArray(R.array.languages)[localeIndex];
        }
    }

    /**
     * No row is a checkbox: both methods always return false.
     */
    public boolean isChecked(int row) {
        return false;
    }

    public boolean isCheckboxItem(int row) {
        return false;
    }
}
