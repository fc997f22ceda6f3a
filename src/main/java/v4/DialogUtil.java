/*
 * Shows a titled message with one OK button; the null click listener means OK simply closes the
 * box.
 */
package v4;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.bode_plot.R;

public abstract class DialogUtil {
    /**
     * A message box with one OK button.
     */
    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.OK), null)
                .show();
    }
}
