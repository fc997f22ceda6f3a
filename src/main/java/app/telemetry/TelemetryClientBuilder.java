package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ApiDescriptor;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * 為指定的 API 服務用戶端提供用戶端建置器。
 */
final class TelemetryClientBuilder extends ApiDescriptor.ClientBuilder {
    @Override
    public final ApiDescriptor.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // apiOptions must be a TelemetryLoggingOptions instance; any other type fails here with
        // ClassCastException before a client is built.
        TelemetryLoggingOptions options = (TelemetryLoggingOptions) apiOptions;
        return new TelemetryServiceClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
    }
}
