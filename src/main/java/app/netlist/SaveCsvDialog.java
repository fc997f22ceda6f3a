/*
 * Shows a non-cancelable dialog with a prefilled name field and a description field, then reports
 * the outcome through OnResultListener with okResultCode or cancelResultCode. init must run before
 * showDialog, because it creates the builder and finds both edit fields. After an OK result, the
 * caller reads getInputText and getDescriptionText.
 */
package app.netlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norritec.bode_plot.R;

import app.dialog.OnResultListener;

/**
 * 顯示儲存 CSV 的對話方塊，取得輸入文字與描述
 */
public class SaveCsvDialog implements View.OnClickListener {
    AlertDialog.Builder dialogBuilder;
    Context context;
    View dialogView;
    String title;
    String inputText;
    String descriptionText;
    StringBuilder text;
    Activity activity;
    EditText inputEdit, descEdit;
    private OnResultListener resultListener;

    public static int okResultCode = 0;
    public static int cancelResultCode = 1;

    public SaveCsvDialog() {
    }

    public void init(Context mContext, Activity act, String titleText, String inputText_) {
        this.context = mContext;
        this.activity = act;
        this.title = titleText;
        this.inputText = inputText_;

        text = new StringBuilder();
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);

        dialogView = act.getLayoutInflater().inflate(R.layout.dialog_save_csv_tf_z, null);
        dialogBuilder.setView(dialogView);
        inputEdit = dialogView.findViewById(R.id.et_input);
        descEdit = dialogView.findViewById(R.id.et_desc);
    }


    public void showDialog() {
        fillInputText();
        // The builder needs a listener for the button to be created. The real handler is attached
        // after show and replaces the builder's dismiss-on-click, so the dialog can stay open when
        // the name is empty.
        dialogBuilder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {


            }
        });
        dialogBuilder.setNegativeButton(context.getString(R.string.CANCEL),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

        final AlertDialog dialog = dialogBuilder.create();
        // Back presses and outside touches cannot close it, so the user leaves only through one of
        // the two buttons, and each one reports a result.
        dialog.setCancelable(false);
        dialog.show();

        // getButton returns the buttons only once the dialog is shown, so this must come after
        // show().
        Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputText = inputEdit.getText().toString().trim();
                // An empty name keeps the dialog open without a result; otherwise inputText now
                // holds the trimmed name. resultListener must be set beforehand, because it is
                // called without a null check.
                if(inputText.length() == 0) {
                    return;
                }

                descriptionText = descEdit.getText().toString().trim();
                dialog.dismiss();

                resultListener.onResult("", okResultCode);
            }
        });

        Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                resultListener.onResult("", cancelResultCode);
            }
        });
    }


    public void fillInputText() {
        inputEdit.setText(inputText);
    }

    public String getInputText() {
        return inputText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setResultListener(OnResultListener result_lis) {
        this.resultListener = result_lis;
    }


    @Override
    public void onClick(View v) {

    }
}
