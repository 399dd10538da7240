package app.ids.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The vendor's identifier service, reached over Binder. IdentifierClient writes its requests
 * itself and sends them through the proxy's remote binder.
 */
public interface IdentifierService extends IInterface {

    abstract class Stub extends Binder implements IdentifierService {

        /** The client side of a remote identifier service. */
        public static class Proxy implements IdentifierService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
