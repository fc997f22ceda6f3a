package app.util;

import java.util.Locale;

public abstract class UnitFormatter {
    /**
     * Format floating point value to frequency unit
     *  -  3 decimals
     *  -  x1 for Hz , x1000 for  kHz, x1000000 for MHz , x1000000000f for GHz
     *
     * @param f - input floating point
     * @return - string for frequency with proper unit
     */
    static public String formatFrequency(double f) {

        double f1 = 0;
        // Only exact zero is special-cased. Negative values satisfy f < 1e-3 and print in uHz.
        // Locale.getDefault() can make the separator a comma.
        if (f == 0) return "0 Hz";
        if (f < 1e-3) {
            // For example, 0.0005 gives "500.000 uHz", and 2500 gives "2.500 kHz".
            f1 = f * 1e6f;
            return String.format(Locale.getDefault(), "%.3f uHz", f1);
        }
        if (f < 1.0) {
            f1 = f * 1e3f;
            return String.format(Locale.getDefault(), "%.3f mHz", f1);
        }
        if (f < 1e3) {
            f1 = f;
            return String.format(Locale.getDefault(), "%.3f Hz", f1);
        }
        if (f < 1e6) {
            f1 = f / 1e3f;
            return String.format(Locale.getDefault(), "%.3f kHz", f1);
        }
        if (f < 1e9) {
            f1 = f / 1e6f;
            return String.format(Locale.getDefault(), "%.3f MHz", f1);
        }
        if (f < 1e12) {
            f1 = f / 1e9f;
            return String.format(Locale.getDefault(), "%.3f GHz", f1);
        } else {
            // There is no upper unit, so 5e15 gives "5000.000 THz".
            f1 = f / 1e12;
            return String.format(Locale.getDefault(), "%.3f THz", f1);
        }
    }

    /**
     * Format floating point value to frequency unit , customizable data decimal digit
     *  -  x1 for Hz , x1000 for  kHz, x1000000 for MHz , x1000000000f for GHz
     *
     * @param f      - input floating point
     * @param digits - number of digits after decimal point
     * @return - string for frequency with proper unit
     */
    static public String formatFrequencyDigits(double f, int digits) {

        double f1 = 0;
        String fs;
        // "%%" escapes to a literal percent, so digits 4 builds "%.4f". digits must be 0 or more,
        // or the later format throws.
        fs = String.format(Locale.getDefault(), "%%.%df", digits);

        // Zero returns "0 Hz" whatever digits is.
        if (f == 0) return "0 Hz";
        if (f < 1e-3) {
            f1 = f * 1e6f;
            fs += " uHz";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1.0) {
            f1 = f * 1e3f;
            fs += " mHz";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e3) {
            f1 = f;
            fs += " Hz";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e6) {
            f1 = f / 1e3f;
            fs += " kHz";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e9) {
            f1 = f / 1e6f;
            fs += " MHz";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e12) {
            f1 = f / 1e9f;
            fs += " GHz";
            return String.format(Locale.getDefault(), fs, f1);
        } else {
            f1 = f / 1e12;
            fs += " THz";
            return String.format(Locale.getDefault(), fs, f1);
        }
    }

    /**
     * Format floating point value to inductance unit , customizable data decimal digit
     *  -  x1 for H , x1e-3 for  mH, x1e-6 for uH , x1e-9f for nH
     *
     * @param f        - input floating point
     * @param decimals - number of digits after decimal point
     * @return - string for inductance with proper unit
     */
    static public String formatInductance(double f, int decimals) {
        double f1 = 0;
        String fs;
        fs = String.format(Locale.getDefault(), "%%.%df", decimals);

        // There is no zero case. Zero and negatives fall in the pH branch, so 0 with decimals 3
        // gives "0.000 pH". For example, 4.7e-6 gives "4.700 uH".
        if (f < 1e-9) {
            f1 = f * 1e12;
            fs += " pH";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e-6) {
            f1 = f * 1e9f;
            fs += " nH";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e-3) {
            f1 = f * 1e6f;
            fs += " uH";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1) {
            f1 = f * 1e3f;
            fs += " mH";
            return String.format(Locale.getDefault(), fs, f1);
        } else {
            f1 = f;
            fs += " H";
            return String.format(Locale.getDefault(), fs, f1);
        }
    }

    /**
     * Format floating point value to capacitance unit , customizable data decimal digit
     *  -  x1 for F , x1e-3 for  mF, x1e-6 for uF , x1e-9f for nF
     *
     * @param f        - input floating point
     * @param decimals - number of digits after decimal point
     * @return - string for capacitance with proper unit
     */
    static public String formatCapacitance(double f, int decimals) {
        double f1 = 0;
        String fs;
        fs = String.format(Locale.getDefault(), "%%.%df", decimals);

        // Zero and negatives print in pF. For example, 1e-7 with decimals 1 gives "100.0 nF".
        if (f < 1e-9) {
            f1 = f * 1e12;
            fs += " pF";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e-6) {
            f1 = f * 1e9f;
            fs += " nF";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1e-3) {
            f1 = f * 1e6f;
            fs += " uF";
            return String.format(Locale.getDefault(), fs, f1);
        }
        if (f < 1) {
            f1 = f * 1e3f;
            fs += " mF";
            return String.format(Locale.getDefault(), fs, f1);
        } else {
            f1 = f;
            fs += " F";
            return String.format(Locale.getDefault(), fs, f1);
        }
    }


    /**
     * Format floating point value to resistance unit , customizable data decimal digit
     *  -  x1 for ohm , x1e-3 for  kohm, x1e-6 for Mohm, x1e-9 for Gohm
     *
     * @param r        - input floating point
     * @param decimals - number of digits after decimal point
     * @return - string for resistance with proper unit
     */
    static public String formatResistance(double r, int decimals) {
        double r1 = 0;
        String fs;
        fs = String.format(Locale.getDefault(), "%%.%df", decimals);

        // Values below 1e3, including zero and negatives, print in ohms. For example, 4700 with
        // decimals 2 gives "4.70 kΩ".
        if (r < 1e3) {
            r1 = r;
            fs += " \u03A9";
            return String.format(Locale.getDefault(), fs, r1);
        } else if (r < 1e6) {
            r1 = r / 1000.0;
            fs += " k\u03A9";
            return String.format(Locale.getDefault(), fs, r1);
        } else if (r < 1e9) {
            r1 = (r / 1000000.0);
            fs += " M\u03A9";
            return String.format(Locale.getDefault(), fs, r1);
        } else {
            r1 = (r / 1000000000.0);
            fs += " G\u03A9";
            return String.format(Locale.getDefault(), fs, r1);
        }
    }
}
