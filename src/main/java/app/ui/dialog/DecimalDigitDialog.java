/*
 * Shows a modal dialog with radio buttons for 2 to 6 decimal digits. init must run first because
 * it builds the AlertDialog.Builder, inflates the layout and finds the radio group, and show uses
 * all three. The chosen value lives in decimalDigits. It is written back only when OK is pressed,
 * and getDecimalDigits reads it afterwards. setListener must have been called before either button
 * is pressed, because both handlers call the listener without a check.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import app.dialog.OnResultListener;
import com.norritec.bode_plot.R;

public class DecimalDigitDialog {


    /**
     * Result codes sent to the listener: 0 for OK and 1 for cancel, each with an empty string.
     */
    public static int okResultCode = 0;
    public static int cancelResultCode = 1;
    Context context;
    Activity activity;
    String title;
    int decimalDigits;

    View dialogView;
    AlertDialog.Builder builder;
    RadioGroup digitsGroup;

    private OnResultListener listener;


    /**
     * Stores the starting digit count; a value outside 2 to 6 is kept as given until OK overwrites
     * it.
     */
    public void init(Context context, Activity activity, String title, int decimalDigits) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.decimalDigits = decimalDigits;

        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_decimal_digit, null);
        builder.setView(dialogView);
        digitsGroup = (RadioGroup) dialogView.findViewById(R.id.rg_dp);
    }


    public void show() {

        // Preselects the radio button for the current value before the dialog is built.
        checkCurrent();

        // An empty handler is registered only so the button exists; its real click handler is
        // attached after show.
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
        // getButton returns the button only once the dialog is shown, so the replacement handlers
        // come after show, and this handler dismisses the dialog itself.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is saved before the listener runs, so getDecimalDigits already
                // returns the new value inside onResult.
                saveDecimalDigits();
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

    public void checkCurrent() {
        switch (decimalDigits) {
            case 2:
                digitsGroup.check(R.id.rad_dp2);
                break;
            case 3:
                digitsGroup.check(R.id.rad_dp3);
                break;
            case 4:
                digitsGroup.check(R.id.rad_dp4);
                break;
            case 5:
                digitsGroup.check(R.id.rad_dp5);
                break;
            case 6:
                digitsGroup.check(R.id.rad_dp6);
                break;
            // Any other value checks the 2-digit button. For example, init with 7 shows 2
            // selected, and pressing OK then sets decimalDigits to 2.
            default:
                digitsGroup.check(R.id.rad_dp2);
                break;

        }
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void saveDecimalDigits() {

        // When no listed button is checked, for example when the id is -1, none of the branches
        // match and decimalDigits stays unchanged.
        int id = digitsGroup.getCheckedRadioButtonId();
        if (id == R.id.rad_dp2) {
            decimalDigits = 2;
        } else if (id == R.id.rad_dp3) {
            decimalDigits = 3;
        } else if (id == R.id.rad_dp4) {
            decimalDigits = 4;
        } else if (id == R.id.rad_dp5) {
            decimalDigits = 5;
        } else if (id == R.id.rad_dp6) {
            decimalDigits = 6;
        }
    }

    public void setListener(OnResultListener _listener) {
        this.listener = _listener;
    }

}
