/*
 * Static helpers that build view and send intents for the store app and the share sheet; every
 * link is built from the running app's package name.
 */
package store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norritec.bode_plot.R;

/**
 * Hands the app's store pages to the store app, and its link to the share sheet.
 */
public abstract class StoreUtil {
    static void open(Context context, String uri) {
        // startActivity throws ActivityNotFoundException when no installed app handles the link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static void rateApp(Context context) {
        open(context, "market://details?id=" + context.getPackageName());
    }

    /** The Pro version is bought inside the app, on its own store page. */
    public static void openProVersion(Context context) {
        rateApp(context);
    }

    public static void openMoreApps(Context context) {
        String pkg = context.getPackageName();
        // Searches for the package name without its last part, so for a.b.c the query is a.b.
        open(context, "market://search?q=" + pkg.substring(0, pkg.lastIndexOf('.')));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // A null title leaves the chooser with its default heading.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
