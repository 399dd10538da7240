/*
 * Defines a Binder interface with five calls in the usual Stub/Proxy pattern: Stub is the
 * receiving side and Stub.Proxy is the sending side. A caller wraps a service IBinder with
 * Stub.asInterface and calls methods on the result. Each Proxy method writes the interface token
 * and its arguments into a Parcel, sends them under a transaction code, then reads back any
 * exception and result. On the receiving side, onTransact matches the code, reads the arguments in
 * the same order and calls the implementation. Callback arguments travel as raw binders and are
 * rewrapped with the Stub.asInterface of IAccountCallBack, IPayAndRechargeCallBack,
 * ISinglePayCallBack or IClient.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * The union client app's service the SDK binds to: registers the SDK's callbacks and runs its commands.
 */
public interface ExecuteServiceAIDL extends IInterface {
    /**
     * Any of the three callbacks may be null. The proxy then writes a null binder, and the
     * receiving asInterface turns it back into null.
     */
    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payAndRechargeCallBack, int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    /**
     * Passes an IClient binder so the service can call into this process through
     * doCommandCallback; the two ints and two strings travel alongside it.
     */
    void registerClient(IClient client, String packageName, String appKey, int clientVersion, int sdkVersion) throws RemoteException;

    /**
     * token is any IBinder and is passed through as is, with no interface wrapping on either side.
     */
    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    /**
     * jsonArg is carried as plain text; nothing on either side of this interface parses it.
     */
    void doCommand(int commandCode, String jsonArg, String packageName, int sdkVersion) throws RemoteException;

    /**
     * The only call here with a reply value: the boolean comes back as an int after the exception
     * header.
     */
    boolean checkApkAbility(String ability, String param, String extra) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        /**
         * Both sides must use the same DESCRIPTOR. The proxy writes it as the interface token, and
         * every onTransact case checks it with enforceInterface, which throws SecurityException on
         * a mismatch.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION (1), so registerCallBack is 1 and
         * checkApkAbility is 5. Both sides must number the methods in the same order; inserting or
         * reordering one shifts every later code.
         */
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerProcessDeath = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_doCommand = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_checkApkAbility = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * attachInterface makes queryLocalInterface on this object return it, which is how
         * asInterface recognises a same-process binder.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the Stub itself when the binder lives in this
         * process, so calls go direct with no parceling; otherwise it returns a new Proxy.
         */
        public static ExecuteServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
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
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with
                // DESCRIPTOR lets a caller check which interface a binder speaks.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallBack: {
                    // Reads must follow the proxy's write order exactly (string, binder, binder,
                    // int, binder); one field out of place misreads every later one.
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    IAccountCallBack _accountCallBack = IAccountCallBack.Stub.asInterface(data.readStrongBinder());
                    IPayAndRechargeCallBack _payAndRechargeCallBack = IPayAndRechargeCallBack.Stub.asInterface(data.readStrongBinder());
                    int _orientation = data.readInt();
                    ISinglePayCallBack _singlePayCallBack = ISinglePayCallBack.Stub.asInterface(data.readStrongBinder());
                    registerCallBack(_packageName, _accountCallBack, _payAndRechargeCallBack, _orientation, _singlePayCallBack);
                    // Marks the reply as successful so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerClient: {
                    data.enforceInterface(DESCRIPTOR);
                    IClient _client = IClient.Stub.asInterface(data.readStrongBinder());
                    String _packageName = data.readString();
                    String _appKey = data.readString();
                    int _clientVersion = data.readInt();
                    int _sdkVersion = data.readInt();
                    registerClient(_client, _packageName, _appKey, _clientVersion, _sdkVersion);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerProcessDeath: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    String _packageName = data.readString();
                    registerProcessDeath(_token, _packageName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _commandCode = data.readInt();
                    String _jsonArg = data.readString();
                    String _packageName = data.readString();
                    int _sdkVersion = data.readInt();
                    doCommand(_commandCode, _jsonArg, _packageName, _sdkVersion);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkApkAbility: {
                    data.enforceInterface(DESCRIPTOR);
                    String _ability = data.readString();
                    String _param = data.readString();
                    String _extra = data.readString();
                    boolean _result = checkApkAbility(_ability, _param, _extra);
                    reply.writeNoException();
                    // The boolean is written as 1 or 0 after the no-exception header, matching the
                    // proxy's readInt after readException.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds the remote binder. Every method passes flags 0 to transact, so the call blocks
         * until the service's method returns.
         */
        private static class Proxy implements ExecuteServiceAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payAndRechargeCallBack, int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws; a parcel must not be touched after recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // A null callback becomes a null binder rather than a NullPointerException on
                    // asBinder.
                    _data.writeStrongBinder(accountCallBack != null ? accountCallBack.asBinder() : null);
                    _data.writeStrongBinder(payAndRechargeCallBack != null ? payAndRechargeCallBack.asBinder() : null);
                    _data.writeInt(orientation);
                    _data.writeStrongBinder(singlePayCallBack != null ? singlePayCallBack.asBinder() : null);
                    // transact throws RemoteException, such as DeadObjectException, when the
                    // service process has died.
                    remote.transact(TRANSACTION_registerCallBack, _data, _reply, 0);
                    // Rethrows in the caller any exception the service wrote into the reply
                    // instead of writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerClient(IClient client, String packageName, String appKey, int clientVersion, int sdkVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(client != null ? client.asBinder() : null);
                    _data.writeString(packageName);
                    _data.writeString(appKey);
                    _data.writeInt(clientVersion);
                    _data.writeInt(sdkVersion);
                    remote.transact(TRANSACTION_registerClient, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeString(packageName);
                    remote.transact(TRANSACTION_registerProcessDeath, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doCommand(int commandCode, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(commandCode);
                    _data.writeString(jsonArg);
                    _data.writeString(packageName);
                    _data.writeInt(sdkVersion);
                    remote.transact(TRANSACTION_doCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkApkAbility(String ability, String param, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ability);
                    _data.writeString(param);
                    _data.writeString(extra);
                    remote.transact(TRANSACTION_checkApkAbility, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true, matching the Stub's 1/0 encoding.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
