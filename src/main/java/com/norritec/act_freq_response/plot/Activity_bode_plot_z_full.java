/*
 * Shows a Bode magnitude or phase plot of a discrete transfer function H(z) whose numerator,
 * denominator, plot settings and plot kind arrive as intent extras. onCreate binds the radio
 * groups, reads the extras and draws the formula title. onResume, the radio groups and the dialogs
 * each end in refreshPlot, which clamps the range, fills plotPoints by a log or linear sweep
 * through BodeCalculator and hands them to BodeChartView. freqRange is one shared, mutable
 * settings object that the clamp, the sample-rate dialog, normalized mode and the log sweep all
 * rewrite. plotPoints is the last drawn sweep, which the CSV export reuses, so bindViews and the
 * extras must be in place before any refresh or title update.
 */
package com.norritec.act_freq_response.plot;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.LinePropery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.util.UnitFormatter;
import app.dialog.AngularFreqRangeDialog;
import app.netlist.SaveCsvDialog;
import app.dialog.FreqRangePlotDialog;
import app.dialog.FrequencyInputDialog;
import app.dialog.OnResultListener;
import m4.BodeChartView;
import bode.BodeCalculator;
import bode.BodePoint;
import bode.PlotSettings;
import math.Polynomial;

import v4.ActivityUtil;
import v4.DeviceUtil;
import v4.DialogUtil;
import v4.FileOpenUtil;
import v4.StringUtil;

/**
 * Bode plot for z-transform systems
 */
public class Activity_bode_plot_z_full extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the activity itself; passed to dialogs, color lookups, BodeCalculator and
     * FileOpenUtil.
     */
    Context context;
    final String logTag = "EECAL";
    
    /**
     * Numerator and denominator of H(z), read from the "NumPoly" and "DenPoly" extras; the title,
     * the CSV header and every sweep read them.
     */
    Polynomial numPoly, denPoly;
    /**
     * Replaced by applySettings and changed in place by clampFreqRange, applySampleFreq,
     * refreshPlot and generateLogData, so its values after a draw may differ from what a dialog
     * set.
     */
    PlotSettings freqRange;
    Myapp app;
    
    TextView htmlView, fsView;
    RadioGroup typeGroup, freqTypeGroup;
    /**
     * True draws magnitude in dB, false draws phase in degrees; it stays false, giving a phase
     * plot, when no "MagPlot" extra is present.
     */
    boolean magnitudePlot;
    
    /**
     * Cleared and refilled by each sweep, then read by both chart methods and writeCsv, so an
     * export holds exactly the points last drawn.
     */
    ArrayList<BodePoint> plotPoints = new ArrayList<>();
    
    /**
     * Constructor - Initialize context
     */
    public Activity_bode_plot_z_full() {
        // Only the reference is stored here; it is first used for resources and dialogs after
        // onCreate has run.
        context = this;
    }
    
    /**
     * Bind views and setup listeners
     */
    public void bindViews() {
        typeGroup = findViewById(R.id.rg_type);
        // Switching between Hz and rad/s needs only a redraw, because isHzSelected is read again
        // during the sweep and while labelling the axes.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                refreshPlot();
            }
        });
        
        // Setup frequency type radio group with listener
        freqTypeGroup = findViewById(R.id.rg_type_freq);
        freqTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Leaving normalized mode restores a linear range from 1 to the Nyquist frequency,
                // for example 1 to 4000 at fs = 8000. Entering it needs nothing here, because
                // refreshPlot sets the normalized range itself.
                if (!isNormFreq()) {
                    freqRange.setRange(1, freqRange.getSampleRate() / 2).setLinear();
                }
                refreshPlot();
            }
        });
        
        // Setup sample frequency view
        fsView = findViewById(R.id.tv_fs);
    }
    
    /**
     * Clamp frequency range to valid limits
     */
    public void clampFreqRange() {
        // Start is raised to 1 when it is zero or negative, so log10 in the log sweep stays
        // finite. Stop is capped at fs/2; for example, with fs = 1000, a range 0..800 becomes
        // 1..500.
        double f1 = freqRange.getStartFreq();
        double f2 = freqRange.getStopFreq();
        double fs = freqRange.getSampleRate();
        
        // Ensure start frequency > 0
        if (f1 <= 0) {
            f1 = 1;
        }
        
        // Ensure stop frequency does not exceed the Nyquist limit
        double nyq_limit = fs / 2;
        if (f2 >= nyq_limit) {
            f2 = nyq_limit;
        }
        
        freqRange.setRange(f1, f2);
    }
    
    /**
     * Apply new sample frequency
     */
    public void applySampleFreq(double fs) {
        // The rate is stored before the title refresh and the range reset, so both see the new fs.
        freqRange.setSampleRate(fs);
        refreshHtmlTitle();
        
        // Reset stop frequency to the Nyquist limit unless normalized frequency is used
        if (!isNormFreq()) {
            double f1 = freqRange.getStartFreq();
            freqRange.setRange(f1, freqRange.getSampleRate() / 2);
        }
        refreshPlot();
    }
    
    /**
     * Apply new frequency range settings
     */
    public void applySettings(PlotSettings freq2) {
        // The dialogs were initialised with the current freqRange, and the model they return
        // becomes the shared settings object.
        freqRange = freq2;
        refreshPlot();
    }
    
    /**
     * Export Bode plot data to CSV file
     */
    public void exportCsv() {
        // The second-resolution timestamp gives each export its own default name unless two
        // exports start within the same second.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        String defaultName = "bode_plot_" + timestamp + ".csv";
        
        final SaveCsvDialog dialog = new SaveCsvDialog();
        String title = getString(R.string.filename);
        dialog.init(context, this, title, defaultName);
        dialog.showDialog();
        // The listener is attached after the dialog is shown. On the OK code the file name is
        // taken from the dialog's input text rather than from sValue.
        dialog.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String sValue, int iResult_code) {
                if (iResult_code == SaveCsvDialog.okResultCode) {
                    writeCsv(dialog.getInputText());
                }
            }
        });
    }
    
    /**
     * Activity lifecycle - onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_plot_z_full);
        
        // Screens under 7 inches are locked to portrait; larger screens keep free rotation.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        bindViews();
        
        // Retrieve parameters from intent
        Bundle bundle = getIntent().getExtras();
        // The rest of the activity depends on these extras; without a bundle, numPoly, denPoly and
        // freqRange stay null when refreshHtmlTitle and refreshPlot run.
        if (bundle != null) {
            numPoly = (Polynomial) bundle.getSerializable("NumPoly");
            denPoly = (Polynomial) bundle.getSerializable("DenPoly");
            freqRange = (PlotSettings) bundle.getSerializable("FreqRange");
            magnitudePlot = bundle.getBoolean("MagPlot");
        }
        
        setTitle(magnitudePlot ? getString(R.string.magnitude) : getString(R.string.phase));
        refreshHtmlTitle();
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before the menu is inflated, and its title is set
        // again to match the plot kind.
        setSupportActionBar(toolbar);
        toolbar.setTitle(magnitudePlot ? getString(R.string.magnitude) : getString(R.string.phase));
        ActivityUtil.setup(this);
    }
    
    /**
     * Create options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_bode_plot_z, menu);
        return true;
    }
    
    /**
     * Handle menu item selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three menu items are handled and return true; any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_fs) {
            showSampleFreqDialog();
        } else if (item.getItemId() == R.id.menu_setting) {
            showSettingsDialog();
        } else if (item.getItemId() == R.id.menu_export) {
            exportCsv();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    /**
     * Activity lifecycle - onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The first plot is drawn here rather than in onCreate, and it is drawn again whenever the
        // activity returns to the foreground.
        refreshPlot();
    }
    
    /**
     * Write Bode plot data to CSV file
     */
    public void writeCsv(String filename) {
        // An empty name aborts the export without a message. A name without the suffix gets it
        // added, for example "data" becomes "data.csv".
        if (filename.length() == 0) return;
        
        if (!filename.endsWith(".csv")) {
            filename += ".csv";
        }
        
        String full_name = app.getShareDir() + "/" + filename;
        boolean bIsHz = isHzSelected();
        // The CSV header always writes the polynomials in z, whereas the on-screen title may
        // switch to s.
        String str_num = numPoly.toHtmlString("z");
        String str_den = denPoly.toHtmlString("z");
        
        String title = getString(R.string.bode_plot) + "\r\n"
                + "H(z)= (" + str_num + ") / (" + str_den + ")\r\n";
        
        // A nonzero return means the file was not written; the user sees an error and nothing is
        // opened. On success the new file is opened.
        int ret = BodeCalculator.exportCsv(context, full_name, title, plotPoints, bIsHz, isNormFreq());
        if (ret != 0) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), 
                    getString(R.string.error_in_generating_CSV_file));
            return;
        }
        FileOpenUtil.openFile(context, full_name);
    }
    
    /**
     * Generate logarithmic frequency data points
     */
    public void generateLogData() {
        // Points are spaced evenly in decades: step = (log10 stop − log10 start) / points. For
        // example, 10..1000 with 100 points gives a step of 0.02 decade.
        plotPoints.clear();
        double start_log_fr = Math.log10(freqRange.getStartFreq());
        double stop_log_fr = Math.log10(freqRange.getStopFreq());
        
        double step = (stop_log_fr - start_log_fr) / freqRange.getPoints();
        double log_freq = start_log_fr;
        double actual_freq_rad = 0;
        boolean bHz = isHzSelected();
        
        // Each pass adds a point and then tests its frequency, so the last point added is the
        // first one at or above stop. For example, 10..1000 with 2 points gives log 1, 2, 3, that
        // is 10, 100 and 1000, so three points in all.
        while (true) {
            actual_freq_rad = Math.pow(10, log_freq);
            // The frequency is divided by fs before evaluation, for example 100 at fs = 1000 gives
            // 0.1. setFreq then stores the real frequency on the point.
            double norm_freq = actual_freq_rad / freqRange.getSampleRate();
            BodePoint p = BodeCalculator.computeBodeSampled(numPoly, denPoly, norm_freq, log_freq, bHz);
            p.setFreq(actual_freq_rad);
            plotPoints.add(p);
            Log.d(logTag, "gen_plot_data: " + p.describe());
            log_freq += step;
            if (actual_freq_rad >= freqRange.getStopFreq() - 0) {
                break;
            }
        }
        
        // Round stop frequency up to the next power of 10
        double stop_log = Math.log10(freqRange.getStartFreq());
        int stop_log_round = (int) Math.floor(Math.log10(freqRange.getStopFreq()));
        // Rounds the stop frequency up to the next power of ten, but only after the points are
        // generated. The drawn points therefore end near the old stop, while the log axis bound
        // below uses the rounded value. For example, a stop of 500 gives log10 ≈ 2.699, rounded
        // down to 2, so it becomes 10^3 = 1000. A stop of 1000 is already exact and is
        // left unchanged.
        if (Math.log10(freqRange.getStopFreq()) - stop_log_round != 0) {
            stop_log_round +=1;
            // The rounded stop is written back into freqRange. On the next refresh clampFreqRange
            // caps it again at fs/2, for example 500 → 1000 here, then back to 500 when fs = 1000.
            freqRange.setStopFreq(Math.pow(10, stop_log_round));
        }
    }

    /**
     * Generate linear frequency data points
     */
    public void generateLinearData() {
        // step = (stop − start) / points. The test comes after the increment, so a value reaching
        // stop is never evaluated. For example, 0..10 with 5 points evaluates 0, 2, 4, 6 and 8.
        plotPoints.clear();
        boolean bNormFreq = isNormFreq();
        double step = (freqRange.getStopFreq() - freqRange.getStartFreq()) / freqRange.getPoints();
        double x = freqRange.getStartFreq();
        boolean bHz = isHzSelected();
        
        while (true) {
            // In normalized mode x is already a fraction of fs, so it is passed unchanged in both
            // arguments and setFreq is not called.
            if (bNormFreq == true) {
                BodePoint p = BodeCalculator.computeBodeSampled(numPoly, denPoly, x, x, bHz);
                plotPoints.add(p);
            } else {
                // In real-frequency mode x is divided by fs for evaluation, and setFreq keeps x as
                // the point's frequency for the linear chart and the CSV.
                double norm_freq = x / freqRange.getSampleRate();
                BodePoint p = BodeCalculator.computeBodeSampled(numPoly, denPoly, norm_freq, x, bHz);
                p.setFreq(x);
                plotPoints.add(p);
            }
            x += step;
            if (x >= freqRange.getStopFreq() - 0) {
                break;
            }
        }
    }
    
    /**
     * Refresh Bode plot with current settings
     */
    public void refreshPlot() {
        // The clamp runs before any sweep, so the log sweep never takes log10 of a start at or
        // below zero and never sweeps past Nyquist.
        boolean bNormFreq = isNormFreq();
        boolean bLog = freqRange.isLog();
        
        if (bNormFreq == false) {
            clampFreqRange();
            if (bLog == true) {
                generateLogData();
            } else {
                generateLinearData();
            }
            if (magnitudePlot == true) {
                drawMagnitudeChart(bLog);
            } else {
                drawPhaseChart(bLog);
            }
        } else {
            // Normalized mode always discards the stored range and sweeps 0.001..0.5 of fs
            // linearly, whatever the settings dialog last set. setLinear persists, and the
            // frequency-type listener restores a real range when the mode is left.
            freqRange.setRange(0.001, 0.5).setLinear();
            generateLinearData();
            if (magnitudePlot == true) {
                drawMagnitudeChart(false);
            } else {
                drawPhaseChart(false);
            }
        }
    }
    
    /**
     * Check if Hz is selected as frequency type
     */
    public boolean isHzSelected() {
        // Any checked id other than rad_hz counts as angular frequency, including the -1 returned
        // when nothing is checked.
        int id = typeGroup.getCheckedRadioButtonId();
        return (id == R.id.rad_hz);
    }

    /**
     * Check if normalized frequency is selected
     */
    public boolean isNormFreq() {
        // Only rad_norm_freq selects normalized mode; any other state, including no selection,
        // uses real frequencies.
        int id = freqTypeGroup.getCheckedRadioButtonId();
        return (id == R.id.rad_norm_freq);
    }
    
    /**
     * Show frequency range settings dialog
     */
    public void showSettingsDialog() {
        // The Hz unit opens FreqRangePlotDialog; any other unit opens AngularFreqRangeDialog.
        // Either is seeded with the current freqRange, and a confirmed result goes through
        // applySettings.
        if (isHzSelected() == true) {
            final FreqRangePlotDialog dialog = new FreqRangePlotDialog();
            String title = getString(R.string.SETTING);
            dialog.initialize(context, this, title, freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String sValue, int iResult_code) {
                    if (iResult_code == FreqRangePlotDialog.okResult) {
                        applySettings(dialog.getModel());
                    }
                }
            });
        } else {
            final AngularFreqRangeDialog dialog = new AngularFreqRangeDialog();
            String title = getString(R.string.SETTING);
            dialog.initialize(context, this, title, freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String sValue, int iResult_code) {
                    if (iResult_code == FreqRangePlotDialog.okResult) {
                        applySettings(dialog.getModel());
                    }
                }
            });
        }
    }
    
    /**
     * Show sample frequency input dialog
     */
    public void showSampleFreqDialog() {
        // The dialog opens at the current sample rate. A confirmed value goes to applySampleFreq,
        // which also resets the stop frequency and redraws.
        final FrequencyInputDialog dialog = new FrequencyInputDialog();
        String title = getString(R.string.sample_freq);
        dialog.initialize(context, this, title, freqRange.getSampleRate());
        dialog.show();
        dialog.setListener(new OnResultListener() {
            @Override
            public void onResult(String sValue, int iResult_code) {
                if (iResult_code == FrequencyInputDialog.okResult) {
                    applySampleFreq(dialog.getInputValue());
                }
            }
        });
    }
    
    /**
     * Event handler for button clicks
     */
    @Override
    public void onClick(View view) {
    }
    
    /**
     * Draw magnitude plot chart
     */
    public void drawMagnitudeChart(boolean bLog) {
        // Rebuilds the magnitude chart from plotPoints on every refresh and does not change
        // plotPoints or freqRange.
        boolean bHz = isHzSelected();
        boolean bNormFreq = isNormFreq();
        
        ArrayList<Entry> points = new ArrayList<Entry>();
        // Log charts take x from each point's getSampleRate value, linear charts from getFreq.
        // Every value is narrowed to float for the chart entries.
        for (int i = 0; i < plotPoints.size(); i++) {
            float x;
            if (bLog==true)
                x = (float) plotPoints.get(i).getSampleRate();
            else
                x = (float) plotPoints.get(i).getFreq();
            points.add(new Entry(x, (float) plotPoints.get(i).getMagDb()));
        }
        
        LinePropery prop = new LinePropery();
        prop.description = "";
        prop.showLegend = false;
        prop.showValues = false;

        if (bLog == true) {
            // The decade bounds are truncated toward zero. Because generateLogData has rounded the
            // stop up to a power of ten, a range 20..500 gives 1 and 3.
            prop.xLogMin = (int) Math.log10(freqRange.getStartFreq());
            prop.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }
        
        prop.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        prop.highlightEnabled = true;
        
        // Setup X axis properties
        prop.xLabel = (bHz == true) ? getString(R.string.frequency) + "(Hz)" 
                                : getString(R.string.angular_freq) + "(rad/s)";
        // Normalized mode overrides the Hz or rad/s label chosen just above.
        if (bNormFreq) prop.xLabel = getString(R.string.norm_freq);
        
        prop.yLabel = getString(R.string.magnitude) + "/dB";
        prop.zoomEnabled = true;
        prop.xAxisProp = new Aaxis_Prop(bHz == true ? getString(R.string.frequency) : "ω ", 
                bHz == true ? "Hz" : "rad/s", 1);
        if (bNormFreq) prop.xAxisProp = new Aaxis_Prop("fN", "", 3);
        
        prop.yAxisProp = new Aaxis_Prop(getString(R.string.magnitude), "dB", 1);
        prop.refLineCount = 0;
        
        // Get chart views
        LineChart linechart = findViewById(R.id.linechart1);
        TextView tv_chart_title = findViewById(R.id.tv_chart_title1);
        TextView tv_x_axis_title = findViewById(R.id.tv_y_unit1);
        TextView tv_y_axis_title = findViewById(R.id.tv_x_unit1);
        LinearLayout ll_chart = findViewById(R.id.ll_chart1);
        LinearLayout ll_chart_all = findViewById(R.id.ll_chart_all1);
        LinearLayout ll_reading = findViewById(R.id.ll_reading1);
        TextView tv_reading_x = findViewById(R.id.tv_reading1_x);
        TextView tv_reading_y = findViewById(R.id.tv_reading1_y);
        // A new BodeChartView is built on each draw, wrapping the same layout views, so every
        // redraw replaces the earlier chart content.
        BodeChartView view = new BodeChartView(linechart, tv_chart_title, tv_x_axis_title, tv_y_axis_title, 
                ll_chart, ll_chart_all, ll_reading, tv_reading_x, tv_reading_y);
        
        // The same bLog flag that chose the sweep picks the drawing mode, so the x values and the
        // axis scale always match.
        if (bLog == true)
            view.drawLog(context, this, points, prop);
        else
            view.drawLinear(context, this, points, prop);
    }
    
    /**
     * Draw phase plot chart
     */
    public void drawPhaseChart(boolean bLog) {
        // Mirrors drawMagnitudeChart on the same chart views, but plots getPhaseDeg with a "deg" y
        // axis.
        boolean bHz = isHzSelected();
        boolean bNormFreq = isNormFreq();
        
        ArrayList<Entry> points = new ArrayList<>();
        for (int i = 0; i < plotPoints.size(); i++) {
            float x;
            if (bLog == true) {
                x = (float) plotPoints.get(i).getSampleRate();
            } else {
                x = (float) plotPoints.get(i).getFreq();
            }
            points.add(new Entry(x, (float) plotPoints.get(i).getPhaseDeg()));
        }
        
        LinePropery prop = new LinePropery();
        prop.description = "";
        prop.showLegend = false;
        prop.showValues = false;
        
        // The same truncated decade bounds as the magnitude chart, read from the freqRange that
        // generateLogData has just rounded.
        if (bLog == true) {
            prop.xLogMin = (int) Math.log10(freqRange.getStartFreq());
            prop.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }
        
        prop.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        prop.highlightEnabled = true;
        
        // Setup X axis properties
        prop.xLabel = (bHz == true) ? getString(R.string.frequency) + "(Hz)" 
                                : getString(R.string.angular_freq) + "(rad/s)";
        if (bNormFreq) prop.xLabel = getString(R.string.norm_freq);
        
        prop.yLabel = getString(R.string.phase) + "/deg";
        prop.zoomEnabled = true;
        prop.xAxisProp = new Aaxis_Prop(bHz == true ? getString(R.string.frequency) : "ω ", 
                bHz == true ? "Hz" : "rad/s", 1);
        if (bNormFreq)
            prop.xAxisProp = new Aaxis_Prop("fN", "", 3);
        prop.yAxisProp = new Aaxis_Prop(getString(R.string.phase), "deg", 1);
        prop.refLineCount = 0;
        
        // Get chart views
        LineChart linechart = findViewById(R.id.linechart1);
        TextView tv_chart_title = findViewById(R.id.tv_chart_title1);
        TextView tv_x_axis_title = findViewById(R.id.tv_y_unit1);
        TextView tv_y_axis_title = findViewById(R.id.tv_x_unit1);
        LinearLayout ll_chart = findViewById(R.id.ll_chart1);
        LinearLayout ll_chart_all = findViewById(R.id.ll_chart_all1);
        LinearLayout ll_reading = findViewById(R.id.ll_reading1);
        TextView tv_reading_x = findViewById(R.id.tv_reading1_x);
        TextView tv_reading_y = findViewById(R.id.tv_reading1_y);
        
        BodeChartView view = new BodeChartView(linechart, tv_chart_title, tv_x_axis_title, tv_y_axis_title, 
                ll_chart, ll_chart_all, ll_reading, tv_reading_x, tv_reading_y);
        
        // Log or linear drawing, chosen by the same flag used by the sweep in refreshPlot.
        if (bLog == true)
            view.drawLog(context, this, points, prop);
        else
            view.drawLinear(context, this, points, prop);
    }
    
    /**
     * Refresh HTML transfer function title display
     */
    public void refreshHtmlTitle() {
        // The view is looked up on every call; this requires setContentView to have run, as in
        // onCreate before the first call.
        htmlView = findViewById(R.id.tv_html);
        String var = "z";
        // The variable letter depends only on the numerator's isPositivePowers result. The same
        // letter is used for both polynomials so they stay consistent.
        if (numPoly.isPositivePowers()) var = "s";
        
        String str_num = numPoly.toHtmlString(var);
        String str_den = denPoly.toHtmlString(var);
        // The HTML strings are displayed, and the dash count matches the longer plain string,
        // about as long as the text shown. For example, lengths 12 and 9 give 12 dashes.
        String sep = StringUtil.repeat("-",  Math.max(numPoly.toPlainString(var).length(), denPoly.toPlainString(var).length()));

        // The numerator, the dash line and the denominator are stacked with <br> tags so the
        // formula reads as a fraction.
        String title_str = str_num + "<br>"
                            + sep + "<br>"
                            + str_den;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT is used on API 24 and above. Older versions use the legacy
            // single-argument call.
            htmlView.setText(Html.fromHtml(title_str, Html.FROM_HTML_MODE_COMPACT));
        } else {
            htmlView.setText(Html.fromHtml(title_str));
        }
        // fsView comes from bindViews, so this line depends on bindViews having run first.
        // applySampleFreq calls this method again so the shown fs follows each change.
        fsView.setText("fs : " + UnitFormatter.formatFrequencyDigits(freqRange.getSampleRate(), 1));
    }
}
