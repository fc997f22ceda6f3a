package app.solver;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexUtils;
import org.apache.commons.math3.exception.NoDataException;
import org.apache.commons.math3.exception.NullArgumentException;
import org.apache.commons.math3.exception.util.LocalizedFormats;
import org.apache.commons.math3.util.FastMath;

public class PolyRootSolver extends RootSolverBase {
    public PolyRootSolver() {
        this(1.0E-6D);
    }

    public PolyRootSolver(double absoluteAccuracy) {
        super(absoluteAccuracy);
    }

    /**
     * The second argument becomes the starting point of findRootsLimited, and no evaluation cap is set.
     */
    public Complex[] findRoots(double[] coeffs, double initial) {
        return findRootsLimited(coeffs, initial, Integer.MAX_VALUE);
    }

    /**
     * Every root starts from the point (initial, 0). The stopping tolerances come from the
     * constructor. Coefficients run from the constant term upward.
     */
    public Complex[] findRootsLimited(double[] coeffs, double initial, int maxEval) {
        configure(maxEval, new PolynomialFunction(coeffs), Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, initial);
        return deflator.findAllRoots(ComplexUtils.convertToComplex(coeffs), new Complex(initial, 0));
    }

    private final RootDeflator deflator = new RootDeflator();

    private class RootDeflator {
        public RootDeflator() {
        }

        /**
         * Laguerre iteration from initial. coeff[n-1] is the leading coefficient, and a constant
         * (length 1) has no root to find.
         */
        public Complex findOneRoot(Complex[] coeff, Complex initial) {
            if (coeff == null) {
                throw new NullArgumentException();
            } else {
                int n = coeff.length;
                if (n == 1) {
                    throw new NoDataException(LocalizedFormats.POLYNOMIAL);
                } else {
                    double absoluteAccuracy = getAbsoluteAccuracy();
                    double relativeAccuracy = getRelativeAccuracy();
                    double functionValueAccuracy = getFunctionValueAccuracy();
                    Complex N = new Complex(n - 1.0D, 0D);
                    Complex Nm1 = new Complex(n - 2.0D, 0D);
                    // An infinite previous point keeps the step test from stopping on the first
                    // pass, so only a small |p| can stop it there.
                    Complex z_prev = new Complex(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                    Complex z_cur = initial;

                    while (true) {
                        Complex p = coeff[n - 1];
                        Complex q = Complex.ZERO;
                        Complex r = q;
                        int i;

                        // Horner evaluation: p = value, r = first derivative, q = half the second derivative
                        for (i = n - 2; i >= 0; --i) {
                            q = r.add(z_cur.multiply(q));
                            r = p.add(z_cur.multiply(r));
                            p = coeff[i].add(z_cur.multiply(p));
                        }

                        Complex secondDerivative = q.multiply(new Complex(2D, 0D));
                        // Stops when the last step is within the bound built from |z| times the
                        // relative accuracy and the absolute accuracy, or when |p| is within the
                        // function value accuracy.
                        if (z_cur.subtract(z_prev).abs() <= FastMath.max(z_cur.abs() * relativeAccuracy, absoluteAccuracy) || p.abs() <= functionValueAccuracy) {
                            return z_cur;
                        }

                        Complex g = r.divide(p);
                        Complex g2 = g.multiply(g);
                        // N is the degree and Nm1 is N - 1. The square root is taken of
                        // (N-1)(N·(G² − p''/p) − G²), with G = p'/p.
                        Complex radicand = Nm1.multiply(N.multiply(g2.subtract(secondDerivative.divide(p))).subtract(g2));
                        Complex root = radicand.sqrt();
                        Complex denominatorPlus = g.add(root);
                        Complex denominatorMinus = g.subtract(root);
                        Complex denominator = denominatorPlus;
                        // The denominator with the larger magnitude gives the smaller step. On a
                        // tie, denominatorMinus is used.
                        if (!(denominatorPlus.abs() > denominatorMinus.abs())) {
                            denominator = denominatorMinus;
                        }

                        // When both denominators are zero, z is nudged by the absolute accuracy on
                        // both axes and the previous point is reset, so the nudge isn't taken as
                        // convergence.
                        if (denominator.equals(Complex.ZERO)) {
                            z_cur = z_cur.add(new Complex(absoluteAccuracy, absoluteAccuracy));
                            z_prev = new Complex(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                        } else {
                            z_prev = z_cur;
                            z_cur = z_cur.subtract(N.divide(denominator));
                        }
                        // The same iterator serves every root of one call and counts this step.
                        advance();

                    }
                }
            }
        }




        /**
         * Returns degree-many roots. Each starts from the same initial point and is found on the
         * deflated polynomial, not rechecked against the original.
         */
        public Complex[] findAllRoots(Complex[] coeff, Complex initial) {
            if (coeff == null) {
                throw new NullArgumentException();
            } else {
                int n = coeff.length;
                if (n == 1) {
                    throw new NoDataException(LocalizedFormats.POLYNOMIAL);
                } else {
                    // Works on a copy, so the caller's array keeps its entries.
                    Complex[] coefficients = new Complex[n];

                    for (int i = 0; i <= n - 1; ++i) {
                        coefficients[i] = coeff[i];
                    }

                    Complex[] result = new Complex[n - 1];

                    for (int j = 0; j < n - 1; ++j) {
                        Complex[] temp = new Complex[n - j];
                        System.arraycopy(coefficients, 0, temp, 0, temp.length);
                        // Pass j solves the first n - j coefficients, a polynomial of degree
                        // n-1-j.
                        result[j] = findOneRoot(temp, initial);

                        // deflate the polynomial by the root just found
                        Complex b = coefficients[n - 1 - j];

                        for (int k = n - 2 - j; k >= 0; --k) {
                            Complex c = coefficients[k];
                            coefficients[k] = b;
                            b = c.add(b.multiply(result[j]));
                        }
                    }
                    return result;
                }
            }
        }
    }


}
