/*
 * Holds one frequency-response sample: the frequency, its magnitude in dB, its phase in degrees,
 * the complex response and a sample rate, each filled through a setter and read back through
 * getters.
 */
package bode;

import complex.Complex;

public class BodePoint {
    Complex response;
    double freq;
    double magDb;//dB
    double phaseDeg; //degree
    double sampleRate;

    public double getFreq() {
        return freq;
    }

    public double getMagDb() {
        return magDb;
    }

    public double getPhaseDeg() {
        return phaseDeg;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    /**
     * Uses the default locale, so freq 1000, magDb -3.0103 and phaseDeg -45 give f="1000.0"
     * mag_db="-3.01" phase_deg="-45.00" where the decimal mark is a dot.
     */
    public String describe() {
        return (String.format("f=\"%.1f\" mag_db=\"%.2f\" phase_deg=\"%.2f\"", this.freq, this.magDb, this.phaseDeg));
    }

    public void setFreq(double freq) {
        this.freq = freq;
    }

    public void setMagDb(double magDb) {
        this.magDb = magDb;
    }

    public void setPhaseDeg(double phaseDeg) {
        this.phaseDeg = phaseDeg;
    }

    public void setResponse(Complex response) {
        this.response = response;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }
}
