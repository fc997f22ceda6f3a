/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package d6;

import org.apache.commons.math3.util.FastMath;

public final class b_2 {
    public static double l(double a, double b) {
        return FastMath.max(a, b);
    }
}
