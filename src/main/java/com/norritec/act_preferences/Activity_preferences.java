/*
 * PreferenceData holds the three values, and PreferenceAdapter draws the list rows from that same
 * object. A change to a field followed by saved() therefore both stores the value and shows it.
 * editRow picks the dialog by row position. Each dialog writes its field only on OK, or on a tap
 * for the language, and then saved runs.
 */
package com.norritec.act_preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.R;

import app.ui.dialog.DecimalDigitDialog;
import app.ui.dialog.PreferenceAdapter;
import app.ui.dialog.ThemeDialog;
import app.ui.dialog.ThemeHelper;
import v4.ActivityUtil;

/**
 * The settings: theme, decimal places and language. A row opens its dialog; the choice is saved
 * at once. The theme applies now, the language at the next start of a screen.
 */
public class Activity_preferences extends MyLangCompat {
    /**
     * The activity itself, kept under a name for use inside the dialog lambdas.
     */
    Context context = this;
    PreferenceData data;
    PreferenceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.SETTING);
        // Must follow setSupportActionBar, since ActivityUtil.setup reads the support action bar
        // and returns early without one.
        ActivityUtil.setup(this);

        data = new PreferenceData(context);
        adapter = new PreferenceAdapter(context, data);
        ListView lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
        // The position in the list is the row number, matching the ROW_ constants of
        // PreferenceData.
        lv.setOnItemClickListener((parent, view, position, id) -> editRow(position));
    }

    /**
     * Writes all three values and asks the list to redraw, so the changed row shows its new value.
     */
    void saved() {
        data.save(context);
        adapter.notifyDataSetChanged();
    }

    void editRow(int row) {
        String title = data.getItemTitle(context, row);
        if (row == PreferenceData.ROW_THEME) {
            ThemeDialog dialog = new ThemeDialog();
            dialog.init(context, this, title, data.nightMode);
            dialog.setListener((s, result) -> {
                // Cancel or any other result leaves the stored theme unchanged.
                if (result != ThemeDialog.okResultCode) return;
                data.nightMode = dialog.getTheme();
                saved();
                // Applied after saving, so the stored value already matches the mode now in use.
                ThemeHelper.applyNightMode(data.nightMode);
            });
            dialog.show();
        } else if (row == PreferenceData.ROW_DECIMALS) {
            DecimalDigitDialog dialog = new DecimalDigitDialog();
            dialog.init(context, this, title, data.decimalPlaces);
            dialog.setListener((s, result) -> {
                if (result != DecimalDigitDialog.okResultCode) return;
                data.decimalPlaces = dialog.getDecimalDigits();
                saved();
            });
            dialog.show();
        } else {
            // Any row other than theme and decimals opens the language list with the stored index
            // checked. A tap saves at once and closes the list, with no OK button.
            new AlertDialog.Builder(context).setTitle(title)
                    .setSingleChoiceItems(R.array.languages, data.localeIndex, (d, which) -> {
                        data.localeIndex = which;
                        saved();
                        d.dismiss();
                    }).show();
        }
    }
}
