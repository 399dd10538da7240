/*
 * Defines a three-call Binder callback that crosses processes as an argument of
 * ExecuteServiceAIDL.registerCallBack. The process that implements Stub receives the calls. The
 * other side wraps the binder with Stub.asInterface and calls through a Proxy, which parcels the
 * arguments and blocks on transact until the implementation returns. Both sides must agree on
 * DESCRIPTOR, the transaction numbering and the argument order.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * The union client app tells the SDK the account login's outcome through this.
 */
public interface IAccountCallBack extends IInterface {
    /**
     * The strings go in the order openId, nickname, authToken and are read back in that order. Any
     * of them may be null, since writeString and readString carry null.
     */
    void loginResult(String openId, String nickname, String authToken) throws RemoteException;

    /**
     * loginCancel and updateCancel send only the interface token, so the transaction code alone
     * tells them apart.
     */
    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";
        /**
         * Codes 1, 2 and 3 follow declaration order. They need to be unique only within this
         * interface, so overlapping ExecuteServiceAIDL's codes does no harm.
         */
        static final int TRANSACTION_loginResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_loginCancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local Stub in-process, and a Proxy otherwise. The
         * registerCallBack receiving side relies on the null case for an omitted callback.
         */
        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAccountCallBack) {
                return (IAccountCallBack) local;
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
                case TRANSACTION_loginResult: {
                    // Rejects a parcel whose token is not this DESCRIPTOR before any string is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    String _openId = data.readString();
                    String _nickname = data.readString();
                    String _authToken = data.readString();
                    loginResult(_openId, _nickname, _authToken);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    loginCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    updateCancel();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Forwards each call synchronously over the remote binder with flags 0.
         */
        private static class Proxy implements IAccountCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void loginResult(String openId, String nickname, String authToken) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(openId);
                    _data.writeString(nickname);
                    _data.writeString(authToken);
                    remote.transact(TRANSACTION_loginResult, _data, _reply, 0);
                    // Rethrows in the caller an exception the implementation reported in the
                    // reply.
                    _reply.readException();
                } finally {
                    // The reply is recycled before the data, and both are recycled in finally
                    // whether or not transact threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loginCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_loginCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_updateCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
