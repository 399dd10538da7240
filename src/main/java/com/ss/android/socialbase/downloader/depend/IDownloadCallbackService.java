/*
 * Carries a single remote call that hands a backup-URL callback object to a service in another
 * process and gets back a boolean. A caller turns an IBinder into this interface with
 * Stub.asInterface. Across processes, the Proxy writes the interface token and the callback's
 * binder into a Parcel, sends transaction code 1, and then reads an exception marker and an int.
 * On the serving side, Stub.onTransact checks the token, wraps the received binder with
 * IBackupUrlService.BackupUrlServiceStub.asInterface and calls the subclass's registerCallback.
 * Proxy.sDefaultImpl is static state shared by all proxies and is consulted only when transact
 * returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadCallbackService extends IInterface {
   /**
    * Implemented by a Stub subclass in the serving process; its boolean reaches the caller as the
    * int the Proxy decodes.
    */
   boolean registerCallback(IBackupUrlService callback) throws RemoteException;

   public abstract static class Stub extends Binder implements IDownloadCallbackService {
      public Stub() {
         // Must use the same descriptor as onTransact and Proxy, or enforceInterface rejects
         // incoming calls.
         this.attachInterface(this, decrypt_string.decrypt(new int[]{12224, 163, 175, 173, 238, 179, 179, 238, 161, 174, 164, 178, 175, 169, 164, 238, 179, 175, 163, 169, 161, 172, 162, 161, 179, 165, 238, 164, 175, 183, 174, 172, 175, 161, 164, 165, 178, 238, 164, 165, 176, 165, 174, 164, 238, 137, 132, 175, 183, 174, 172, 175, 161, 164, 134, 175, 178, 162, 169, 164, 164, 165, 174, 129, 169, 164, 172, 136, 161, 174, 164, 172, 165, 178}));
      }

      public static IDownloadCallbackService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            // A same-process Stub is returned directly. Other binders are wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{41907, 208, 220, 222, 157, 192, 192, 157, 210, 221, 215, 193, 220, 218, 215, 157, 192, 220, 208, 218, 210, 223, 209, 210, 192, 214, 157, 215, 220, 196, 221, 223, 220, 210, 215, 214, 193, 157, 215, 214, 195, 214, 221, 215, 157, 250, 247, 220, 196, 221, 223, 220, 210, 215, 245, 220, 193, 209, 218, 215, 215, 214, 221, 242, 218, 215, 223, 251, 210, 221, 215, 223, 214, 193}));
            // The instanceof check means a local object of some other type under the same
            // descriptor is not cast; a Proxy is built around the binder instead.
            return local != null && local instanceof IDownloadCallbackService ? (IDownloadCallbackService)local : new Proxy(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = decrypt_string.decrypt(new int[]{54216, 171, 167, 165, 230, 187, 187, 230, 169, 166, 172, 186, 167, 161, 172, 230, 187, 167, 171, 161, 169, 164, 170, 169, 187, 173, 230, 172, 167, 191, 166, 164, 167, 169, 172, 173, 186, 230, 172, 173, 184, 173, 166, 172, 230, 129, 140, 167, 191, 166, 164, 167, 169, 172, 142, 167, 186, 170, 161, 172, 172, 173, 166, 137, 161, 172, 164, 128, 169, 166, 172, 164, 173, 186});
         if (code != 1) {
            // Code 1 is the only call this interface
            // handles.
            if (code != IBinder.INTERFACE_TRANSACTION) {
               return super.onTransact(code, data, reply, flags);
            } else {
               // interface transaction: reply with the descriptor
               reply.writeString(descriptor);
               return true;
            }
         } else {
            data.enforceInterface(descriptor);
            // The callback arrives as a raw binder and is turned back into an IBackupUrlService
            // before registerCallback runs.
            boolean result = this.registerCallback(IBackupUrlService.BackupUrlServiceStub.asInterface(data.readStrongBinder()));
            // The no-exception marker must come before the result, because the Proxy calls
            // readException before readInt.
            reply.writeNoException();
            // A boolean travels as an int: 1 for true, 0 for false.
            reply.writeInt(result ? 1 : 0);
            return true;
         }
      }

      public static IDownloadCallbackService getDefaultImpl() {
         // Returns null unless something has assigned Proxy.sDefaultImpl.
         return IDownloadCallbackService.Stub.Proxy.sDefaultImpl;
      }

      private static class Proxy implements IDownloadCallbackService {
         private IBinder mRemote;
         /**
          * Public and static, so one fallback object is shared by every Proxy of this interface.
          */
         public static IDownloadCallbackService sDefaultImpl;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public boolean registerCallback(IBackupUrlService callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{15593, 138, 134, 132, 199, 154, 154, 199, 136, 135, 141, 155, 134, 128, 141, 199, 154, 134, 138, 128, 136, 133, 139, 136, 154, 140, 199, 141, 134, 158, 135, 133, 134, 136, 141, 140, 155, 199, 141, 140, 153, 140, 135, 141, 199, 160, 173, 134, 158, 135, 133, 134, 136, 141, 175, 134, 155, 139, 128, 141, 141, 140, 135, 168, 128, 141, 133, 161, 136, 135, 141, 133, 140, 155});

            try {
               boolean result;
               data.writeInterfaceToken(descriptor);
               // A null callback is sent as a null binder rather than left out, which keeps the
               // parcel layout the Stub reads.
               data.writeStrongBinder(callback != null ? callback.asBinder() : null);
               // If transact returns false and a default implementation is set, the call goes to
               // it with the same callback. With no default set, the reply is read as usual.
               if (!this.mRemote.transact(1, data, reply, 0) && IDownloadCallbackService.Stub.getDefaultImpl() != null) {
                  return IDownloadCallbackService.Stub.getDefaultImpl().registerCallback(callback);
               }

               reply.readException();
               // Only 0 reads as false, so any nonzero value, such as 1, gives true.
               if (reply.readInt() == 0) {
                  result = false;
               } else {
                  result = true;
               }

               return result;
            } finally {
               // Both parcels come from Parcel.obtain and go back in finally, also on the fallback
               // return and when readException throws.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
