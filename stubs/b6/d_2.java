/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package b6;

import org.apache.commons.math3.exception.util.Localizable;
import org.apache.commons.math3.exception.util.LocalizedFormats;

public final class d_2 {
    public static final Localizable POLYNOMIAL = LocalizedFormats.POLYNOMIAL;
}
