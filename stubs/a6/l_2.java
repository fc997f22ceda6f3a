/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package a6;

import org.apache.commons.math3.exception.TooManyEvaluationsException;

public class l_2 extends TooManyEvaluationsException {
    public l_2(Number max) {
        super(max);
    }
}
