/*
 * Turns complex numbers into display text with a chosen number of decimals, and decides whether a
 * value counts as real from the size of its imaginary part.
 */
package math;

import java.util.Locale;

import complex.Complex;

public abstract class ComplexFormatter {
    public static String formatComplex(Complex complex, int decimals) {
        String realFormat = "%." + decimals + "f";
        String complexFormat = "%s%." + decimals + "f %s %." + decimals + "f i";
        // A value whose imaginary part is below 1e-5 in magnitude prints as its real part alone,
        // while isReal uses the wider 1e-4 bound.
        if (Math.abs(complex.getImag()) < 1.0E-5d) {
            return String.format(Locale.getDefault(), realFormat, new Object[]{Double.valueOf(complex.getReal())});
        }
        Locale locale = Locale.getDefault();
        // Signs are written apart from the magnitudes, so 1 - 2i with 2 decimals gives " 1.00 -
        // 2.00 i", with a leading space when the real part is nonnegative.
        String realSign = complex.getReal() >= 0.0d ? " " : "-";
        double realAbs = complex.getReal();
        if (!(realAbs >= 0.0d)) {
            realAbs = -realAbs;
        }
        String imaginarySign = complex.getImag() >= 0.0d ? "+" : "-";
        double imaginaryAbs = complex.getImag();
        if (!(imaginaryAbs >= 0.0d)) {
            imaginaryAbs = -imaginaryAbs;
        }
        return String.format(locale, complexFormat, new Object[]{realSign, Double.valueOf(realAbs), imaginarySign, Double.valueOf(imaginaryAbs)});
    }

    public static boolean isComplex(Complex complex) {
        return !isReal(complex);
    }

    public static boolean isReal(Complex complex) {
        return Math.abs(complex.getImag()) < 1.0E-4d;
    }
}
