/*
 * Holds two lists of complex roots, zeros and poles, shows them, and turns them into a transfer
 * function on request. Each list is edited in Activity_pole_zero_expansion, started with
 * startActivityForResult. onActivityResult replaces the matching list with the one returned, and
 * onResume then redraws both lists. The calculate button hands each list to RootFinder and shows
 * the two resulting polynomials as an HTML fraction. While myApp.isExpired() is false, more than
 * two roots in either list opens a dialog instead of computing.
 */
package com.norritec.group_control.act_pole_zero_to_pq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_about.Activity_about;
import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;

import java.util.ArrayList;
import java.util.Locale;

import app.dialog.GenericIconDialog;
import app.dialog.OnResultListener;

import math.Polynomial;

import roots.RootFinder;

import v4.ActivityUtil;
import v4.FileNameUtil;
import v4.StringUtil;
import v4.DeviceUtil;

import complex.Complex;

public class Activity_pole_zero_2_pq extends MyLangCompat implements View.OnClickListener {
    Myapp myApp;

    final String logTag = "EECAL";
    Context context = this;
    /**
     * The request code tells onActivityResult which list a returned result replaces.
     */
    final int REQUEST_ZEROS = 1000;
    final int REQUEST_POLES = 1001;

    Button btnRootFind, btnZeros, btnPoles;
    TextView tvHtml, tvZerosContent, tvPolesContent;

    /**
     * Both lists are replaced as whole objects when the editor returns RESULT_OK, not changed in
     * place here.
     */
    ArrayList<Complex> zeros = new ArrayList<>();
    ArrayList<Complex> poles = new ArrayList<>();


    /**
     * Builds one line per root, indented by two spaces and with 4 decimals, for zeros and poles
     * separately.
     */
    public void showRoots() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < zeros.size(); i++) {
            String str = "  " + formatRoot(zeros.get(i), 4) + "\n" ;
            builder.append(str);
        }
        tvZerosContent.setText(builder.toString());

        StringBuilder builderPoles = new StringBuilder();
        for (int i = 0; i < poles.size(); i++) {
            String str = "  " + formatRoot(poles.get(i), 4) + "\n" ;
            builderPoles.append(str);
        }
        tvPolesContent.setText(builderPoles.toString());


    }

    /**
     * An imaginary part below 1E-5 in magnitude prints as a plain real number. Otherwise the sign
     * is printed as text and the imaginary part as its absolute value, so 1-3j with decimal 4
     * gives "1.0000 - 3.0000 j" rather than "+ -3.0000". The default locale may use a comma as the
     * decimal separator.
     */
    public String formatRoot(Complex c, int decimal) {
        String fmt_real = "%." + decimal + "f";
        String fmt_imag = "%." + decimal + "f %s %." + decimal + "f j";

        String s = "";
        if (Math.abs(c.getImag()) < 1E-5) {
            // real only
            s = String.format(Locale.getDefault(), fmt_real, c.getReal());
        } else {
            s = String.format(Locale.getDefault(), fmt_imag, c.getReal(), (c.getImag() >= 0) ? "+" : "-", (c.getImag() >= 0) ? c.getImag() : -c.getImag());
        }

        return s;
    }


    public void bindViews() {
        btnRootFind = findViewById(R.id.btn_root_find);
        btnRootFind.setOnClickListener(this);

        btnPoles = findViewById(R.id.btn_poles);
        btnPoles.setOnClickListener(this);

        btnZeros = findViewById(R.id.btn_zeros);
        btnZeros.setOnClickListener(this);

        tvHtml = findViewById(R.id.tv_html);
        tvZerosContent = findViewById(R.id.tv_zeros_content);
        tvPolesContent = findViewById(R.id.tv_poles_content);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by object identity against the views stored in bindViews, so
        // bindViews must run before any click.
        if (view == btnRootFind) onCalcButton();
        if (view == btnPoles) openPolesEditor();
        if (view == btnZeros) openZerosEditor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pole_zero_2_pq);
        // Screens measured under 7 inches are locked to portrait.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        myApp = (Myapp) getApplication();
        String str = getString(R.string.poles_zeros_2_transfer_function);
        setTitle(str);
        bindViews();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.poles_zeros_2_transfer_function);

        ActivityUtil.setup(this);

        // These defaults, a zero at 2 and poles at 1+3j and 1-3j, are what the first screen shows
        // and computes.
        zeros.add(new Complex(2));
        poles.add(new Complex(1, 3));
        poles.add(new Complex(1, -3));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When coming back from the editor, onActivityResult runs before onResume, so this shows
        // the newly returned lists.
        showRoots();
    }

    public void onCalcButton() {
        FileNameUtil.hideKeyboard(this);
        calculate();
    }

    public void calculate() {
        Log.d(logTag, "onBtnCal_click: ");

        // The size check runs only while isExpired() returns false. Three zeros, for example, open
        // the dialog and return before any polynomial is built.
        if (!myApp.isExpired()) {
            if (zeros.size() > 2) {
                showUpgradeDialog(R.string.pole_zero_2_tf_limit);
                return;
            }
            if (poles.size() > 2) {
                showUpgradeDialog(R.string.pole_zero_2_tf_limit);
                return;
            }
        }

        // Each root list goes to its own RootFinder, and the resulting polynomials become the
        // numerator and denominator.
        RootFinder zerosRf = new RootFinder(zeros);
        Polynomial numerator = zerosRf.toPolynomial();
        RootFinder rfPoles = new RootFinder(poles);
        Polynomial denominator = rfPoles.toPolynomial();
        showResult(numerator, denominator, "s");
    }

    public void openZerosEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_KEY", getString(R.string.zeros));
        bundle.putSerializable("ARRAY_OF_ROOTS_KEY", zeros);
        // false marks the zeros list for the editor, which reads it as POLES_ZEROS_KEY.
        bundle.putBoolean("POLES_ZEROS_KEY", false);

        Intent intent = new Intent(context, Activity_pole_zero_expansion.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ZEROS);
    }

    public void openPolesEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_KEY", getString(R.string.poles));
        bundle.putSerializable("ARRAY_OF_ROOTS_KEY", poles);
        bundle.putBoolean("POLES_ZEROS_KEY", true);

        Intent intent = new Intent(context, Activity_pole_zero_expansion.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_POLES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is replaced only when the result is RESULT_OK and the data is non-null. The
        // editor presets RESULT_CANCELED, so leaving it without pressing Done keeps the old list.
        switch (requestCode) {
            case REQUEST_ZEROS:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        zeros = (ArrayList<Complex>) data.getExtras().getSerializable("ARRAY_OF_ROOTS_KEY");
                    }
                }
                break;
            case REQUEST_POLES:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        poles = (ArrayList<Complex>) data.getExtras().getSerializable("ARRAY_OF_ROOTS_KEY");
                    }
                }
                break;
        }
    }

    public void showResult(Polynomial numerator, Polynomial denominator, String varName) {
        // An empty root list prints as an empty string. The plain strings only set the length of
        // the dash bar: 5 and 11 characters give 11 dashes.
        String strNum = (zeros.size() == 0) ? "" : numerator.toPlainString(varName);
        String strDenom = (poles.size() == 0) ? "" : denominator.toPlainString(varName);
        int maxLen = Math.max(strNum.length(), strDenom.length());
        String strFractionBar = StringUtil.repeat("-", maxLen);


        String strNumHtml = (zeros.size() == 0) ? "" : numerator.toHtmlString("s");
        String strDenomHtml = (poles.size() == 0) ? "" : denominator.toHtmlString("s");
        // The fraction is the numerator, a line break, the dash bar, a line break and the
        // denominator.
        String htmlResult = strNumHtml + "<br>" + strFractionBar + "<br>" + strDenomHtml;


        // API 24 and newer use the flagged fromHtml overload; older versions fall back to the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvHtml.setText(Html.fromHtml(htmlResult, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvHtml.setText(Html.fromHtml(htmlResult));
        }
    }

    /**
     * The dialog shows the given message with an OK button and a GOPRO button. Only the negative
     * result, the GOPRO button, opens Activity_about.
     */
    public void showUpgradeDialog(int id_message) {
        GenericIconDialog dlg = new GenericIconDialog();
        dlg.initialize(this, this,
                getString(R.string.MESSAGE), getString(id_message),
                getString(R.string.OK), getString(R.string.GOPRO),
                R.drawable.dialog_message);
        dlg.show();
        dlg.setListener(new OnResultListener() {

            @Override
            public void onResult(String Result, int id) {
                if (id == GenericIconDialog.negativeResult) {
                    Intent intent = new Intent(Activity_pole_zero_2_pq.this.context, Activity_about.class);
                    startActivity(intent);
                }

            }
        });
    }


}
