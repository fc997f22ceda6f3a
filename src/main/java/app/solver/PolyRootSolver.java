package app.solver;

import a6.g_2;
import a6.i_2;

import b6.d_2;
import z5.a_2;

public class PolyRootSolver extends RootSolverBase {
    public PolyRootSolver() {
        this(1.0E-6D);
    }

    public PolyRootSolver(double accuracy) {
        super(accuracy);
    }

    /**
     * The second argument becomes the accuracy of findRootsLimited, and no evaluation cap is set.
     */
    public a_2[] findRoots(double[] coeffs, double max) {
        return findRootsLimited(coeffs, max, Integer.MAX_VALUE);
    }

    /**
     * accuracy only reaches configure and the starting point (accuracy, 0). The stopping
     * tolerances come from the constructor. Coefficients run from the constant term upward.
     */
    public a_2[] findRootsLimited(double[] coeffs, double accuracy, int maxEval) {
        configure(maxEval, new x5.a_2(coeffs), Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, accuracy);
        a_2 re_im = new a_2(accuracy, 0);
        a_2[] c_array = z5.b_2.a(coeffs);
        a_2[] result = deflator.findAllRoots(c_array, re_im);
        return result;
    }

    private final RootDeflator deflator = new RootDeflator();

    private class RootDeflator {
        public RootDeflator() {
        }

        /**
         * Laguerre iteration from initial. coeff[n-1] is the leading coefficient, and a constant
         * (length 1) has no root to find.
         */
        public a_2 findOneRoot(a_2[] coeff, a_2 initial) {
            if (coeff == null) {
                throw new i_2();
            } else {
                int n = coeff.length;
                if (n == 1) {
                    throw new g_2(d_2.POLYNOMIAL);
                } else {
                    // The local names don't match the getters: delta is the constructor accuracy
                    // (1.0E-6 by default), tiny is 1.0E-14 and epsilon is 1.0E-15.
                    double delta = getEpsilon();
                    double tiny = getTiny();
                    double epsilon = getMinStep();
                    a_2 N = new a_2((double) n - 1.0D, 0D);
                    a_2 Nm1 = new a_2((double) n - 2.0D, 0D);
                    // An infinite previous point keeps the step test from stopping on the first
                    // pass, so only a small |p| can stop it there.
                    a_2 absd_cur = new a_2(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                    a_2 z_cur = initial;

                    while (true) {
                        a_2 p = coeff[n - 1];
                        a_2 q = a_2.k;
                        a_2 r = q;
                        int i;
                        a_2 delta2;

                        // Horner evaluation: p = value, r = first derivative, q = half the second derivative
                        for (i = n - 2; i >= 0; --i) {
                            q = r.b(z_cur.o(q));
                            r = p.b(z_cur.o(r));
                            p = coeff[i].b(z_cur.o(p));
                        }

                        delta2 = new a_2(2D, 0D);
                        delta2 = q.o(delta2);
                        // Stops when the last step is within the bound built from |z|·tiny and
                        // delta, or when |p| is at most epsilon.
                        if (z_cur.s(absd_cur).a() <= d6.b_2.l(z_cur.a() * tiny, delta) || p.a() <= epsilon) {
                            return z_cur;
                        }

                        a_2 ccq = r.e(p);
                        a_2 y3 = ccq.o(ccq);
                        // N is the degree and Nm1 is N - 1. The square root is taken of
                        // (N-1)(N·(G² − p''/p) − G²), with G = p'/p.
                        a_2 y2 = Nm1.o(N.o(y3.s(delta2.e(p))).s(y3));
                        a_2 y2r = y2.r();
                        a_2 eq1a = ccq.b(y2r);
                        a_2 eq1b = ccq.s(y2r);
                        a_2 eq1 = eq1a;
                        // The denominator with the larger magnitude gives the smaller step. On a
                        // tie, eq1b is used.
                        if (!(eq1a.a() > eq1b.a())) {
                            eq1 = eq1b;
                        }

                        a_2 imagOne;
                        // When both denominators are zero, z is nudged by (delta, delta) and the
                        // previous point is reset, so the nudge isn't taken as convergence.
                        if (eq1.equals(new a_2(0D, 0D))) {
                            a_2 imagOne1 = new a_2(delta, delta);
                            z_cur = z_cur.b(imagOne1);
                            absd_cur = new a_2(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
                        } else {
                            imagOne = N.e(eq1);
                            absd_cur = z_cur;
                            z_cur = z_cur.s(imagOne);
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
        public a_2[] findAllRoots(a_2[] coeff, a_2 initial) {
            if (coeff == null) {
                throw new i_2();
            } else {
                int n = coeff.length;
                if (n == 1) {
                    throw new g_2(d_2.POLYNOMIAL);
                } else {
                    // Works on a copy, so the caller's array keeps its entries.
                    a_2[] coefficients = new a_2[n];

                    for (int i = 0; i <= n - 1; ++i) {
                        coefficients[i] = coeff[i];
                    }

                    a_2[] result = new a_2[n - 1];

                    for (int j = 0; j < n - 1; ++j) {
                        a_2[] temp = new a_2[n - j];
                        System.arraycopy(coefficients, 0, temp, 0, temp.length);
                        // Pass j solves the first n - j coefficients, a polynomial of degree
                        // n-1-j.
                        result[j] = findOneRoot(temp, initial);

                        // deflate the polynomial by the root just found
                        a_2 b = coefficients[n - 1 - j];

                        for (int k = n - 2 - j; k >= 0; --k) {
                            a_2 c = coefficients[k];
                            coefficients[k] = b;
                            a_2 result_value = result[j];
                            a_2 b_times_result = b.o(result_value);
                            b = c.b(b_times_result);
                        }
                    }
                    return result;
                }
            }
        }
    }


}
