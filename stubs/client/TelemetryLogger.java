/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package client;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.Task;

public interface TelemetryLogger {
    Task<Void> log(TelemetryData data);
}
