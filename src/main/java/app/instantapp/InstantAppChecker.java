/*
 * Works out whether the app runs as an instant app and caches the answer in static fields keyed by
 * the application context. On Android O and later the answer comes from PackageManager. Earlier
 * versions try to load an instant-apps runtime class and treat its presence as true. The method is
 * synchronized so the two cached fields change together.
 */
package app.instantapp;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Checks whether the current application is running as an "Instant App"
 */
public abstract class InstantAppChecker {
    private static Boolean cachedResult;
    private static Context cachedContext;
    public static synchronized boolean isInstantApp(Context context) {
        Context appContext = context.getApplicationContext();

        // The cache is recomputed when it is empty or when the application context is a different
        // object, compared by identity.
        if (
                cachedContext == null || cachedResult == null || !(cachedContext == appContext)
        ) {
            cachedResult = null;
            if (PlatformVersion.isAtLeastO()) {
                cachedResult = appContext.getPackageManager().isInstantApp();
            } else {
                // Pre-O behavior.
                try {
                    // Loads the class through the caller's context class loader, although the
                    // cache is keyed by the application context.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedResult = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedResult = Boolean.FALSE;
                }
            }
            cachedContext = appContext;
        }

        // cachedResult is set on every path above, so unboxing here does not meet null.
        return cachedResult;
    }
}
