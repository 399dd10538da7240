/*
 * Wraps a remote binder service that offers getOAID for the identifier string and isSupport for a
 * support flag. asInterface returns a same-process OaidServiceV4 when queryLocalInterface finds
 * one, and otherwise builds a proxy around the binder. Each proxy method writes the interface
 * token, calls transact with its own code (1 for getOAID, 3 for isSupport) and reads the reply
 * after readException. When transact returns false and the static sDefaultImpl is set, the call is
 * forwarded there instead.
 */
package com.vivo.mobilead.oaid.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface OaidServiceV4 extends IInterface {

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class OaidServiceV4Stub extends Binder implements OaidServiceV4 {

        /**
         * Null in gives null out; a non-null binder always yields either the local object cast to
         * OaidServiceV4 or a fresh proxy.
         */
        public static OaidServiceV4 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{13641, 42, 38, 36, 103, 51, 60, 32, 103, 45, 44, 63, 32, 42, 44, 32, 45, 58, 44, 59, 63, 32, 42, 44, 103, 0, 13, 44, 63, 32, 42, 44, 32, 45, 0, 39, 61, 44, 59, 47, 40, 42, 44}));
                return localInterface != null && localInterface instanceof OaidServiceV4 ? (OaidServiceV4)localInterface : new OaidServiceV4.OaidServiceV4Stub.OaidServiceV4Proxy(binder);
            }
        }

        public static OaidServiceV4 getDefaultImpl() {
            return OaidServiceV4.OaidServiceV4Stub.OaidServiceV4Proxy.sDefaultImpl;
        }

        private static class OaidServiceV4Proxy implements OaidServiceV4 {
            /**
             * A single static default shared by all proxies and read through getDefaultImpl.
             */
            public static OaidServiceV4 sDefaultImpl;
            private IBinder remote;

            OaidServiceV4Proxy(IBinder remote) {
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
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{21450, 169, 165, 167, 228, 176, 191, 163, 228, 174, 175, 188, 163, 169, 175, 163, 174, 185, 175, 184, 188, 163, 169, 175, 228, 131, 142, 175, 188, 163, 169, 175, 163, 174, 131, 164, 190, 175, 184, 172, 171, 169, 175}));
                    // Code 1 must match the remote getOAID entry, and flag 0 makes the call wait
                    // for the reply.
                    if (!this.remote.transact(1, data, reply, 0) && OaidServiceV4.OaidServiceV4Stub.getDefaultImpl() != null) {
                        oaid = OaidServiceV4.OaidServiceV4Stub.getDefaultImpl().getOAID();
                        return oaid;
                    } else {
                        // Propagates a remote exception as a thrown exception before any result is
                        // read.
                        reply.readException();
                        oaid = reply.readString();
                        return oaid;
                    }
                } finally {
                    // Parcels are recycled in finally so every path, normal or exceptional,
                    // returns them to the pool.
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
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{15194, 57, 53, 55, 116, 32, 47, 51, 116, 62, 63, 44, 51, 57, 63, 51, 62, 41, 63, 40, 44, 51, 57, 63, 116, 19, 30, 63, 44, 51, 57, 63, 51, 62, 19, 52, 46, 63, 40, 60, 59, 57, 63}));
                    boolean supported = false;
                    // Code 3 selects isSupport. This differs from getOAID's code 1, so the two
                    // must not be swapped.
                    if (!this.remote.transact(3, data, reply, 0) && OaidServiceV4.OaidServiceV4Stub.getDefaultImpl() != null) {
                        result = OaidServiceV4.OaidServiceV4Stub.getDefaultImpl().isSupport();
                        return result;
                    } else {
                        reply.readException();
                        boolean flag;
                        // The flag travels as an int: 0 becomes false, and 1 or any other non-zero
                        // value becomes true.
                        if (reply.readInt() != 0) {
                            flag = true;
                        } else {
                            flag = false;
                        }

                        supported = flag;
                        return supported;
                    }
                } finally {
                    // Both parcels are released even when readException or transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
