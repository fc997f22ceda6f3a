/*
 * Lets the user enter a root as a real or complex number, starting from a given Complex value, and
 * keeps the choice for getResult. setup selects the type from the value's imaginary part and locks
 * the type buttons when editable is false. show fills the fields, shows a non-cancelable dialog
 * and then replaces the OK handler. On OK the fields are parsed into result before the listener
 * gets okCode. Cancel sends cancelCode and leaves result unchanged.
 */
package app.rootdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norritec.bode_plot.R;

import java.util.Locale;

import app.dialog.OnResultListener;
import v4.FileNameUtil;
import complex.Complex;

/* This class shows a dialog with user input of a root value.
 */
public class RootInputDialog implements RadioGroup.OnCheckedChangeListener {


    AlertDialog.Builder builder;
    View view;

    private OnResultListener resultListener;
    Context context;
    Activity activity;
    public static int okCode = 0;
    public static int cancelCode = 1;
    String title;
    RadioGroup typeGroup;
    EditText realInput;
    EditText imagInput;
    /**
     * Starting value written into the fields; the dialog never changes it.
     */
    Complex value;
    /**
     * Null until OK is pressed, so calling getResult before that returns null.
     */
    Complex result;
    Boolean editable;    //false: root type fixed. true: root type selectable

    public RootInputDialog() {
    }

    public void setup(Context context, Activity activity, String title, Complex c, boolean editable) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        value = c;
        this.editable = editable;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_root_input, null);
        builder.setView(view);

        typeGroup = (RadioGroup) view.findViewById(R.id.rg_type);
        realInput = (EditText) view.findViewById(R.id.et_input_re);
        imagInput = (EditText) view.findViewById(R.id.et_input_im);

        // Registered before the check calls below, so the initial selection already sets whether
        // the imaginary field is enabled.
        typeGroup.setOnCheckedChangeListener(this);

        // If c.getImag(), the value later written into the imaginary field, is zero, the real type
        // starts selected.
        if (c.getImag() == 0) {
            typeGroup.check(R.id.rad_real);
        } else {
            typeGroup.check(R.id.rad_complex);
        }

        // Disabling the RadioGroup doesn't disable its children, so each button is set as well.
        RadioButton radReal = (RadioButton) view.findViewById(R.id.rad_real);
        RadioButton radComplex = (RadioButton) view.findViewById(R.id.rad_complex);
        if (editable) {
            typeGroup.setEnabled(true);
            radReal.setEnabled(true);
            radComplex.setEnabled(true);
        } else {
            typeGroup.setEnabled(false);
            radReal.setEnabled(false);
            radComplex.setEnabled(false);
        }
    }

    public void show() {
        // Overwrites any typed text with value, formatted to three decimals, before the dialog
        // appears.
        refreshFields();
        // Placeholder so the button exists; its handler is replaced after show, so the dialog is
        // dismissed only by the code below.
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        //override OK click
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double real = FileNameUtil.parseDouble(realInput.getText().toString().trim(), 1.0);
                double imag = FileNameUtil.parseDouble(imagInput.getText().toString().trim(), 0.0);
                // With the real type checked, the imaginary text is ignored: fields 2.000 and
                // 3.000 give 2+3i as complex but 2+0i as real.
                if (typeGroup.getCheckedRadioButtonId() == R.id.rad_complex) {
                    result = new Complex(real, imag);
                } else {
                    result = new Complex(real, 0.0);
                }
                dialog.dismiss();
                // result is already set, so the listener can call getResult inside this callback.
                resultListener.onResult("", okCode);
            }
        });

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resultListener.onResult("", cancelCode);
            }
        });
    }

    public void refreshFields() {
        if (typeGroup.getCheckedRadioButtonId() == R.id.rad_complex) {
            imagInput.setEnabled(true);
        } else {
            imagInput.setEnabled(false);
        }
        realInput.setText(String.format(Locale.getDefault(), "%.3f", value.getReal()));
        imagInput.setText(String.format(Locale.getDefault(), "%.3f", value.getImag()));
    }


    public Complex getResult() {
        return result;
    }

    public void setResultListener(OnResultListener listener) {
        resultListener = listener;
    }

    /**
     * Applies the same enable rule as refreshFields, reading the group's checked id rather than
     * the i argument.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (typeGroup.getCheckedRadioButtonId() == R.id.rad_complex) {
            imagInput.setEnabled(true);
        } else {
            imagInput.setEnabled(false);
        }
    }


}
