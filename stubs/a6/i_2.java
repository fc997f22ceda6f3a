/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package a6;

import org.apache.commons.math3.exception.NullArgumentException;

public class i_2 extends NullArgumentException {
}
