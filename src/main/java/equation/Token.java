/*
 * Stores a text string together with start and end offsets; copy creates a new instance with its
 * own string.
 */
package equation;

public class Token {
    public int start = 0;
    public int end = 0;
    public String text;

    public Token(int start, int end, String text) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    public Token copy() {
        return new Token(this.start, this.end, new String(this.text));
    }


}
