/* Stand-in: part of the renamed Play services client API that the telemetry client calls (Google Play services is a host program). */
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import api.ApiDescriptor;

/** A client bound to a Play services service: the service named by its start action. */
public abstract class b_2 implements ApiDescriptor.Client {
    final Context context;
    IInterface service;

    b_2(Context context) {
        this.context = context;
    }

    protected abstract String E();

    protected abstract IInterface r(IBinder binder);

    protected abstract Bundle z();

    /** Binds the service, then runs onConnected with the service at hand. */
    public void connect(Runnable onConnected) {
        Intent intent = new Intent(E()).setPackage("com.google.android.gms").putExtras(z());
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = r(binder);
                onConnected.run();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public final IInterface C() {
        if (service == null) throw new IllegalStateException("Not connected");
        return service;
    }
}
