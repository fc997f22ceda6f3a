package app.ui.dialog;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.norritec.bode_plot.R;

/**
 * Small helper class to manage theme
 */
public abstract class ThemeHelper {
    /**
     * Takes effect only on API 29 (Q) and newer. On older devices the call does nothing.
     */
    public static void applyNightMode(int theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.setDefaultNightMode(theme);
        }

    }

    /**
     * Get theme name from theme code. (-1 for system, 1 for light theme , 2 for dark)
     *
     * @param context current context
     * @param theme   current theme (-1 for system, 1 for light theme , 2 for dark)
     * @return - theme name
     */
    public static String getThemeName(Context context, int theme) {
        String s = "";
        switch (theme) {
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                s = context.getString(R.string.system);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                s = context.getString(R.string.light_theme);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                s = context.getString(R.string.dark_theme);
                break;
            // Codes other than system, light or dark give an empty name.
            default:
                s = "";
                break;
        }
        return s;
    }
}
