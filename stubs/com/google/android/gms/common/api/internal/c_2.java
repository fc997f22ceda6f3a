/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

import calls.ServiceCall;

/** A call to a service, with the features it needs. */
public class c_2 {
    public Feature[] features;
    public boolean autoResolve;
    public ServiceCall call;

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        final c_2 built = new c_2();

        public a_2 d(Feature... features) {
            built.features = features;
            return this;
        }

        public a_2 c(boolean autoResolve) {
            built.autoResolve = autoResolve;
            return this;
        }

        public a_2 b(ServiceCall call) {
            built.call = call;
            return this;
        }

        public c_2 a() {
            return built;
        }
    }
}
