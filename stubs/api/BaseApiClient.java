/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.c_2;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.b_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Connects the API's client to its service, then runs a call on it. */
public class BaseApiClient {
    final Context context;
    final ApiDescriptor api;
    final Object options;

    protected BaseApiClient(Context context, ApiDescriptor api, Object options, Settings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
    }

    protected Task<Void> execute(c_2 call) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        b_2 client = (b_2) api.builder.buildClient(context, Looper.getMainLooper(), ClientSettings.createDefault(context), options, null, null);
        client.connect(() -> call.call.execute(client, source));
        return source.getTask();
    }

    public static class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
