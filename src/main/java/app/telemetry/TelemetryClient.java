/*
 * Client for logging telemetry records. One static ApiDescriptor named "ClientTelemetry.API" ties
 * TelemetryClientBuilder to a key, and every instance passes it to the BaseApiClient constructor.
 * log wraps the record in a TelemetryServiceCallback, builds a call around it with the telemetry
 * feature, and returns the Task from execute.
 */
package app.telemetry;

import android.content.Context;

import api.ApiDescriptor;
import api.BaseApiClient;

import client.TelemetryLogger;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import features.TelemetryFeatures;

/**
 * 遙測記錄 API 用戶端實作。
 */
public final class TelemetryClient extends BaseApiClient implements TelemetryLogger {
    public static final int initialValue;
    private static final ApiDescriptor.Key clientKey;
    private static final ApiDescriptor.ClientBuilder clientBuilder;
    private static final ApiDescriptor telemetryApi;

    static {
        initialValue = 0;
        clientKey = new ApiDescriptor.Key();
        clientBuilder = new TelemetryClientBuilder();
        telemetryApi = new ApiDescriptor("ClientTelemetry.API", clientBuilder, clientKey);
    }

    /**
     * 初始化遙測記錄 API 用戶端的新實例。
     * @param context 原始內容。
     * @param settings 遙測記錄選項。
     */
    public TelemetryClient(Context context, TelemetryLoggingOptions settings) {
        super(context, telemetryApi, settings, BaseApiClient.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        // The builder receives the feature, false and the callback before a() produces the call
        // handed to execute.
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(TelemetryFeatures.TELEMETRY_FEATURE);
        builder.c(false);
        builder.b(new TelemetryServiceCallback(telemetryData));
        return execute(builder.a());
    }
}
