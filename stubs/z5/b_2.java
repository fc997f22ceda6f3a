/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package z5;

import org.apache.commons.math3.complex.ComplexUtils;

public final class b_2 {
    public static a_2[] a(double[] real) {
        org.apache.commons.math3.complex.Complex[] c = ComplexUtils.convertToComplex(real);
        a_2[] out = new a_2[c.length];
        for (int i = 0; i < c.length; i++) out[i] = a_2.of(c[i]);
        return out;
    }
}
