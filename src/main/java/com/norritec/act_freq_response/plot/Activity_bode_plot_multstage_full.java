/*
 * Shows one Bode curve of a multi-stage network at full size with zoom on: magnitude or phase.
 * onCreate takes the network, the plot settings and the magnitude/phase choice from the intent
 * extras. Each onResume, radio change or settings change runs refreshPlot, which samples the
 * network into plotData and then draws that list into the single chart. The Hz or rad/s radio
 * choice is read afresh by sampling, labelling, the settings dialog and CSV export, so all of them
 * follow the current choice. plotData is rebuilt on every refresh, and the menu's CSV export
 * writes whatever the last refresh left in it.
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
import android.widget.LinearLayout;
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

public class Activity_bode_plot_multstage_full extends AppCompatActivity implements View.OnClickListener {
    final String logTag = "EECAL";
    Context context = this;
    Myapp app;
    TextView htmlView;
    MultiStageNetwork multiStage;
    /**
     * Shown in tv_html and placed after "H(jw)= " in the CSV title; only its initial value is
     * assigned in this class.
     */
    String htmlText="";
    /**
     * Raw list of BodePoint samples from the last refresh; the chart methods cast each element
     * back to BodePoint, and CSV export takes the whole list.
     */
    ArrayList plotData = new ArrayList<>();
    RadioGroup typeGroup;
    /**
     * Start, stop, point count and log/linear flag used for sampling; generateLogData may
     * overwrite its stop frequency.
     */
    PlotSettings freqRange;
    /**
     * True draws magnitude in dB, false draws phase in degrees; it is set from the MagPlot extra.
     */
    boolean magPlot;

    /**
     * Stores the group in typeGroup, which isFrequencyHz reads, and redraws on every unit change,
     * since both the samples and the axis labels depend on it.
     */
    public void initRadioListener() {
        RadioGroup rg = findViewById(R.id.rg_type);
        typeGroup = rg;

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                refreshPlot();
            }
        });
    }

    /**
     * Takes a dialog's settings as the new range and redraws at once.
     */
    public void setFreqRange(PlotSettings f) {
        freqRange = f;
        refreshPlot();
    }

    /**
     * Suggests a timestamped default name: bode_plot_, then date and time, then .csv. Only an OK
     * result goes on to saveCsv, with the text the user entered.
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
     * Writes plotData into the app's share directory and then hands the file to the share helper.
     * An empty name returns with no feedback. A nonzero result from BodeCalculator.exportCsv shows
     * an error message and skips sharing.
     */
    public void saveCsv(String filename) {
        // ---- Add .csv if missing ----
        if (filename.length()==0)
            return ;

        if (!filename.endsWith(".csv")) {
            filename = filename + ".csv";
        }
        String fullPath = app.getShareDir() + "/" + filename;
        // The current Hz or rad/s choice is passed to the exporter along with the samples.
        boolean isFreq = isFrequencyHz();
        String title = getString(R.string.bode_plot) + "\r\n";
        title += "H(jw)= " + htmlText + "\r\n";

        if (BodeCalculator.exportCsv(context, fullPath, title, plotData, isFreq, false) != 0) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.error_in_generating_CSV_file));
            return;
        }
        // ----- SHARE FILE -----
        FileShareUtil.shareFile(context, fullPath);
    }

    /**
     * Samples the network at points evenly spaced in log10 of frequency. div is the exponent step,
     * and each pass computes f = 10^freq and stores a point when calculate returns non-null.
     * Example: start 1, stop 1e5 and 100 points give div 0.05 and exponents 0, 0.05 … 5.0,
     * nominally 101 samples with the stop included. Rounding in the summed steps can shift the
     * last one. Null responses are skipped, so plotData can hold fewer points.
     */
    public void generateLogData() {
        double div, freq;
        plotData.clear();
        Math.log10(freqRange.getStartFreq());
        // Round the stop frequency up to a whole decade
        double f2_exp = Math.log10(freqRange.getStopFreq());
        // Example: a stop of 5e4 has log10 4.699, which rounds down to 4 and is bumped to 5, so the
        // stop becomes 1e5. An exact decade such as 1e6 is kept. The result is written back into
        // freqRange, so the rounded stop persists into later refreshes and the settings dialogs.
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
            // The current unit choice goes to calculate with each sample.
            Complex h = multiStage.calculate(f, isFreq);
            if (h != null) {
                BodePoint bp = new BodePoint();
                bp.setFreq(f);
                // Example: |h| = 0.1 gives −20 dB, and a phase of −π/2 radians gives −90°.
                bp.setMagDb(20 * Math.log10(h.magnitude()));
                bp.setPhaseDeg(h.phase() / Math.PI * 180.0);
                bp.setResponse(h);
                // The log-scale charts use this exponent, not f, as x, so decades are evenly
                // spaced on screen.
                bp.setSampleRate(freq);   // physically means log10
                plotData.add(bp);
                Log.d(logTag, "gen_plot_data: " + bp.describe());
            }
            freq += div;
            // The test uses f from before the step, so the sample at the stop is kept; the linear
            // loop tests after the step and leaves the stop out.
            if (f >= freqRange.getStopFreq())
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_plot_multstage_full);
        // Screens under 7 inches are locked to portrait; larger ones may rotate.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            // small devices only
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            );
        }

        app = (Myapp) this.getApplication();
        // Must run before any refresh: isFrequencyHz reads typeGroup, and the first refresh comes
        // in onResume.
        initRadioListener();

        // Retrieve the MultiStageNetwork object and freq range from intent
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // The caller must supply MULTSTAGE_KEY and FreqRange, because refreshPlot dereferences
        // both and this class sets no default. If MagPlot is absent, or there are no extras,
        // magPlot stays false and the phase view is shown.
        if (bd != null) {
            multiStage = (MultiStageNetwork) bd.getSerializable("MULTSTAGE_KEY");
            freqRange = (PlotSettings) bd.getSerializable("FreqRange");
            magPlot = bd.getBoolean("MagPlot");
        }
        setTitle(magPlot ? getString(R.string.magnitude) : getString(R.string.phase));
        // Initialize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(magPlot ? getString(R.string.magnitude) : getString(R.string.phase));
        ActivityUtil.setup(this);
        showHtmlText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_act_bode_full, menu);

        return true;
    }

    /**
     * Settings opens the range dialog that matches the unit, export starts the CSV flow, and other
     * items go to the superclass.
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

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to the screen, including the first show after onCreate.
        refreshPlot();
    }

    /**
     * Samples at evenly spaced frequencies from the start. The step is added before the test, so
     * the stop itself is left out. Example: start 0, stop 100 and 4 points give div 25 and samples
     * at 0, 25, 50 and 75; the next value, 100, ends the loop. Unlike generateLogData, this method
     * does not round the stop.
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
                // Storing the frequency here keeps getSampleRate filled on this path, though the
                // linear charts read getFreq.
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
     * Builds plotData for the current scale, then draws only the curve this screen was opened for.
     */
    public void refreshPlot() {

        boolean isLogScale = freqRange.isLog();
        if (isLogScale) {
            generateLogData();
        } else {
            generateLinearData();
        }

        if (magPlot)
            showMagnitudeChart(isLogScale);
        else
            showPhaseChart(isLogScale);
    }

    /**
     * True only when the Hz button is checked. Any other state, including none checked, means
     * angular frequency in rad/s.
     */
    public boolean isFrequencyHz() {
        return (typeGroup.getCheckedRadioButtonId() == R.id.rad_hz);
    }

    /**
     * Picks the Hz or the rad/s dialog by the current unit and seeds it with freqRange. On OK its
     * model goes through setFreqRange, which redraws.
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
     * Turns plotData into chart entries of dB against x and draws them on the linechart1 views. On
     * a log scale x is the stored log10 exponent; otherwise it is the frequency.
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

        // The axis bounds are the exponents truncated to int. generateLogData rounded the stop to
        // a decade, so xLogMax is exact. A start of 20 has log10 1.301 and gives an xLogMin of 1.
        if (isLogScale) {
            linePropery.xLogMin = (int) Math.log10(freqRange.getStartFreq());
            linePropery.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }
        linePropery.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        linePropery.highlightEnabled = true;
        linePropery.xLabel = isFreq ? getString(R.string.frequency) + "(Hz)" : getString(R.string.angular_freq) + "(rad/s)";
        linePropery.yLabel = getString(R.string.magnitude) + "/dB";
        linePropery.zoomEnabled = true;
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
        // A new BodeChartView wraps the same views on each redraw.
        BodeChartView cp = new BodeChartView(chart, tvTitle, tvY, tvX, containerFrame, root, llReading, tvReading_x, tvReading_y);

        if (isLogScale)
            cp.drawLog(context, this, alPoints, linePropery);
        else
            cp.drawLinear(context, this, alPoints, linePropery);
    }

    /**
     * Same as showMagnitudeChart, but with phase in degrees on y. It draws into the same
     * linechart1 views, since this screen shows one curve at a time.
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
        linePropery.zoomEnabled = true;
        linePropery.xAxisProp = new Aaxis_Prop(isFreq ? getString(R.string.frequency) : "ω ", isFreq ? "Hz" : "rad/s", 1);
        linePropery.yAxisProp = new Aaxis_Prop(getString(R.string.phase), "deg", 1);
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
     * Puts htmlText into tv_html; it is called once, at the end of onCreate.
     */
    public void showHtmlText() {
        htmlView = (TextView)findViewById(R.id.tv_html);
        htmlView.setText( htmlText);
    }

}
