/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package client;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.AsyncResult;

public interface TelemetryLogger {
    AsyncResult log(TelemetryData data);
}
