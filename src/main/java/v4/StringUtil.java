/*
 * Small string helpers: repetition and a text lookup that returns its key.
 */
package v4;

public abstract class StringUtil {
    public static String repeat(String s, int count) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less appends nothing and gives an empty string; repeat("ab", 3) gives
        // "ababab".
        for (int i = 0; i < count; i++) sb.append(s);
        return sb.toString();
    }

    /**
     * Label lookup for hidden texts. The texts stay hidden here: the key itself is returned.
     */
    public static String getText(String key) {
        return key;
    }
}
