package bode;

import android.content.Context;

import com.norritec.bode_plot.R;

import app.util.UnitFormatter;

import java.io.Serializable;

/**
 * Every field is primitive or final, so copy() gives an instance that shares no state with the
 * original.
 */
public class PlotSettings implements Serializable {
    final String tag = "EECAL";
    private double startFreq = 1;
    private double stopFreq = 1e9;
    private int points = 200;    // up to 2000 points
    private boolean logScale = true;

    private double sampleRate = 44100;

    /**
     * Constructor: Sets default plot settings
     * Default: 1 Hz to 1 GHz, 200 points, logarithmic scale
     */
    public PlotSettings()
    {

    }

    /**
     * Maps an option index to a number of points
     */
    public static int pointsFromIndex(Context ctx, int index) {
        // Unknown indexes fall back to 500, while indexFromPoints falls back to index 0 (100
        // points). The two are inverses only for the five listed values. ctx is not read.
        switch( index ) {
            case 0:
                return 100;
            case 1:
                return 200;
            case 2:
                return 500;
            case 3:
                return 1000;
            case 4:
                return 2000;
            default:
                return 500;
        }
    }

    public static int indexFromPoints(Context ctx, int points) {
        switch( points ) {
            case 100:
                return 0;
            case 200:
                return 1;
            case 500:
                return 2;
            case 1000:
                return 3;
            case 2000:
                return 4;
            default:
                return 0;   // safe fallback: 100 points
        }
    }

    /**
     * Clamp out-of-range points value to nearest allowed value.
     */
    public void clampPoints() {
        // Rounds down to a listed value. For example, 750 becomes 500 and 150 becomes 100.
        // Anything under 200, including zero and negatives, becomes 100.
        if(      points > 2000 ){points = 2000;}
        else if( points >= 1000 ){points = 1000;}
        else if( points >= 500 ){points = 500;}
        else if( points >=200 ){points = 200;}
        else points = 100;
    }

    /**
     * Returns the stop frequency (upper limit of frequency sweep)
     */
    public double getStopFreq() {
        return stopFreq;
    }

    /**
     * Returns the start frequency (lower limit of frequency sweep)
     */
    public double getStartFreq() {
        return startFreq;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Returns the frequency scale type
     *
     * @return true if logarithmic scale, false if linear scale
     */
    public boolean isLog() {
        return this.logScale;
    }

    public PlotSettings copy() {
        PlotSettings x = new PlotSettings();
        x.startFreq = this.startFreq;
        x.stopFreq = this.stopFreq;
        x.points = this.points;
        x.logScale = this.logScale;
        x.sampleRate = this.sampleRate;
        return x;
    }

    public String describe(Context ctx) {
        String txt;
        String strPlotType;

        if (logScale) {
            strPlotType = "Log";
        } else {
            strPlotType = "Linear";
        }
        txt = UnitFormatter.formatFrequency(startFreq) + "~"
                + UnitFormatter.formatFrequency(stopFreq) + " "
                + points + " " + ctx.getString(R.string.points) + " "
                + strPlotType + " fs=" + UnitFormatter.formatFrequency(sampleRate);
        return txt;
    }

    /**
     * Bulk setter: updates all plot settings at once.
     * Zero frequencies are replaced by 1, startFreq and stopFreq are swapped
     * if necessary so that startFreq <= stopFreq, and points is clamped.
     *
     * @param startFreq  Start frequency in Hz
     * @param stopFreq   Stop frequency in Hz
     * @param points     Number of sweep points (clamped to 100, 200, 500, 1000, or 2000)
     * @param logScale   Frequency scale: true for logarithmic, false for linear
     */
    public void set( double startFreq, double stopFreq, int points, boolean logScale ){
        // Only an exact zero is replaced, so negative values pass through unchanged.
        if( startFreq == 0 ) { startFreq = 1; }
        if( stopFreq == 0 ){ stopFreq = 1; }

        this.startFreq = startFreq;
        this.stopFreq  = stopFreq;
        this.points    = points;
        this.logScale  = logScale;

        // Ensure startFreq <= stopFreq
        if( startFreq > stopFreq ){
            this.stopFreq = startFreq;
            this.startFreq = stopFreq;
        }
        clampPoints();
    }

    /**
     * Sets the stop frequency for the frequency sweep
     * Automatically swaps with start frequency if stop < start
     *
     * @param stopFreq Stop frequency in Hz
     */
    public PlotSettings setStopFreq(double stopFreq){
        this.stopFreq = stopFreq;

        // Ensure startFreq <= stopFreq
        if( this.startFreq > this.stopFreq ){
            double temp = this.startFreq;
            this.startFreq = this.stopFreq;
            this.stopFreq = temp;
        }
        return this;
    }

    public PlotSettings setSampleRate( double fs) {
        // Stored as given, with no range check.
        this.sampleRate = fs;
        return this;
    }
    /**
     * Sets the frequency scale to linear
     */
    public PlotSettings setLinear() {
        this.logScale = false;
        return this;
    }

    /**
     * Sets the frequency scale to logarithmic
     */
    public PlotSettings setLog() {
        this.logScale = true;
        return this;
    }

    /**
     * Sets the number of frequency sweep points
     */
    public PlotSettings setPoints(int points) {
        this.points = points;
        clampPoints();
        return this;
    }

    /**
     * Sets both start and stop frequencies for the frequency sweep
     * Automatically swaps values if startFreq > stopFreq
     *
     * @param startFreq Start frequency in Hz
     * @param stopFreq  Stop frequency in Hz
     */
    public PlotSettings setRange(double startFreq, double stopFreq)
    {
        // Unlike set(), zero frequencies are kept and points is not changed.
        this.startFreq = startFreq;
        this.stopFreq = stopFreq;

        // Ensure startFreq <= stopFreq
        if( startFreq > stopFreq){
            this.stopFreq = startFreq;
            this.startFreq = stopFreq;
        }
        return this;
    }

}
