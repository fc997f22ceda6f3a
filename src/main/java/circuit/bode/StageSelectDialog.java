/*
 * Shows a modal radio-button choice of preset index 0 to 4 and reports OK or Cancel through an
 * OnResultListener. init must run first because it creates the builder, inflates the layout and
 * finds the radio group, and setListener must run before a button is pressed. show preselects the
 * radio for the current stage, builds and shows the dialog, then replaces the button click
 * handlers so that OK reads the chosen index into the stage field before the listener is told.
 */
package circuit.bode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.norritec.bode_plot.R;

import app.dialog.OnResultListener;

public class StageSelectDialog {
    Context context;
    Activity activity;
    String title;
    /**
     * Current preset index; checkRadio displays it and readSelection overwrites it.
     */
    int stage = 0;
    AlertDialog.Builder builder;
    private OnResultListener listener;
    View view;
    RadioGroup radioGroup;
    public static int resultPositive = 0;
    public static int resultNegative = 1;


    public void init(Context context, Activity activity, String title, int stage) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.stage = stage;
        builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialog_sel_stage, null);

        builder.setView(view);
        radioGroup = view.findViewById(R.id.rg_type);

    }

    public void show() {
        checkRadio();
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

        final AlertDialog dialog = builder.create();

        // Back presses and outside touches cannot close the dialog, so closing goes through the
        // two buttons.
        dialog.setCancelable(false);
        // AlertDialog creates its buttons during show(), so getButton would return null before
        // this call.
        dialog.show();   // must put this line before dialog.getButton()

        //********************************************************************
        // Override the onclick method
        //*********************************************************************
        Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // Setting the Button's own click listener replaces the builder's handler, so OK closes the
        // dialog only by the explicit dismiss below, after the selection has been read.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readSelection();

                dialog.dismiss();
                // The listener gets an empty string and the result code; the chosen index is left
                // in the stage field.
                listener.onResult("", resultPositive);
            }
        });

        Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onResult("", resultNegative);
            }
        });


    }

    /**
     * Indices outside 0 to 4 leave whatever radio the layout checks by default.
     */
    public void checkRadio() {
        switch (stage) {
            case 2:
                radioGroup.check(R.id.radio2);
                break;
            case 4:
                radioGroup.check(R.id.radio4);
                break;
            case 1:
                radioGroup.check(R.id.radio1);
                break;
            case 0:
                radioGroup.check(R.id.radio0);
                break;
            case 3:
                radioGroup.check(R.id.radio3);
                break;

        }
    }

    /**
     * An unchecked group or unknown id leaves stage at its previous value.
     */
    public int readSelection() {
        int id = radioGroup.getCheckedRadioButtonId();
        if(id== R.id.radio0) {
            stage = 0;
        } else if(id== R.id.radio1){
            stage = 1;
        } else if(id== R.id.radio2){
            stage = 2;
        } else if(id== R.id.radio3){
            stage = 3;
        } else if(id== R.id.radio4){
            stage = 4;
        }
        return stage;
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }
}
