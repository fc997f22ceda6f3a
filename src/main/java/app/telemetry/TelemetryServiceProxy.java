package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import ipc.RemoteProxy;

/**
 * Proxy of the telemetry service: logData sends one record as transaction 1, the record written
 * after a non-null marker.
 */
public class TelemetryServiceProxy extends RemoteProxy {
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    TelemetryServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    public void logData(TelemetryData data) {
        Parcel request = obtainRequestParcel();
        request.writeInt(1);
        data.writeToParcel(request, 0);
        try {
            transactAndRead(1, request).recycle();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
