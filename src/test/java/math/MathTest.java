/*
 * Checks the numeric helpers against hand-worked values: a polynomial product and its plain and
 * HTML text, polynomial roots, and complex matrix inversion.
 */
package math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.solver.PolyRootSolver;
import complex.Complex;

@RunWith(RobolectricTestRunner.class)
public class MathTest {
    @Test
    public void polynomialProductAndText() {
        Polynomial p = new Polynomial(new double[]{1, 1}).multiply(new Polynomial(new double[]{1, 1}));
        assertArrayEquals(new double[]{1, 2, 1}, p.getCoefficients(), 0);
        assertEquals("s^2 + 2.0 s + 1", p.toPlainString("s").trim());
        assertEquals("s<sup>2</sup> + 2.0 s + 1", p.toHtmlString("s").trim());
    }

    @Test
    public void rootsOfSecondOrderPolynomial() {
        // The roots of s² + 3s + 2 = (s + 1)(s + 2) are -1 and -2, so the array is read from the
        // constant term up and the roots come back in that order.
        org.apache.commons.math3.complex.Complex[] roots = new PolyRootSolver().findRoots(new double[]{2, 3, 1}, 0);
        assertEquals(-1, roots[0].getReal(), 1e-9);
        assertEquals(-2, roots[1].getReal(), 1e-9);
        assertEquals(0, roots[1].getImaginary(), 1e-9);
    }

    /**
     * Gives each real entry a zero imaginary part; the column count comes from the first row, so
     * every row must be at least that long.
     */
    static ComplexMatrix real(double[][] v) throws MatrixException {
        Complex[][] c = new Complex[v.length][v[0].length];
        for (int i = 0; i < v.length; i++) for (int j = 0; j < v[0].length; j++) c[i][j] = new Complex(v[i][j], 0);
        return new ComplexMatrix(c);
    }

    @Test
    public void inverseOfTwoByTwoAndOneByOne() throws MatrixException {
        ComplexMatrix inv = real(new double[][]{{2, 1}, {1, 3}}).inverse();
        // For {{2,1},{1,3}} the determinant is 2·3 − 1·1 = 5, so the inverse is {{3,−1},{−1,2}} /
        // 5.
        double[][] expected = {{0.6, -0.2}, {-0.2, 0.4}};
        for (int i = 0; i < 2; i++) for (int j = 0; j < 2; j++) assertEquals(expected[i][j], inv.get(i, j).getReal(), 1e-12);

        assertEquals(0.25, real(new double[][]{{4}}).inverse().get(0, 0).getReal(), 1e-12);
    }
}
