/*
 * Shows a modal dialog for choosing the night-mode setting: follow system, light or dark. It uses
 * the AppCompatDelegate MODE_NIGHT constants, with the values -1, 1 and 2. init must run before
 * show, and setListener before any button is pressed. checkCurrent maps the stored mode to a radio
 * button. On OK, themeFromId maps the checked button back to a mode, and the result is stored in
 * theme for getTheme. Cancel leaves theme as it was passed to init.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import app.dialog.OnResultListener;
import com.norritec.bode_plot.R;

public class ThemeDialog {

    /**
     * Codes passed to the listener: 0 after OK and 1 after cancel, each with an empty string.
     */
    public static int okResultCode = 0;
    public static int cancelResultCode = 1;
    Context context;
    Activity activity;
    String title;
    int theme;

    View dialogView;
    AlertDialog.Builder builder;
    RadioGroup themeGroup;

    private OnResultListener listener;


    /**
     * Initialize dialog
     *
     * @param theme    current theme (-1 for system, 1 for light theme , 2 for dark)
     */
    public void init(Context context, Activity activity, String title, int theme) {
        // The mode passed in is kept unchanged until OK replaces it, even when it is not one of
        // the three handled modes.
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.theme = theme;

        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_dark_theme, null);
        builder.setView(dialogView);
        themeGroup = (RadioGroup) dialogView.findViewById(R.id.rg_theme);
    }


    /**
     * pop up dialog
     */
    public void show() {
        // Selects the radio button for the current mode before the dialog is created.
        checkCurrent();

        // This placeholder handler is replaced after show, so clicks never reach it.
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        // set onclick event for positive and negative button
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Handlers are attached after show, because the buttons exist only then, and each handler
        // dismisses the dialog itself.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int id = themeGroup.getCheckedRadioButtonId();
                // The mode is updated before the listener is called, so getTheme inside onResult
                // returns the new choice.
                theme = themeFromId(id);
                dialog.dismiss();
                listener.onResult("", okResultCode);
            }
        });

        button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onResult("", cancelResultCode);
            }
        });
    }

    /**
     * depend on current theme mode , check proper button.
     */
    public void checkCurrent() {
        switch (theme) {
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                themeGroup.check(R.id.rad_system);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                themeGroup.check(R.id.rad_light_theme);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                themeGroup.check(R.id.rad_dark_theme);
                break;
            // Other modes select the system button. For example, init with 3 shows system checked,
            // and pressing OK then stores -1.
            default:
                themeGroup.check(R.id.rad_system);
                break;
        }
    }

    /**
     * get theme from dialog
     *
     * @return -1 for system, 1 for light theme , 2 for dark
     */
    public int getTheme() {
        return theme;
    }

    /**
     * get AppCompatDelegate MODE from radio button id
     */
    public int themeFromId(int id) {
        if (id == R.id.rad_system) {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        } else if (id == R.id.rad_light_theme) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        } else if (id == R.id.rad_dark_theme) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            // When no listed button is checked, for example when the id is -1, the result falls
            // back to following the system.
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
    }

    public void setListener(OnResultListener _listener) {
        this.listener = _listener;
    }

}
