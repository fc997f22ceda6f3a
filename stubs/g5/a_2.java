/* Stand-in: obfuscated name of a platform random source; hands on to java.util.Random. */
package g5;

public class a_2 {
    public m5.c_2 a() {
        return new m5.c_2();
    }
}
