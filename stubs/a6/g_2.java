/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package a6;

import org.apache.commons.math3.exception.NoDataException;
import org.apache.commons.math3.exception.util.Localizable;

public class g_2 extends NoDataException {
    public g_2(Localizable specific) {
        super(specific);
    }
}
