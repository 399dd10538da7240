/*
 * Defines a two-call Binder callback, one call for payments and one for recharges, passed to the
 * service through ExecuteServiceAIDL.registerCallBack. Both calls carry the same five values: an
 * identifier, a success flag and three strings. A Proxy writes them under transaction code 1 or 2
 * and blocks until the implementation returns. Stub.onTransact reads them back in the same order
 * and dispatches by code.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
/**
 * The union client app tells the SDK a payment's or recharge's outcome through this.
 */
public interface IPayAndRechargeCallBack extends IInterface {
    /**
     * The success flag is the only non-string value. It crosses the binder as an int, and the
     * strings may be null.
     */
    void payResult(String transNo, boolean success, String resultCode, String param, String res) throws RemoteException;

    /**
     * Has the same parameter layout as payResult and differs only in transaction code, so swapping
     * the two codes would deliver pay results to rechargeResult unnoticed.
     */
    void rechargeResult(String orderNo, boolean success, String resultCode, String param, String res) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";
        /**
         * payResult is 1 and rechargeResult is 2, in declaration order; both sides must keep that
         * order.
         */
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_rechargeResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPayAndRechargeCallBack) {
                return (IPayAndRechargeCallBack) local;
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
                    // The proxy writes 1 or 0, and any non-zero value reads back as true.
                    boolean _success = data.readInt() != 0;
                    String _resultCode = data.readString();
                    String _param = data.readString();
                    String _res = data.readString();
                    payResult(_transNo, _success, _resultCode, _param, _res);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_rechargeResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The field order (orderNo, success, resultCode, param, res) must match the
                    // proxy's writes exactly, just as in payResult.
                    String _orderNo = data.readString();
                    boolean _success = data.readInt() != 0;
                    String _resultCode = data.readString();
                    String _param = data.readString();
                    String _res = data.readString();
                    rechargeResult(_orderNo, _success, _resultCode, _param, _res);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPayAndRechargeCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void payResult(String transNo, boolean success, String resultCode, String param, String res) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(transNo);
                    // Parcel has no boolean writer in this call pattern, so true and false are
                    // encoded as 1 and 0.
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(resultCode);
                    _data.writeString(param);
                    _data.writeString(res);
                    remote.transact(TRANSACTION_payResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so pooled parcels are returned even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void rechargeResult(String orderNo, boolean success, String resultCode, String param, String res) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(orderNo);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(resultCode);
                    _data.writeString(param);
                    _data.writeString(res);
                    remote.transact(TRANSACTION_rechargeResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
