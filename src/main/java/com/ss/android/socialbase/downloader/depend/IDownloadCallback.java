/*
 * Defines a cross-process callback contract over Android Binder, through which one side reports
 * download lifecycle events, each carrying a DownloadInfo and sometimes a BaseException, and
 * answers an integer status query. Stub is the receiving end: onTransact checks the interface
 * token, unpacks the arguments for the transaction code and calls the matching abstract method on
 * itself. Proxy is the sending end: each method packs a token, a presence flag and the parcelable
 * body for each argument, calls transact on the remote binder and then reads back any exception.
 * asInterface chooses between the local object and a new Proxy, and every Proxy method falls back
 * to the shared default implementation when transact returns false and one is set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Both Stub and Proxy implement this interface, so callers can hold an IDownloadCallback without
 * knowing whether calls stay in-process or cross a Binder boundary.
 */
public interface IDownloadCallback extends IInterface {

    /**
     * Subclasses supply the callback bodies; this class only turns incoming transactions into
     * calls on those bodies, so one instance can be handed to another process as an IBinder.
     */
    public static abstract class Stub extends Binder implements IDownloadCallback {

        /**
         * Transaction codes shared by onTransact and Proxy; a code sent by one side must mean the
         * same method on the other, so both ends have to be built from the same numbering. The
         * first code equals Binder.FIRST_CALL_TRANSACTION, which is 1.
         */
        static final int TRANSACTION_getStatus = 1;
        static final int TRANSACTION_onStart = 2;
        static final int TRANSACTION_onPause = 3;
        static final int TRANSACTION_onResume = 4;
        static final int TRANSACTION_onProgress = 5;
        static final int TRANSACTION_onPrepare = 6;
        static final int TRANSACTION_onError = 7;
        static final int TRANSACTION_onSuccess = 8;
        static final int TRANSACTION_onDelete = 9;
        static final int TRANSACTION_onRetry = 10;
        static final int TRANSACTION_onFailed = 11;
        static final int TRANSACTION_onWarning = 12;
        static final int TRANSACTION_onCancel = 13;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly, so same-process callers skip marshalling entirely.
            attachInterface(this, decrypt_string.decrypt(new int[]{47035,216,212,214,149,200,200,149,218,213,223,201,212,210,223,149,200,212,216,210,218,215,217,218,200,222,149,223,212,204,213,215,212,218,223,222,201,149,223,222,203,222,213,223,149,242,255,212,204,213,215,212,218,223,250,210,223,215,247,210,200,207,222,213,222,201}));
        }

        /**
         * Returns null for a null binder, the binder's own local object when it is in this process
         * and implements IDownloadCallback, and otherwise a Proxy that marshals every call through
         * transact. For example, a binder received from another process has no local interface, so
         * the caller gets a new Proxy wrapping it.
         */
        public static IDownloadCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{22806,117,121,123,56,101,101,56,119,120,114,100,121,127,114,56,101,121,117,127,119,122,116,119,101,115,56,114,121,97,120,122,121,119,114,115,100,56,114,115,102,115,120,114,56,95,82,121,97,120,122,121,119,114,87,127,114,122,90,127,101,98,115,120,115,100}));
            // The instanceof test guards against a local interface registered under this
            // descriptor by an object that does not implement IDownloadCallback; such a binder is
            // wrapped in a Proxy instead of being cast.
            if (((iin != null) && (iin instanceof IDownloadCallback))) {
                return ((IDownloadCallback) iin);
            }
            return new IDownloadCallback.Stub.Proxy(obj);
        }

        /**
         * The stub is itself the Binder, so the object handed across processes is this instance.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is built on every transaction. The token the caller wrote must equal
            // it, or enforceInterface throws a SecurityException before any argument is read.
            java.lang.String descriptor = decrypt_string.decrypt(new int[]{30078,29,17,19,80,13,13,80,31,16,26,12,17,23,26,80,13,17,29,23,31,18,28,31,13,27,80,26,17,9,16,18,17,31,26,27,12,80,26,27,14,27,16,26,80,55,58,17,9,16,18,17,31,26,63,23,26,18,50,23,13,10,27,16,27,12});
            switch (code) {
                // This standard query returns the descriptor without enforcing a token, because
                // callers use it to learn which interface the binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // The marker is written before the int so the reply layout matches
                // Proxy.getStatus, which calls readException first and then readInt.
                case TRANSACTION_getStatus: {
                    data.enforceInterface(descriptor);
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    // A nonzero flag means the sender wrote a DownloadInfo body right after it;
                    // zero means the sender passed null and no body follows. For example, a null
                    // argument travels as the single int 0, and the callback receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResume: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResume(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPrepare: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPrepare(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The arguments are read in the order Proxy.onError writes them, DownloadInfo
                // first and then BaseException, each with its own presence flag; swapping the
                // order would make the second read consume the wrong bytes.
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BaseException _arg1;
                    // BaseException uses the same presence flag scheme, so a callback can receive
                    // a real DownloadInfo together with a null exception when the sender passed
                    // none.
                    if ((0 != data.readInt())) {
                        _arg1 = BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDelete: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onDelete(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRetry: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onRetry(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The layout matches onError: two flagged arguments in the same order, with
                // onFailed as the receiver.
                case TRANSACTION_onFailed: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BaseException _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onFailed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // The layout matches onError and onFailed; only the transaction code and the
                // target method differ.
                case TRANSACTION_onWarning: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BaseException _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onWarning(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onCancel(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which deals with the framework's
            // own codes and returns false for anything else; Proxy reads a false from transact as
            // an unhandled call.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each interface call into one synchronous transact
         * on mRemote, using the argument order and flags that onTransact expects.
         */
        private static class Proxy implements IDownloadCallback {

            /**
             * The binder passed to asInterface, which is another process's Stub, or a local binder
             * that did not pass the IDownloadCallback check; every call is sent through it.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returning the wrapped remote binder, not this object, lets the proxy be passed
                // on to another process as the same endpoint.
                return mRemote;
            }

            /**
             * Public and static, so one value serves every Proxy instance and any code can assign
             * it. While it is null, the fallback in each method is skipped and a false from
             * transact is ignored.
             */
            public static IDownloadCallback sDefaultImpl;

            @Override
            public int getStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{33975,212,216,218,153,196,196,153,214,217,211,197,216,222,211,153,196,216,212,222,214,219,213,214,196,210,153,211,216,192,217,219,216,214,211,210,197,153,211,210,199,210,217,211,153,254,243,216,192,217,219,216,214,211,246,222,211,219,251,222,196,195,210,217,210,197});
                try {
                    _data.writeInterfaceToken(_arg0);
                    // transact returns false when the remote did not handle this code. That is the
                    // only case in which the default implementation is tried; a call that was
                    // handled always goes on to readException.
                    boolean _status = mRemote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        return IDownloadCallback.Stub.getDefaultImpl().getStatus();
                    }
                    _reply.readException();
                    // The result is read after the exception check because the stub writes the
                    // marker before the int; for example, a reply containing the marker and the
                    // int 3 yields 3.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onStart(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{56868,71,75,73,10,87,87,10,69,74,64,86,75,77,64,10,87,75,71,77,69,72,70,69,87,65,10,64,75,83,74,72,75,69,64,65,86,10,64,65,84,65,74,64,10,109,96,75,83,74,72,75,69,64,101,77,64,72,104,77,87,80,65,74,65,86});
                try {
                    _data.writeInterfaceToken(_arg0);
                    // The 1 or 0 flag tells the stub whether a body follows; without it the stub
                    // could not tell a null argument from a serialized object. writeToParcel is
                    // passed flags 0, so the object is written as an ordinary argument, not as a
                    // return value.
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onStart, _data, _reply, 0);
                    // When the remote did not handle the code and a default implementation is set,
                    // the event goes to that object with the same argument, and the reply is never
                    // read.
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onStart(downloadInfo);
                        return;
                    }
                    // Rethrows an exception recorded by the remote side; a binder failure during
                    // transact itself surfaces as a RemoteException before this line.
                    _reply.readException();
                } finally {
                    // Recycling returns both parcels to the pool; using them after this point, or
                    // recycling them again, is not allowed.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPause(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{53263,108,96,98,33,124,124,33,110,97,107,125,96,102,107,33,124,96,108,102,110,99,109,110,124,106,33,107,96,120,97,99,96,110,107,106,125,33,107,106,127,106,97,107,33,70,75,96,120,97,99,96,110,107,78,102,107,99,67,102,124,123,106,97,106,125});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onPause, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onPause(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResume(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{9074,17,29,31,92,1,1,92,19,28,22,0,29,27,22,92,1,29,17,27,19,30,16,19,1,23,92,22,29,5,28,30,29,19,22,23,0,92,22,23,2,23,28,22,92,59,54,29,5,28,30,29,19,22,51,27,22,30,62,27,1,6,23,28,23,0});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onResume, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onResume(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{46342,101,105,107,40,117,117,40,103,104,98,116,105,111,98,40,117,105,101,111,103,106,100,103,117,99,40,98,105,113,104,106,105,103,98,99,116,40,98,99,118,99,104,98,40,79,66,105,113,104,106,105,103,98,71,111,98,106,74,111,117,114,99,104,99,116});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onProgress(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPrepare(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{23480,219,215,213,150,203,203,150,217,214,220,202,215,209,220,150,203,215,219,209,217,212,218,217,203,221,150,220,215,207,214,212,215,217,220,221,202,150,220,221,200,221,214,220,150,241,252,215,207,214,212,215,217,220,249,209,220,212,244,209,203,204,221,214,221,202});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onPrepare, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onPrepare(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(DownloadInfo downloadInfo, BaseException baseException) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{63924,215,219,217,154,199,199,154,213,218,208,198,219,221,208,154,199,219,215,221,213,216,214,213,199,209,154,208,219,195,218,216,219,213,208,209,198,154,208,209,196,209,218,208,154,253,240,219,195,218,216,219,213,208,245,221,208,216,248,221,199,192,209,218,209,198});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((baseException != null)) {
                        _data.writeInt(1);
                        baseException.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onError(downloadInfo, baseException);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{48854,181,185,187,248,165,165,248,183,184,178,164,185,191,178,248,165,185,181,191,183,186,180,183,165,179,248,178,185,161,184,186,185,183,178,179,164,248,178,179,166,179,184,178,248,159,146,185,161,184,186,185,183,178,151,191,178,186,154,191,165,162,179,184,179,164});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onSuccess(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDelete(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{986,185,181,183,244,169,169,244,187,180,190,168,181,179,190,244,169,181,185,179,187,182,184,187,169,191,244,190,181,173,180,182,181,187,190,191,168,244,190,191,170,191,180,190,244,147,158,181,173,180,182,181,187,190,155,179,190,182,150,179,169,174,191,180,191,168});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onDelete, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onDelete(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRetry(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{33570,65,77,79,12,81,81,12,67,76,70,80,77,75,70,12,81,77,65,75,67,78,64,67,81,71,12,70,77,85,76,78,77,67,70,71,80,12,70,71,82,71,76,70,12,107,102,77,85,76,78,77,67,70,99,75,70,78,110,75,81,86,71,76,71,80});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onRetry, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onRetry(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{9576,11,7,5,70,27,27,70,9,6,12,26,7,1,12,70,27,7,11,1,9,4,10,9,27,13,70,12,7,31,6,4,7,9,12,13,26,70,12,13,24,13,6,12,70,33,44,7,31,6,4,7,9,12,41,1,12,4,36,1,27,28,13,6,13,26});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((baseException != null)) {
                        _data.writeInt(1);
                        baseException.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onFailed(downloadInfo, baseException);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWarning(DownloadInfo downloadInfo, BaseException baseException) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{34159,12,0,2,65,28,28,65,14,1,11,29,0,6,11,65,28,0,12,6,14,3,13,14,28,10,65,11,0,24,1,3,0,14,11,10,29,65,11,10,31,10,1,11,65,38,43,0,24,1,3,0,14,11,46,6,11,3,35,6,28,27,10,1,10,29});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((baseException != null)) {
                        _data.writeInt(1);
                        baseException.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onWarning, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onWarning(downloadInfo, baseException);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCancel(DownloadInfo downloadInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _arg0 = decrypt_string.decrypt(new int[]{60236,47,35,33,98,63,63,98,45,34,40,62,35,37,40,98,63,35,47,37,45,32,46,45,63,41,98,40,35,59,34,32,35,45,40,41,62,98,40,41,60,41,34,40,98,5,8,35,59,34,32,35,45,40,13,37,40,32,0,37,63,56,41,34,41,62});
                try {
                    _data.writeInterfaceToken(_arg0);
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onCancel, _data, _reply, 0);
                    if (!_status && IDownloadCallback.Stub.getDefaultImpl() != null) {
                        IDownloadCallback.Stub.getDefaultImpl().onCancel(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Reads the shared fallback that every Proxy method consults after a false result from
         * transact; it returns null until something assigns Proxy.sDefaultImpl.
         */
        public static IDownloadCallback getDefaultImpl() {
            return IDownloadCallback.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * When called through a Proxy, each method below blocks until the remote implementation
     * returns, and it throws RemoteException if the binder call fails, for example when the remote
     * process has died. A Stub subclass called in its own process runs directly on the caller's
     * thread.
     */
    int getStatus() throws android.os.RemoteException;

    void onStart(DownloadInfo downloadInfo) throws android.os.RemoteException;

    void onPause(DownloadInfo downloadInfo) throws android.os.RemoteException;

    void onResume(DownloadInfo downloadInfo) throws android.os.RemoteException;

    void onProgress(DownloadInfo downloadInfo) throws android.os.RemoteException;

    void onPrepare(DownloadInfo downloadInfo) throws android.os.RemoteException;

    /**
     * The exception argument arrives as null when the sender passed null, so receivers must handle
     * a missing BaseException. The same holds for onFailed and onWarning.
     */
    void onError(DownloadInfo downloadInfo, BaseException baseException) throws android.os.RemoteException;

    void onSuccess(DownloadInfo downloadInfo) throws android.os.RemoteException;

    void onDelete(DownloadInfo downloadInfo) throws android.os.RemoteException;

    void onRetry(DownloadInfo downloadInfo) throws android.os.RemoteException;

    void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws android.os.RemoteException;

    void onWarning(DownloadInfo downloadInfo, BaseException baseException) throws android.os.RemoteException;

    void onCancel(DownloadInfo downloadInfo) throws android.os.RemoteException;
}
