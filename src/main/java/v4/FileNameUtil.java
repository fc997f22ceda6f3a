/*
 * Small static helpers for the screens: forgiving number parsing, the last part of a path, the
 * keyboard, network state, timing of the rate prompt, and intents for mail and web pages.
 */
package v4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class FileNameUtil {
    static final String RATE_TIME_KEY = "RateTime";
    /**
     * One week in milliseconds, 604,800,000.
     */
    static final long RATE_DELAY = 7L * 24 * 3600 * 1000;

    /**
     * Parses a number, also in the decimal-comma form that default-locale formatting writes; the
     * fallback for text that is no number.
     */
    public static double parseDouble(String text, double fallback) {
        try {
            // Example: "1,5" is read as 1.5, but "1,234.5" becomes "1.234.5" and gives the
            // fallback.
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseInt(String text, int fallback) {
        try {
            // Only whole numbers: "12.0" gives the fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The last part of a path.
     */
    public static String getFileName(String path) {
        if (path == null) return "";
        // With no slash the whole path comes back; a trailing slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void hideKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        // Nothing has focus, so there is no window token to hide the keyboard from.
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The rate prompt shows once, a week after the first start; "later" asks again a week on.
     */
    public static boolean shouldShowRate(Context context) {
        long now = System.currentTimeMillis();
        long due = SettingsUtil.getPrefs(context).getLong(RATE_TIME_KEY, 0);
        // On the first call due is 0, so a time a week from now is stored and false is returned.
        // After the due time the prompt shows once and MAX_VALUE is stored. The clock never
        // reaches that value, so the prompt stays off unless rateLater sets a new time.
        if (due == 0 || now >= due) {
            SettingsUtil.getPrefs(context).edit().putLong(RATE_TIME_KEY, due == 0 ? now + RATE_DELAY : Long.MAX_VALUE).apply();
        }
        return due != 0 && now >= due;
    }

    public static void rateLater(Context context) {
        SettingsUtil.getPrefs(context).edit().putLong(RATE_TIME_KEY, System.currentTimeMillis() + RATE_DELAY).apply();
    }

    public static void sendEmail(Context context, String[] to, String subject, String text) {
        // The mailto: data with ACTION_SENDTO limits the choice to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void openWebPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
