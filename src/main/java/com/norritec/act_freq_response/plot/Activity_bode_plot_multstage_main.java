/*
 * Shows a multi-stage network's Bode magnitude and phase as two small charts sampled from one
 * shared list. onCreate takes the network and plot settings from the intent and falls back to a
 * range with stop 1e7. Each onResume, radio change or settings change calls refreshPlots, which
 * rebuilds plotData and redraws both charts from it. Tapping a chart's image button passes the
 * network, the current settings and the chosen curve to Activity_bode_plot_multstage_full. The Hz
 * or rad/s radio choice is read afresh for sampling, labels, the settings dialog and CSV export.
 */
package com.norritec.act_freq_response.plot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_freq_response.act_mult_stage.MultiStageNetwork;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.LinePropery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.dialog.AngularFreqRangeDialog;
import app.netlist.SaveCsvDialog;
import app.dialog.FreqRangePlotDialog;
import app.dialog.OnResultListener;
import bode.BodeCalculator;
import bode.BodePoint;
import bode.PlotSettings;
import m4.BodeChartView;
import v4.ActivityUtil;
import v4.DeviceUtil;
import v4.DialogUtil;
import v4.FileShareUtil;
import complex.Complex;

public class Activity_bode_plot_multstage_main extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    Myapp app;
    MultiStageNetwork multiStage;
    ImageButton magButton, phaseButton;
    /**
     * BodePoint samples from the last refresh, shared by both charts and the CSV export; the chart
     * methods cast each element back to BodePoint.
     */
    ArrayList plotData = new ArrayList<>();
    RadioGroup typeGroup;
    /**
     * Sampling range, point count and scale; generateLogData may round its stop up to a decade and
     * write it back.
     */
    PlotSettings freqRange;
    /**
     * Text placed after "H(jw)= " in the CSV title; only its initial value is set in this class.
     */
    String expression="";

    final String logTag = "EECAL";

    /**
     * Must run before the first refresh, because isFrequencyHz reads typeGroup. Hides the progress
     * bar, makes this activity the click listener of the two chart buttons, and redraws both
     * charts when the unit choice changes.
     */
    public void initViews() {
        // Hide progressbar
        ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);

        // Initialize 2 image buttons
        magButton = (ImageButton) findViewById(R.id.btn_chart_mag);
        phaseButton = (ImageButton) findViewById(R.id.btn_chart_phase);
        magButton.setOnClickListener(this);
        phaseButton.setOnClickListener(this);

        // Initialize radio buttons
        RadioGroup rg = findViewById(R.id.rg_type);
        typeGroup = rg;
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                refreshPlots();
            }
        });
    }

    /**
     * Takes a dialog's settings as the new range and redraws both charts.
     */
    public void setFreqRange(PlotSettings f) {
        freqRange = f;
        refreshPlots();
    }

    /**
     * Suggests a timestamped name: bode_plot_, then date and time, then .csv. Only OK goes on to
     * saveCsv, with the entered text.
     */
    public void exportCsv() {
        String filename = "bode_plot_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis()) + ".csv";
        SaveCsvDialog dialog = new SaveCsvDialog();
        dialog.init(context, this, getString(R.string.filename), filename);
        dialog.showDialog();
        dialog.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String dialogTag, int result) {
                if (result == SaveCsvDialog.okResultCode) {
                    saveCsv(dialog.getInputText());
                }
            }
        });
    }

    /**
     * Writes plotData into the app's share directory and shares it. An empty name returns without
     * feedback, and a missing .csv suffix is added. A nonzero result from BodeCalculator.exportCsv
     * shows an error and skips sharing.
     */
    public void saveCsv(String filename) {
        // ---- Add .csv if missing ----
        if (filename.length()==0)
            return ;

        if (!filename.endsWith(".csv")) {
            filename = filename + ".csv";
        }
        String fullPath = app.getShareDir() + "/" + filename;
        boolean isFreq = isFrequencyHz();
        String title = getString(R.string.bode_plot) + "\r\n";
        title += "H(jw)= " + expression + "\r\n";

        if (BodeCalculator.exportCsv(context, fullPath, title, plotData, isFreq, false) != 0) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.error_in_generating_CSV_file));
            return;
        }
        // ----- SHARE FILE -----
        FileShareUtil.shareFile(context, fullPath);
    }

    /**
     * The full screen reads these same three keys. The Hz or rad/s choice is not bundled, so that
     * screen starts from its own radio group. freqRange goes over with any stop already rounded by
     * generateLogData.
     */
    public void showFullChart(boolean isMag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MULTSTAGE_KEY", multiStage);
        bundle.putSerializable("FreqRange", freqRange);
        bundle.putBoolean("MagPlot", isMag);
        Intent intent = new Intent(context, Activity_bode_plot_multstage_full.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_plot_multstage_main);
        // Portrait is forced on screens under 7 inches.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            // small devices only
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            );
        }

        app = (Myapp) this.getApplication();

        // Runs before the extras are read, since it needs only the views; the refresh in onResume
        // relies on typeGroup being set here.
        initViews();
        setTitle(getString(R.string.bode_plot));
        // Initialize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.bode_plot);
        ActivityUtil.setup(this);


        // Retrieve the MultiStageNetwork object and freq range from intent
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        if (bd != null) {
            multiStage = (MultiStageNetwork) bd.getSerializable("MULTSTAGE_KEY");
            // This screen reads its settings under EXPRESSION_FREQ_RANGE_KEY, not under the
            // FreqRange key that showFullChart writes for the full screen.
            freqRange = (PlotSettings) bd.getSerializable("EXPRESSION_FREQ_RANGE_KEY");
        }

        setupCharts();

        // The default must be in place before onResume runs refreshPlots, which dereferences
        // freqRange. setStopFreq returns a PlotSettings, so the call chains onto the constructor.
        if (freqRange == null) {  // default
            freqRange = new PlotSettings().setStopFreq(1e7);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_act_bode_plot, menu);

        return true;
    }

    /**
     * Settings opens the dialog that matches the unit, export starts the CSV export, and other
     * items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_setting) {
            showSettings();
        } else if (item.getItemId() == R.id.menu_export) {
            exportCsv();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Compares the view by identity against the buttons stored in initViews. The magnitude
        // button opens the full magnitude curve; the phase button opens the full phase curve.
        if (view == magButton) {
            showFullChart(true);
        }
        if (view == phaseButton) {
            showFullChart(false);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes on every return, so both charts are rebuilt after coming back from the full
        // screen as well.
        super.onResume();
        refreshPlots();
    }

    /**
     * Steps evenly in log10 of frequency: div is the exponent step, and each pass samples f =
     * 10^freq. Example: start 10, stop 1e6 and 50 points give div 0.1 and exponents 1.0 to 6.0.
     * That is nominally 51 samples with the stop included, because the test uses f from before the
     * step. Rounding in the summed steps can move the last sample. Null responses are left out.
     */
    public void generateLogData() {
        double div, freq;
        plotData.clear();
        Math.log10(freqRange.getStartFreq());
        // Round the stop frequency up to a whole decade
        double f2_exp = Math.log10(freqRange.getStopFreq());
        // Example: a stop of 5e4 has log10 4.699, which rounds down to 4 and is bumped to 5, giving
        // a stop of 1e5. An exact decade is kept. The rounded value is written back into freqRange
        // and persists.
        int f2_exp2 = (int)Math.floor(f2_exp);
        if ((f2_exp - f2_exp2) != 0) {
          f2_exp2++;
          freqRange.setStopFreq(Math.pow(10,f2_exp2)) ;
        }

        div = (Math.log10(freqRange.getStopFreq()) - Math.log10(freqRange.getStartFreq())) / freqRange.getPoints();
        freq = Math.log10(freqRange.getStartFreq());
        boolean isFreq = isFrequencyHz();
        while (true) {
            double f = Math.pow(10, freq);
            // The current unit choice is passed to calculate with each sample.
            Complex h = multiStage.calculate(f, isFreq);
            if (h != null) {
                BodePoint bp = new BodePoint();
                bp.setFreq(f);
                // Example: |h| = 2 gives about 6.02 dB, and a phase of π/4 radians gives 45°.
                bp.setMagDb(20 * Math.log10(h.magnitude()));
                bp.setPhaseDeg(h.phase() / Math.PI * 180.0);
                bp.setResponse(h);
                // The log charts plot this exponent as x, so decades are evenly spaced.
                bp.setSampleRate(freq);   // physically means log10
                plotData.add(bp);
                Log.d(logTag, "gen_plot_data: " + bp.describe());
            }
            freq += div;
            if (f >= freqRange.getStopFreq())
                return;
        }
    }

    /**
     * Samples at even steps from the start. The step is added before the test, so the stop is left
     * out. Example: start 100, stop 1100 and 10 points give div 100 and samples from 100 to 1000.
     * This method does not round the stop.
     */
    public void generateLinearData() {
        double div, freq;
        plotData.clear();
        div = (freqRange.getStopFreq() - freqRange.getStartFreq()) / freqRange.getPoints();
        freq = freqRange.getStartFreq();
        boolean isFreq = isFrequencyHz();

        while (true) {
            Complex h = multiStage.calculate(freq, isFreq);
            if (h != null) {
                BodePoint bp = new BodePoint();
                bp.setFreq(freq);
                bp.setMagDb(20 * Math.log10(h.magnitude()));
                bp.setPhaseDeg(h.phase() / Math.PI * 180.0);
                bp.setResponse(h);
                bp.setSampleRate(freq);  //already linear
            
                plotData.add(bp);
                Log.d(logTag, "gen_plot_data: " + bp.describe());
            }
            freq = freq + div;
            if (freq >= freqRange.getStopFreq())
                return;
        }
    }

    /**
     * Samples once and draws both charts from the same plotData, so the two charts always share
     * one x range and unit.
     */
    public void refreshPlots() {
        if (freqRange.isLog()) {
            // log
            generateLogData();
            showMagnitudeChart(true);
            showPhaseChart(true);
        } else {
            // linear
            generateLinearData();
            showMagnitudeChart(false);
            showPhaseChart(false);
        }


    }

    /**
     * True only when the Hz button is checked. Anything else, including no selection, is treated
     * as rad/s.
     */
    public boolean isFrequencyHz() {
        return (typeGroup.getCheckedRadioButtonId() == R.id.rad_hz);
    }

    /**
     * Opens the Hz or the rad/s range dialog by the current unit, seeded with freqRange. OK passes
     * the dialog's model to setFreqRange, which redraws both charts.
     */
    public void showSettings() {
        if (isFrequencyHz()) {
            // Frequency settings
            final FreqRangePlotDialog dialog = new FreqRangePlotDialog();
            dialog.initialize(context, this, getString(R.string.SETTING), freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String dialogTag, int result) {
                    if (result == FreqRangePlotDialog.okResult) {
                        setFreqRange(dialog.getModel());
                    }
                }
            });
        } else {
            // Angular freq settings
            final AngularFreqRangeDialog dialog = new AngularFreqRangeDialog();
            dialog.initialize(context, this, getString(R.string.SETTING), freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String dialogTag, int result) {
                    if (result == FreqRangePlotDialog.okResult) {
                        setFreqRange(dialog.getModel());
                    }
                }
            });
        }
    }

    /**
     * Builds entries of dB against x and draws them on the linechart1 views with zoom off. On a
     * log scale x is the stored log10 exponent; otherwise it is the frequency.
     */
    public void showMagnitudeChart(boolean isLogScale) {
        double x2, y;
        boolean isFreq = isFrequencyHz();
        ArrayList<Entry> alPoints = new ArrayList<Entry>();
        for (int i = 0; i < plotData.size(); i++) {
            x2 = isLogScale ? ((BodePoint) plotData.get(i)).getSampleRate() : ((BodePoint) plotData.get(i)).getFreq();
            y = ((BodePoint) plotData.get(i)).getMagDb();
            alPoints.add(new Entry((float) x2, (float) y));
        }

        LinePropery linePropery = new LinePropery();
        linePropery.description = "";
        linePropery.showLegend = false;
        linePropery.showValues = false;

        // The bounds are the exponents truncated to int: a start of 10 and a stop of 1e6 give 1
        // and 6.
        if (isLogScale) {
            linePropery.xLogMin = (int) Math.log10(freqRange.getStartFreq());
            linePropery.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }
        linePropery.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        linePropery.highlightEnabled = true;
        linePropery.xLabel = isFreq ? getString(R.string.frequency) + "(Hz)" : getString(R.string.angular_freq) + "(rad/s)";
        linePropery.yLabel = getString(R.string.magnitude) + "/dB";
        linePropery.zoomEnabled = false;
        linePropery.xAxisProp = new Aaxis_Prop(isFreq ? getString(R.string.frequency) : "ω ", isFreq ? "Hz" : "rad/s", 1);
        linePropery.yAxisProp = new Aaxis_Prop(getString(R.string.magnitude), "dB", 1);
        linePropery.refLineCount = 0;

        // Draw on chart
        LineChart chart = (LineChart) findViewById(R.id.linechart1);
        TextView tvTitle = (TextView) findViewById(R.id.tv_chart_title1);
        TextView tvY = (TextView) findViewById(R.id.tv_y_unit1);
        TextView tvX = (TextView) findViewById(R.id.tv_x_unit1);
        LinearLayout containerFrame = (LinearLayout) findViewById(R.id.ll_chart1);
        LinearLayout root = (LinearLayout) findViewById(R.id.ll_chart_all1);
        LinearLayout llReading = (LinearLayout) findViewById(R.id.ll_reading1);
        TextView tvReading_x = (TextView) findViewById(R.id.tv_reading1_x);
        TextView tvReading_y = (TextView) findViewById(R.id.tv_reading1_y);
        BodeChartView cp = new BodeChartView(chart, tvTitle, tvY, tvX, containerFrame, root, llReading, tvReading_x, tvReading_y);

        if (isLogScale)
            cp.drawLog(context, this, alPoints, linePropery);
        else
            cp.drawLinear(context, this, alPoints, linePropery);
    }

    /**
     * Same as showMagnitudeChart, but with phase in degrees, drawn on the second set of views:
     * linechart2 and its labels.
     */
    public void showPhaseChart(boolean isLogScale) {
        double x2, y;
        boolean isFreq = isFrequencyHz();
        ArrayList<Entry> alPoints = new ArrayList<Entry>();
        for (int i = 0; i < plotData.size(); i++) {
            x2 = isLogScale ? ((BodePoint) plotData.get(i)).getSampleRate() : ((BodePoint) plotData.get(i)).getFreq();
            y = ((BodePoint) plotData.get(i)).getPhaseDeg();
            alPoints.add(new Entry((float) x2, (float) y));
        }

        LinePropery linePropery = new LinePropery();
        linePropery.description = "";
        linePropery.showLegend = false;
        linePropery.showValues = false;

        if (isLogScale) {
            linePropery.xLogMin = (int) Math.log10(freqRange.getStartFreq());
            linePropery.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }
        linePropery.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        linePropery.highlightEnabled = true;
        linePropery.xLabel = isFreq ? getString(R.string.frequency) + "(Hz)" : getString(R.string.angular_freq) + "(rad/s)";
        linePropery.yLabel = getString(R.string.phase) + "/deg";
        linePropery.zoomEnabled = false;
        linePropery.xAxisProp = new Aaxis_Prop(isFreq ? getString(R.string.frequency) : "ω ", isFreq ? "Hz" : "rad/s", 1);
        linePropery.yAxisProp = new Aaxis_Prop(getString(R.string.phase), "deg", 0);
        linePropery.refLineCount = 0;

        // Draw on chart
        LineChart chart = (LineChart) findViewById(R.id.linechart2);
        TextView tvTitle = (TextView) findViewById(R.id.tv_chart_title2);
        TextView tvY = (TextView) findViewById(R.id.tv_y_unit2);
        TextView tvX = (TextView) findViewById(R.id.tv_x_unit2);
        LinearLayout containerFrame = (LinearLayout) findViewById(R.id.ll_chart2);
        LinearLayout root = (LinearLayout) findViewById(R.id.ll_chart_all2);
        LinearLayout llReading = (LinearLayout) findViewById(R.id.ll_reading2);
        TextView tvReading_x = (TextView) findViewById(R.id.tv_reading2_x);
        TextView tvReading_y = (TextView) findViewById(R.id.tv_reading2_y);
        BodeChartView cp = new BodeChartView(chart, tvTitle, tvY, tvX, containerFrame, root, llReading, tvReading_x, tvReading_y);

        if (isLogScale)
            cp.drawLog(context, this, alPoints, linePropery);
        else
            cp.drawLinear(context, this, alPoints, linePropery);
    }

    public void setupCharts() {
    }

}
