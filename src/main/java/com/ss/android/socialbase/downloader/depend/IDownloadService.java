/*
 * Lets one process ask another to enqueue, pause or cancel a download described by a DownloadInfo,
 * and each call is answered with a boolean. asInterface yields either the local Stub or a Proxy.
 * Each Proxy method writes the interface token, a presence flag and, when info is non-null, the
 * parceled DownloadInfo, then sends its own transaction code. Stub.onTransact checks the token,
 * rebuilds the DownloadInfo with its CREATOR or passes null when the flag is 0, calls the subclass
 * method, and writes a no-exception marker followed by 1 or 0. The static Proxy.sDefaultImpl, read
 * through getDefaultImpl, is the fallback when transact returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Binder contract for enqueue, pause and cancel on a DownloadInfo. Stub and Proxy must agree on
 * the transaction codes 1, 2 and 3 and on the descriptor string.
 */
public interface IDownloadService extends IInterface {
   /**
    * Implemented by the serving Stub subclass; info is null there whenever the caller passed null.
    */
   boolean enqueue(DownloadInfo info) throws RemoteException;

   boolean pause(DownloadInfo info) throws RemoteException;

   boolean cancel(DownloadInfo info) throws RemoteException;

   public abstract static class Stub extends Binder implements IDownloadService {
      public Stub() {
         // Registers this Stub under the descriptor, so that queryLocalInterface in asInterface
         // finds it when caller and service share a process.
         this.attachInterface(this, decrypt_string.decrypt(new int[]{8197, 102, 106, 104, 43, 118, 118, 43, 100, 107, 97, 119, 106, 108, 97, 43, 118, 106, 102, 108, 100, 105, 103, 100, 118, 96, 43, 97, 106, 114, 107, 105, 106, 100, 97, 96, 119, 43, 97, 96, 117, 96, 107, 97, 43, 76, 75, 106, 113, 108, 99, 108, 102, 100, 113, 108, 106, 107, 70, 105, 108, 102, 110, 68, 108, 97, 105, 70, 100, 105, 105, 103, 100, 102, 110}));
      }

      /**
       * Returns null for a null binder. A same-process Stub is returned as is, so calls skip
       * parceling. Any other binder is wrapped in a Proxy.
       */
      public static IDownloadService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{41372, 255, 243, 241, 178, 239, 239, 178, 253, 242, 248, 238, 243, 245, 248, 178, 239, 243, 255, 245, 253, 240, 254, 253, 239, 249, 178, 248, 243, 235, 242, 240, 243, 253, 248, 249, 238, 178, 248, 249, 236, 249, 242, 248, 178, 213, 210, 243, 232, 245, 250, 245, 255, 253, 232, 245, 243, 242, 223, 240, 245, 255, 247, 221, 245, 248, 240, 223, 253, 240, 240, 254, 253, 255, 247}));
            // The instanceof check keeps a local object of another type from being cast; such a
            // binder gets a Proxy instead.
            return local != null && local instanceof IDownloadService ? (IDownloadService)local : new Proxy(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = decrypt_string.decrypt(new int[]{10689, 162, 174, 172, 239, 178, 178, 239, 160, 175, 165, 179, 174, 168, 165, 239, 178, 174, 162, 168, 160, 173, 163, 160, 178, 164, 239, 165, 174, 182, 175, 173, 174, 160, 165, 164, 179, 239, 165, 164, 177, 164, 175, 165, 239, 136, 143, 174, 181, 168, 167, 168, 162, 160, 181, 168, 174, 175, 130, 173, 168, 162, 170, 128, 168, 165, 173, 130, 160, 173, 173, 163, 160, 162, 170});
         // Starts as null, so a presence flag of 0 leads to the handler being called with null.
         DownloadInfo info = null;
         boolean result;
         // Code 1 is enqueue, 2 is pause and 3 is cancel. Each must match the code its Proxy
         // method passes to transact.
         if (code != 1) {
            if (code != 2) {
               if (code != 3) {
                  // Unknown codes go to Binder's
                  // default handling.
                  if (code != IBinder.INTERFACE_TRANSACTION) {
                     return super.onTransact(code, data, reply, flags);
                  } else {
                     // interface transaction: reply with the descriptor
                     reply.writeString(descriptor);
                     return true;
                  }
               } else {
                  data.enforceInterface(descriptor);
                  // Reads the presence flag the Proxy wrote. DownloadInfo fields follow only when
                  // the flag is nonzero, so CREATOR must not run otherwise.
                  if (data.readInt() != 0) {
                     info = DownloadInfo.CREATOR.createFromParcel(data);
                  }

                  result = this.cancel(info);
                  // The order matches what the Proxy reads: the exception marker first, then the
                  // result as 1 or 0.
                  reply.writeNoException();
                  reply.writeInt(result ? 1 : 0);
                  return true;
               }
            } else {
               data.enforceInterface(descriptor);
               // Same flag-then-payload layout as cancel; a flag of 0 passes null to pause.
               if (data.readInt() != 0) {
                  info = DownloadInfo.CREATOR.createFromParcel(data);
               }

               result = this.pause(info);
               reply.writeNoException();
               reply.writeInt(result ? 1 : 0);
               return true;
            }
         } else {
            data.enforceInterface(descriptor);
            // Same decoding for enqueue; the layout here must match what Proxy.enqueue writes.
            if (data.readInt() != 0) {
               info = DownloadInfo.CREATOR.createFromParcel(data);
            }

            result = this.enqueue(info);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
         }
      }

      /**
       * The fallback is only used by Proxy when transact returns false. It stays null unless
       * something assigns Proxy.sDefaultImpl.
       */
      public static IDownloadService getDefaultImpl() {
         return IDownloadService.Stub.Proxy.sDefaultImpl;
      }

      private static class Proxy implements IDownloadService {
         private IBinder mRemote;
         /**
          * Public and static, so one fallback object is shared by every Proxy of this interface.
          */
         public static IDownloadService sDefaultImpl;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            // Returns the remote binder, not this Proxy, so handing the interface on passes the
            // original binder along.
            return this.mRemote;
         }

         @Override
         public boolean enqueue(DownloadInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{4084, 151, 155, 153, 218, 135, 135, 218, 149, 154, 144, 134, 155, 157, 144, 218, 135, 155, 151, 157, 149, 152, 150, 149, 135, 145, 218, 144, 155, 131, 154, 152, 155, 149, 144, 145, 134, 218, 144, 145, 132, 145, 154, 144, 218, 189, 186, 155, 128, 157, 146, 157, 151, 149, 128, 157, 155, 154, 183, 152, 157, 151, 159, 181, 157, 144, 152, 183, 149, 152, 152, 150, 149, 151, 159});

            try {
               data.writeInterfaceToken(descriptor);
               // Starts at true, and only a reply int of 0 turns it false, so any nonzero value,
               // such as 1 or 2, reads as true.
               boolean result = true;
               // The leading int tells the Stub whether DownloadInfo fields follow: 1 and then the
               // fields for a non-null info, or 0 alone for null.
               if (info != null) {
                  data.writeInt(1);
                  // Flag 0 writes the object as an argument, without the
                  // PARCELABLE_WRITE_RETURN_VALUE marker.
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 1 must match the enqueue branch of onTransact. If transact returns false and
               // a fallback is set, the call goes to it with the same info; otherwise the reply is
               // read.
               if (!this.mRemote.transact(1, data, reply, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                  return IDownloadService.Stub.getDefaultImpl().enqueue(info);
               }

               // Rethrows an exception the remote side recorded in the reply, before the result
               // int is read.
               reply.readException();
               if (reply.readInt() == 0) {
                  result = false;
               }

               return result;
            } finally {
               // Parcels go back to the pool in finally, also on the fallback return and when
               // readException throws.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean pause(DownloadInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{31054, 45, 33, 35, 96, 61, 61, 96, 47, 32, 42, 60, 33, 39, 42, 96, 61, 33, 45, 39, 47, 34, 44, 47, 61, 43, 96, 42, 33, 57, 32, 34, 33, 47, 42, 43, 60, 96, 42, 43, 62, 43, 32, 42, 96, 7, 0, 33, 58, 39, 40, 39, 45, 47, 58, 39, 33, 32, 13, 34, 39, 45, 37, 15, 39, 42, 34, 13, 47, 34, 34, 44, 47, 45, 37});

            try {
               data.writeInterfaceToken(descriptor);
               boolean result = true;
               if (info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 2 selects the pause branch in onTransact. The fallback rule is the same as
               // for enqueue.
               if (!this.mRemote.transact(2, data, reply, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                  return IDownloadService.Stub.getDefaultImpl().pause(info);
               }

               reply.readException();
               if (reply.readInt() == 0) {
                  result = false;
               }

               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean cancel(DownloadInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{40969, 106, 102, 100, 39, 122, 122, 39, 104, 103, 109, 123, 102, 96, 109, 39, 122, 102, 106, 96, 104, 101, 107, 104, 122, 108, 39, 109, 102, 126, 103, 101, 102, 104, 109, 108, 123, 39, 109, 108, 121, 108, 103, 109, 39, 64, 71, 102, 125, 96, 111, 96, 106, 104, 125, 96, 102, 103, 74, 101, 96, 106, 98, 72, 96, 109, 101, 74, 104, 101, 101, 107, 104, 106, 98});

            try {
               data.writeInterfaceToken(descriptor);
               boolean result = true;
               if (info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 3 selects the cancel branch in onTransact. The fallback rule is the same as
               // for enqueue.
               if (!this.mRemote.transact(3, data, reply, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                  return IDownloadService.Stub.getDefaultImpl().cancel(info);
               }

               reply.readException();
               if (reply.readInt() == 0) {
                  result = false;
               }

               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
