/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package z5;

import org.apache.commons.math3.complex.Complex;

public class a_2 extends Complex {
    public static final a_2 k = new a_2(0, 0);

    public a_2(double re, double im) {
        super(re, im);
    }

    static a_2 of(Complex c) {
        return new a_2(c.getReal(), c.getImaginary());
    }

    public a_2 b(a_2 c) {
        return of(add(c));
    }

    public a_2 s(a_2 c) {
        return of(subtract(c));
    }

    public a_2 o(a_2 c) {
        return of(multiply(c));
    }

    public a_2 e(a_2 c) {
        return of(divide(c));
    }

    public a_2 r() {
        return of(sqrt());
    }

    public double a() {
        return abs();
    }
}
