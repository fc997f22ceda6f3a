package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract base class for AIDL-style binder proxy classes.
 *
 * <p>Holds the remote {@link IBinder} reference and the interface descriptor,
 * and provides the protected helper methods needed to build and send
 * binder transactions. Concrete proxies extend this class and implement
 * their specific interface methods using these helpers.</p>
 */
public abstract class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;


    /**
     * Constructs a proxy for the given remote binder endpoint.
     *
     * @param remote the {@link IBinder} to forward transactions to
     * @param descriptor the interface descriptor string for this service
     */
    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Sends a binder transaction and reads the reply.
     *
     * @param code    the transaction code identifying which interface method to call
     * @param request the {@link Parcel} containing the request arguments; recycled by this method
     * @return a {@link Parcel} containing the reply data; caller must recycle this when done
     * @throws RemoteException if the transaction fails or the remote method throws
     */
    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        // On success the caller owns reply. Here it is recycled only if a RuntimeException
        // escapes, such as one rethrown by readException.
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, request, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled on every path, so callers must not touch it after this call.
            request.recycle();
        }
    }

    /**
     * Returns the remote {@link IBinder} that this proxy forwards transactions to.
     *
     * @return the underlying binder
     */
    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Creates a new {@link Parcel} pre-loaded with the interface descriptor token,
     * ready to have method arguments written onto it before sending.
     *
     * @return a request {@link Parcel}
     */
    protected final Parcel obtainRequestParcel() {
        Parcel request = Parcel.obtain();
        // The token must come first so the receiving side can check the descriptor before reading
        // any arguments.
        request.writeInterfaceToken(descriptor);
        return request;
    }
}
