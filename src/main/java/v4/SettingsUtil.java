package v4;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file.
 */
public abstract class SettingsUtil {
    /**
     * Every setting lives in one private preferences file named "settings".
     */
    public static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(Context c, String key, int def) {
        return getPrefs(c).getInt(key, def);
    }

    public static void putInt(Context c, String key, int value) {
        // apply() makes the value visible to later reads at once and writes it to disk in the
        // background.
        getPrefs(c).edit().putInt(key, value).apply();
    }
}
