/*
 * Carries the first line of a pending report, where a null message means there is none.
 */
package v4;

public class ReportInfo {
    String message;

    ReportInfo(String message) {
        this.message = message;
    }

    public boolean hasReport() {
        return message != null;
    }

    public String getMessage() {
        return message;
    }
}
