/*
 * Parses a compact timestamp strictly. With lenient off, a month of 13 or an hour of 25 fails and
 * gives 0 instead of rolling over.
 */
package v4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DateUtil {
    /**
     * "yyyyMMddHHmmss" in local time to epoch milliseconds; 0 for text that is no such date.
     */
    public static long parseMillis(String text) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf.setLenient(false);
        try {
            return sdf.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
