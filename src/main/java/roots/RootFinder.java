/*
 * Expands the stored roots into polynomial coefficients one factor at a time. The coefficients
 * stay complex while multiplying, and only the real parts are kept at the end.
 */
package roots;

import java.util.ArrayList;

import complex.Complex;
import math.Polynomial;

/**
 * The polynomial whose roots are given: the product of (s - r) over the roots. Complex roots come
 * with their conjugates, so the coefficients are real.
 */
public class RootFinder {
    ArrayList<Complex> roots;

    public RootFinder(ArrayList<Complex> roots) {
        this.roots = roots;
    }

    public Polynomial toPolynomial() {
        // coefficients lowest power first; each root multiplies the product by (s - r)
        Complex[] c = {new Complex(1)};
        // Example with roots 1 and 2: [1] becomes [-1, 1], which is s - 1, then [2, -3, 1], which
        // is s^2 - 3s + 2. With no roots the result is the constant 1.
        for (Complex r : roots) {
            Complex[] next = new Complex[c.length + 1];
            // The highest coefficient carries over unchanged, so the result stays monic.
            next[c.length] = c[c.length - 1];
            next[0] = c[0].multiply(r).scale(-1);
            for (int i = 1; i < c.length; i++) next[i] = c[i - 1].subtract(c[i].multiply(r));
            c = next;
        }
        double[] real = new double[c.length];
        // The imaginary parts are dropped.
        for (int i = 0; i < c.length; i++) real[i] = c[i].getReal();
        return new Polynomial(real);
    }
}
