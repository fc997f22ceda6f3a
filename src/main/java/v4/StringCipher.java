/*
 * Returns the given text unchanged; the key argument is not used.
 */
package v4;

public abstract class StringCipher {
    /**
     * The app's hidden texts are not decoded here: the text is returned as it is handed in.
     */
    public static String decode(String text, String key) {
        return text;
    }
}
