/*
 * Adds the back arrow to screens that use an AppCompat toolbar; the cast needs an
 * AppCompatActivity.
 */
package v4;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.bode_plot.R;

/**
 * Common set-up that every screen runs right after setSupportActionBar(toolbar).
 */
public abstract class ActivityUtil {
    /**
     * Screens opened from another one get a back arrow on the toolbar that closes them.
     */
    public static void setup(Activity activity) {
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        // Returns with no arrow when there is no support action bar or the screen is the first of
        // its task.
        if (bar == null || activity.isTaskRoot()) return;
        bar.setDisplayHomeAsUpEnabled(true);
        // The layout must contain a Toolbar with the id toolbar; the arrow then acts as the back
        // button.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }
}
