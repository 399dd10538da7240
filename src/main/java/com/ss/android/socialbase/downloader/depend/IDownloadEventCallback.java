/*
 * Defines a binder contract with three calls. The first delivers a download event made of a
 * status, an optional DownloadInfo and two strings, the second sets an enabled flag and returns a
 * boolean, and the third fetches a tag string. The receiving side extends the abstract stub, and
 * the calling side turns an IBinder into the local object or a proxy through asInterface. Each
 * proxy method writes the interface token and its arguments into a Parcel and sends code 1, 2 or
 * 3. onTransact on the other side reads the values back in the same order before calling the
 * implementation. If a transaction is not handled and a static default implementation is set, the
 * proxy forwards the call to it.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadEventCallback extends IInterface {

    void notifyDownloadEvent(int status, DownloadInfo downloadInfo, String baseException, String resumeFailedCause) throws RemoteException;

    boolean setEnabled(boolean enabled) throws RemoteException;

    String getTag() throws RemoteException;

    abstract class DownloadCallbackStub extends Binder implements IDownloadEventCallback {

        public DownloadCallbackStub() {
            // Attaching the descriptor lets queryLocalInterface in the same process return this
            // object directly instead of a proxy.
            attachInterface(this, decrypt_string.decrypt(new int[]{8558, 13, 1, 3, 64, 29, 29, 64, 15, 0, 10, 28, 1, 7, 10, 64, 29, 1, 13, 7, 15, 2, 12, 15, 29, 11, 64, 10, 1, 25, 0, 2, 1, 15, 10, 11, 28, 64, 10, 11, 30, 11, 0, 10, 64, 39, 42, 1, 25, 0, 2, 1, 15, 10, 32, 1, 26, 7, 8, 7, 13, 15, 26, 7, 1, 0, 43, 24, 11, 0, 26, 47, 7, 10, 2, 34, 7, 29, 26, 11, 0, 11, 28}));
        }

        /**
         * Use this method to use the download callback-related methods of this interface from another process.
         *
         * @param binder Needs to pass Binder.
         * @return Returns the interface object through which you can call the {@linkplain IDownloadEventCallback} method.
         */
        public static IDownloadEventCallback asInterface(IBinder binder) {
            // No binder, no interface: null is returned and no proxy is created.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{27301, 198, 202, 200, 139, 214, 214, 139, 196, 203, 193, 215, 202, 204, 193, 139, 214, 202, 198, 204, 196, 201, 199, 196, 214, 192, 139, 193, 202, 210, 203, 201, 202, 196, 193, 192, 215, 139, 193, 192, 213, 192, 203, 193, 139, 236, 225, 202, 210, 203, 201, 202, 196, 193, 235, 202, 209, 204, 195, 204, 198, 196, 209, 204, 202, 203, 224, 211, 192, 203, 209, 228, 204, 193, 201, 233, 204, 214, 209, 192, 203, 192, 215}));
            // The object is used directly only if it implements this interface; otherwise the
            // binder is wrapped so calls are marshalled through transact.
            if ((iInterface != null) && (iInterface instanceof IDownloadEventCallback)) {
                return (IDownloadEventCallback) iInterface;
            }
            return new DownloadCallbackStub.DownloadCallbackProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every handled code yields true; case 1 returns at once, while cases 2, 3 and the
            // interface query break out to the shared result, and unknown codes return whatever
            // Binder's default handling gives.
            String descriptor = decrypt_string.decrypt(new int[]{2674, 17, 29, 31, 92, 1, 1, 92, 19, 28, 22, 0, 29, 27, 22, 92, 1, 29, 17, 27, 19, 30, 16, 19, 1, 23, 92, 22, 29, 5, 28, 30, 29, 19, 22, 23, 0, 92, 22, 23, 2, 23, 28, 22, 92, 59, 54, 29, 5, 28, 30, 29, 19, 22, 60, 29, 6, 27, 20, 27, 17, 19, 6, 27, 29, 28, 55, 4, 23, 28, 6, 51, 27, 22, 30, 62, 27, 1, 6, 23, 28, 23, 0});
            boolean result = true;
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    int status = data.readInt();
                    DownloadInfo downloadInfo;
                    // A leading int tells whether a DownloadInfo follows: 0 means null, and any
                    // other value means the object is rebuilt through its CREATOR; this matches
                    // the 1 or 0 the proxy writes.
                    if (data.readInt() != 0) {
                        downloadInfo = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        downloadInfo = null;
                    }
                    // The two strings are read after the info, in the order the proxy wrote them,
                    // so any change to the argument order has to be made on both sides together.
                    String baseException = data.readString();
                    String resumeFailedCause = data.readString();
                    notifyDownloadEvent(status, downloadInfo, baseException, resumeFailedCause);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    // The flag travels as an int, and any nonzero value counts as true.
                    boolean _arg0 = data.readInt() != 0;
                    boolean _result = setEnabled(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    break;
                case 3:
                    data.enforceInterface(descriptor);
                    String _result1 = getTag();
                    reply.writeNoException();
                    reply.writeString(_result1);
                    break;
                // Answers the framework's descriptor query; no token is enforced for this code.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return result;
        }

        /**
         * Gives the proxies' shared fallback, which stays null unless the proxy's static field is
         * assigned.
         */
        public static IDownloadEventCallback getDefaultImpl() {
            return DownloadCallbackStub.DownloadCallbackProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class DownloadCallbackProxy implements IDownloadEventCallback {

            /**
             * One static fallback shared by all proxies of this interface, used only when transact
             * reports that a call was not handled.
             */
            public static IDownloadEventCallback sDefaultImpl;
            private IBinder remote;

            DownloadCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyDownloadEvent(int status, DownloadInfo downloadInfo, String baseException, String resumeFailedCause) throws RemoteException {
                // The parcels are pooled objects; the finally block returns both to the pool on
                // every path, including the early returns in the other methods.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{48827, 216, 212, 214, 149, 200, 200, 149, 218, 213, 223, 201, 212, 210, 223, 149, 200, 212, 216, 210, 218, 215, 217, 218, 200, 222, 149, 223, 212, 204, 213, 215, 212, 218, 223, 222, 201, 149, 223, 222, 203, 222, 213, 223, 149, 242, 255, 212, 204, 213, 215, 212, 218, 223, 245, 212, 207, 210, 221, 210, 216, 218, 207, 210, 212, 213, 254, 205, 222, 213, 207, 250, 210, 223, 215, 247, 210, 200, 207, 222, 213, 222, 201});
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(status);
                    // Writing 1 or 0 before the info tells the stub whether to call
                    // createFromParcel; without the flag a null info could not be told apart from
                    // the data that follows.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(baseException);
                    data.writeString(resumeFailedCause);
                    // When transact returns false and a default implementation exists, the event
                    // goes to it with the same arguments; otherwise readException rethrows any
                    // exception the stub recorded.
                    if (!this.remote.transact(1, data, reply, 0)
                            && DownloadCallbackStub.getDefaultImpl() != null) {
                        DownloadCallbackStub.getDefaultImpl().notifyDownloadEvent(status, downloadInfo, baseException, resumeFailedCause);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{63829, 54, 58, 56, 123, 38, 38, 123, 52, 59, 49, 39, 58, 60, 49, 123, 38, 58, 54, 60, 52, 57, 55, 52, 38, 48, 123, 49, 58, 34, 59, 57, 58, 52, 49, 48, 39, 123, 49, 48, 37, 48, 59, 49, 123, 28, 17, 58, 34, 59, 57, 58, 52, 49, 27, 58, 33, 60, 51, 60, 54, 52, 33, 60, 58, 59, 16, 35, 48, 59, 33, 20, 60, 49, 57, 25, 60, 38, 33, 48, 59, 48, 39});
                try {
                    boolean result = true;
                    data.writeInterfaceToken(descriptor);
                    // The boolean is encoded as 1 or 0 because the stub reads it back with
                    // readInt.
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(2, data, reply, 0)
                            && DownloadCallbackStub.getDefaultImpl() != null) {
                        return DownloadCallbackStub.getDefaultImpl().setEnabled(enabled);
                    }
                    // The exception marker comes before the result in the reply, so it must be
                    // consumed first; the stub's boolean comes back as a nonzero test on the next
                    // int.
                    reply.readException();
                    result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{47481, 26, 22, 20, 87, 10, 10, 87, 24, 23, 29, 11, 22, 16, 29, 87, 10, 22, 26, 16, 24, 21, 27, 24, 10, 28, 87, 29, 22, 14, 23, 21, 22, 24, 29, 28, 11, 87, 29, 28, 9, 28, 23, 29, 87, 48, 61, 22, 14, 23, 21, 22, 24, 29, 55, 22, 13, 16, 31, 16, 26, 24, 13, 16, 22, 23, 60, 15, 28, 23, 13, 56, 16, 29, 21, 53, 16, 10, 13, 28, 23, 28, 11});
                try {
                    data.writeInterfaceToken(descriptor);
                    // With no delivery and a fallback present, the tag comes from the fallback and
                    // the reply parcel is left unread.
                    if (!this.remote.transact(3, data, reply, 0)
                            && DownloadCallbackStub.getDefaultImpl() != null) {
                        return DownloadCallbackStub.getDefaultImpl().getTag();
                    }
                    reply.readException();
                    // readString returns the string the stub wrote after the no-exception marker,
                    // which may be null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
