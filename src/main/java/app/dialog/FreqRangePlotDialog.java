/*
 * Dialog for editing a plot's frequency range with the dialog_freq_range_plot layout. It offers a
 * start and a stop frequency, each a number plus a unit spinner, a point-count spinner and a
 * log/linear radio group. initialize inflates the view and copies the given PlotSettings, and show
 * loads the views from that copy and shows a dialog that cannot be cancelled. OK runs applyInputs
 * and then reports okResult, while Cancel reports cancelResult. Callers take the result from
 * getModel; initialize goes before show, and setListener before any tap.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.norritec.bode_plot.R;

import java.util.Locale;

import bode.PlotSettings;
import v4.FileNameUtil;

public class FreqRangePlotDialog {
    /*
    dialog_freq_range_plot.xml
    */
    Context context;
    Activity activity;
    String title;
    private OnResultListener listener;

    View dialogView;
    AlertDialog.Builder dialogBuilder;


    EditText startFreqText, stopFreqText;
    Spinner startFreqSpinner, stopFreqSpinner, pointsSpinner;
    RadioGroup typeGroup;
    /**
     * A private copy from initialize, so the caller's settings change only if the caller adopts
     * getModel's result.
     */
    PlotSettings model;



    public static String logTag = "EECAL";

    public static int okResult = 0;
    public static int cancelResult = 1;
    int mode = 0;

    /**
     * Scales by the largest reached threshold: 4.7E4 selects unit index 1 and shows "47.000".
     * Anything under 1E3 keeps index 0 and its raw value. Unit indices here must match the units
     * array in applyInputs.
     */
    private void setFormattedValue(double value, Spinner spinner, EditText editText) {
        int units_index=0;
        double scaled_value = value;

        if ( value >= 1E12 ) {
            units_index=4;
            scaled_value = value / 1E12;
        } else if ( value >= 1E9 ) {
            units_index=3;
            scaled_value = value / 1E9;
        } else if ( value >= 1E6 ) {
            units_index=2;
            scaled_value = value / 1E6;
        } else if ( value >= 1E3 ) {
            units_index=1;
            scaled_value = value / 1E3;
        }

        spinner.setSelection(units_index);
        editText.setText(""+ String.format(Locale.getDefault(),"%.3f",scaled_value));


    }


    /**
     * Sets up the builder and every view that updateViews and applyInputs read, so it has to come
     * before show.
     */
    public void initialize(Context c, Activity a, String s, PlotSettings model_param) {
        this.context = c;
        this.activity = a;
        this.title = s;
        this.model = model_param.copy();


        dialogBuilder = new AlertDialog.Builder(c);
        dialogBuilder.setTitle(title);
        dialogView = a.getLayoutInflater().inflate(R.layout.dialog_freq_range_plot, null);
        dialogBuilder.setView(dialogView);
        startFreqText = dialogView.findViewById(R.id.et_input1);
        stopFreqText = dialogView.findViewById(R.id.et_input2);
        startFreqSpinner = dialogView.findViewById(R.id.spinner_freq1);
        stopFreqSpinner = dialogView.findViewById(R.id.spinner_freq2);
        pointsSpinner = dialogView.findViewById(R.id.spinner_points);
        typeGroup = dialogView.findViewById(R.id.rg_type);





    }

    /**
     * Placeholder builder handlers create the buttons, and the click logic is replaced after
     * dialog.show(), when getButton returns them.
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
        // Only the two buttons can close this dialog, so the listener gets every outcome.
        dialog.setCancelable(false);
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is updated before dismiss and the callback, so getModel returns the
                // edited values from within onResult.
                applyInputs(); //call inputs
                dialog.dismiss();
                listener.onResult("",okResult);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onResult("",cancelResult);
            }
        });
    }


    public void updateViews() {
        setFormattedValue(model.getStartFreq(), startFreqSpinner, startFreqText);
        setFormattedValue(model.getStopFreq(), stopFreqSpinner, stopFreqText);

        // PlotSettings turns the stored point count into a spinner position with the help of the
        // context.
        int index = PlotSettings.indexFromPoints(context, model.getPoints());
        pointsSpinner.setSelection(index);

        if ( model.isLog() ) {
            typeGroup.check(R.id.rad_log);
        } else {
            typeGroup.check(R.id.rad_linear);
        }
    }



    public PlotSettings getModel() {
        return model;
    }


    /**
     * Each frequency is the parsed text times units at the chosen spinner position: "10" with
     * position 3 gives 1.0E10. The points spinner position is mapped back to a count by
     * PlotSettings.
     */
    public void applyInputs() {
        double[] units = {1, 1E3, 1E6, 1E9, 1E12};
        int f1_units_idx = startFreqSpinner.getSelectedItemPosition();
        int f2_units_idx = stopFreqSpinner.getSelectedItemPosition();
        double f1 = FileNameUtil.parseDouble(startFreqText.getText().toString().trim(), 1.0) * units[f1_units_idx];
        double f2 = FileNameUtil.parseDouble(stopFreqText.getText().toString().trim(), 1.0) * units[f2_units_idx];

        int pts_idx = pointsSpinner.getSelectedItemPosition();
        int pts = PlotSettings.pointsFromIndex(context, pts_idx);

        int rb_sel = typeGroup.getCheckedRadioButtonId();
        // Linear is chosen for any other checked id, and also when no radio button is checked
        // (-1).
        boolean b_log = (rb_sel == R.id.rad_log);

        model.set(f1, f2, pts, b_log);

        Log.d(logTag, "get_value: f1=" + f1 + ", f2=" + f2 + ", pts=" + pts);
    }

    public void setListener( OnResultListener eventListener ) {
        this.listener = eventListener;
    }
}
