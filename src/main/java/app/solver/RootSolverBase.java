/*
 * Adds a configure step that also keeps the polynomial; the one-argument constructor leaves the
 * relative and function-value tolerances at their defaults.
 */
package app.solver;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;

public abstract class RootSolverBase extends AbstractSolver {
    private PolynomialFunction polynomial;

    protected RootSolverBase(double atol) {
        super(atol);
    }

    protected void configure(int maxIterations, PolynomialFunction polynomial, double min, double max, double startValue) {
        super.initialize(maxIterations, polynomial, min, max, startValue);
        this.polynomial = polynomial;
    }

}
