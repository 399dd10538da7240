/*
 * Sends two strings to another process and gets back a Uri or null. The Proxy writes the interface
 * token and both strings in order, sends code 1, then reads an exception marker and a presence
 * int, and reads the Uri through Uri.CREATOR when that int is nonzero. Stub.onTransact reads the
 * two strings in the same order, calls the subclass's resolveUri, and writes the marker, the
 * presence int and the parceled Uri. Proxy.sDefaultImpl is a static fallback used when transact
 * returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IUriProvider extends IInterface {
   /**
    * May return null; a null result travels as a presence int of 0 and comes back to the caller as
    * null.
    */
   Uri resolveUri(String first, String second) throws RemoteException;

   public abstract static class Stub extends Binder implements IUriProvider {
      public Stub() {
         // The same descriptor must be used in onTransact and in Proxy's interface token.
         this.attachInterface(this, decrypt_string.decrypt(new int[]{51034, 57, 53, 55, 116, 41, 41, 116, 59, 52, 62, 40, 53, 51, 62, 116, 41, 53, 57, 51, 59, 54, 56, 59, 41, 63, 116, 62, 53, 45, 52, 54, 53, 59, 62, 63, 40, 116, 62, 63, 42, 63, 52, 62, 116, 19, 30, 53, 45, 52, 54, 53, 59, 62, 27, 51, 62, 54, 28, 51, 54, 63, 10, 40, 53, 44, 51, 62, 63, 40}));
      }

      public static IUriProvider asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            // Returns the local Stub when in-process, otherwise a Proxy around the binder.
            IInterface local = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{41327, 12, 0, 2, 65, 28, 28, 65, 14, 1, 11, 29, 0, 6, 11, 65, 28, 0, 12, 6, 14, 3, 13, 14, 28, 10, 65, 11, 0, 24, 1, 3, 0, 14, 11, 10, 29, 65, 11, 10, 31, 10, 1, 11, 65, 38, 43, 0, 24, 1, 3, 0, 14, 11, 46, 6, 11, 3, 41, 6, 3, 10, 63, 29, 0, 25, 6, 11, 10, 29}));
            // The instanceof check keeps a local object of another type from being cast; such a
            // binder gets a Proxy instead.
            return local != null && local instanceof IUriProvider ? (IUriProvider)local : new IUriProvider.Stub.Proxy(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = decrypt_string.decrypt(new int[]{34939, 24, 20, 22, 85, 8, 8, 85, 26, 21, 31, 9, 20, 18, 31, 85, 8, 20, 24, 18, 26, 23, 25, 26, 8, 30, 85, 31, 20, 12, 21, 23, 20, 26, 31, 30, 9, 85, 31, 30, 11, 30, 21, 31, 85, 50, 63, 20, 12, 21, 23, 20, 26, 31, 58, 18, 31, 23, 61, 18, 23, 30, 43, 9, 20, 13, 18, 31, 30, 9});
         if (code != 1) {
            // Code 1 is resolveUri.
            if (code != IBinder.INTERFACE_TRANSACTION) {
               return super.onTransact(code, data, reply, flags);
            } else {
               // interface transaction: reply with the descriptor
               reply.writeString(descriptor);
               return true;
            }
         } else {
            data.enforceInterface(descriptor);
            // Java evaluates arguments left to right, so the first readString becomes first,
            // matching the order in which the Proxy writes them.
            Uri uri = this.resolveUri(data.readString(), data.readString());
            reply.writeNoException();
            if (uri != null) {
               reply.writeInt(1);
               // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the Uri as a
               // return value.
               uri.writeToParcel(reply, 1);
            } else {
               // A null Uri is sent as presence int 0 with no Uri data after it.
               reply.writeInt(0);
            }

            return true;
         }
      }

      public static IUriProvider getDefaultImpl() {
         // Returns null unless something has assigned Proxy.sDefaultImpl; the Proxy reads it only
         // when transact returns false.
         return IUriProvider.Stub.Proxy.sDefaultImpl;
      }

      private static class Proxy implements IUriProvider {
         private IBinder mRemote;
         public static IUriProvider sDefaultImpl;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public Uri resolveUri(String first, String second) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{21829, 38, 42, 40, 107, 54, 54, 107, 36, 43, 33, 55, 42, 44, 33, 107, 54, 42, 38, 44, 36, 41, 39, 36, 54, 32, 107, 33, 42, 50, 43, 41, 42, 36, 33, 32, 55, 107, 33, 32, 53, 32, 43, 33, 107, 12, 1, 42, 50, 43, 41, 42, 36, 33, 4, 44, 33, 41, 3, 44, 41, 32, 21, 55, 42, 51, 44, 33, 32, 55});

            try {
               data.writeInterfaceToken(descriptor);
               // The strings must be written in the order the Stub reads them; swapping these
               // lines would swap the arguments on the far side.
               data.writeString(first);
               data.writeString(second);
               // If transact returns false and a fallback is set, the call goes to it with the
               // same two strings; otherwise the reply is read.
               if (!this.mRemote.transact(1, data, reply, 0) && IUriProvider.Stub.getDefaultImpl() != null) {
                  return IUriProvider.Stub.getDefaultImpl().resolveUri(first, second);
               }

               reply.readException();
               // Uri data follows only a nonzero presence int; a 0 makes this method return null.
               if (reply.readInt() != 0) {
                  return Uri.CREATOR.createFromParcel(reply);
               }

               return null;
            } finally {
               // Both parcels are recycled in finally, also when readException throws or the
               // fallback returns early.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
