package app.platform;

import m5.c_2;

public class SdkAwareFactory extends g5.a_2 {

    /**
     * The static block runs on first access. SDK_INT is read by reflection, and any failure,
     * non-Integer or non-positive value leaves null.
     */
    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();

        public static final Integer sdkVersion;

        static {
            Integer query = null;
            try {
                final Object i = Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT")
                        .get(null);
                query = i instanceof Integer ? (Integer) i: null;
            } catch (Throwable unused) {
                query = null;
            }
            sdkVersion = query != null && query > 0 ? query : null;
        }
    }

    private final boolean isSdkAtLeast(int apiLevel) {
        // An unknown version counts as new enough.
        return SdkVersion.sdkVersion == null || SdkVersion.sdkVersion >= apiLevel;
    }
    @Override
    public c_2 a() {
        // API 34 and newer get n5.a_2; everything else gets super.a().
        return isSdkAtLeast(34)
                ? new n5.a_2()
                : super.a();
    }


}
