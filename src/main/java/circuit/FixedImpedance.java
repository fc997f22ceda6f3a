package circuit;

import complex.Complex;

/**
 * An internal token that wraps a pre-computed complex impedance.
 *
 * <p>Produced during expression simplification: when a parallel, series, or otherwise
 * combinational sub-expression has been reduced to a single value, it is stored as a
 * {@code FixedImpedance} in place of the original sub-expression tokens. This allows
 * further simplification passes to treat resolved results as atomic operands without
 * requiring full re-parsing. This is a simple storage for a complex number, and another place holder only
 * to use Complex data type as a Component type.</p>
 */
public class FixedImpedance extends Component{
    final String tag4 = "EECAL";
    /**
     * The Complex is stored by reference, not copied.
     */
    Complex value;

    /**
     * Creates a {@code FixedImpedance} that holds the given pre-computed value.
     *
     * @param value the complex impedance result of a resolved sub-expression
     */
    public FixedImpedance(Complex value)
    {
        this.value = value;
    }

    /**
     * Returns the stored impedance value, ignoring {@code basedOnHertz} since the value
     * has already been fully resolved.
     *
     * @param basedOnHertz unused; present to satisfy the {@link Component} contract
     * @return the stored {@link Complex} impedance
     */
    @Override
    public Complex impedance(boolean basedOnHertz) {
        // The unit flag is ignored because the value was computed with the flag in use when its
        // sub-expression was reduced. One evaluation must therefore use a single flag throughout.
        return this.value;
    }

}
