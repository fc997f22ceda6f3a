/* Stand-in: obfuscated name of a platform random source; hands on to java.util.Random. */
package n5;

import java.util.concurrent.ThreadLocalRandom;

/** The random source of newer platforms: the thread's own ThreadLocalRandom. */
public class a_2 extends m5.c_2 {
    @Override
    protected int next(int bits) {
        return ThreadLocalRandom.current().nextInt() >>> (32 - bits);
    }
}
