/*
 * Declares the Binder contract for asking a remote service whether it is supported, with a client
 * proxy that carries the call. The proxy writes the interface token, sends a single transaction
 * with no arguments, and turns the int in the reply into a boolean. DESCRIPTOR and
 * TRANSACTION_IS_SUPPORTED are shared constants, so caller and service must agree on both.
 */
package app.device.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * The vendor's support service: tells whether the device serves identifiers.
 */
public interface SupportService extends IInterface {

    /** The interface token both sides write and check (SupportChecker's local-interface name). */
    String DESCRIPTOR = decrypt_string.decrypt(new int[]{64147, 240, 252, 254, 189, 242, 253, 247, 225, 252, 250, 247, 189, 240,
            225, 246, 242, 231, 252, 225, 189, 218, 247, 224, 192, 230, 227, 227, 255, 250, 246, 225});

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
                // Both parcels come from the platform pool and are handed back in the finally
                // block, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first, so a receiver that checks it can reject a caller
                    // speaking another interface.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_IS_SUPPORTED, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply; this must come
                    // before reading the result.
                    reply.readException();
                    // Any nonzero int counts as supported, so 1 gives true and 0 gives false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
