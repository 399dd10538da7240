/*
 * Exposes a remote OAID service through two calls: getOaid returns the identifier string and
 * isSupport returns a flag. asInterface either returns a local OaidServiceV2 or builds a proxy
 * around the binder. Each proxy method fills a request Parcel with the interface token, sends a
 * synchronous transaction and decodes the reply Parcel. If transact returns false, the call is
 * delegated to the static sDefaultImpl when one is set. Both parcels are recycled in finally
 * blocks, so they are released whether the call returns or throws.
 */
package com.vivo.mobilead.oaid.v2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidServiceV2 extends IInterface {

    String getOaid() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class OaidServiceV2Stub extends Binder implements OaidServiceV2 {

        /**
         * A null binder yields null. queryLocalInterface finds same-process objects, and the
         * instanceof test keeps anything that is not an OaidServiceV2 from being cast.
         */
        public static OaidServiceV2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{17438, 125, 113, 115, 48, 107, 113, 122, 119, 109, 48, 113, 110, 123, 112, 122, 123, 104, 119, 125, 123, 48, 127, 119, 122, 114, 48, 81, 110, 123, 112, 90, 123, 104, 119, 125, 123, 87, 122, 123, 112, 106, 119, 120, 119, 123, 108, 77, 123, 108, 104, 119, 125, 123}));
                return localInterface != null && localInterface instanceof OaidServiceV2 ? (OaidServiceV2)localInterface : new OaidServiceV2.OaidServiceV2Stub.OaidServiceV2Proxy(binder);
            }
        }

        public static OaidServiceV2 getDefaultImpl() {
            return OaidServiceV2.OaidServiceV2Stub.OaidServiceV2Proxy.sDefaultImpl;
        }

        private static class OaidServiceV2Proxy implements OaidServiceV2 {
            /**
             * One static slot for all proxies; getDefaultImpl returns it, and both proxy methods
             * consult it only after a failed transact.
             */
            public static OaidServiceV2 sDefaultImpl;
            private IBinder remote;

            OaidServiceV2Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{4884, 119, 123, 121, 58, 97, 123, 112, 125, 103, 58, 123, 100, 113, 122, 112, 113, 98, 125, 119, 113, 58, 117, 125, 112, 120, 58, 91, 100, 113, 122, 80, 113, 98, 125, 119, 113, 93, 112, 113, 122, 96, 125, 114, 125, 113, 102, 71, 113, 102, 98, 125, 119, 113}));
                    boolean supported = false;
                    // Code 2 is isSupport here, while getOaid uses 1; the numbering must agree
                    // with the remote stub.
                    if (!this.remote.transact(2, data, reply, 0) && OaidServiceV2.OaidServiceV2Stub.getDefaultImpl() != null) {
                        result = OaidServiceV2.OaidServiceV2Stub.getDefaultImpl().isSupport();
                        return result;
                    } else {
                        // A remote exception is rethrown here before the int is read.
                        reply.readException();
                        boolean flag;
                        // A reply int of 0 means unsupported, and a value such as 1 means
                        // supported.
                        if (reply.readInt() != 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        supported = flag;
                        return supported;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String oaid;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{17232, 51, 63, 61, 126, 37, 63, 52, 57, 35, 126, 63, 32, 53, 62, 52, 53, 38, 57, 51, 53, 126, 49, 57, 52, 60, 126, 31, 32, 53, 62, 20, 53, 38, 57, 51, 53, 25, 52, 53, 62, 36, 57, 54, 57, 53, 34, 3, 53, 34, 38, 57, 51, 53}));
                    // Transaction code 1 asks for the OAID, and flag 0 waits for the answer.
                    if (!this.remote.transact(1, data, reply, 0) && OaidServiceV2.OaidServiceV2Stub.getDefaultImpl() != null) {
                        oaid = OaidServiceV2.OaidServiceV2Stub.getDefaultImpl().getOaid();
                        return oaid;
                    } else {
                        reply.readException();
                        // Read after readException has confirmed a normal return; the string is
                        // returned as it arrives.
                        oaid = reply.readString();
                        return oaid;
                    }
                } finally {
                    // Recycling happens in finally so a RemoteException from transact or
                    // readException does not leak pooled parcels.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
