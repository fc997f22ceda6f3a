/*
 * Shows the magnitude and phase Bode plots of H(s) on one screen with two charts, where H(s) is a
 * numerator and a denominator polynomial taken from the launching intent. Each refresh rebuilds
 * the shared dataPoints list from freqRange on a log or linear frequency grid, and both draw
 * methods then turn those same points into chart entries. The Hz/rad/s radio group is read on each
 * refresh, export and settings call rather than stored, and any change to it redraws everything.
 * The chart buttons pass the polynomials, the range and the chosen chart to the full-screen
 * activity, and the menu opens the range settings dialog or the CSV export.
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

public class Activity_bode_plot_s_dual extends AppCompatActivity implements View.OnClickListener {
    final String tag = "EECAL";
    Context context = this;
    ImageButton magButton, phaseButton;
    /**
     * Set only from the intent in onCreate, then read without null checks by showEquation,
     * refreshPlots and writeCsv.
     */
    Polynomial numPoly, denPoly;
    /**
     * Cleared and refilled by each generator, so it holds the points of the last refresh, which
     * both charts and the CSV export read.
     */
    ArrayList<BodePoint> dataPoints = new ArrayList<BodePoint>();
    /**
     * Start and stop frequency, point count and log flag; setFreqRange replaces it, and
     * genLogPlotData may raise its stop frequency in place.
     */
    PlotSettings freqRange;
    RadioGroup typeGroup;
    Myapp app;
    TextView htmlView;

    /**
     * Hides the progress bar, routes both chart buttons to onClick and makes any unit change
     * regenerate and redraw, since computeBode and the axis labels both take the unit.
     */
    public void initViews() {
        ProgressBar pb=findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);

        magButton=findViewById(R.id.btn_chart_mag);
        phaseButton=findViewById(R.id.btn_chart_phase);
        magButton.setOnClickListener(this);
        phaseButton.setOnClickListener(this);

        typeGroup=(RadioGroup)findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshPlots();
            }
        });
    }

    /**
     * Adopts the model returned by a settings dialog and redraws at once.
     */
    public void setFreqRange(PlotSettings model) {
        freqRange=model;
        refreshPlots();
    }

    public void exportCsv() {
        // The default name comes from the local time in the pattern yyyyMMdd_HHmmss, so each
        // export proposes a fresh name.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strTime=sdf.format(System.currentTimeMillis());
        String filename="bode_plot_"+strTime+".csv";


        SaveCsvDialog dialog=new SaveCsvDialog();
        dialog.init(context,this,getString(R.string.filename),filename);
        dialog.showDialog();
        dialog.setResultListener(new OnResultListener() {
            @Override
            public void onResult(String str, int result) {
                // The file is written only when the dialog ends with its OK code; any other result
                // writes nothing.
                if (result==SaveCsvDialog.okResultCode)
                {
                    writeCsv(dialog.getInputText());
                }
            }
        });
    }

    public void writeCsv(String fname) {
        // An empty name aborts silently; a name without the extension gets one, so "run1" becomes
        // "run1.csv" in the app's share directory.
        if (fname.length() == 0) return;

        String filepath;
        if (!fname.endsWith(".csv")) fname += ".csv";
        filepath=app.getShareDir()+ "/" + fname;

        // The CSV holds the points of the last refresh, labelled with the unit selected now.
        boolean b_hz=isFreqHz();
        String s_title;
        String numString=numPoly.toHtmlString("s");
        String denString=denPoly.toHtmlString("s");

        // Two CRLF-terminated header lines: the screen title, then H(s) built from the
        // polynomials' HTML forms.
        s_title=getString(R.string.bode_plot) +"\r\n" +
                "H(s)= (" + numString+ ") / (" + denString + ")\r\n";

        int res= BodeCalculator.exportCsv(context,filepath,s_title,dataPoints,b_hz,false);
        // A non-zero result means the file could not be produced; the user gets an error message
        // and nothing is opened.
        if (res!=0)
        {
            String message=getString(R.string.error_in_generating_CSV_file);
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), message);
            return;
        }

        FileOpenUtil.openFile(context,filepath);
    }


    /**
     * Passes the polynomials, the current range (including any stop frequency genLogPlotData has
     * already rounded up) and which chart to show; the Hz/rad/s choice is not passed, so the full
     * screen uses its own radio group.
     */
    public void openFullPlot(boolean b_mag)
    {
        Bundle extra=new Bundle();
        extra.putSerializable("NumPoly",numPoly);
        extra.putSerializable("DenPoly",denPoly);
        extra.putSerializable("FreqRange",freqRange);
        extra.putBoolean("MagPlot",b_mag);
        Intent intent=new Intent(context,Activity_bode_plot_s_full.class);
        intent.putExtras(extra);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // v can equal only one of the buttons, so a click opens at most one full plot.
        if (v==magButton)
        {
            openFullPlot(true);
        }
        if (v==phaseButton)
        {
            openFullPlot(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bode_plot_s_dual);

        // small screens are locked to portrait
        if (DeviceUtil.getScreenInches(this) <7.0) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Kept for its share directory, which writeCsv uses as the export folder.
        app=(Myapp)getApplication();
        initViews();
        this.setTitle(getString(R.string.bode_plot));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.bode_plot);
        ActivityUtil.setup(this);

        // The caller must supply both polynomials and the range, read here under "FREQ_RANGE_KEY",
        // because showEquation just below and refreshPlots in onResume use them without null
        // checks.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            numPoly= (Polynomial) bundle.getSerializable("NumPoly");
            denPoly= (Polynomial) bundle.getSerializable("DenPoly");

            freqRange=(PlotSettings)bundle.getSerializable("FREQ_RANGE_KEY");
        }

        // Plotting is left to onResume, which runs after onCreate and again whenever the screen
        // comes back to the front, for example on return from the full plot.
        showEquation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_bode_plot, menu);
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
            // Items other than settings and export go to the superclass; the two handled ones
            // report consumption by returning true.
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
     * Samples H on a logarithmic grid from startFreq up to a stop frequency rounded to a whole
     * decade; both frequencies must be positive for log10 to be finite.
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
            // Example: a stop of 5000 gives log10 3.699, n 3 and diff 0.699, so n becomes 4 and
            // the stored stop becomes 10000 (endlog 4), while a stop of exactly 1000 has diff 0
            // and is kept. The write goes into freqRange itself, so xLogMax and openFullPlot see
            // the rounded value.
            n++;
            freqRange.setStopFreq(Math.pow(10,n));
            endlog=Math.log10(freqRange.getStopFreq());
        }


        // Steps are even in the exponent: start 1 (log 0), stop 10000 and 100 points give 0.04
        // decades per step.
        double step=(endlog-startlog)/(freqRange.getPoints());
        double freq;
        double fexp=startlog;
        boolean b_hz = isFreqHz();

        // The test uses the frequency just evaluated, so the sample at or just past the stop is
        // included: the example gives 101 points, or 102 if rounding leaves the 101st exponent
        // just below 4. The do-while always computes at least one point. The fourth computeBode
        // argument is the exponent here but the frequency in the linear generator.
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
        // Unlike the log grid, the loop tests the next frequency, so the stop itself is normally
        // not sampled: start 0, stop 1000 and 100 points give a step of 10 and samples 0 to 990.
        // If start is not below stop, only the start point is computed.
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


    /**
     * Regenerates dataPoints and redraws both charts with the matching axis type; the order
     * matters because the draw methods read dataPoints and the possibly rounded stop frequency.
     */
    public void refreshPlots()
    {
        if (freqRange.isLog())
        {
            genLogPlotData();
            drawMagChart(true);
            drawPhaseChart(true);
        }
        else
        {
            genLinearPlotData();
            drawMagChart(false);
            drawPhaseChart(false);
        }
    }

    public boolean isFreqHz() {
        // True only when the Hz button is checked; any other id, including -1 for no selection,
        // means rad/s.
        int id=typeGroup.getCheckedRadioButtonId();
        if (id==R.id.rad_hz) return true;
        else return  false;
    }

    public void showSettings()
    {
        // Opens the Hz or the angular range dialog to match the current unit, each seeded with
        // freqRange; either result reaches setFreqRange only when it equals
        // FreqRangePlotDialog.okResult.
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
            // Log mode plots getSampleRate() as x and linear mode plots getFreq(); y is the gain
            // in dB, narrowed to float for the chart library's Entry.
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
            // The decade bounds truncate toward zero: a start of 5 gives 0, a start of 0.5 (log10
            // -0.30) also gives 0, and the rounded stop 10000 gives 4.
            lp.xLogMin=(int)Math.log10(freqRange.getStartFreq());
            lp.xLogMax=(int)Math.log10(freqRange.getStopFreq());
        }
        lp.lineColor=ContextCompat.getColor(context,R.color.blue_line);
        lp.highlightEnabled=true;

        // Axis texts follow the unit read now; the x-axis property names rad/s with the Greek
        // omega.
        String freqString=b_hz?getString(R.string.frequency) + "(Hz)":getString(R.string.angular_freq) + "(rad/s)";
        lp.xLabel=freqString;
        lp.yLabel=getString(R.string.magnitude) + "/dB";
        // Zoom stays off on this two-chart screen; the full-screen activity turns it on.
        lp.zoomEnabled=false;
        lp.xAxisProp=new Aaxis_Prop(b_hz?getString(R.string.frequency):("\u03C9 "), b_hz?("Hz"):("rad/s"),1);
        lp.yAxisProp=new Aaxis_Prop(getString(R.string.magnitude),"dB",1);
        lp.refLineCount=0;

        // 3. layout ids
        LineChart linechart = (LineChart) findViewById(R.id.linechart1);
        // Every view here carries suffix 1: magnitude goes into the first chart slot of the
        // layout, and phase into the second.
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
        // A fresh BodeChartView is built on each redraw and draws with a log or linear x axis to
        // match the data generator.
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
            // Same mapping as the magnitude chart, with phase in degrees on y.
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
        lp.zoomEnabled=false;
        lp.xAxisProp=new Aaxis_Prop(b_hz?getString(R.string.frequency):("\u03C9 "), b_hz?("Hz"):("rad/s"),1);

        // The phase axis passes 0 here, where the magnitude axis passes 1.
        int ndigit=0;
        lp.yAxisProp=new Aaxis_Prop(getString(R.string.phase),"deg",ndigit);
        lp.refLineCount=0;

        // 3. layout ids
        LineChart linechart = (LineChart) findViewById(R.id.linechart2);
        // Suffix 2 selects the second chart slot, so the two charts never draw over each other.
        TextView tv_title=(TextView)findViewById(R.id.tv_chart_title2);
        TextView tv_y_unit=(TextView)findViewById(R.id.tv_y_unit2);
        TextView tv_x_unit=(TextView)findViewById(R.id.tv_x_unit2);
        LinearLayout l1=(LinearLayout)findViewById(R.id.ll_chart2);
        LinearLayout ll_chart_all=(LinearLayout)findViewById(R.id.ll_chart_all2);
        LinearLayout ll_read=(LinearLayout)findViewById(R.id.ll_reading2);
        TextView tv_reading_x=(TextView)findViewById(R.id.tv_reading2_x);
        TextView tv_reading_y=(TextView)findViewById(R.id.tv_reading2_y);

        // 4. chart view
        BodeChartView chartView=new BodeChartView(linechart,tv_title, tv_y_unit, tv_x_unit, l1, ll_chart_all, ll_read, tv_reading_x, tv_reading_y);
        if (b_log)
            chartView.drawLog(context, this, dataVals, lp);
        else
            chartView.drawLinear(context, this, dataVals, lp);
    }

    public void showEquation()
    {
        // Renders H(s) as a stacked fraction: numerator, a bar of dashes, then denominator, split
        // by <br>.
        htmlView =(TextView)findViewById(R.id.tv_html);

        String numstr = numPoly.toHtmlString("s");
        String denstr = denPoly.toHtmlString("s");

        // The lines shown are the HTML strings, with superscript powers; the bar width comes from
        // the plain strings' lengths, about as long as the text shown.
        String bar = StringUtil.repeat("-",Math.max(numPoly.toPlainString("s").length(),denPoly.toPlainString("s").length()));
        String s=numstr+ "<br>" +bar + "<br>" + denstr;

        // API 24 and later take the mode flag; older releases only offer the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            htmlView.setText(Html.fromHtml(s,Html.FROM_HTML_MODE_COMPACT));
        else
            htmlView.setText(Html.fromHtml(s));
    }

}
