/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package d6;

import org.apache.commons.math3.util.MathUtils;

public final class e_2 {
    public static void a(Object o) {
        MathUtils.checkNotNull(o);
    }
}
