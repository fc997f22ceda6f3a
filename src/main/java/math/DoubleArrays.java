/*
 * Parses separated number text into double arrays, formats a single value using the decimal-places
 * preference, and copies or reverses arrays. parseDoublesOrReverse combines parseDoubles and
 * reverseArray so callers can get values in either order.
 */
package math;

import android.content.Context;

import com.norritec.act_preferences.PreferenceData;

import java.util.ArrayList;
import java.util.Locale;

import v4.FileNameUtil;

public abstract class DoubleArrays {
    public static double[] parseDoubles(String text, String separator) {
        // split treats separator as a regular expression, and empty pieces are skipped, so "1,,2"
        // with "," gives [1.0, 2.0]; each piece goes to FileNameUtil.parseDouble with 0.0 passed
        // as the fallback.
        String[] parts = text.trim().split(separator);
        ArrayList values = new ArrayList();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() != 0) {
                values.add(Double.valueOf(FileNameUtil.parseDouble(parts[i], 0.0d)));
            }
        }
        double[] result = new double[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = ((Double) values.get(i)).doubleValue();
        }
        return result;
    }

    public static double[] parseDoublesOrReverse(String text, String separator, int order) {
        double[] parseDoubles = parseDoubles(text, separator);
        // An order of 0 returns the values reversed; any other order keeps them as written.
        if (order == 0) {
            return reverseArray(parseDoubles);
        }
        return parseDoubles;
    }

    public static String formatValue(Context context, double value) {
        PreferenceData preferenceData = new PreferenceData(context);
        int decimals = preferenceData.decimalPlaces;
        // Values smaller in magnitude than 10^-decimals use scientific notation, so with 2
        // decimals 0.004 prints as "4.00e-03" and 0.04 prints as "0.04".
        double pow = Math.pow(10.0d, (double) (-decimals));
        String scientificFormat = "%." + decimals + "e";
        String fixedFormat = "%." + decimals + "f";
        if (Math.abs(value) < pow) {
            return String.format(Locale.getDefault(), scientificFormat, new Object[]{Double.valueOf(value)});
        }
        return String.format(Locale.getDefault(), fixedFormat, new Object[]{Double.valueOf(value)});
    }

    public static double[] copyArray(double[] source) {
        double[] copy = new double[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = source[i];
        }
        return copy;
    }

    public static double[] reverseArray(double[] source) {
        double[] reversed = new double[source.length];
        int target = 0;
        for (int index = source.length - 1; index >= 0; index--) {
            reversed[target] = source[index];
            target++;
        }
        return reversed;
    }
}
