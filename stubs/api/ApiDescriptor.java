/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package api;

import android.content.Context;
import android.os.Looper;

import calls.ConnectionListener;
import calls.FailureListener;
import client.ClientConfig;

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
        public abstract Client buildClient(Context context, Looper looper, ClientConfig config, Object options,
                                           ConnectionListener connectionListener, FailureListener failureListener);
    }
}
