package circuit;

import java.io.Serializable;

import complex.Complex;

/**
 * A constant, real resistor of value `R` ohms. Its impedance does not depend on frequency:
 *
 * Z = R
 */
public class Resistor extends Component implements Serializable{
    final String tag5 = "EECAL";
    double resistance;


    /**
     * Creates a resistor with the given resistance in ohms.
     *
     * @param r resistance value in ohms
     */
    public Resistor(double r)
    {
        this.resistance = r;
    }

    /**
     * Returns the resistance as a complex number (purely real)
     */
    @Override
    public Complex impedance(boolean basedOnHertz) {

        // Frequency-independent, so basedOnHertz is ignored and there is no frequency for
        // Expression.setFrequency to update.
        return new Complex( this.resistance, 0);
    }

    /**
     * Returns a deep copy of this resistor.
     */
    public Resistor copy() {
        return new Resistor(this.resistance);
    }
}
