package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ApiDescriptor;

import calls.ConnectionListener;
import calls.FailureListener;

import client.ClientConfig;
import client.TelemetryOptions;

/**
 * 為指定的 API 服務用戶端提供用戶端建置器。
 */
final class TelemetryClientBuilder extends ApiDescriptor.ClientBuilder {
    @Override
    public final ApiDescriptor.Client buildClient(Context context, Looper looper, ClientConfig clientSettings, Object apiOptions, ConnectionListener clientOptions, FailureListener statusListener) {
        // apiOptions must be a TelemetryOptions instance; any other type fails here with
        // ClassCastException before a client is built.
        TelemetryOptions options = (TelemetryOptions) apiOptions;
        return new TelemetryServiceClient(context, looper, clientSettings, options, clientOptions, statusListener);
    }
}
