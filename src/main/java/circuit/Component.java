package circuit;

import java.io.Serializable;

import complex.Complex;

/**
 * Abstract base class for circuit components (R, L, C) and resolved sub-results.
 *
 * <p>Each concrete subclass must implement {@link #impedance(boolean)}, which returns
 * the component's complex impedance at the frequency it currently stores. The
 * {@code basedOnHertz} parameter tells how that frequency is interpreted:</p>
 * <ul>
 *   <li>{@code basedOnHertz = true}  — ordinary frequency (Hz)</li>
 *   <li>{@code basedOnHertz = false} — angular frequency (rad/s)</li>
 * </ul>
 */
public abstract class Component implements Serializable{
    /**
     * Each subclass stores its own frequency. Expression.setFrequency updates only Capacitor and
     * Inductor, while Resistor and FixedImpedance ignore basedOnHertz.
     */
    final String tag = "EECAL";
    /**
     * Returns the complex impedance of this component at the frequency currently
     * stored in the subclass instance.
     *
     * @param basedOnHertz  {@code true} to interpret the stored frequency as ordinary
     *                      frequency (Hz); {@code false} to interpret it as angular
     *                      frequency (rad/s)
     * @return the complex impedance Z(s)
     */
    abstract public Complex impedance(boolean basedOnHertz);

}
