/*
 * Shows the text of a picked netlist file, parses it according to dataType into the fields the
 * caller expects, and returns them when the user taps Done. A caller first runs pickFile, then
 * passes the returned Uri to open. open copies the file into the app's temp folder and starts this
 * activity with the path, the data type and the plot range as extras. onCreate reads those extras,
 * or the saved bundle after recreation, and then showFileContents runs the parse and fills the
 * text view. returnResult packs the parsed data into the result intent and closes the screen.
 */
package com.norritec.act_freq_response.act_text_preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.act_freq_response.act_rlc.RLCCompData;
import com.norritec.bode_plot.MyLangCompat;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;

import java.util.ArrayList;

import equation.EquationEditor;
import equation.FormulaToken;
import app.netlist.NetlistParser;
import bode.PlotSettings;
import v4.ActivityUtil;
import v4.DeviceUtil;
import v4.DialogUtil;
import v4.FileNameUtil;
import v4.FileOpenUtil;

public class Activity_text_preview extends MyLangCompat implements View.OnClickListener {

    Context context;
    Myapp app;
    TextView textView;
    final String TAG = "EECAL";

    String pathname;
    int dataType;
    int rlcStage;
    ArrayList<Double> numArray;
    ArrayList<Double> denArray;
    ArrayList<RLCCompData> rlcArray;
    ArrayList<FormulaToken> exprArray;
    EquationEditor expr;
    ArrayList<RLCCompData> zcompArray;
    PlotSettings freqRangePlot;

    /**
     * Fields start as empty lists, so the parser can fill them in place and returnResult has lists
     * to send even when nothing was parsed.
     */
    public Activity_text_preview() {
        context = this;
        pathname = "";
        numArray = new ArrayList<>();
        denArray = new ArrayList<>();
        rlcArray = new ArrayList<>();
        exprArray = new ArrayList<>();
        expr = new EquationEditor(exprArray);
        zcompArray = new ArrayList<>();
    }

    /**
     * Lets the user pick a netlist file; the pick comes back to the activity under requestCode.
     */
    public static void pickFile(Activity from, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the picked file, copied into the app's temp folder, to be read as dataType; Done
     * returns what was read to the activity under requestCode.
     */
    public static void open(Activity from, Uri picked, int dataType, PlotSettings range, int requestCode) {
        // NetlistParser reads by path, so the picked document is copied to a local file first. A
        // null path means the copy failed, and a message is shown instead of starting the
        // activity.
        String path = FileOpenUtil.copyToDir(from, picked, ((Myapp) from.getApplication()).getTempDir());
        if (path == null) {
            DialogUtil.showMessage(from, from.getString(R.string.MESSAGE), "Err:1");
            return;
        }
        Intent intent = new Intent(from, Activity_text_preview.class);
        // These three keys must match the ones onCreate reads from the extras.
        intent.putExtra("PATHNAME_KEY", path);
        intent.putExtra("DATA_TYPE_KEY", dataType);
        intent.putExtra("FREQ_RANGE_KEY", range.copy());
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_preview);
        // Screens smaller than 7 inches are locked to portrait. Larger ones keep the default
        // orientation.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        bindViews();

        // A fresh start reads the extras. After recreation, restoreState brings back the saved
        // fields instead. showFileContents below runs in both cases.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pathname = extras.getString("PATHNAME_KEY");
                dataType = extras.getInt("DATA_TYPE_KEY");
                freqRangePlot = (PlotSettings) extras.getSerializable("FREQ_RANGE_KEY");
            }
        } else {
            restoreState(savedInstanceState);
        }
        // A missing range is only logged here.
        if (freqRangePlot == null) {
            Log.e(TAG, "onCreate: FreqRangePlot=null");
        }

        setTitle(FileNameUtil.getFileName(pathname));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(FileNameUtil.getFileName(pathname));

        ActivityUtil.setup(this);
        showFileContents();
    }

    public void bindViews() {
        textView = (TextView) findViewById(R.id.tv_html);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_done) {
            returnResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFileContents() {
        // Without a path nothing is parsed, and the text view stays empty.
        if (pathname == null || pathname.length() == 0) {
            Log.e(TAG, "onBtnReadCSV: strPathname empty!");
            return;
        }
        try {
            NetlistParser np = new NetlistParser(pathname);

            // dataType 0 and 1 fill numArray and denArray, 2 fills rlcArray and the expression,
            // and 3 fills rlcArray and zcompArray and returns the stage count. Each parse is also
            // handed freqRangePlot.
            if (dataType == 0) {
                //filename, Num, Den, freqRangePlot
                np.parseSParams(numArray, denArray, freqRangePlot);
            } else if (dataType == 1) { //Z para
                //strPathname, intArrayNum, intArrayDen, freqRange
                np.parseZParams(numArray, denArray, freqRangePlot);
            } else if (dataType == 2) {
                np.parseCompAndGain(rlcArray, expr, freqRangePlot);
            } else if (dataType == 3) {
                rlcStage = np.parseStageNetlist(rlcArray, zcompArray, freqRangePlot);
            }

            // The file's lines are shown whatever the data type, one per line.
            ArrayList<String> strArray = np.getLines();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strArray.size(); i++) {
                sb.append(strArray.get(i));
                sb.append("\n");
            }
            textView.setText(sb);
        } catch (IllegalArgumentException e) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), e.getMessage());
            return;
        }


        Log.d("EECAL", "onBtnReadCSV: freq=" + freqRangePlot.describe(context));


    }

    /**
     * What goes back depends on dataType. 0 sends Num, Den and freqRangePlot; 1 sends only Num and
     * Den; 2 sends RLC_ARRAY, EXPR_SERIAL and freqRangePlot; 3 sends RLC_ARRAY,
     * ZCOMP_ARRAY_SERIAL, STAGE and freqRangePlot. RESULT_OK is set for every dataType.
     */
    public void returnResult() {
        Intent intent = new Intent();
        Bundle bn;
        if (dataType == 0) {
            bn = new Bundle();
            intent.putExtra("Num", numArray);
            intent.putExtra("Den", denArray);
            bn.putSerializable("freqRangePlot", freqRangePlot);
            intent.putExtras(bn);
        }


        if (dataType == 1) {
            bn = new Bundle();
            intent.putExtra("Num", numArray);
            intent.putExtra("Den", denArray);
        } else if (dataType == 2) {
            bn = new Bundle();
            bn.putParcelableArrayList("RLC_ARRAY", rlcArray);
            bn.putSerializable("EXPR_SERIAL", expr);
            bn.putSerializable("freqRangePlot", freqRangePlot);
            intent.putExtras(bn);
        } else if (dataType == 3) {
            bn = new Bundle();
            bn.putParcelableArrayList("RLC_ARRAY", rlcArray);
            bn.putSerializable("ZCOMP_ARRAY_SERIAL", zcompArray);
            bn.putInt("STAGE", rlcStage);
            bn.putSerializable("freqRangePlot", freqRangePlot);
            intent.putExtras(bn);
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        Log.d(TAG, "Activity_text_preview : onSaveInstanceState: ");
        super.onSaveInstanceState(outstate);

        outstate.putString("strPathname", pathname);
        outstate.putInt("dataType", dataType);
        outstate.putInt("rlcStage", rlcStage);
        outstate.putSerializable("numArray", numArray);
        outstate.putSerializable("denArray", denArray);
        outstate.putSerializable("rlcArray", rlcArray);
        outstate.putSerializable("exprArray", exprArray);
        outstate.putSerializable("m_expr", expr);
        outstate.putSerializable("zcompArray", zcompArray);
        outstate.putSerializable("freqRangePlot", freqRangePlot);


    }

    /**
     * Replaces the lists created in the constructor with the objects from the bundle, including
     * expr and exprArray as two separate entries.
     */
    public void restoreState(Bundle savedInstanceState) {
        Log.d(TAG, "Activity_text_preview : restore_state: ");
        pathname = savedInstanceState.getString("strPathname");
        dataType = savedInstanceState.getInt("dataType");
        rlcStage = savedInstanceState.getInt("rlcStage");
        numArray = (ArrayList<Double>) savedInstanceState.getSerializable("numArray");
        denArray = (ArrayList<Double>) savedInstanceState.getSerializable("denArray");
        rlcArray = (ArrayList<RLCCompData>) savedInstanceState.getSerializable("rlcArray");
        exprArray = (ArrayList<FormulaToken>) savedInstanceState.getSerializable("exprArray");
        expr = (EquationEditor) savedInstanceState.getSerializable("m_expr");
        zcompArray = (ArrayList<RLCCompData>) savedInstanceState.getSerializable("zcompArray");
        freqRangePlot = (PlotSettings) savedInstanceState.getSerializable("freqRangePlot");
    }


}
