/*
 * Decides whether the change log has entries the user has not seen yet. It compares the number of
 * change-log entries with a level stored under "WhatnewLevel", read with 0 as the default.
 */
package app.util;

import android.content.Context;

import com.norritec.bode_plot.R;

import java.util.ArrayList;
import java.util.Arrays;

import v4.SettingsUtil;

public class WhatsNewHelper {
    /**
     * This field is static, so every instance shares it and each constructor call overwrites it.
     */
    static int latestVersion;
    int lastSeenLevel = 0;


    public WhatsNewHelper(Context c) {
        // The change log's number of entries is the latest level.
        latestVersion = c.getResources().getStringArray(R.array.whatsnew_changelog).length;
        lastSeenLevel = SettingsUtil.getInt(c, "WhatnewLevel", 0);
    }

    public boolean hasUpdate() {
        // This returns true while the stored level is below the entry count. For example, a stored
        // 3 against 5 entries returns true.
        if (lastSeenLevel < latestVersion) return true;
        else return false;
    }

    public ArrayList getChangeLog (Context context){
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.whatsnew_changelog)));
    }
    public void saveLevel(Context c) {
        // Storing the current count makes hasUpdate false until the change-log array grows.
        SettingsUtil.putInt(c, "WhatnewLevel", latestVersion);
    }

}
