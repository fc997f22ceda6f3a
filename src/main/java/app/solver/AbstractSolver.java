/*
 * Base for iterative solvers that keeps three stopping tolerances fixed at construction, along
 * with the function, bounds, start value and an evaluation counter set by initialize. Subclasses
 * call initialize once per solve and then advance once per iteration, which enforces the iteration
 * cap.
 */
package app.solver;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.exception.MaxCountExceededException;
import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.util.IntegerSequence.Incrementor;
import org.apache.commons.math3.util.MathUtils;

public abstract class AbstractSolver {
    private UnivariateFunction function;
    private double lowerBound;
    private double upperBound;
    private double startValue;
    private final double relativeAccuracy;
    private final double absoluteAccuracy;
    /**
     * Commons Math Incrementor instances are immutable, so initialize replaces this field instead
     * of resetting it.
     */
    private Incrementor iterator;
    private final double functionValueAccuracy;

    /**
     * Sets the other two tolerances to defaults: relative 1.0E-14 and function value 1.0E-15.
     */
    protected AbstractSolver(double absoluteAccuracy) {
        this(1.0E-14D, absoluteAccuracy, 1.0E-15D);
    }

    protected AbstractSolver(double relativeAccuracy, double absoluteAccuracy, double functionValueAccuracy) {
        this.absoluteAccuracy = absoluteAccuracy;
        this.relativeAccuracy = relativeAccuracy;
        this.functionValueAccuracy = functionValueAccuracy;
        iterator = Incrementor.create();
    }

    public double getAbsoluteAccuracy() {
        return absoluteAccuracy;
    }

    public double getFunctionValueAccuracy() {
        return functionValueAccuracy;
    }

    public double getRelativeAccuracy() {
        return relativeAccuracy;
    }

    protected void advance() {
        try {
            this.iterator.increment();
        } catch (MaxCountExceededException e) {
            // Rethrown with the cap, in the exception type Commons Math uses when an evaluation
            // budget runs out.
            throw new TooManyEvaluationsException(e.getMax());
        }
    }

    /**
     * Restarts the count at zero with maxIterations as the cap; a null f throws
     * NullArgumentException before any field changes.
     */
    protected void initialize(int maxIterations, UnivariateFunction f, double min, double max, double startValue) {
        MathUtils.checkNotNull(f);
        this.lowerBound = min;
        this.upperBound = max;
        this.startValue = startValue;
        this.function = f;
        this.iterator = this.iterator.withMaximalCount(maxIterations).withStart(0);
    }
}
