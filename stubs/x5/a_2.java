/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package x5;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;

public class a_2 extends PolynomialFunction implements w5.a_2 {
    public a_2(double[] c) {
        super(c);
    }
}
