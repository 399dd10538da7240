/*
 * Defines a single-call Binder callback for one payment outcome, passed to the service as the last
 * binder of ExecuteServiceAIDL.registerCallBack. The Proxy writes a transaction number, a success
 * flag and three strings, then blocks until the implementation returns. Stub.onTransact checks the
 * token, reads the values in the same order and calls payResult.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * The union client app tells the SDK a single payment's outcome through this.
 */
public interface ISinglePayCallBack extends IInterface {
    /**
     * Has the same layout as IPayAndRechargeCallBack.payResult, but the two interfaces have
     * different DESCRIPTORs, so a binder of one fails enforceInterface when called as the other.
     */
    void payResult(String transNo, boolean success, String resultCode, String resMsg, String resExt) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";
        /**
         * The only code, FIRST_CALL_TRANSACTION, which is 1.
         */
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISinglePayCallBack) {
                return (ISinglePayCallBack) local;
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
                case TRANSACTION_payResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String _transNo = data.readString();
                    // Any non-zero int reads as true; the proxy writes only 1 or 0.
                    boolean _success = data.readInt() != 0;
                    String _resultCode = data.readString();
                    String _resMsg = data.readString();
                    String _resExt = data.readString();
                    payResult(_transNo, _success, _resultCode, _resMsg, _resExt);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISinglePayCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void payResult(String transNo, boolean success, String resultCode, String resMsg, String resExt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(transNo);
                    // Encodes the boolean as 1 or 0, between the transaction number and the result
                    // code.
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(resultCode);
                    _data.writeString(resMsg);
                    _data.writeString(resExt);
                    remote.transact(TRANSACTION_payResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
