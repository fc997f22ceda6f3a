package app.solver;

import x5.a_2;

public abstract class RootSolverBase extends AbstractSolver {
    private a_2 polynomial;

    protected RootSolverBase(double atol) {
        super(atol);
    }

    /**
     * max is passed where initialize expects its start value, and it is stored as the upper bound.
     */
    protected void configure(int maxIterations, a_2 polynomial, double min, double max, double accuracy) {
        super.initialize(maxIterations, polynomial, min, max, accuracy);
        this.polynomial = polynomial;
    }

}
