/*
 * Binder-based client for the telemetry service. Its overrides return the service's interface
 * descriptor, a second service string, true, a constant, the telemetry feature list and an options
 * Bundle. r turns a binder into a TelemetryServiceProxy. The options given to the constructor are
 * kept only to build that Bundle.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import features.TelemetryFeatures;

/**
 * 遙測記錄 API 服務的用戶端實作。
 */
public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {
    private final TelemetryLoggingOptions serviceSettings;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions serviceSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.serviceSettings = serviceSettings;
    }

    /**
     * The same descriptor is passed to queryLocalInterface in r, so the two strings must stay
     * equal.
     */
    @Override
    protected final String D() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean H() {
        return true;
    }

    @Override
    public final int p() {
        return 203400000;
    }

    @Override
    protected final IInterface r(IBinder iBinder) {
        // A null binder gives null. An in-process binder whose local interface is already a
        // TelemetryServiceProxy is reused; any other binder is wrapped in a new proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface localIface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (localIface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) localIface;
        }
        return new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final Feature[] u() {
        return TelemetryFeatures.TELEMETRY_FEATURES;
    }

    @Override
    protected final Bundle z() {
        // Options are sent as a Bundle built from the TelemetryLoggingOptions given at construction.
        return serviceSettings.zaa();
    }

}
