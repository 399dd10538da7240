/*
 * Defines a binder contract with three calls: store a token string, read a token string back, and
 * fetch an int array from the implementation. A service extends the abstract stub; a client turns
 * an IBinder into an interface with asInterface, which gives the local object in the same process
 * and a proxy otherwise. Each proxy method writes the interface token and any argument into a
 * Parcel, sends code 1, 2 or 3, and reads the reply after checking for a recorded exception.
 * onTransact on the implementing side checks the token, reads the arguments, calls the
 * implementation and writes the result. If a transaction is not handled and the proxy's static
 * default implementation is set, the call goes to that object instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IProcessInfo extends IInterface {

    void setToken(String token) throws RemoteException;

    String getToken() throws RemoteException;

    int[] getProcessIds() throws RemoteException;

    abstract class ProcessInfoStub extends Binder implements IProcessInfo {

        public ProcessInfoStub() {
            // Registering the descriptor makes queryLocalInterface return this object for
            // in-process callers, so they skip marshalling.
            attachInterface(this, decrypt_string.decrypt(new int[]{6684, 127, 115, 113, 50, 111, 111, 50, 125, 114, 120, 110, 115, 117, 120, 50, 111, 115, 127, 117, 125, 112, 126, 125, 111, 121, 50, 120, 115, 107, 114, 112, 115, 125, 120, 121, 110, 50, 120, 121, 108, 121, 114, 120, 50, 85, 88, 115, 107, 114, 112, 115, 125, 120, 93, 117, 120, 112, 81, 115, 114, 117, 104, 115, 110, 88, 121, 108, 121, 114, 120}));
        }

        /**
         * Returns the local implementation for the binder, or a proxy that calls it over IPC.
         *
         * @param binder Pass in the binder object.
         * @return Use this interface to get and set process and token information.
         */
        public static IProcessInfo asInterface(IBinder binder) {
            // A null binder returns null, so callers must handle a missing service themselves.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{17961, 74, 70, 68, 7, 90, 90, 7, 72, 71, 77, 91, 70, 64, 77, 7, 90, 70, 74, 64, 72, 69, 75, 72, 90, 76, 7, 77, 70, 94, 71, 69, 70, 72, 77, 76, 91, 7, 77, 76, 89, 76, 71, 77, 7, 96, 109, 70, 94, 71, 69, 70, 72, 77, 104, 64, 77, 69, 100, 70, 71, 64, 93, 70, 91, 109, 76, 89, 76, 71, 77}));
            // Only an object that implements this interface is returned as is; anything else is
            // wrapped in a proxy that talks over transact.
            if ((iInterface != null) && (iInterface instanceof IProcessInfo)) {
                return (IProcessInfo) iInterface;
            }
            return new ProcessInfoStub.ProcessInfoProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The same descriptor answers the interface query and is checked by enforceInterface
            // on every call, which throws a SecurityException when the caller's token differs.
            String descriptor = decrypt_string.decrypt(new int[]{61061, 230, 234, 232, 171, 246, 246, 171, 228, 235, 225, 247, 234, 236, 225, 171, 246, 234, 230, 236, 228, 233, 231, 228, 246, 224, 171, 225, 234, 242, 235, 233, 234, 228, 225, 224, 247, 171, 225, 224, 245, 224, 235, 225, 171, 204, 193, 234, 242, 235, 233, 234, 228, 225, 196, 236, 225, 233, 200, 234, 235, 236, 241, 234, 247, 193, 224, 245, 224, 235, 225});
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Code 1 reads one string and returns an empty reply apart from the no-exception
                // marker.
                case 1:
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    setToken(_arg0);
                    reply.writeNoException();
                    return true;
                // Code 2 writes the returned string after the marker; a null token is sent as
                // null.
                case 2:
                    data.enforceInterface(descriptor);
                    String _result = getToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // writeIntArray writes the length and then the elements, and the proxy rebuilds
                // the array with createIntArray, so a null array is returned as null.
                case 3:
                    data.enforceInterface(descriptor);
                    int[] _result2 = getProcessIds();
                    reply.writeNoException();
                    reply.writeIntArray(_result2);
                    return true;
            }
            // Codes not listed go to Binder's default handling, which deals with the framework's
            // codes and reports the rest as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns the static fallback from the proxy class, which is null unless outside code
         * assigns it.
         */
        public static IProcessInfo getDefaultImpl() {
            return ProcessInfoStub.ProcessInfoProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class ProcessInfoProxy implements IProcessInfo {

            /**
             * The binder all calls are sent through; asBinder returns it, so the proxy can be
             * turned back into a binder.
             */
            private IBinder remote;

            ProcessInfoProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setToken(String token) throws RemoteException {
                // Parcels are taken from the pool and must be recycled, which the finally block
                // does on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{22145, 226, 238, 236, 175, 242, 242, 175, 224, 239, 229, 243, 238, 232, 229, 175, 242, 238, 226, 232, 224, 237, 227, 224, 242, 228, 175, 229, 238, 246, 239, 237, 238, 224, 229, 228, 243, 175, 229, 228, 241, 228, 239, 229, 175, 200, 197, 238, 246, 239, 237, 238, 224, 229, 192, 232, 229, 237, 204, 238, 239, 232, 245, 238, 243, 197, 228, 241, 228, 239, 229});
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(token);
                    // Redirects to the fallback only if transact returns false and a default
                    // implementation is set; otherwise readException rethrows any exception the
                    // stub recorded.
                    if (!this.remote.transact(1, data, reply, 0)
                            && ProcessInfoStub.getDefaultImpl() != null) {
                        ProcessInfoStub.getDefaultImpl().setToken(token);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{37533, 254, 242, 240, 179, 238, 238, 179, 252, 243, 249, 239, 242, 244, 249, 179, 238, 242, 254, 244, 252, 241, 255, 252, 238, 248, 179, 249, 242, 234, 243, 241, 242, 252, 249, 248, 239, 179, 249, 248, 237, 248, 243, 249, 179, 212, 217, 242, 234, 243, 241, 242, 252, 249, 220, 244, 249, 241, 208, 242, 243, 244, 233, 242, 239, 217, 248, 237, 248, 243, 249});
                try {
                    data.writeInterfaceToken(descriptor);
                    // An unhandled transaction with a fallback present returns the fallback's
                    // token, and the reply is not read.
                    if (!this.remote.transact(2, data, reply, 0)
                            && ProcessInfoStub.getDefaultImpl() != null) {
                        return ProcessInfoStub.getDefaultImpl().getToken();
                    }
                    reply.readException();
                    // The string is read only after readException, matching the order in which the
                    // stub writes the marker and then the value.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getProcessIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{9598, 29, 17, 19, 80, 13, 13, 80, 31, 16, 26, 12, 17, 23, 26, 80, 13, 17, 29, 23, 31, 18, 28, 31, 13, 27, 80, 26, 17, 9, 16, 18, 17, 31, 26, 27, 12, 80, 26, 27, 14, 27, 16, 26, 80, 55, 58, 17, 9, 16, 18, 17, 31, 26, 63, 23, 26, 18, 51, 17, 16, 23, 10, 17, 12, 58, 27, 14, 27, 16, 26});
                try {
                    data.writeInterfaceToken(descriptor);
                    // The array is fetched from the fallback only when transact reports the call
                    // was not handled.
                    if (!this.remote.transact(3, data, reply, 0)
                            && ProcessInfoStub.getDefaultImpl() != null) {
                        return ProcessInfoStub.getDefaultImpl().getProcessIds();
                    }
                    reply.readException();
                    // createIntArray reads the length the stub wrote and allocates an array of
                    // that size; a negative length gives null.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One fallback shared by all proxy instances and read through getDefaultImpl; placing
             * it after the methods changes nothing, since it is still a single static field.
             */
            public static IProcessInfo sDefaultImpl;
        }
    }
}
