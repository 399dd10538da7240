/*
 * Declares a Binder interface for starting downloads and asking whether a DownloadInfo may be
 * downloaded, with a server-side stub and a client-side proxy. The proxy writes the interface
 * token, a 1/0 null flag and, when non-null, the DownloadInfo into a Parcel, then sends it as
 * transaction 1 or 2. The stub's onTransact checks the token, rebuilds the argument the same way
 * and calls the subclass's implementation. asInterface joins the two sides: it hands back a local
 * implementation directly when one is registered under the descriptor, and wraps a remote binder
 * in a proxy otherwise.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadStartService extends IInterface {
   void startDownload(DownloadInfo info) throws RemoteException;

   boolean isDownloadable(DownloadInfo info) throws RemoteException;

   /**
    * Server side: subclasses supply startDownload and isDownloadable, and this class turns
    * incoming transactions into those calls.
    */
   public abstract static class DownloadServiceStub extends Binder implements IDownloadStartService {
      public IBinder asBinder() {
         return this;
      }

      /**
       * Registering under the descriptor is what lets queryLocalInterface in asInterface find this
       * object when caller and service share a process.
       */
      public DownloadServiceStub() {
         this.attachInterface(this, decrypt_string.decrypt(new int[]{25625, 122, 118, 116, 55, 106, 106, 55, 120, 119, 125, 107, 118, 112, 125, 55, 106, 118, 122, 112, 120, 117, 123, 120, 106, 124, 55, 125, 118, 110, 119, 117, 118, 120, 125, 124, 107, 55, 125, 124, 105, 124, 119, 125, 55, 80, 93, 118, 110, 119, 117, 118, 120, 125, 90, 118, 116, 105, 117, 124, 109, 124, 88, 112, 125, 117, 81, 120, 119, 125, 117, 124, 107}));
      }

      /**
       * Returns null for a null binder and the object itself when it lives in this process, so no
       * parceling happens. For any other binder it returns a new proxy that sends every call over
       * the binder.
       */
      public static IDownloadStartService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(decrypt_string.decrypt(new int[]{48507, 24, 20, 22, 85, 8, 8, 85, 26, 21, 31, 9, 20, 18, 31, 85, 8, 20, 24, 18, 26, 23, 25, 26, 8, 30, 85, 31, 20, 12, 21, 23, 20, 26, 31, 30, 9, 85, 31, 30, 11, 30, 21, 31, 85, 50, 63, 20, 12, 21, 23, 20, 26, 31, 56, 20, 22, 11, 23, 30, 15, 30, 58, 18, 31, 23, 51, 26, 21, 31, 23, 30, 9}));
            return iin != null && iin instanceof IDownloadStartService ? (IDownloadStartService)iin : new DownloadServiceProxy(obj);
         }
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = decrypt_string.decrypt(new int[]{8945, 146, 158, 156, 223, 130, 130, 223, 144, 159, 149, 131, 158, 152, 149, 223, 130, 158, 146, 152, 144, 157, 147, 144, 130, 148, 223, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 223, 149, 148, 129, 148, 159, 149, 223, 184, 181, 158, 134, 159, 157, 158, 144, 149, 178, 158, 156, 129, 157, 148, 133, 148, 176, 152, 149, 157, 185, 144, 159, 149, 157, 148, 131});
         DownloadInfo _arg0;
         boolean _result;
         switch(code) {
         case 1:
            // Throws if the caller did not write the same interface token that the proxy writes
            // first.
            data.enforceInterface(descriptor);
            _arg0 = null;
            // A 0 flag means the caller passed null, so the implementation receives null instead
            // of a parsed DownloadInfo.
            if (data.readInt() != 0) {
               _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
            }

            this.startDownload(_arg0);
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface(descriptor);
            _arg0 = null;
            if (data.readInt() != 0) {
               _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
            }

            _result = this.isDownloadable(_arg0);
            reply.writeNoException();
            // The boolean travels as 1 or 0, and the proxy treats any non-zero value as true.
            reply.writeInt(_result ? 1 : 0);
            return true;
         // Answers the framework's descriptor query with the same descriptor string.
         case IBinder.INTERFACE_TRANSACTION:
            reply.writeString(descriptor);
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Returns the proxy's static fallback. The proxies use it only when it is non-null and a
       * transact call returns false.
       */
      public static IDownloadStartService getDefaultImpl() {
         return DownloadServiceStub.DownloadServiceProxy.sDefaultImpl;
      }

      /**
       * Client side: every call copies its argument into a pooled Parcel and blocks on the remote
       * binder until the reply arrives.
       */
      private static class DownloadServiceProxy implements IDownloadStartService {
         public static IDownloadStartService sDefaultImpl;
         private IBinder remote;

         DownloadServiceProxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         public void startDownload(DownloadInfo info) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(decrypt_string.decrypt(new int[]{58901, 118, 122, 120, 59, 102, 102, 59, 116, 123, 113, 103, 122, 124, 113, 59, 102, 122, 118, 124, 116, 121, 119, 116, 102, 112, 59, 113, 122, 98, 123, 121, 122, 116, 113, 112, 103, 59, 113, 112, 101, 112, 123, 113, 59, 92, 81, 122, 98, 123, 121, 122, 116, 113, 86, 122, 120, 101, 121, 112, 97, 112, 84, 124, 113, 121, 93, 116, 123, 113, 121, 112, 103}));
               if (info != null) {
                  _data.writeInt(1);
                  info.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               // If the transaction succeeded or no fallback exists, readException rethrows any
               // exception the remote side wrote into the reply. Otherwise the call is repeated on
               // the fallback.
               boolean _status = this.remote.transact(1, _data, _reply, 0);
               if (_status || DownloadServiceStub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               DownloadServiceStub.getDefaultImpl().startDownload(info);
            } finally {
               // Runs on every path, including the early return and thrown exceptions, so both
               // pooled parcels are always given back.
               _reply.recycle();
               _data.recycle();
            }

         }

         public boolean isDownloadable(DownloadInfo info) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken(decrypt_string.decrypt(new int[]{38860, 175, 163, 161, 226, 191, 191, 226, 173, 162, 168, 190, 163, 165, 168, 226, 191, 163, 175, 165, 173, 160, 174, 173, 191, 169, 226, 168, 163, 187, 162, 160, 163, 173, 168, 169, 190, 226, 168, 169, 188, 169, 162, 168, 226, 133, 136, 163, 187, 162, 160, 163, 173, 168, 143, 163, 161, 188, 160, 169, 184, 169, 141, 165, 168, 160, 132, 173, 162, 168, 160, 169, 190}));
               if (info != null) {
                  _data.writeInt(1);
                  info.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               boolean _status = this.remote.transact(2, _data, _reply, 0);
               // The fallback result is returned from inside the try, and the finally block still
               // recycles both parcels.
               if (!_status && DownloadServiceStub.getDefaultImpl() != null) {
                  return DownloadServiceStub.getDefaultImpl().isDownloadable(info);
               }

               _reply.readException();
               // The result is read only after readException, because the stub writes the
               // no-exception marker before the int.
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }
   }
}
