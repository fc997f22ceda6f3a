/* Stand-in: obfuscated name of a platform random source; hands on to java.util.Random. */
package m5;

import java.util.Random;

public class c_2 extends Random {
}
