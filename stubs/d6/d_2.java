/* Stand-in: obfuscated name of a commons-math3 class that the solver calls; hands on to the served class. */
package d6;

import org.apache.commons.math3.exception.MaxCountExceededException;
import org.apache.commons.math3.util.IntegerSequence;

import a6.f_2;

public class d_2 {
    final IntegerSequence.Incrementor inc;

    d_2(IntegerSequence.Incrementor inc) {
        this.inc = inc;
    }

    public static d_2 c() {
        return new d_2(IntegerSequence.Incrementor.create());
    }

    public void d() {
        try {
            inc.increment();
        } catch (MaxCountExceededException e) {
            throw new f_2(e.getMax());
        }
    }

    public d_2 g(int max) {
        return new d_2(inc.withMaximalCount(max));
    }

    public d_2 h(int start) {
        return new d_2(inc.withStart(start));
    }
}
