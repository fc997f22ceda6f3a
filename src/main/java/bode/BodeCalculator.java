package bode;

import android.content.Context;
import android.widget.Toast;

import com.norritec.bode_plot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

import complex.Complex;
import math.DoubleArrays;
import math.Polynomial;

/**
 * All members are static, so nothing here needs an instance.
 */
public abstract class BodeCalculator {

    /**
     * Exports frequency response results to a UTF-16LE tab-separated file.
     *
     * @param ctx          Android Context used for resource lookups and error display.
     * @param pathname     File path where the file will be written.
     * @param M            Title line written at the top of the file.
     * @param Vector       ArrayList of BodePoint results to export.
     * @param basedOnHertz True if frequencies should be labelled in Hz; false for rad/s.
     * @param normFreq     True to label the frequency column as normalized frequency.
     * @return 0 on success, -1 if Vector is empty, -4 on error.
     */
    public static int exportCsv(Context ctx, String pathname, String M, ArrayList Vector, boolean basedOnHertz, boolean normFreq) {
        FileOutputStream outputStream;
        // This is checked before the file is created, so an empty list leaves no file and returns
        // -1.
        if (Vector.size() == 0) return -1;

        try {
            File f = new File(pathname);
            // Returns false if the file exists. FileOutputStream then truncates it, so old content
            // is replaced.
            f.createNewFile();
            outputStream = new FileOutputStream(f);

            // Write UTF-16LE byte order mark
            byte[] bom = new byte[]{(byte) 0xFF, (byte) 0xFE};
            // Written to the raw stream before the writer is created, because the UTF-16LE charset
            // writes no byte order mark itself.
            outputStream.write(bom);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-16LE");

            // Header line
            outputStreamWriter.append(M + "\r\n");

            // Column labels differ when normalized frequency mode is active
            String unit;
            if (basedOnHertz) {
                unit = "f (Hz)";
            } else {
                unit = "\u03C9 (rad/s)";
            }
            // The normalized-frequency label replaces the Hz or rad/s label chosen above.
            if (normFreq) {
                unit = ctx.getString(R.string.norm_freq);
            }
            outputStreamWriter.append(ctx.getString(R.string.item) + "\t" + unit + "\t" + ctx.getString(R.string.magnitude) + " (dB)\t" + ctx.getString(R.string.phase) + " (deg)\r\n");

            for (int i = 0; i < Vector.size(); i++) {
                // The list is raw. A non-BodePoint element throws ClassCastException, which the
                // catch below turns into -4.
                BodePoint b = (BodePoint) Vector.get(i);
                // Rows are numbered from 1. Default-locale formatting may produce decimal commas,
                // and the tab separators keep columns apart regardless.
                outputStreamWriter.append(String.format(Locale.getDefault(), "%d", i + 1) + "\t" +
                        String.format(Locale.getDefault(), "%.4f", b.getFreq()) + "\t" +
                        String.format(Locale.getDefault(), "%.4f", b.getMagDb()) + "\t" +
                        String.format(Locale.getDefault(), "%.2f", b.getPhaseDeg()) + "\r\n");
            }

            outputStreamWriter.close();
            outputStream.close();
        } catch (Exception e) {
            // Toast.show needs a thread with a Looper, normally the main thread.
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
        return 0;
    }


    /**
     * Evaluates P(s) at s = 2*pi*f*j or s = f*j.
     *
     * @param poly         Polynomial with coefficients ordered from degree 0 (index 0) upward.
     * @param freq         Evaluation frequency.
     * @param basedOnHertz True to substitute s = 2πf·j; false to substitute s = f·j (rad/s).
     * @return Complex evaluation result.
     */
    public static Complex evaluateSeries(Polynomial poly, double freq, boolean basedOnHertz) {
        double[] coef = poly.getCoefficients();
        double pi_val;
        Complex total = new Complex(0, 0);

        // Sums coef[i]·s^i with s = j·ω. Example: coef {1, 2}, freq 3, rad/s gives 1 + 2·3j = 1 +
        // 6j.
        for (int i = 0; i < coef.length; i++) {
            if (i == 0) {
                total = new Complex(coef[i], 0);
            } else {
                Complex subtotal;
                if( basedOnHertz ) {
                    // This is 2π, so s = j·2π·freq when freq is in Hz.
                    pi_val = 6.283185307179586;
                    subtotal = new Complex(0, pi_val * freq).power(i);
                }else{
                    subtotal = new Complex(0, freq).power(i);
                }
                total = total.add(subtotal.multiply(new Complex(coef[i], 0)));
            }
        }
        return total;
    }

    /**
     * Evaluates a polynomial in z^-1 at z = e^(j·2π·f), i.e. the sum of
     * coef[k]·(cos(2π·f·k) − j·sin(2π·f·k)).
     *
     * <p>The coefficients of {@code poly} are reversed before evaluation.</p>
     *
     * @param poly         Polynomial whose coefficients are evaluated.
     * @param freq         Evaluation frequency.
     * @param basedOnHertz Not used by this evaluation.
     * @return Complex evaluation result.
     */
    private static Complex evaluateSampled(Polynomial poly, double freq, boolean basedOnHertz) {
        // After reversal, coef[0] is the polynomial's last coefficient and multiplies z^0, and
        // coef[k] multiplies z^-k.
        double[] coef = DoubleArrays.reverseArray(poly.getCoefficients());
        Complex total = new Complex(0, 0);

        for (int i = 0; i < coef.length; i++) {
            if (i == 0) {
                total = new Complex(coef[i], 0);
            } else {
                // z^-k = cos(2π·freq·k) - j·sin(2π·freq·k)
                double angle;
                // freq is used as cycles per sample, so the angle grows by 2π·freq per power. freq
                // 0.25 gives z^-1 = -j, and 0.5 gives -1. sampleRate is not applied.
                angle = 6.283185307179586 * freq * i;
                Complex zInvK = new Complex(Math.cos(angle), -Math.sin(angle));
                total = total.add(new Complex(coef[i], 0).multiply(zInvK));
            }
        }
        return total;
    }

    /**
     * Computes a single Bode plot data point using continuous-time s-domain evaluation.
     *
     * @param numerator_poly   Numerator polynomial coefficients (ascending power order)
     * @param denominator_poly Denominator polynomial coefficients (ascending power order)
     * @param freq             Frequency to evaluate at (Hz or rad/s, depending on basedOnHertz)
     * @param sampleRate       Sample rate, stored in the returned BodePoint
     * @param basedOnHertz     True for Hz input; false for rad/s input
     * @return BodePoint containing frequency, magnitude (dB), phase (deg), and complex response
     */
    public static BodePoint computeBode(Polynomial numerator_poly, Polynomial denominator_poly, double freq, double sampleRate, boolean basedOnHertz) {
        BodePoint point = new BodePoint();
        Complex numerator = evaluateSeries(numerator_poly, freq, basedOnHertz);
        Complex denominator = evaluateSeries(denominator_poly, freq, basedOnHertz);
        // There is no check for a zero denominator here, so the result then depends on
        // Complex.divide.
        Complex y = numerator.divide(denominator);


        point.setFreq(freq);
        // Example: |H| = 0.1 gives -20 dB, and |H| = 0 gives -Infinity from Math.log10.
        point.setMagDb(20.0d * Math.log10(y.magnitude()));  // 20*log10(|H|), where |H| is linear magnitude
        // Converts radians to degrees, so π/2 becomes 90.
        point.setPhaseDeg(y.phase() / Math.PI * 180);
        point.setResponse(y);
        point.setSampleRate(sampleRate);
        return point;
    }

    /**
     * Computes a single Bode plot data point using sampled-data (discrete-time) evaluation.
     *
     * <p>Same as computeBode() but evaluates both polynomials with evaluateSampled().</p>
     *
     * @param numerator_poly   Numerator polynomial.
     * @param denominator_poly Denominator polynomial.
     * @param freq             Evaluation frequency.
     * @param sampleRate       Sample rate, stored in the returned BodePoint.
     * @param basedOnHertz     Passed on to evaluateSampled().
     * @return BodePoint with frequency, magnitude (dB), phase (deg),
     *         complex response, and sample rate.
     */
    public static BodePoint computeBodeSampled(Polynomial numerator_poly, Polynomial denominator_poly,
                                               double freq, double sampleRate, boolean basedOnHertz) {
        // Same conversions as computeBode. Only the polynomial evaluation differs.
        BodePoint point = new BodePoint();

        Complex numerator   = evaluateSampled(numerator_poly,   freq, basedOnHertz);
        Complex denominator = evaluateSampled(denominator_poly, freq, basedOnHertz);
        Complex y = numerator.divide(denominator);

        point.setFreq(freq);
        point.setMagDb(20.0d * Math.log10(y.magnitude()));
        point.setPhaseDeg(y.phase() / Math.PI * 180);
        point.setResponse(y);
        point.setSampleRate(sampleRate);

        return point;
    }
}
