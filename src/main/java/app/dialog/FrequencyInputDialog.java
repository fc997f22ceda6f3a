/*
 * Dialog for entering one frequency as a number plus a unit spinner. initialize stores the
 * starting value in hertz and inflates dialog_freq, and show splits that value into a scaled
 * number and a unit before showing a dialog that cannot be cancelled. getInputValue turns the
 * field and spinner back into hertz. OK reports okResult and Cancel reports cancelResult to the
 * listener set by setListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norritec.bode_plot.R;

import java.util.Locale;

import v4.FileNameUtil;

public class FrequencyInputDialog {
    Context context;
    Activity activity;
    String title;
    private OnResultListener listener;

    View dialogView;
    AlertDialog.Builder dialogBuilder;

    EditText inputText;
    Spinner unitSpinner;
    /**
     * Holds hertz after initialize, but updateViews rescales it in place to the number shown in
     * the field.
     */
    double value;
    int unit = 0;

    public static int okResult = 0;
    /**
     * Result codes passed to the listener: 0 for OK, 1 for Cancel.
     */
    public static int cancelResult = 1;


    public void initialize(Context c, Activity a, String s, double v) {
        this.context = c;
        this.activity = a;
        this.title = s;
        this.value = v;

        dialogBuilder = new AlertDialog.Builder(c);
        dialogBuilder.setTitle(title);
        dialogView = a.getLayoutInflater().inflate(R.layout.dialog_freq, null);
        dialogBuilder.setView(dialogView);
        inputText = dialogView.findViewById(R.id.et_input);
        unitSpinner = dialogView.findViewById(R.id.spinner_freq);

    }

    /**
     * Buttons get their handlers only after dialog.show(), because getButton returns them only
     * once the dialog is shown.
     */
    public void show() {
        updateViews();
        dialogBuilder.setPositiveButton(this.context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialogBuilder.setNegativeButton(this.context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        // Back key and outside taps are ignored, so the result comes only from a button.
        dialog.setCancelable(false);
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInputValue(); //call inputs
                dialog.dismiss();
                listener.onResult("", okResult);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onResult("", cancelResult);
            }
        });

    }

    /**
     * Divides value by the largest threshold it reaches, e.g. 4.7E4 becomes 47.0 with unit index 1
     * and text "47.000". Below 1E3 the value and index 0 stay unchanged.
     */
    public void updateViews() {
        // Default to Hz
        int units_index = 0;  // 1Hz
        if (value >= 1E12) {
            value /= 1E12;
            units_index = 4; // THz
        } else if (value >= 1E9) {
            value /= 1E9;
            units_index = 3; // GHz
        } else if (value >= 1E6) {
            value /= 1E6;
            units_index = 2; // MHz
        } else if (value >= 1E3) {
            value /= 1E3;
            units_index = 1; // KHz
        }

        unitSpinner.setSelection(units_index);
        inputText.setText("" + String.format(Locale.getDefault(), "%.3f", value));


    }

    /**
     * Spinner positions index units, so "47" with position 1 returns 47 * 1E3 = 47000.0. The
     * spinner items must be ordered from Hz upward to match.
     */
    public double getInputValue() {
        double[] units = {1, 1E3, 1E6, 1E9, 1E12};
        int selected_unit = unitSpinner.getSelectedItemPosition();

        return FileNameUtil.parseDouble(inputText.getText().toString().trim(),1.0) * units[selected_unit];
    }

    public void setListener( OnResultListener eventListener ) {
        this.listener = eventListener;
    }
}
