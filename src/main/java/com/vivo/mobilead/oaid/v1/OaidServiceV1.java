/*
 * Wraps a remote binder service that reports whether it is supported and returns an OAID string.
 * asInterface turns an IBinder into an OaidServiceV1, using the object directly when it is local
 * and otherwise wrapping it in a proxy. Each proxy call writes an interface token into a pooled
 * Parcel, sends a numbered synchronous transaction and parses the reply. When transact returns
 * false and a static default implementation is set, the call goes to that default instead.
 */
package com.vivo.mobilead.oaid.v1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidServiceV1 extends IInterface {

    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class OaidServiceV1Stub extends Binder implements OaidServiceV1 {

        /**
         * Returns null for a null binder. A local object is used only if it already implements
         * OaidServiceV1; any other binder, local or remote, is wrapped in a new proxy.
         */
        public static OaidServiceV1 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{7631, 172, 160, 162, 225, 174, 188, 186, 188, 225, 162, 188, 174, 225, 156, 186, 191, 191, 163, 170, 162, 170, 161, 187, 174, 189, 182, 139, 134, 139, 225, 134, 139, 166, 171, 142, 166, 171, 163, 134, 161, 187, 170, 189, 169, 174, 172, 170}));
                return localInterface != null && localInterface instanceof OaidServiceV1 ? (OaidServiceV1)localInterface : new OaidServiceV1Stub.OaidServiceV1Proxy(binder);
            }
        }

        public static OaidServiceV1 getDefaultImpl() {
            return OaidServiceV1Stub.OaidServiceV1Proxy.sDefaultImpl;
        }

        private static class OaidServiceV1Proxy implements OaidServiceV1 {
            /**
             * Shared by every proxy instance and read through getDefaultImpl.
             */
            public static OaidServiceV1 sDefaultImpl;
            private IBinder remote;

            OaidServiceV1Proxy(IBinder remote) {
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
                    // The token is written before anything else so the receiving stub can check it
                    // first.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{14061, 142, 130, 128, 195, 140, 158, 152, 158, 195, 128, 158, 140, 195, 190, 152, 157, 157, 129, 136, 128, 136, 131, 153, 140, 159, 148, 169, 164, 169, 195, 164, 169, 132, 137, 172, 132, 137, 129, 164, 131, 153, 136, 159, 139, 140, 142, 136}));
                    // Code 3 selects getOAID and code 1 selects isSupport, so these numbers must
                    // match the service's numbering. Flag 0 blocks until the reply arrives.
                    if (!this.remote.transact(3, data, reply, 0) && OaidServiceV1.OaidServiceV1Stub.getDefaultImpl() != null) {
                        oaid = OaidServiceV1.OaidServiceV1Stub.getDefaultImpl().getOAID();
                        return oaid;
                    } else {
                        // Rethrows any exception the remote method wrote, so the string is read
                        // only after a normal return.
                        reply.readException();
                        oaid = reply.readString();
                        return oaid;
                    }
                } finally {
                    // Runs on every exit, including a thrown RemoteException, so both pooled
                    // parcels are always returned and must not be used afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{50437, 102, 106, 104, 43, 100, 118, 112, 118, 43, 104, 118, 100, 43, 86, 112, 117, 117, 105, 96, 104, 96, 107, 113, 100, 119, 124, 65, 76, 65, 43, 76, 65, 108, 97, 68, 108, 97, 105, 76, 107, 113, 96, 119, 99, 100, 102, 96}));
                    boolean supported = false;
                    if (!this.remote.transact(1, data, reply, 0) && OaidServiceV1.OaidServiceV1Stub.getDefaultImpl() != null) {
                        result = OaidServiceV1.OaidServiceV1Stub.getDefaultImpl().isSupport();
                        return result;
                    } else {
                        reply.readException();
                        boolean flag;
                        // The boolean arrives as an int: 1 (or any non-zero value) gives true, and
                        // 0 gives false.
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
        }
    }
}
