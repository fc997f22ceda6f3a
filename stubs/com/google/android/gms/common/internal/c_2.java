/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/** A Play services client: service id, interface descriptor, start action, features, options. */
public abstract class c_2 extends b_2 {
    final int serviceId;

    protected c_2(Context context, Looper looper, int serviceId, ClientSettings config,
                  ConnectionCallbacks connectionListener, OnConnectionFailedListener failureListener) {
        super(context);
        this.serviceId = serviceId;
    }

    protected abstract String D();

    protected boolean H() {
        return false;
    }

    public int p() {
        return 0;
    }

    public Feature[] u() {
        return new Feature[0];
    }

    @Override
    protected Bundle z() {
        return new Bundle();
    }
}
