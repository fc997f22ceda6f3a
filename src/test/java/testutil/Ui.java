/*
 * Each action ends by idling the main looper, so the work it posted, such as showing a dialog,
 * delivering a result or starting an activity, is done before the test looks. Robolectric only
 * queues started activities; next reads that queue, and start launches the intent by hand after
 * checking that it names the expected screen.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_freq_response.act_text_preview.Activity_text_preview;
import com.norritec.bode_plot.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** What a user does on a screen under Robolectric: taps, typing into dialogs, following intents. */
public final class Ui {
    public static AlertDialog dialog() {
        // Idling first lets a dialog that a click only posted appear before the latest one is
        // taken; the result is null if no dialog has been shown.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the text into the field of the latest dialog. */
    public static AlertDialog type(int fieldId, String text) {
        AlertDialog d = dialog();
        ((TextView) d.findViewById(fieldId)).setText(text);
        return d;
    }

    public static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void ok(AlertDialog d) {
        press(d, AlertDialog.BUTTON_POSITIVE);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tapRow(Activity a, int listId, int position) {
        ListView lv = a.findViewById(listId);
        // A row view is built fresh from the adapter to serve as the clicked view, and position
        // also serves as the row id.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }

    public static void longPressRow(Activity a, int listId, int position) {
        ListView lv = a.findViewById(listId);
        // The listener is called directly with a null view, so this throws when no long-click
        // listener is set.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    public static void menu(Activity a, int itemId) {
        shadowOf(a).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    public static Intent next(Activity a) {
        // Removes the intent from Robolectric's queue, so each start is seen once; the result is
        // null when nothing is queued.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts the screen that the activity started last, as the system would. */
    public static <T extends Activity> T follow(Activity a, Class<T> screen) {
        return start(next(a), screen);
    }

    public static <T extends Activity> T start(Intent intent, Class<T> screen) {
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName()))
            throw new AssertionError("not started: " + screen.getSimpleName() + " but " + intent);
        // setup runs create, start, post-create, resume and visible, so the screen is ready for
        // input.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result that child, started by request, finished with back to parent. */
    public static void returnResult(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the file through the screen's open item, as a picked document, and takes the preview's
     * Done back to the screen; returns the preview.
     */
    public static Activity_text_preview loadNetlist(Activity screen, int openItem, File file) {
        menu(screen, openItem);
        // Answers the intent that the open item started with RESULT_OK and the file's URI, as a
        // document picker would; the preview is the next start.
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent request = next(screen);
        Activity_text_preview preview = start(request, Activity_text_preview.class);
        menu(preview, R.id.menu_done);
        returnResult(screen, request, preview);
        return preview;
    }

    public static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v.isShown();
    }
}
