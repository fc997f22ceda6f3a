package circuit;

import java.io.Serializable;

import complex.Complex;

/**
 * An inductor stored as the value of L in Henrys plus a frequency value in Herz or rad/s
 */
public class Inductor extends Component implements Serializable{
    final String tag3 = "EECAL";
    double inductance, frequency;

    /**
     * Creates an inductor with the given inductance.
     *
     * @param inductance    inductance in henries
     * @param frequency     frequency in Hz or rad/s, see {@link #impedance(boolean)}
     */
    public Inductor(double inductance, double frequency)
    {
        this.inductance = inductance;
        this.frequency = frequency;
    }

    /**
     * Returns Z = i·Ω·L = 2πfL · e^{+i·π/2}, i.e. a purely imaginary
     * positive value
     */
    @Override
    public Complex impedance(boolean basedOnHertz) {
        if( basedOnHertz ){
            // 6.283185307179586 is 2π. Example: 1000 Hz and 1 mH give about 6.283j Ω. In rad/s the
            // same inputs give 1j Ω.
            return new Complex(0, frequency*6.283185307179586*inductance);
        }else{
            return new Complex(0, frequency*inductance);
        }
    }

    /**
     * Returns a deep copy of this inductor.
     */
    public Inductor copy() {
        // Keeps the frequency, so a copy taken after setFrequency evaluates at that frequency.
        return new Inductor(this.inductance, this.frequency);
    }

    /**
     * Updates the frequency used by this inductor.
     *
     * @param freq new frequency in Hz or rad/s
     */
    public void setFrequency( double freq ){
        this.frequency = freq;
    }


}
