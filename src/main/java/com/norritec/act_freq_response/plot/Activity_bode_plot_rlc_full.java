/*
 * Shows a Bode magnitude or phase chart for a transfer function passed in the launching intent,
 * and can export the sampled points to CSV. onCreate reads the function (a single Expression, an
 * EquationEditor with its component list, or a MultiStageNetwork), the sweep settings and which
 * plot to show. onResume, every settings change and every Hz/rad change call refreshPlot.
 * refreshPlot runs a log or linear sweep that fills the shared points list through evaluateAt,
 * then draws one chart from that list. The Hz/rad choice is read from the radio group on each
 * sweep and draw, and the CSV export writes whatever points the last sweep left.
 */
package com.norritec.act_freq_response.plot;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import circuit.Expression;
import equation.EquationEditor;
import equation.FormulaToken;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_freq_response.act_mult_stage.MultiStageNetwork;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.LinePropery;

import app.dialog.AngularFreqRangeDialog;
import app.netlist.SaveCsvDialog;
import app.dialog.FreqRangePlotDialog;
import app.dialog.OnResultListener;

import bode.BodeCalculator;

import circuit.bode.ExpressionEvaluator;
import bode.BodePoint;
import bode.PlotSettings;

import m4.BodeChartView;

import complex.Complex;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import v4.ActivityUtil;
import v4.DeviceUtil;
import v4.DialogUtil;
import v4.FileOpenUtil;

public class Activity_bode_plot_rlc_full extends AppCompatActivity implements View.OnClickListener {
    final String TAG = "EECAL";
    Context context = this;
    Myapp app;

    String exprString = "";
    Expression expression;

    EquationEditor editor;
    /**
     * Passed untyped, together with the token names, to the ExpressionEvaluator constructor.
     */
    ArrayList rlcList;

    int dataType;                   //0:single stage, 1:multi stage
    MultiStageNetwork multiStage;

    RadioGroup typeGroup;
    TextView htmlView;

    /**
     * Cleared and refilled by each sweep, then read by both draw methods and by the CSV export.
     */
    final ArrayList<BodePoint> points = new ArrayList<>();
    /**
     * The log sweep may overwrite this object's stop frequency with a rounded decade, so later
     * reads see the rounded value.
     */
    PlotSettings freqRange;
    /**
     * Stays null when no editor extra was passed; evaluation then goes through expression or
     * multiStage instead.
     */
    ExpressionEvaluator bodeCalc;
    /**
     * True selects the magnitude chart, false the phase chart; it is set only from the intent.
     */
    boolean magPlot;

    ArrayList<String> componentNames = new ArrayList<>();

    String csvTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "Activity_bode_plot_rlc_full : onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_plot_rlc_full);
        // Screens under 7 inches are locked to portrait; larger ones keep the default orientation.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        app = (Myapp) getApplication();
        // Must run before anything calls isHzMode(), because that reads typeGroup, which is
        // assigned here. The ExpressionEvaluator below depends on it.
        setupTypeListener();

        //get passed value
        Bundle bd = getIntent().getExtras();
        // Without extras every field keeps its initial value, so dataType is 0 and magPlot is
        // false.
        if (bd != null) {
            expression = (Expression) bd.getSerializable("EXPRESSION_KEY");
            exprString = bd.getString("EXPR_STRING");
            freqRange = (PlotSettings) bd.getSerializable("FreqRange");
            magPlot = bd.getBoolean("MagPlot");
            editor = (EquationEditor) bd.getSerializable("EXPR_KEY");
            rlcList = bd.getParcelableArrayList("RLCARRAY");
            dataType = bd.getInt("DATATYPE_KEY");
            multiStage = (MultiStageNetwork) bd.getSerializable("MULTSTAGE_KEY");
            csvTitle=bd.getString("CSV_TITLE_KEY");
        }

        // The title is set on the activity and again on the toolbar once it becomes the action
        // bar.
        if (magPlot) {
            setTitle(getString(R.string.magnitude));
        } else {
            setTitle(getString(R.string.phase));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (magPlot) {
            toolbar.setTitle(getString(R.string.magnitude));
        } else {
            toolbar.setTitle(getString(R.string.phase));
        }
        ActivityUtil.setup(this);
        initHtmlView();

        // With an editor, one ExpressionEvaluator is built from the token names, in editor order, and
        // the Hz/rad mode current at creation. Later mode changes reach it only through setFlag in
        // the radio listener.
        if (editor != null) {
            for (int i = 0; i < editor.getItems().size(); i++) {
                FormulaToken ft = (FormulaToken) editor.getItems().get(i);
                componentNames.add(ft.getName());
            }
            bodeCalc = new ExpressionEvaluator(componentNames, rlcList, isHzMode());
            Log.d(TAG, "Activity_bode_plot_rlc_full:new method ");
        } else {
            Log.d(TAG, "Activity_bode_plot_rlc_full:old method ");
        }

        // Must run after initHtmlView, which assigns htmlView; a null or empty expression string
        // hides the formula view.
        if (exprString == null || exprString.length() == 0) {
            htmlView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_bode_full, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.menu_setting) {
            showSettings();
            return true;
        } else if (id == R.id.menu_export) {
            exportCsv();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first sweep and draw happen here rather than in onCreate, and each later resume
        // recomputes from the current settings.
        refreshPlot();
    }


    /**
     * Samples evenly in log10 of frequency between start and stop, first rounding the stop
     * frequency up to a whole power of ten.
     */
    void computeLogSweep() {
        points.clear();
        double startLog = Math.log10(freqRange.getStartFreq());
        // rem is the whole decade of the stop frequency: stop 5000 gives log10 3.699 and rem 3,
        // the nonzero fraction makes rem 4 and stop 10000; stop 1000 is left unchanged.
        int rem = (int) Math.floor(Math.log10(freqRange.getStopFreq()));

        // round the stop frequency up to a whole decade
        if (Math.log10(freqRange.getStopFreq()) - rem != 0.0) {
            rem++;
            freqRange.setStopFreq(Math.pow(10, rem));
        }
        double stopLog = Math.log10(freqRange.getStopFreq());
        int steps = freqRange.getPoints();
        // Example: start 10, stop 10000 and 100 points give (4 - 1) / 100 = 0.03 decades per step.
        double logPerStep = (stopLog - startLog) / steps;



        double logFreq = startLog;
        double freq;
        double magDb;
        double phaseDeg;
        boolean hzMode = isHzMode();
        // The break tests the frequency just sampled, so the sample that reaches or passes stop is
        // kept and the loop ends after it; the example above takes about 101 samples from 10 to
        // 10000.
        while (true) {
            freq = Math.pow(10, logFreq);

            Complex H = evaluateAt(freq, hzMode);
            // A null response adds no point, which leaves a gap in the chart, but the sweep goes
            // on.
            if (H != null) {

                // |H| of 0.1 gives -20 dB and a phase of pi/2 radians gives 90 degrees; |H| of
                // zero gives negative infinity.
                magDb = 20 * Math.log10(H.magnitude());
                phaseDeg = (H.phase() / Math.PI) * 180.0;

                BodePoint bp = new BodePoint();
                bp.setFreq(freq);
                bp.setMagDb(magDb);
                bp.setPhaseDeg(phaseDeg);
                bp.setResponse(H);
                // Holds log10 of the frequency, which the draw methods use as the x coordinate of
                // a log plot.
                bp.setSampleRate(logFreq);
                points.add(bp);

            }
            logFreq += logPerStep;
            if (freq >= freqRange.getStopFreq()) break;
        }
    }

    /**
     * Samples at equal frequency steps from start toward stop.
     */
    void computeLinearSweep() {
        points.clear();
        double startFreq = freqRange.getStartFreq();
        double stopFreq = freqRange.getStopFreq();
        int steps = freqRange.getPoints();

        // Example: start 0, stop 1000 and 100 points give 10 per step.
        double freqPerStep = (stopFreq - startFreq) / steps;

        double freq = startFreq;
        double magDb;
        double phaseDeg;
        boolean hzMode = isHzMode();
        while (true) {
            Complex H = evaluateAt(freq, hzMode);
            if (H != null) {

                magDb = 20 * Math.log10(H.magnitude());
                phaseDeg = (H.phase() / Math.PI) * 180.0;

                BodePoint bp = new BodePoint();
                bp.setFreq(freq);
                bp.setMagDb(magDb);
                bp.setPhaseDeg(phaseDeg);
                bp.setResponse(H);
                // In a linear sweep this field holds the plain frequency.
                bp.setSampleRate(freq);
                points.add(bp);

            }
            // The step comes before the test, so the stop frequency itself is not sampled: the
            // example gives samples 0, 10, ..., 990.
            freq += freqPerStep;
            if (freq >= stopFreq) break;
        }
    }

    /**
     * Picks the evaluation path from dataType and whether an editor was passed; any other dataType
     * returns null, so that sample is dropped.
     */
    public Complex evaluateAt(double freq, boolean hzMode) {
        Complex H = null;
        if (dataType == 0) {
            if (editor == null) {
                // The Expression holds the frequency as state, so it must be set before evaluate.
                expression.setFrequency(freq);
                H = expression.evaluate(hzMode);
            } else {
                H = evaluateBode(freq);
            }
        } else if (dataType == 1) {
            H = multiStage.calculate(freq, hzMode);
        }
        return H;
    }

    /**
     * isLog is read on every call, so a scale change from the settings dialog takes effect on the
     * next refresh.
     */
    void refreshPlot() {
        boolean log = freqRange.isLog();

        // 1) Re-compute BODE for the currently loaded expression
        if (log) computeLogSweep();
        else computeLinearSweep();

        // 2) Force redraw of the requested graph
        if (magPlot) {
            drawMagnitudePlot(log);
        } else {
            drawPhasePlot(log);
        }

    }

    /**
     * True only when the Hz button is checked; no selection (-1) or any other button counts as
     * angular frequency.
     */
    boolean isHzMode() {
        int id = typeGroup.getCheckedRadioButtonId();
        return id == R.id.rad_hz;
    }

    /**
     * Opens the Hz or the angular settings dialog according to the current mode, both seeded with
     * the current settings; on OK the dialog's model replaces freqRange and the plot is redrawn.
     */
    void showSettings() {
        if (isHzMode()) {
            final FreqRangePlotDialog dialog = new FreqRangePlotDialog();
            dialog.initialize(context, this, getString(R.string.SETTING), freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String value, int id) {
                    if (id == FreqRangePlotDialog.okResult) {
                        setFreqRange(dialog.getModel());
                    }
                }
            });
        } else {
            final AngularFreqRangeDialog dialog = new AngularFreqRangeDialog();
            dialog.initialize(context, this, getString(R.string.SETTING), freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String value, int id) {
                    if (id == FreqRangePlotDialog.okResult) {
                        setFreqRange(dialog.getModel());
                    }
                }
            });
        }
    }

    /**
     * Called from onCreate before any isHzMode call; each change of the unit selection re-sweeps
     * and redraws.
     */
    void setupTypeListener() {
        typeGroup = findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The evaluator keeps its own mode, so it is updated before the refresh; the
                // expression and multi-stage paths receive the mode as an argument on each call.
                if (bodeCalc != null) bodeCalc.setFlag(isHzMode());

                refreshPlot();
            }
        });
    }

    /**
     * Replaces the whole settings object and recomputes the sweep and chart from it.
     */
    void setFreqRange(PlotSettings range) {
        freqRange = range;

        refreshPlot();
    }

    /**
     * Only reached when an editor was passed, which is when bodeCalc was built; any exception is
     * logged and returned as null, so the sweep skips that frequency.
     */
    Complex evaluateBode(double freq) {
        try {
            return bodeCalc.evaluate(freq);
        } catch (Exception e) {
            Log.e(TAG, "Activity_bode_plot_rlc_full : " + e.getMessage());
            return null;
        }
    }

    private void exportCsv() {

        String defname = "";
        // The default file name is "bode_plot_" followed by the current time as yyyyMMdd_HHmmss.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long timestamp = System.currentTimeMillis();
        String datetime = simpleDateFormat.format(timestamp);
        defname = "bode_plot" + "_" + datetime + ".csv";

        final SaveCsvDialog fnd = new SaveCsvDialog();
        fnd.init(context, this, getString(R.string.filename), defname);
        fnd.showDialog();

        // Only an OK result saves, using the text the user typed.
        fnd.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String value, int id) {
                if (id == SaveCsvDialog.okResultCode) {
                    saveCsvFile(fnd.getInputText());
                }
            }
        });
    }

    /**
     * Writes the current points to a CSV file in the app's share directory and opens it on
     * success.
     */
    public void saveCsvFile(String filename) {
        if (filename.length() == 0) return;

        // "data" becomes "data.csv"; "data.csv" is kept as it is.
        if (!filename.endsWith(".csv")) filename += ".csv";
        String full_path = app.getShareDir() + "/" + filename;
        boolean hzMode = isHzMode();
        // The header is two CRLF-terminated lines: the plot name and the expression string.
        String title = getString(R.string.bode_plot) + "\r\n" + "H(jw)= " + exprString + "\r\n";
        // A nonzero return code counts as failure: an error message is shown and no file is
        // opened.
        int iret = BodeCalculator.exportCsv(context, full_path, title, points, hzMode, false);
        if (iret != 0) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.error_in_generating_CSV_file));
            return;
        }
        FileOpenUtil.openFile(context, full_path);
    }

    /**
     * Draws dB magnitude against frequency on the chart views, labelling the axis in Hz or rad/s
     * according to the current mode.
     */
    void drawMagnitudePlot(boolean logPlot) {
        boolean hzMode = isHzMode();

        ArrayList<Entry> plotdata = new ArrayList<Entry>();
        for (int i = 0; i < points.size(); i++) {
            // In log mode the x value is log10 of the frequency stored by the sweep; in linear
            // mode it is the frequency itself.
            plotdata.add(new Entry((float) ((logPlot) ? points.get(i).getSampleRate() : (points.get(i).getFreq())), (float) points.get(i).getMagDb()));
        }
        LinePropery lp = new LinePropery();
        lp.description = "";
        lp.showLegend = false;
        lp.showValues = false;
        if (logPlot) {
            // The bounds are truncated to whole decades: start 50 gives log10 1.699 and xLogMin 1,
            // and the rounded stop 10000 gives 4.
            lp.xLogMin = (int) Math.log10(freqRange.getStartFreq());
            lp.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }

        lp.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        lp.highlightEnabled = true;
        String uniit = (hzMode) ? (getString(R.string.frequency) + "(Hz)") : (getString(R.string.angular_freq) + "(rad/s)");
        lp.xLabel = uniit;
        lp.yLabel = getString(R.string.magnitude) + "/dB";
        lp.zoomEnabled = true;
        String x_str = (hzMode) ? getString(R.string.frequency) : "\u03C9 ";
        String x_units = (hzMode) ? "Hz" : "rad/s";
        lp.xAxisProp = new Aaxis_Prop(x_str, x_units, 1);
        lp.yAxisProp = new Aaxis_Prop(getString(R.string.magnitude), "dB", 1);
        lp.refLineCount = 0;
        // The views are looked up on every draw; both plot kinds use the same chart ids, so one
        // activity shows only one of them.
        LineChart chart = findViewById(R.id.linechart1);
        TextView tv_title = findViewById(R.id.tv_chart_title1);
        TextView tv_y_unit = findViewById(R.id.tv_y_unit1);
        TextView tv_x_unit = findViewById(R.id.tv_x_unit1);
        LinearLayout ll_chart = findViewById(R.id.ll_chart1);
        LinearLayout ll_chart_all = findViewById(R.id.ll_chart_all1);
        LinearLayout ll_reading = findViewById(R.id.ll_reading1);
        TextView tv_reading1_x = findViewById(R.id.tv_reading1_x);
        TextView tv_reading1_y = findViewById(R.id.tv_reading1_y);


        // A new wrapper is built around the views on each draw, and the scale chooses between its
        // log and linear drawing.
        BodeChartView cbv = new BodeChartView(chart, tv_title, tv_y_unit, tv_x_unit, ll_chart, ll_chart_all, ll_reading, tv_reading1_x, tv_reading1_y);
        if (logPlot) cbv.drawLog(context, this, plotdata, lp);
        else cbv.drawLinear(context, this, plotdata, lp);
    }

    /**
     * Same as drawMagnitudePlot except that the y values are phase in degrees and the labels name
     * phase.
     */
    void drawPhasePlot(boolean logPlot) {
        boolean hzMode = isHzMode();

        ArrayList<Entry> plotdata = new ArrayList<Entry>();
        for (int i = 0; i < points.size(); i++) {
            // Uses the phase in degrees computed by the sweep, with the same x choice as the
            // magnitude plot.
            plotdata.add(new Entry((float) ((logPlot) ? points.get(i).getSampleRate() : (points.get(i).getFreq())), (float) points.get(i).getPhaseDeg()));
        }
        LinePropery lp = new LinePropery();
        lp.description = "";
        lp.showLegend = false;
        lp.showValues = false;
        if (logPlot) {
            lp.xLogMin = (int) Math.log10(freqRange.getStartFreq());
            lp.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }

        lp.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        lp.highlightEnabled = true;
        String uniit = (hzMode) ? (getString(R.string.frequency) + "(Hz)") : (getString(R.string.angular_freq) + "(rad/s)");
        lp.xLabel = uniit;
        lp.yLabel = getString(R.string.phase) + "/deg";
        lp.zoomEnabled = true;
        String x_str = (hzMode) ? getString(R.string.frequency) : "\u03C9 ";
        String x_units = (hzMode) ? "Hz" : "rad/s";
        lp.xAxisProp = new Aaxis_Prop(x_str, x_units, 1);
        lp.yAxisProp = new Aaxis_Prop(getString(R.string.phase), "deg", 1);
        lp.refLineCount = 0;
        LineChart chart = findViewById(R.id.linechart1);
        TextView tv_title = findViewById(R.id.tv_chart_title1);
        TextView tv_y_unit = findViewById(R.id.tv_y_unit1);
        TextView tv_x_unit = findViewById(R.id.tv_x_unit1);
        LinearLayout ll_chart = findViewById(R.id.ll_chart1);
        LinearLayout ll_chart_all = findViewById(R.id.ll_chart_all1);
        LinearLayout ll_reading = findViewById(R.id.ll_reading1);
        TextView tv_reading1_x = findViewById(R.id.tv_reading1_x);
        TextView tv_reading1_y = findViewById(R.id.tv_reading1_y);


        BodeChartView cbv = new BodeChartView(chart, tv_title, tv_y_unit, tv_x_unit, ll_chart, ll_chart_all, ll_reading, tv_reading1_x, tv_reading1_y);
        if (logPlot) cbv.drawLog(context, this, plotdata, lp);
        else cbv.drawLinear(context, this, plotdata, lp);
    }

    /**
     * Shows the raw expression string; onCreate hides the view when that string is empty.
     */
    void initHtmlView() {
        htmlView = findViewById(R.id.tv_html);
        htmlView.setText(exprString);
    }


    @Override
    public void onClick(View v) {

    }


}
