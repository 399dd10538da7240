/*
 * Defines a one-method Binder callback carrying an int command code and a string payload; it
 * crosses processes as the first argument of ExecuteServiceAIDL.registerClient. Stub.asInterface
 * returns the local Stub when both sides share a process, so calls go direct. Otherwise it returns
 * a Proxy that parcels the two values and blocks on transact until the implementation returns.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * The union client app calls the SDK back through this with a command code and its data.
 */
public interface IClient extends IInterface {
    /**
     * data may be null; readString on the receiving side restores null.
     */
    void doCommandCallback(int cmdCode, String data) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";
        /**
         * The only method, so its code is FIRST_CALL_TRANSACTION, that is 1.
         */
        static final int TRANSACTION_doCommandCallback = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IClient) {
                return (IClient) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_doCommandCallback: {
                    // Reads the int and then the string, mirroring the proxy's write order after
                    // the token check.
                    data.enforceInterface(DESCRIPTOR);
                    int _cmdCode = data.readInt();
                    String _data = data.readString();
                    doCommandCallback(_cmdCode, _data);
                    // Without this header, the proxy's readException would misread the reply.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void doCommandCallback(int cmdCode, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cmdCode);
                    _data.writeString(data);
                    remote.transact(TRANSACTION_doCommandCallback, _data, _reply, 0);
                    // Any exception the implementation reported is rethrown here; transact itself
                    // throws RemoteException if the far process is gone.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
