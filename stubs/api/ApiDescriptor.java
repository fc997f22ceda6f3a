/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public class ApiDescriptor {
    final String name;
    final ClientBuilder builder;
    final Key key;

    public ApiDescriptor(String name, ClientBuilder builder, Key key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public static class Key {
    }

    public interface Client {
    }

    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings config, Object options,
                                           ConnectionCallbacks connectionListener, OnConnectionFailedListener failureListener);
    }
}
