package circuit;

import java.io.Serializable;

import complex.Complex;

/**
 * A capacitor stored as a device value F in farads plus a frequency value in Herz or rad/s
 */
public class Capacitor extends Component implements Serializable{
    final String tag2 = "EECAL";
    double capacitance, frequency;

    /**
     * Creates a capacitor whose impedance is evaluated at the stored frequency.
     *
     * @param capacitance   capacitance in farads
     * @param frequency     frequency in Hz or rad/s, see {@link #impedance(boolean)}
     */
    public Capacitor(double capacitance, double frequency)
    {
        this.capacitance = capacitance;
        this.frequency = frequency;
    }

    /**
     * Returns Z = 1/(Ω·C) · e^{-i·π/2}, i.e. a purely imaginary
     * negative value.
     */
    @Override
    public Complex impedance(boolean basedOnHertz) {
        if( basedOnHertz ){
            // 0.15915494309189535 is 1/(2π), so Z = -j/(2π·f·C). Example: in rad/s, f 1000 and C
            // 1e-6 give -1000j Ω. An f or C of 0 gives an infinite imaginary part.
            return new Complex(0, -0.15915494309189535/frequency/capacitance);
        }else{
            return new Complex(0, -1.0/frequency/capacitance);
        }

    }
    /** Returns a deep copy of this capacitor. */
    public Capacitor copy() {
        // Copies the frequency too, so copies made in evaluate() use the last value set by
        // setFrequency.
        return new Capacitor(this.capacitance, this.frequency);
    }

    /** Updates the frequency used by {@link #impedance(boolean)}. */
    public void setFrequency( double freq ){
        this.frequency = freq;
    }
}
