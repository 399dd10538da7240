/*
 * Binder interface through which a client passes a DownloadRequest, along with an IRequestSender
 * callback, to a remote handler. asInterface returns the local object when the binder lives in
 * this process, and otherwise a Proxy. The Proxy writes the interface token, a 1/0 presence flag,
 * the request and the sender's binder, then sends transaction 1. On the receiving side onTransact
 * reads these back in the same order and calls handleRequest. DESCRIPTOR starts empty and is set
 * by the first Proxy built, from two config values mapped through NameMapper.
 */
package com.ss.android.downloadlib.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.appdownloader.install.NameMapper;

import org.json.JSONObject;

public interface IRequestHandler extends IInterface {

    void handleRequest(DownloadRequest request, IRequestSender sender) throws RemoteException;

    abstract class Stub extends Binder implements IRequestHandler {

        /**
         * Shared by the stub and the proxies. The stub uses whatever value it holds when a call
         * arrives, so both processes must end up with the same string or enforceInterface rejects
         * the call.
         */
        private static String DESCRIPTOR = "";

        public static IRequestHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface tmpIc = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means the caller and handler share a process, so calls go straight to
            // the object with no parceling.
            if (tmpIc != null && tmpIc instanceof IRequestHandler) {
                return (IRequestHandler) tmpIc;
            } else {
                return new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean ok = true;
            switch (code) {
                // Answers a descriptor query with the current DESCRIPTOR, even while it is still
                // empty.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    break;
                case TRANSACTION_handleRequest:
                    data.enforceInterface(DESCRIPTOR);
                    DownloadRequest request;
                    // A zero flag stands for a null request, matching the 0 written by
                    // Proxy.handleRequest.
                    if (0 != data.readInt()) {
                        request = DownloadRequest.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    // asInterface returns null for a null binder, so the handler receives a null
                    // sender when the caller passed none.
                    IRequestSender sender = IRequestSender.Stub.asInterface(data.readStrongBinder());
                    this.handleRequest(request, sender);
                    // Marks the reply as successful. An exception thrown by handleRequest skips
                    // this line, and Binder passes the exception back to the caller.
                    reply.writeNoException();
                    return ok;
            }
            // Codes this stub does not know go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRequestHandler {
            private IBinder remote;

            Proxy(IBinder remote) {
                // The interface descriptor is resolved lazily from the download config
                if (TextUtils.isEmpty(DESCRIPTOR)) {
                    JSONObject config = DownloadConfigHolder.getJsonConfig();
                    String action = config.optString(decrypt_string.decrypt(new int[]{
                            21502, 141
                    }));
                    // The descriptor is mapped from one config value, with the value read just
                    // above as the second argument to NameMapper.map.
                    DESCRIPTOR = NameMapper.map(config.optString(decrypt_string.decrypt(new int[]{
                            7286, 4
                    })), action);
                }
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public void handleRequest(DownloadRequest request, IRequestSender sender) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token written here must match the stub's DESCRIPTOR for enforceInterface
                    // to accept the call.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null sender travels as a null binder, and the stub's asInterface turns it
                    // back into null.
                    data.writeStrongBinder(sender != null ? sender.asBinder() : null);
                    // Flags 0 make the call synchronous. readException then rethrows any exception
                    // reported by the remote side.
                    this.remote.transact(TRANSACTION_handleRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so a failed transact does not leak
                    // them.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Must equal the code the stub switches on. The value 1 is IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_handleRequest = 1;
    }
}
