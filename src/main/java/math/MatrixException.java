/*
 * Exception that carries a numeric code: code 100 reports "Invalid argument", and any other code
 * gives a placeholder message.
 */
package math;

public class MatrixException extends Exception {
    int code;

    public MatrixException(int code) {
        this.code = code;
    }

    public String getMessage() {
        if (this.code == 100) {
            return "Invalid argument";
        }
        return "{no message}";
    }
}
