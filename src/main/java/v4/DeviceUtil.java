/*
 * Pixels over dots per inch give each side in inches. Example: 1080 by 1920 at 420 dpi gives about
 * 2.57 by 4.57 inches, a diagonal of about 5.2.
 */
package v4;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class DeviceUtil {
    /**
     * Screen diagonal in inches; screens below 7 inches are phones.
     */
    public static double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }
}
