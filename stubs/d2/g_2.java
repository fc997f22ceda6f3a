/* Stand-in: obfuscated name of a Play services basement class; hands on to the served class. */
package d2;

import com.google.android.gms.common.internal.Preconditions;

public final class g_2 {
    public static <T> T f(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
