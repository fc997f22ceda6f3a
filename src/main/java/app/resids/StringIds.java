/*
 * Three fixed raw int identifiers named for a title, message and hint.
 */
package app.resids;

public abstract class StringIds {

    public static final int titleRes = 2131099717;
    public static final int messageRes = 2131099722;
    public static final int hintRes = 2131099727;
}
