package app.solver;

import a6.f_2;
import a6.l_2;

import d6.d_2;
import d6.e_2;

import w5.a_2;

public abstract class AbstractSolver {
    private a_2 function;
    private double lowerBound;
    private double upperBound;
    private double accuracy;
    private final double tiny;
    private final double epsilon;
    private d_2 iterator;
    private final double minStep;

    /**
     * Sets the other two tolerances to defaults: tiny 1.0E-14 and minStep 1.0E-15.
     */
    protected AbstractSolver(double epsilon) {
        this(1.0E-14D, epsilon, 1.0E-15D);
    }

    protected AbstractSolver(double tiny, double epsilon, double minStep) {
        this.epsilon = epsilon;
        this.tiny = tiny;
        this.minStep = minStep;
        iterator = d_2.c();
    }

    public double getEpsilon() {
        return epsilon;
    }

    public double getMinStep() {
        return minStep;
    }

    public double getTiny() {
        return tiny;
    }

    /**
     * PolyRootSolver calls this once per iteration. Its loop ends only by returning or by an
     * exception thrown from here.
     */
    protected void advance() {
        try {
            this.iterator.d();
        } catch (f_2 e) {
            throw new l_2(e.b());
        }
    }

    protected void initialize(int maxIterations, a_2 f, double min, double startValue, double accuracy) {
        e_2.a(f);
        this.lowerBound = min;
        this.upperBound = startValue;
        this.accuracy = accuracy;
        this.function = f;
        // Only initialize replaces the iterator, so every advance() until the next initialize uses
        // this one.
        this.iterator = this.iterator.g(maxIterations).h(0);
    }
}
