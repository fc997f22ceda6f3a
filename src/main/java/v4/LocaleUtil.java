/*
 * Resolves which locale the app should use: the one stored in the preferences, or the system
 * locale when the stored index maps to none.
 */
package v4;

import android.app.Activity;
import android.content.Context;

import com.norritec.act_preferences.PreferenceData;

import java.util.Locale;

public abstract class LocaleUtil {
    /**
     * The language chosen in the settings, or the system's when none is chosen.
     */
    public static Locale getLocale(Context context, Activity activity) {
        PreferenceData pd = new PreferenceData(context);
        Locale l = PreferenceData.localeFromIndex(pd.getLocaleIndex());
        // localeFromIndex returning null means no language was chosen, so the system locale is the
        // fallback; the activity argument plays no part in the result.
        return l != null ? l : PreferenceData.getSystemLocale(context);
    }
}
