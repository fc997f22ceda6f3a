/*
 * Shows a single Bode chart, magnitude or phase as the caller's "MagPlot" flag selects, for the
 * H(s) polynomials and frequency range passed in the intent. Each refresh rebuilds dataPoints on a
 * log or linear grid from freqRange and then draws only the selected chart, with zoom enabled,
 * into one set of chart views. The Hz/rad/s radio group is read on each refresh, export and
 * settings call, and any change to it redraws. The menu opens the range dialog, whose result
 * replaces freqRange, or exports the current points to CSV.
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

import app.dialog.AngularFreqRangeDialog;
import app.netlist.SaveCsvDialog;
import app.dialog.FreqRangePlotDialog;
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

public class Activity_bode_plot_s_full extends AppCompatActivity implements View.OnClickListener {
    final String tag = "EECAL";
    Context context = this;
    Polynomial numPoly, denPoly;
    /**
     * Owned by this screen and refilled on each refresh; the drawn chart and the CSV export both
     * read it.
     */
    ArrayList<BodePoint> dataPoints = new ArrayList<BodePoint>();
    /**
     * Arrives from the intent and is replaced by the settings dialog; genLogPlotData may raise its
     * stop frequency in place.
     */
    PlotSettings freqRange;
    RadioGroup typeGroup;
    Myapp app;
    TextView htmlView;
    /**
     * Fixed in onCreate from the "MagPlot" extra; Bundle.getBoolean returns false when the key is
     * absent, so a missing flag shows phase.
     */
    boolean b_mag_plot;


    public void initViews() {
        // Only the unit radio group needs wiring; a unit change rebuilds the grid and redraws,
        // because computeBode and the axis labels depend on it.
        typeGroup=(RadioGroup)findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshPlots();
            }
        });
    }

    /**
     * Takes the dialog's model and redraws at once.
     */
    public void setFreqRange(PlotSettings model) {
        freqRange=model;
        refreshPlots();
    }

    public void exportCsv() {
        // The proposed name carries the local time in the pattern yyyyMMdd_HHmmss, so repeated
        // exports default to distinct names.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strTime=sdf.format(System.currentTimeMillis());
        String filename="bode_plot_"+strTime+".csv";


        SaveCsvDialog dialog=new SaveCsvDialog();
        dialog.init(context,this,getString(R.string.filename),filename);
        dialog.showDialog();
        dialog.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String str, int result) {
                // Only the dialog's OK code leads to a write; any other result leaves the disk
                // untouched.
                if (result==SaveCsvDialog.okResultCode)
                {
                    writeCsv(dialog.getInputText());
                }
            }
        });
    }

    public void writeCsv(String fname) {
        // An empty name aborts silently; ".csv" is appended when missing, and the file goes into
        // the app's share directory.
        if (fname.length() == 0) return;

        String filepath;
        if (!fname.endsWith(".csv")) fname += ".csv";
        filepath=app.getShareDir()+ "/" + fname;

        boolean b_hz=isFreqHz();
        String s_title;
        String numString=numPoly.toHtmlString("s");
        String denString=denPoly.toHtmlString("s");

        // The header is the screen title and H(s) in the polynomials' HTML form, each line ended
        // with CRLF.
        s_title=getString(R.string.bode_plot) +"\r\n" +
                "H(s)= (" + numString+ ") / (" + denString + ")\r\n";

        int res= BodeCalculator.exportCsv(context,filepath,s_title,dataPoints,b_hz,false);
        // A non-zero result means the export failed: an error message is shown and the file is not
        // opened.
        if (res!=0)
        {
            String message=getString(R.string.error_in_generating_CSV_file);
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), message);
            return;
        }

        FileOpenUtil.openFile(context,filepath);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_plot_s_full);

        // small screens are locked to portrait
        if (DeviceUtil.getScreenInches(this) <7.0) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        app=(Myapp)getApplication();
        initViews();
        // The caller must supply both polynomials and the range under "FreqRange", because
        // showEquation and refreshPlots use them without null checks.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            numPoly= (Polynomial) bundle.getSerializable("NumPoly");
            denPoly= (Polynomial) bundle.getSerializable("DenPoly");
            freqRange=(PlotSettings)bundle.getSerializable("FreqRange");
            b_mag_plot=bundle.getBoolean("MagPlot");
        }
        // Both the window title and the toolbar name the chart chosen by b_mag_plot.
        this.setTitle(b_mag_plot?getString(R.string.magnitude):getString(R.string.phase));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle(b_mag_plot?getString(R.string.magnitude):getString(R.string.phase));
        ActivityUtil.setup(this);

        // The first plot happens in onResume, which runs after onCreate and again whenever the
        // screen returns to the front.
        showEquation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_bode_full, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_setting) {
            showSettings();
        } else if (id == R.id.menu_export) {
            exportCsv();
        } else {
            // Unhandled items fall through to the superclass; settings and export return true.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshPlots();
    }

    /**
     * The same log sampling as the two-chart screen, with both frequencies required to be
     * positive.
     */
    public void genLogPlotData() {
        int n=(int)Math.floor(Math.log10(freqRange.getStopFreq()));

        dataPoints.clear();
        double startlog=Math.log10(freqRange.getStartFreq());
        double endlog=Math.log10(freqRange.getStopFreq());
        double diff=Math.log10(freqRange.getStopFreq())-n;

        // round the stop frequency up to the next decade
        if (diff!=0.0)
        {
            // Example: a stop of 300 gives log10 2.477, n 2 and diff 0.477, so the stored stop
            // becomes 1000; the change stays in freqRange for later redraws.
            n++;
            freqRange.setStopFreq(Math.pow(10,n));
            endlog=Math.log10(freqRange.getStopFreq());
        }

        // Steps are even in the exponent: start 10, stop 1000 and 50 points give 0.04 decades per
        // step.
        double step=(endlog-startlog)/(freqRange.getPoints());
        double freq;
        double fexp=startlog;
        boolean b_hz = isFreqHz();

        // The loop tests the frequency it just sampled, so the stop decade itself is included,
        // giving about points+1 samples; there is always at least one.
        do {
            freq = Math.pow(10, fexp);
            BodePoint p = BodeCalculator.computeBode(numPoly, denPoly, freq, fexp, b_hz);
            dataPoints.add(p);
            Log.d(tag, "gen_plot_data: " + p.describe());
            fexp += step;

        } while (freq < freqRange.getStopFreq());

    }


    public void genLinearPlotData() {
        dataPoints.clear();
        // Here the loop tests the next frequency, so the stop is normally left out: start 100,
        // stop 200 and 10 points give samples 100, 110, up to 190.
        double step=(freqRange.getStopFreq()-freqRange.getStartFreq())/(freqRange.getPoints());
        double freq = freqRange.getStartFreq();
        boolean b_hz = isFreqHz();

        do {
            BodePoint p = BodeCalculator.computeBode(numPoly, denPoly, freq, freq, b_hz);
            dataPoints.add(p);
            Log.d(tag, "gen_plot_data: " + p.describe());
            freq += step;
        } while (freq < freqRange.getStopFreq());

    }


    public void refreshPlots()
    {
        // The grid is built once per refresh, and then only the draw method b_mag_plot selects
        // runs.
        boolean b_log=freqRange.isLog();

        if (b_log)
        {
            genLogPlotData();
        }
        else
        {
            genLinearPlotData();
        }

        if (b_mag_plot)
        {
            drawMagChart(b_log);
        }
        else
        {
            drawPhaseChart(b_log);
        }
    }

    public boolean isFreqHz() {
        // Only the Hz button counts as Hz; any other id, or none, means rad/s.
        int id=typeGroup.getCheckedRadioButtonId();
        if (id==R.id.rad_hz) return true;
        else return  false;
    }

    public void showSettings()
    {
        // The dialog type follows the current unit; both are seeded with freqRange, and only
        // FreqRangePlotDialog.okResult applies the returned model.
        if(isFreqHz()) {
            final FreqRangePlotDialog dialog = new FreqRangePlotDialog();
            dialog.initialize(context, this, getString(R.string.SETTING), freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String str, int result) {
                    if (result == FreqRangePlotDialog.okResult) {
                        setFreqRange(dialog.getModel());
                    }
                }
            });
        }
        else
        {
            final AngularFreqRangeDialog dialog = new AngularFreqRangeDialog();
            dialog.initialize(context, this, getString(R.string.SETTING), freqRange);
            dialog.show();
            dialog.setListener(new OnResultListener() {
                @Override
                public void onResult(String str, int result) {
                    if (result == FreqRangePlotDialog.okResult) {
                        setFreqRange(dialog.getModel());
                    }
                }
            });
        }
    }

    // draw mag bode plot
    public void drawMagChart(boolean b_log)
    {
        boolean b_hz=isFreqHz();

        ArrayList<Entry> dataVals = new ArrayList<Entry>();

        // 1. get data
        for (int i=0;i<dataPoints.size();i++)
        {
            // In log mode x is getSampleRate(), otherwise getFreq(); y is the gain in dB as a
            // float.
            if (b_log) dataVals.add(new Entry((float)dataPoints.get(i).getSampleRate(),(float)dataPoints.get(i).getMagDb()));
            else dataVals.add(new Entry((float)dataPoints.get(i).getFreq(),(float)dataPoints.get(i).getMagDb()));
        }

        // 2. line property
        LinePropery lp=new LinePropery();
        lp.description="";
        lp.showLegend=false;
        lp.showValues=false;
        if (b_log)
        {
            // Truncation toward zero: a start of 20 (log10 1.30) gives 1, and a rounded stop of
            // 1000 gives 3.
            lp.xLogMin=(int)Math.log10(freqRange.getStartFreq());
            lp.xLogMax=(int)Math.log10(freqRange.getStopFreq());
        }
        lp.lineColor=ContextCompat.getColor(context,R.color.blue_line);
        lp.highlightEnabled=true;

        String freqString=b_hz?getString(R.string.frequency) + "(Hz)":getString(R.string.angular_freq) + "(rad/s)";
        lp.xLabel=freqString;
        lp.yLabel=getString(R.string.magnitude) + "/dB";
        // Zoom is on here because the single chart has room for it.
        lp.zoomEnabled=true;
        lp.xAxisProp=new Aaxis_Prop(b_hz?getString(R.string.frequency):("\u03C9 "), b_hz?("Hz"):("rad/s"),1);
        lp.yAxisProp=new Aaxis_Prop(getString(R.string.magnitude),"dB",1);
        lp.refLineCount=0;

        // 3. layout ids
        LineChart linechart = (LineChart) findViewById(R.id.linechart1);
        TextView tv_title=(TextView)findViewById(R.id.tv_chart_title1);
        TextView tv_y_unit=(TextView)findViewById(R.id.tv_y_unit1);
        TextView tv_x_unit=(TextView)findViewById(R.id.tv_x_unit1);
        LinearLayout l1=(LinearLayout)findViewById(R.id.ll_chart1);
        LinearLayout ll_chart_all=(LinearLayout)findViewById(R.id.ll_chart_all1);
        LinearLayout ll_read=(LinearLayout)findViewById(R.id.ll_reading1);
        TextView tv_reading_x=(TextView)findViewById(R.id.tv_reading1_x);
        TextView tv_reading_y=(TextView)findViewById(R.id.tv_reading1_y);

        // 4. chart view
        BodeChartView chartView=new BodeChartView(linechart,tv_title, tv_y_unit, tv_x_unit, l1, ll_chart_all, ll_read, tv_reading_x, tv_reading_y);
        if (b_log) chartView.drawLog(context, this, dataVals, lp);
        else chartView.drawLinear(context, this, dataVals, lp);
    }

    // draw phase bode plot
    public void drawPhaseChart(boolean b_log)
    {
        boolean b_hz = isFreqHz();

        ArrayList<Entry> dataVals = new ArrayList<Entry>();

        // 1. get data
        for (int i=0;i<dataPoints.size();i++)
        {
            // Same x mapping as the magnitude chart, with phase in degrees on y.
            if (b_log) dataVals.add(new Entry((float)dataPoints.get(i).getSampleRate(),(float)dataPoints.get(i).getPhaseDeg()));
            else dataVals.add(new Entry((float)dataPoints.get(i).getFreq(),(float)dataPoints.get(i).getPhaseDeg()));
        }

        // 2. line property
        LinePropery lp=new LinePropery();
        lp.description="";
        lp.showLegend=false;
        lp.showValues=false;

        if (b_log)
        {
            lp.xLogMin=(int)Math.log10(freqRange.getStartFreq());
            lp.xLogMax=(int)Math.log10(freqRange.getStopFreq());
        }


        lp.lineColor=ContextCompat.getColor(context,R.color.blue_line);
        lp.highlightEnabled=true;

        String freqString=b_hz?getString(R.string.frequency) + "(Hz)":getString(R.string.angular_freq) + "(rad/s)";
        lp.xLabel=freqString;
        lp.yLabel=getString(R.string.phase) + "/deg";
        lp.zoomEnabled=true;
        lp.xAxisProp=new Aaxis_Prop(b_hz?getString(R.string.frequency):("\u03C9 "), b_hz?("Hz"):("rad/s"),1);

        // The phase axis passes 1 here, where the two-chart screen passes 0.
        int ndigit=1;
        lp.yAxisProp=new Aaxis_Prop(getString(R.string.phase),"deg",ndigit);
        lp.refLineCount=0;

        // 3. layout ids
        LineChart linechart = (LineChart) findViewById(R.id.linechart1);
        TextView tv_title=(TextView)findViewById(R.id.tv_chart_title1);
        TextView tv_y_unit=(TextView)findViewById(R.id.tv_y_unit1);
        TextView tv_x_unit=(TextView)findViewById(R.id.tv_x_unit1);
        LinearLayout l1=(LinearLayout)findViewById(R.id.ll_chart1);
        LinearLayout ll_chart_all=(LinearLayout)findViewById(R.id.ll_chart_all1);
        LinearLayout ll_read=(LinearLayout)findViewById(R.id.ll_reading1);
        TextView tv_reading_x=(TextView)findViewById(R.id.tv_reading1_x);
        TextView tv_reading_y=(TextView)findViewById(R.id.tv_reading1_y);

        // 4. chart view
        BodeChartView chartView=new BodeChartView(linechart,tv_title, tv_y_unit, tv_x_unit, l1, ll_chart_all, ll_read, tv_reading_x, tv_reading_y);
        if (b_log) chartView.drawLog(context, this, dataVals, lp);
        else chartView.drawLinear(context, this, dataVals, lp);
    }

    public void showEquation()
    {
        // Builds the same stacked fraction: numerator, a dash bar as wide as the longer plain-text
        // polynomial, then denominator.
        htmlView =(TextView)findViewById(R.id.tv_html);

        String numstr = numPoly.toHtmlString("s");
        String denstr = denPoly.toHtmlString("s");

        // The displayed lines are the HTML strings, with superscript powers; the bar width follows
        // the plain strings' lengths, about as long as the text shown.
        String bar = StringUtil.repeat("-",Math.max(numPoly.toPlainString("s").length(),denPoly.toPlainString("s").length()));
        String s=numstr+ "<br>" +bar + "<br>" + denstr;

        // Android 7.0 (API 24) and later take the compact mode flag; older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            htmlView.setText(Html.fromHtml(s,Html.FROM_HTML_MODE_COMPACT));
        else
            htmlView.setText(Html.fromHtml(s));
    }

    /**
     * Required by View.OnClickListener; the body does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
