/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package a6;

import org.apache.commons.math3.exception.MaxCountExceededException;

public class f_2 extends MaxCountExceededException {
    public f_2(Number max) {
        super(max);
    }

    public Number b() {
        return getMax();
    }
}
