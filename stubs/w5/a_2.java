/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package w5;

import org.apache.commons.math3.analysis.UnivariateFunction;

public interface a_2 extends UnivariateFunction {
}
