package app.device.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The vendor's support service: tells whether the device serves identifiers.
 */
public interface SupportService extends IInterface {

    /** The interface token both sides write and check. */
    String DESCRIPTOR = "app.device.remote.SupportService";

    /** Transaction code of isSupported. */
    int TRANSACTION_IS_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements SupportService {

        /** The client side of a remote support service. */
        public static class Proxy implements SupportService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_IS_SUPPORTED, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
