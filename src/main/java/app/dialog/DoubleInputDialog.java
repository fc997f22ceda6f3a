/*
 * Dialog with one text field for editing a double. initialize stores the starting value and
 * inflates dialog_double, and show writes the formatted value into the field before building the
 * dialog. OK reports okResult to the listener after dismissing and Cancel reports cancelResult,
 * while getInputValue parses the field's current text. initialize must come before show, and
 * setListener before a button is tapped.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norritec.bode_plot.R;

import math.DoubleArrays;
import v4.FileNameUtil;

public class DoubleInputDialog {
    Context context;
    Activity activity;
    String title;
    private OnResultListener listener;

    View dialogView;
    AlertDialog.Builder dialogBuilder;

    EditText inputText;
    /**
     * Reset to false in initialize; the OK handler checks it before dismissing.
     */
    boolean invalid;

    double value;



    public static int okResult = 0;
    public static int cancelResult = 1;




    /**
     * Must run before show; the title and the starting value are kept for updateViews.
     */
    public void initialize(Context c, Activity a, String s, double v) {
        this.context = c;
        this.activity = a;
        this.title = s;
        this.value = v;
        invalid = false;

        dialogBuilder = new AlertDialog.Builder(c);
        dialogBuilder.setTitle(title);
        dialogView = a.getLayoutInflater().inflate(R.layout.dialog_double, null);
        dialogBuilder.setView(dialogView);
        inputText = dialogView.findViewById(R.id.et_input);

    }

    /**
     * Button actions are attached after dialog.show(), since getButton has no buttons before the
     * dialog is shown.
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
        // Back key and outside taps do not close the dialog; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInputValue(); //call inputs
                if (invalid) {
                    throw new NullPointerException();
                } else {
                    dialog.dismiss();
                    listener.onResult("", okResult);
                }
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

    public void updateViews() {
        // The text comes from DoubleArrays.formatValue, which is given the context along with the
        // value.
        String s = DoubleArrays.formatValue(context, value);
        inputText.setText(s);
    }

    /**
     * Reads the field each time it is called, trimming spaces first and passing 1.0 as the second
     * argument to FileNameUtil.parseDouble.
     */
    public double getInputValue() {
        return FileNameUtil.parseDouble(inputText.getText().toString().trim(),1.0);
    }

    public void setListener( OnResultListener eventListener ) {
        this.listener = eventListener;
    }
}
