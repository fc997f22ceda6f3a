/*
 * Arithmetic on pairs of doubles. Every operation returns a new Complex and never changes its
 * operands, so calls can be chained, such as a.multiply(b).add(c).
 */
package complex;

import java.io.Serializable;

/**
 * Immutable complex number shared by the whole app: transfer functions, impedances, matrices and
 * roots. Being immutable, one instance (such as ZERO) can sit in many matrix cells.
 */
public class Complex implements Serializable {
    public static final Complex ZERO = new Complex(0, 0);

    private final double re;
    private final double im;

    public Complex(double re) {
        this(re, 0);
    }

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public double getReal() {
        return re;
    }

    public double getImag() {
        return im;
    }

    public Complex add(Complex c) {
        return new Complex(re + c.re, im + c.im);
    }

    public Complex subtract(Complex c) {
        return new Complex(re - c.re, im - c.im);
    }

    public Complex multiply(Complex c) {
        // Example: (1+2i)(3+i) = (3-2) + (1+6)i = 1+7i.
        return new Complex(re * c.re - im * c.im, re * c.im + im * c.re);
    }

    public Complex divide(Complex c) {
        // Multiplies by the conjugate over |c|^2. Example: (1+2i)/(1+i) gives d=2 and the result
        // 1.5+0.5i. A zero divisor makes d 0 and the parts NaN or infinite, with no exception.
        double d = c.re * c.re + c.im * c.im;
        return new Complex((re * c.re + im * c.im) / d, (im * c.re - re * c.im) / d);
    }

    public Complex scale(double k) {
        return new Complex(re * k, im * k);
    }

    /** Integer power by repeated multiplication; power(0) is 1. */
    public Complex power(int n) {
        // Example: power(-2) multiplies twice, then takes the reciprocal, giving 1/z^2.
        Complex result = new Complex(1, 0);
        for (int i = 0; i < Math.abs(n); i++) result = result.multiply(this);
        return n < 0 ? result.reciprocal() : result;
    }

    public Complex reciprocal() {
        return new Complex(1, 0).divide(this);
    }

    public Complex conjugate() {
        return new Complex(re, -im);
    }

    public double magnitude() {
        // Math.hypot avoids overflow in the squares of large parts.
        return Math.hypot(re, im);
    }

    /** Angle in radians, in (-pi, pi]. */
    public double phase() {
        return Math.atan2(im, re);
    }
}
