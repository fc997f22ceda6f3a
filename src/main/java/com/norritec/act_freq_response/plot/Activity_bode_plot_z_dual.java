/*
 * Shows a transfer function, given as a numerator and a denominator polynomial, as an equation and
 * as two charts of its frequency response: magnitude in dB and phase in degrees. The polynomials
 * arrive in the launching intent's extras; freqRange holds the sample rate, the plotted range, the
 * point count and the axis scale, and two radio groups choose Hz or angular units and normalized
 * or absolute frequency. Each change goes through updatePlots, which clamps or resets the range,
 * fills the shared points list, and only then draws both charts from it. Menu items change the
 * sample rate or range or export points to CSV, and the chart buttons pass the same state to a
 * full-screen activity.
 */
package com.norritec.act_freq_response.plot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.norritec.bode_plot.Myapp;
import com.norritec.bode_plot.R;
import com.norritec.common_chart.Aaxis_Prop;
import com.norritec.common_chart.LinePropery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.dialog.AngularFreqRangeDialog;
import app.netlist.SaveCsvDialog;
import app.dialog.FreqRangePlotDialog;
import app.dialog.FrequencyInputDialog;
import app.dialog.OnResultListener;
import app.util.UnitFormatter;
import v4.ActivityUtil;
import v4.DeviceUtil;
import v4.DialogUtil;
import v4.FileOpenUtil;
import v4.StringUtil;
import m4.BodeChartView;
import bode.BodeCalculator;
import bode.BodePoint;
import bode.PlotSettings;
import math.Polynomial;

public class Activity_bode_plot_z_dual extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself, stored so that the dialogs and inner listeners have a Context.
     */
    Context context;
    Myapp myApp;
    TextView tvFs, tvHtml;
    /**
     * Read from the intent extras in onCreate; updateEquationText, saveCsvFile and the generators
     * dereference them, so the launcher must supply both.
     */
    Polynomial numPoly, denPoly;
    /**
     * Shared, mutable plot settings. The clamp, the mode switches and generateLogData all write to
     * it, and the draw methods read its start and stop afterwards.
     */
    PlotSettings freqRange;
    final String TAG = "EECAL";
    RadioGroup rgType, rgTypeFreq;
    ImageButton btnChartMag, btnChartPhase;

    /**
     * Filled by generateLinearData or generateLogData and read by both draw methods, so it must be
     * regenerated before a chart is drawn.
     */
    ArrayList<BodePoint> points = new ArrayList<BodePoint>();

    public Activity_bode_plot_z_dual() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_plot_z_dual);
        // Screens smaller than 7 inches are locked to portrait; larger ones may rotate.
        if (!(DeviceUtil.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        myApp = (Myapp) getApplication();

        // Runs before updateEquationText because that method writes to tvFs, which is assigned
        // here.
        initViews();
        setTitle(getString(R.string.bode_plot));


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.bode_plot);
        ActivityUtil.setup(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            numPoly = (Polynomial) bundle.getSerializable("NumPoly");
            denPoly = (Polynomial) bundle.getSerializable("DenPoly");
        }

        // The default covers normalized frequency from 0.001 to 0.5, where 0.5 is half the sample
        // rate, on a linear axis; it must exist before updateEquationText reads the sample rate.
        freqRange = new PlotSettings().setRange(0.001, 0.5).setLinear();
        updateEquationText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_act_bode_plot_z, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_fs) {
            showSampleFreqDialog();
        } else if (id == R.id.menu_setting) {
            showSettingDialog();
        } else if (id == R.id.menu_export) {
            exportCsv();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first plot is drawn here rather than in onCreate, and it is redrawn whenever the
        // activity returns to the foreground, for example from the full chart.
        updatePlots();
    }

    public void updateEquationText() {
        tvHtml = findViewById(R.id.tv_html);
        // Positive powers are written in s; otherwise the polynomials are written in z.
        String var = numPoly.isPositivePowers() ? "s" : "z";
        String numHtml = numPoly.toHtmlString(var);
        String denHtml = denPoly.toHtmlString(var);
        // The HTML forms are shown; the divider is as long as the longer plain form, about the
        // length of the text shown.
        String lineStr = StringUtil.repeat("-", Math.max(numPoly.toPlainString(var).length(), denPoly.toPlainString(var).length()));
        String htmlLine = numHtml + "<br>" + lineStr + "<br>" + denHtml;
        // The two-argument Html.fromHtml exists from API 24 (N) on; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvHtml.setText(Html.fromHtml(htmlLine, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvHtml.setText(Html.fromHtml(htmlLine));
        }
        // The sample-rate label is refreshed here too, so setSampleFreq calls this method after
        // changing the rate.
        tvFs.setText("fs : " + UnitFormatter.formatFrequencyDigits(freqRange.getSampleRate(), 1));
    }

    public void initViews() {
        ProgressBar pgb = findViewById(R.id.progressBar1);
        pgb.setVisibility(View.GONE);

        btnChartMag = findViewById(R.id.btn_chart_mag);
        btnChartPhase = findViewById(R.id.btn_chart_phase);
        btnChartMag.setOnClickListener(this);
        btnChartPhase.setOnClickListener(this);

        rgType = findViewById(R.id.rg_type);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                updatePlots();
            }
        });
        rgTypeFreq = findViewById(R.id.rg_type_freq);

        rgTypeFreq.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!isNormFreq()) {
                    // Switching to absolute frequency resets the range to start at 1 and end at
                    // half the sample rate, on a linear axis.
                    freqRange.setRange(1, freqRange.getSampleRate() / 2).setLinear();
                }
                updatePlots();
            }
        });

        tvFs = findViewById(R.id.tv_fs);
    }

    /**
     * Ensure the freq range is within the samplerate/2
     */
    public void clampFreqRange() {
        double start = freqRange.getStartFreq();
        double end = freqRange.getStopFreq();
        double sampleFreq = freqRange.getSampleRate();

        if (start <= 0) {
            start = 1;
        }
        if (end >= sampleFreq / 2) {
            end = sampleFreq / 2;
        }
        freqRange.setRange(start, end);
    }


    public void showSampleFreqDialog() {
        FrequencyInputDialog dlg = new FrequencyInputDialog();
        dlg.initialize(context, this, getString(R.string.sample_freq), freqRange.getSampleRate());
        dlg.show();
        dlg.setListener(new OnResultListener() {
            @Override
            public void onResult(String val, int result) {
                if (result == FrequencyInputDialog.okResult) {
                    // Only an OK result applies the entered value; any other result leaves the
                    // sample rate unchanged.
                    setSampleFreq(dlg.getInputValue());
                }

            }
        });
    }

    public void setSampleFreq(double freq) {
        freqRange.setSampleRate(freq);
        updateEquationText();
        // In absolute mode the stop frequency follows the new half sample rate. Normalized mode
        // needs no change, since updatePlots resets its range anyway.
        if (!isNormFreq()) {
            freqRange.setRange(freqRange.getStartFreq(), freqRange.getSampleRate() / 2);
        }
        updatePlots();
    }

    public void setFreqRange(PlotSettings m) {
        // The dialog's model replaces the settings object; updatePlots then clamps it or, in
        // normalized mode, overrides its range.
        freqRange = m;
        updatePlots();
    }

    public void exportCsv() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The default name carries a timestamp in the yyyyMMdd_HHmmss pattern, so each export gets
        // its own file by default.
        String defaultName = "bode_plot_" + sdf.format(System.currentTimeMillis()) + ".csv";
        final SaveCsvDialog dialog = new SaveCsvDialog();
        dialog.init(context, this, getString(R.string.filename), defaultName);
        dialog.showDialog();
        dialog.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String val, int result) {
                if (result == SaveCsvDialog.okResultCode) {
                    saveCsvFile(dialog.getInputText());
                }
            }
        });
    }


    public void saveCsvFile(String filename) {
        // An empty name cancels the save without a message; a name lacking the .csv suffix gets it
        // appended.
        if (filename.length() == 0) return;
        if (!filename.endsWith(".csv")) {
            filename += ".csv";
        }
        String path = myApp.getShareDir() + "/" + filename;
        boolean isHz = isFreqInHz();
        String numHtml = numPoly.toHtmlString("z");
        String denHtml = denPoly.toHtmlString("z");
        // A header line naming the plot and H(z) is passed along with the points; whether that
        // header is written is decided by BodeCalculator.exportCsv.
        String info = getString(R.string.bode_plot) + "\r\nH(z)= (" + numHtml + ") / (" + denHtml + ")\r\n";
        int retVal = BodeCalculator.exportCsv(context, path, info, points, isHz, isNormFreq());
        // A nonzero return from the exporter means failure; the user sees a message and the file
        // is not opened.
        if (retVal != 0) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.error_in_generating_CSV_file));
            return;
        }
        FileOpenUtil.openFile(context, path);
    }

    @Override
    public void onClick(View v) {
        if (v == btnChartMag) {
            openFullChart(true);
        }

        if (v == btnChartPhase) {
            openFullChart(false);
        }
    }

    /**
     * Open Activity_bode_plot_z_full
     *
     * @param magPlot true for magnitude plot
     */
    public void openFullChart(boolean magPlot) {
        // The full-chart activity gets the same polynomials and settings object, plus a flag
        // choosing the magnitude or the phase chart.
        Bundle bundle = new Bundle();
        bundle.putSerializable("NumPoly", numPoly);
        bundle.putSerializable("DenPoly", denPoly);
        bundle.putSerializable("FreqRange", freqRange);
        bundle.putBoolean("MagPlot", magPlot);


        Intent resultIntent = new Intent(context, Activity_bode_plot_z_full.class);
        resultIntent.putExtras(bundle);
        startActivity(resultIntent);
    }

    /**
     * Steps linearly from start to stop. Example: start 1, stop 500 and 100 points give a step of
     * 4.99 and about 100 samples; the loop stops before adding a point at or past the stop
     * frequency.
     */
    public void generateLinearData() {
        points.clear();

        boolean isNormFreq = isNormFreq();
        // When stop is not above start, the do-while still adds the start point and then ends.
        double step = (freqRange.getStopFreq() - freqRange.getStartFreq()) / freqRange.getPoints();
        double f = freqRange.getStartFreq();
        boolean isFreqInHz = isFreqInHz();

        do {
            if (isNormFreq) {
                // In normalized mode f already is the normalized frequency, so it is passed as
                // both arguments.
                BodePoint p = BodeCalculator.computeBodeSampled(numPoly, denPoly, f, f, isFreqInHz);
                points.add(p);
            } else {
                // Absolute frequencies are divided by the sample rate for evaluation, e.g. 250 Hz
                // at a 1000 Hz rate becomes 0.25; the point then gets the absolute value back as
                // its frequency.
                double normalizeF = f / freqRange.getSampleRate();
                BodePoint p = BodeCalculator.computeBodeSampled(numPoly, denPoly, normalizeF, f, isFreqInHz);
                p.setFreq(f);
                points.add(p);
            }
            f += step;
            if (f >= freqRange.getStopFreq() - 0) {
                break;
            }
        } while (true);
    }

    public void generateLogData() {
        points.clear();
        // Steps evenly in log10 space. Example: from 1 to 500 with 100 points, the exponent runs
        // from 0 to about 2.699 in steps of about 0.027.
        double step = (Math.log10(freqRange.getStopFreq()) - Math.log10(freqRange.getStartFreq())) / freqRange.getPoints();
        double f = Math.log10(freqRange.getStartFreq());
        boolean isFreqInHz = isFreqInHz();
        double fx;

        do {
            fx = Math.pow(10, f);
            double normFreq = fx / freqRange.getSampleRate();
            BodePoint p = BodeCalculator.computeBodeSampled(numPoly, denPoly, normFreq, f, isFreqInHz);
            p.setFreq(fx);
            points.add(p);
            Log.d(TAG, "gen_plot_data_log2 : " + p.describe());
            f += step;
            // The test runs after the point is added, so the last sample is the first one at or
            // above the stop frequency.
            if (fx >= freqRange.getStopFreq() - 0) {
                break;
            }
        } while (true);

        double startLog = Math.log10(freqRange.getStartFreq());
        int stopLogInt = (int) Math.floor(Math.log10(freqRange.getStopFreq()));
        double stopLog = Math.log10(freqRange.getStopFreq());
        // round the stop frequency up to the next power of ten
        if (stopLog - stopLogInt != 0) {
            stopLogInt += 1;
            // Example: a stop of 500 gives a log of about 2.699, floor 2, so stop becomes 1000.
            // This changes the shared settings, and the draw methods read the new bound as
            // xLogMax, which is why drawing follows generation.
            freqRange.setStopFreq(Math.pow(10, stopLogInt));
        }
    }


    /**
     * Chooses the generator and the axis type and keeps the order: range first, then data, then
     * both charts.
     */
    public void updatePlots() {
        if (!isNormFreq()) {
            clampFreqRange();

            if (freqRange.isLog()) {
                generateLogData();
                drawMagChart(true);
                drawPhaseChart(true);
            } else {
                generateLinearData();
                drawMagChart(false);
                drawPhaseChart(false);
            }
        } else {   // normalized frequency is always linear
            // Each redraw in normalized mode overwrites any range chosen in the settings dialog
            // with 0.001 to 0.5, linear.
            freqRange.setRange(0.001, 0.5).setLinear();
            generateLinearData();
            drawMagChart(false);
            drawPhaseChart(false);
        }
    }


    public boolean isFreqInHz() {
        // When this button is not checked, the frequency is taken as angular and the labels use
        // rad/s.
        return rgType.getCheckedRadioButtonId() == R.id.rad_hz;
    }

    public boolean isNormFreq() {
        return rgTypeFreq.getCheckedRadioButtonId() == R.id.rad_norm_freq;
    }

    public void showSettingDialog() {
        // Hz mode edits the range with the Hz dialog, any other mode with the angular dialog;
        // either one replaces freqRange on OK.
        if (isFreqInHz()) {
            final FreqRangePlotDialog dialog = new FreqRangePlotDialog();
            dialog.initialize(context, this, getString(R.string.SETTING), freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String val, int result) {
                    if (result == FreqRangePlotDialog.okResult) {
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
                public void onResult(String val, int result) {
                    if (result == FreqRangePlotDialog.okResult) {
                        setFreqRange(dialog.getModel());
                    }
                }
            });
        }
    }

    /**
     * Draw the magnitude bode plot
     *
     * @param isLog true for a logarithmic frequency axis
     */
    public void drawMagChart(boolean isLog) {
        boolean isFreqInHz = isFreqInHz();
        boolean isNormFreq = isNormFreq();
        ArrayList<Entry> chartvalue = new ArrayList<Entry>();

        // Each point becomes one chart entry; in log mode the x value comes from the point's
        // getSampleRate instead of getFreq.
        for (int i = 0; i < points.size(); i++) {
            float x = (float) (isLog ? points.get(i).getSampleRate() : points.get(i).getFreq());
            float y = (float) points.get(i).getMagDb();

            chartvalue.add(new Entry(x, y));
        }

        LinePropery linePropery = new LinePropery();
        linePropery.description = "";
        linePropery.showLegend = false;
        linePropery.showValues = false;
        if (isLog) {
            // The int casts truncate toward zero, so a start of 1 gives 0 and a stop of 1000 gives
            // 3.
            linePropery.xLogMin = (int) (Math.log10(freqRange.getStartFreq()));
            linePropery.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }
        linePropery.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        linePropery.highlightEnabled = true;
        linePropery.xLabel = isFreqInHz ? getString(R.string.frequency) + "(Hz)" : getString(R.string.angular_freq) + "(rad/s)";
        if (isNormFreq) {
            linePropery.xLabel = getString(R.string.norm_freq);
        }
        linePropery.yLabel = getString(R.string.magnitude) + "/dB";
        linePropery.zoomEnabled = false;
        // The x-axis reading uses Hz or rad/s with one decimal; normalized mode below uses a
        // unitless fN with three decimals.
        linePropery.xAxisProp = new Aaxis_Prop(isFreqInHz ? getString(R.string.frequency) : "ω ", isFreqInHz ? "Hz" : "rad/s", 1);
        if (isNormFreq) {
            linePropery.xAxisProp = new Aaxis_Prop("fN", "", 3);
        }
        linePropery.yAxisProp = new Aaxis_Prop(getString(R.string.magnitude), "dB", 1);
        linePropery.refLineCount = 0;

        LineChart lineChart = findViewById(R.id.linechart1);
        TextView tvTitle = findViewById(R.id.tv_chart_title1);
        TextView tvYunit = findViewById(R.id.tv_y_unit1);
        TextView tvXunit = findViewById(R.id.tv_x_unit1);
        LinearLayout llChart = findViewById(R.id.ll_chart1);
        LinearLayout llChartAll = findViewById(R.id.ll_chart_all1);
        LinearLayout llReadingAll = findViewById(R.id.ll_reading1);
        TextView tvReadingX = findViewById(R.id.tv_reading1_x);
        TextView tvReadingY = findViewById(R.id.tv_reading1_y);

        // The magnitude chart binds to the views whose ids end in 1; the phase chart uses the
        // matching views ending in 2.
        BodeChartView chart = new BodeChartView(lineChart, tvTitle, tvYunit, tvXunit, llChart, llChartAll, llReadingAll, tvReadingX, tvReadingY);
        if (isLog) {
            chart.drawLog(context, this, chartvalue, linePropery);
        } else {
            chart.drawLinear(context, this, chartvalue, linePropery);
        }
    }

    /**
     * Mirrors drawMagChart but plots getPhaseDeg and binds to the views ending in 2.
     */
    public void drawPhaseChart(boolean isLog) {
        boolean isFreqInHz = isFreqInHz();
        boolean isNormFreq = isNormFreq();
        ArrayList<Entry> chartvalue = new ArrayList<Entry>();
        for (int i = 0; i < points.size(); i++) {
            float x = (float) (isLog ? points.get(i).getSampleRate() : points.get(i).getFreq());
            float y = (float) points.get(i).getPhaseDeg();

            chartvalue.add(new Entry(x, y));
        }

        LinePropery linePropery = new LinePropery();
        linePropery.description = "";
        linePropery.showLegend = false;
        linePropery.showValues = false;
        if (isLog) {
            linePropery.xLogMin = (int) (Math.log10(freqRange.getStartFreq()));
            linePropery.xLogMax = (int) Math.log10(freqRange.getStopFreq());
        }
        linePropery.lineColor = ContextCompat.getColor(context, R.color.blue_line);
        linePropery.highlightEnabled = true;
        linePropery.xLabel = isFreqInHz ? getString(R.string.frequency) + "(Hz)" : getString(R.string.angular_freq) + "(rad/s)";
        if (isNormFreq) {
            linePropery.xLabel = getString(R.string.norm_freq);
        }
        linePropery.yLabel = getString(R.string.phase) + "/deg";
        linePropery.zoomEnabled = false;
        linePropery.xAxisProp = new Aaxis_Prop(isFreqInHz ? getString(R.string.frequency) : "ω ", isFreqInHz ? "Hz" : "rad/s", 1);
        if (isNormFreq) {
            linePropery.xAxisProp = new Aaxis_Prop("fN", "", 3);
        }
        // Phase readings show no decimals, whereas magnitude readings show one.
        linePropery.yAxisProp = new Aaxis_Prop(getString(R.string.phase), "deg", 0);
        linePropery.refLineCount = 0;

        LineChart lineChart = findViewById(R.id.linechart2);
        TextView tvTitle = findViewById(R.id.tv_chart_title2);
        TextView tvYunit = findViewById(R.id.tv_y_unit2);
        TextView tvXunit = findViewById(R.id.tv_x_unit2);
        LinearLayout llChart = findViewById(R.id.ll_chart2);
        LinearLayout llChartAll = findViewById(R.id.ll_chart_all2);
        LinearLayout llReadingAll = findViewById(R.id.ll_reading2);
        TextView tvReadingX = findViewById(R.id.tv_reading2_x);
        TextView tvReadingY = findViewById(R.id.tv_reading2_y);

        BodeChartView chart = new BodeChartView(lineChart, tvTitle, tvYunit, tvXunit, llChart, llChartAll, llReadingAll, tvReadingX, tvReadingY);
        if (isLog) {
            chart.drawLog(context, this, chartvalue, linePropery);
        } else {
            chart.drawLinear(context, this, chartvalue, linePropery);
        }
    }
}
