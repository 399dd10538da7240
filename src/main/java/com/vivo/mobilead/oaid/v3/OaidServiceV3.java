/*
 * Gives callers a single remote operation, getOAID, over a binder, with asInterface choosing
 * between a same-process OaidServiceV3 and a new proxy. The proxy sends transaction code 1 with an
 * interface token and reads the string from the reply. If transact returns false and the static
 * sDefaultImpl is set, the call goes to that default instead.
 */
package com.vivo.mobilead.oaid.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidServiceV3 extends IInterface {

    String getOAID() throws RemoteException;

    abstract class OaidServiceV3Stub extends Binder implements OaidServiceV3 {

        /**
         * Returns null when given null. Otherwise a local OaidServiceV3 is returned as is, and
         * every other binder is wrapped in a proxy.
         */
        public static OaidServiceV3 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{7052, 239, 227, 225, 162, 255, 237, 225, 255, 249, 226, 235, 162, 237, 226, 232, 254, 227, 229, 232, 162, 232, 233, 250, 229, 239, 233, 229, 232, 255, 233, 254, 250, 229, 239, 233, 162, 197, 200, 233, 250, 229, 239, 233, 197, 232, 223, 233, 254, 250, 229, 239, 233}));
                return localInterface != null && localInterface instanceof OaidServiceV3 ? (OaidServiceV3)localInterface : new OaidServiceV3.OaidServiceV3Stub.OaidServiceV3Proxy(binder);
            }
        }

        public static OaidServiceV3 getDefaultImpl() {
            return OaidServiceV3.OaidServiceV3Stub.OaidServiceV3Proxy.sDefaultImpl;
        }

        private static class OaidServiceV3Proxy implements OaidServiceV3 {
            /**
             * Static and therefore shared by every proxy; getDefaultImpl exposes it.
             */
            public static OaidServiceV3 sDefaultImpl;
            private IBinder remote;

            OaidServiceV3Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String oaid;
                try {
                    // The token goes in first so the receiving side can check which interface the
                    // caller expects.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{55699, 240, 252, 254, 189, 224, 242, 254, 224, 230, 253, 244, 189, 242, 253, 247, 225, 252, 250, 247, 189, 247, 246, 229, 250, 240, 246, 250, 247, 224, 246, 225, 229, 250, 240, 246, 189, 218, 215, 246, 229, 250, 240, 246, 218, 247, 192, 246, 225, 229, 250, 240, 246}));
                    // Code 1 is the only transaction this interface sends; flag 0 waits for the
                    // reply.
                    if (!this.remote.transact(1, data, reply, 0) && OaidServiceV3.OaidServiceV3Stub.getDefaultImpl() != null) {
                        oaid = OaidServiceV3.OaidServiceV3Stub.getDefaultImpl().getOAID();
                        return oaid;
                    } else {
                        // Rethrows an exception reported by the remote method before the string is
                        // read.
                        reply.readException();
                        oaid = reply.readString();
                        return oaid;
                    }
                } finally {
                    // Both parcels are released on every path, including thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
