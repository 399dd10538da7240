/*
 * Defines a two-call binder contract: one call passes a list of URL strings and the other asks for
 * an enabled flag, across processes. A service extends the abstract stub and implements both
 * methods. A client passes the IBinder it receives to asInterface, which returns the local object
 * when it lives in the same process and otherwise wraps the binder in a proxy. The proxy writes
 * the interface token and arguments into a Parcel and sends code 1 or 2. The stub's onTransact
 * reads them back in the same order and calls the implementation. If a transaction is not handled
 * and a static default implementation is set, the proxy calls that instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

public interface IBackupUrlService extends IInterface {

    void setUrls(List<String> urls) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    public abstract class BackupUrlServiceStub extends Binder implements IBackupUrlService {

        public BackupUrlServiceStub() {
            // Registers this object under the decoded descriptor, so queryLocalInterface with the
            // same descriptor returns it in-process and asInterface can skip the proxy.
            attachInterface(this, decrypt_string.decrypt(new int[]{55665, 18, 30, 28, 95, 2, 2, 95, 16, 31, 21, 3, 30, 24, 21, 95, 2, 30, 18, 24, 16, 29, 19, 16, 2, 20, 95, 21, 30, 6, 31, 29, 30, 16, 21, 20, 3, 95, 21, 20, 1, 20, 31, 21, 95, 56, 53, 30, 6, 31, 29, 30, 16, 21, 55, 30, 3, 19, 24, 21, 21, 20, 31, 48, 24, 21, 29, 50, 16, 29, 29, 19, 16, 18, 26}));
        }

        /**
         * Method of use via IPC binder.
         */
        public static IBackupUrlService asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{58906, 121, 117, 119, 52, 105, 105, 52, 123, 116, 126, 104, 117, 115, 126, 52, 105, 117, 121, 115, 123, 118, 120, 123, 105, 127, 52, 126, 117, 109, 116, 118, 117, 123, 126, 127, 104, 52, 126, 127, 106, 127, 116, 126, 52, 83, 94, 117, 109, 116, 118, 117, 123, 126, 92, 117, 104, 120, 115, 126, 126, 127, 116, 91, 115, 126, 118, 89, 123, 118, 118, 120, 123, 121, 113}));
            // The local object is returned only when it also implements this interface; otherwise
            // a proxy is built and every call goes through transact.
            if ((queryLocalInterface != null) && (queryLocalInterface instanceof IBackupUrlService)) {
                return (IBackupUrlService) queryLocalInterface;
            }
            return new BackupUrlServiceStub.BackupUrlServiceProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is both the answer to the interface query and the token each call
            // checks; enforceInterface throws a SecurityException when the caller's token differs.
            String descriptor = decrypt_string.decrypt(new int[]{16887, 148, 152, 154, 217, 132, 132, 217, 150, 153, 147, 133, 152, 158, 147, 217, 132, 152, 148, 158, 150, 155, 149, 150, 132, 146, 217, 147, 152, 128, 153, 155, 152, 150, 147, 146, 133, 217, 147, 146, 135, 146, 153, 147, 217, 190, 179, 152, 128, 153, 155, 152, 150, 147, 177, 152, 133, 149, 158, 147, 147, 146, 153, 182, 158, 147, 155, 180, 150, 155, 155, 149, 150, 148, 156});
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Code 1 mirrors the proxy's setUrls: createStringArrayList reads what
                // writeStringList wrote, so a null list from the caller arrives here as null.
                case 1:
                    data.enforceInterface(descriptor);
                    List<String> _arg0 = data.createStringArrayList();
                    setUrls(_arg0);
                    reply.writeNoException();
                    return true;
                // Code 2 sends the boolean as an int, 1 for true and 0 for false, which the proxy
                // turns back with readInt() != 0.
                case 2:
                    data.enforceInterface(descriptor);
                    boolean _result = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                // Other codes go to Binder's own handling, which covers the framework's codes and
                // reports the rest as not handled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns the fallback that proxies use when a transaction is not handled; it is null
         * unless the proxy's static field has been assigned.
         */
        public static IBackupUrlService getDefaultImpl() {
            return BackupUrlServiceStub.BackupUrlServiceProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class BackupUrlServiceProxy implements IBackupUrlService {

            /**
             * One fallback shared by all proxy instances; it is public and static so outside code
             * can set it, and it is read through getDefaultImpl.
             */
            public static IBackupUrlService sDefaultImpl;
            private IBinder remote;

            BackupUrlServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setUrls(List<String> urls) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{62776, 91, 87, 85, 22, 75, 75, 22, 89, 86, 92, 74, 87, 81, 92, 22, 75, 87, 91, 81, 89, 84, 90, 89, 75, 93, 22, 92, 87, 79, 86, 84, 87, 89, 92, 93, 74, 22, 92, 93, 72, 93, 86, 92, 22, 113, 124, 87, 79, 86, 84, 87, 89, 92, 126, 87, 74, 90, 81, 92, 92, 93, 86, 121, 81, 92, 84, 123, 89, 84, 84, 90, 89, 91, 83});
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeStringList(urls);
                    // The call is redirected only when transact returns false and a default
                    // implementation exists; in every other case readException rethrows any
                    // exception the stub recorded in the reply.
                    if (!remote.transact(1, data, reply, 0)
                            && BackupUrlServiceStub.getDefaultImpl() != null) {
                        BackupUrlServiceStub.getDefaultImpl().setUrls(urls);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{19772, 95, 83, 81, 18, 79, 79, 18, 93, 82, 88, 78, 83, 85, 88, 18, 79, 83, 95, 85, 93, 80, 94, 93, 79, 89, 18, 88, 83, 75, 82, 80, 83, 93, 88, 89, 78, 18, 88, 89, 76, 89, 82, 88, 18, 117, 120, 83, 75, 82, 80, 83, 93, 88, 122, 83, 78, 94, 85, 88, 88, 89, 82, 125, 85, 88, 80, 127, 93, 80, 80, 94, 93, 95, 87});
                try {
                    boolean result = false;
                    data.writeInterfaceToken(descriptor);
                    if (!remote.transact(2, data, reply, 0)
                            && BackupUrlServiceStub.getDefaultImpl() != null) {
                        return BackupUrlServiceStub.getDefaultImpl().isEnabled();
                    }
                    // readException must run before readInt, because the stub writes the
                    // no-exception marker ahead of the result value.
                    reply.readException();
                    result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
