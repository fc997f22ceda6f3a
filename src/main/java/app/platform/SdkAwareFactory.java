/*
 * Picks the default Kotlin Random implementation according to the Android API level. A nested
 * holder reads Build.VERSION.SDK_INT by reflection in its static initializer, so the lookup runs
 * once, when that class is first touched. Off Android, or when the value is missing or
 * non-positive, the version is recorded as null.
 */
package app.platform;

import kotlin.internal.PlatformImplementations;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class SdkAwareFactory extends PlatformImplementations {

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();

        public static final Integer sdkVersion;

        static {
            Integer query = null;
            try {
                // Reflection reads the field by name, so this class links even where the Android
                // Build class does not exist; any failure falls into the catch.
                final Object i = Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT")
                        .get(null);
                query = i instanceof Integer ? (Integer) i: null;
            } catch (Throwable unused) {
                query = null;
            }
            // Zero, negative or non-Integer readings collapse to null, meaning unknown.
            sdkVersion = query != null && query > 0 ? query : null;
        }
    }

    private final boolean isSdkAtLeast(int apiLevel) {
        // An unknown version counts as new enough, so a null sdkVersion makes this return true for
        // every level, and defaultPlatformRandom then also returns the thread-local random.
        return SdkVersion.sdkVersion == null || SdkVersion.sdkVersion >= apiLevel;
    }
    @Override
    public Random defaultPlatformRandom() {
        // API 34 and newer get PlatformThreadLocalRandom; everything else gets the default.
        return isSdkAtLeast(34)
                ? new PlatformThreadLocalRandom()
                : super.defaultPlatformRandom();
    }


}
