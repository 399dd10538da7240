/*
 * Binder interface with one call, send, that carries only a DownloadRequest;
 * IRequestHandler.handleRequest passes an instance of it as a binder. It works the same way as
 * IRequestHandler. asInterface returns the local object when there is one, and otherwise a Proxy
 * that writes the token, a presence flag and the request under transaction 1. onTransact reads
 * those back and calls send. DESCRIPTOR is also filled lazily from two config values mapped
 * through NameMapper.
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

public interface IRequestSender extends IInterface {

    void send(DownloadRequest request) throws RemoteException;


    abstract class Stub extends Binder implements IRequestSender {

        /**
         * Shared by the stub and the proxies. It stays empty until the first Proxy is built,
         * which fills it in from the download config.
         */
        private static String DESCRIPTOR = "";

        public static IRequestSender asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface tmpIc = obj.queryLocalInterface(DESCRIPTOR);
            // A local match avoids parceling when sender and receiver share a process.
            if (tmpIc != null && tmpIc instanceof IRequestSender) {
                return (IRequestSender) tmpIc;
            } else {
                return new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Returns the current DESCRIPTOR, which may still be empty if no Proxy has
                    // been built in this process.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_send:
                    // Throws SecurityException when the caller's token does not equal this
                    // process's DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    DownloadRequest request;
                    // A non-zero int before the request means a request follows; 0 means null.
                    // This matches the 1/0 written by Proxy.send.
                    if (0 != data.readInt()) {
                        request = DownloadRequest.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    this.send(request);
                    // Reached only when send returns normally. An exception thrown by send is
                    // passed back to the caller by Binder.
                    reply.writeNoException();
                    return true;
                default:
                    break;
            }
            // Codes other than the two above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRequestSender {
            private IBinder remote;

            Proxy(IBinder remote) {
                // The interface descriptor is resolved lazily from the download config
                if (TextUtils.isEmpty(DESCRIPTOR)) {
                    JSONObject config = DownloadConfigHolder.getJsonConfig();
                    String action = config.optString(decrypt_string.decrypt(new int[]{
                            27237, 22
                    }));
                    // Mapped the same way as in IRequestHandler, but from its own config values,
                    // so the two interfaces can end up with different descriptors.
                    DESCRIPTOR = NameMapper.map(config.optString(decrypt_string.decrypt(new int[]{
                            43937, 213
                    })), action);
                }
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void send(DownloadRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // Must match the receiver's DESCRIPTOR for enforceInterface to accept the
                    // call.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A synchronous call, since flags are 0. readException rethrows a remote
                    // failure as an exception here.
                    remote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled whether or not transact succeeded.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Must equal the code handled in onTransact. It is the first user transaction code.
         */
        static final int TRANSACTION_send = 1;
    }
}
