/*
 * True only when the configuration's night bits say yes; undefined or no counts as light.
 */
package v4;

import android.content.Context;
import android.content.res.Configuration;

public abstract class DarkModeUtil {
    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
