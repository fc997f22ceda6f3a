/*
 * Shows a non-cancelable dialog that asks for a password and reports the outcome to an
 * OnResultListener with an empty string and okCode or cancelCode. setup builds the view and must
 * run before show. show sets up both buttons, creates and shows the dialog, then replaces the OK
 * button's click handler, so a wrong entry leaves the dialog open.
 */
package app.passworddialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.norritec.bode_plot.R;

import java.util.Calendar;
import java.util.Locale;

import app.dialog.OnResultListener;

public class PasswordDialog {


    AlertDialog.Builder builder;
    AlertDialog dialog;
    View view;

    private OnResultListener resultListener;
    Context context;
    Activity activity;
    public static int okCode = 0;
    public static int cancelCode = 1;
    String title;
    final String alertKey = "bowlpin_alert";
    EditText passwordInput;

    public PasswordDialog() {
    }

    /**
     * Must run before show, which reads builder and context; the EditText found here is what the
     * OK handler compares.
     */
    public void setup(Context context, Activity activity, String title) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_password, null);
        builder.setView(view);

        passwordInput = (EditText) view.findViewById(R.id.et_password);
    }

    public void show() {
        // Hook that runs before the buttons are set and the dialog is created; it is empty here,
        // so a subclass can override it.
        onDialogShown();
        // This empty listener only makes the button exist. The real handler is attached after
        // show, because getButton returns null until the dialog is shown and the default handler
        // would dismiss on every press.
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

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        //override OK click
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the expected password is the current time as HHmm
                long millis = System.currentTimeMillis();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millis);
                int hour = c.get(Calendar.HOUR_OF_DAY); //24 format
                int minute = c.get(Calendar.MINUTE);
                String cmp = String.format(Locale.getDefault(), "%02d%02d", hour, minute);
                String str_input = passwordInput.getText().toString().trim();
                // The match is exact after trimming: at 09:05 local time only "0905" passes, and
                // any other entry returns with the dialog still open and no callback.
                if (str_input.compareTo(cmp) != 0) {
                    return;
                }
                dialog.dismiss();
                // setResultListener must be called before any button is pressed, since
                // resultListener is used without a null check.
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

    public void onDialogShown() {

    }




    public void setResultListener(OnResultListener listener) {
        resultListener = listener;
    }
}
