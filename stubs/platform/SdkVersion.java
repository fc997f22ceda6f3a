/* Stand-in: obfuscated name of a Play services basement class; hands on to the served class. */
package platform;

import com.google.android.gms.common.util.PlatformVersion;

public final class SdkVersion {
    public static boolean isAtLeastO() {
        return PlatformVersion.isAtLeastO();
    }
}
