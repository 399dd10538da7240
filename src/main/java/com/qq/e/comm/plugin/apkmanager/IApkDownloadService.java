/*
 * Runs a binder interface for a service that queues, tracks and cancels APK download tasks, with a
 * server-side Stub and a client-side Proxy. A caller passes the received IBinder to asInterface
 * and gets either the service object itself, when it lives in the same process, or a Proxy around
 * the binder. Each Proxy method writes the interface token and then its arguments into a pooled
 * Parcel, sends them under a fixed transaction code and reads an exception header before the
 * result. Stub.onTransact reads the same layout, calls the implementing service and writes the
 * reply in that order. All proxies share one optional fallback implementation, used only when a
 * call goes unhandled.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

/**
 * Binder interface for the download task service. Any call may cross a process boundary, so every
 * method can throw RemoteException. Every ApkDownloadTask passed in or returned travels as a
 * Parcelable copy, not as a shared object.
 */
public interface IApkDownloadService extends IInterface {
   /**
    * Sent as transaction 16, with the task behind a 1 marker or a lone 0 marker for null; the
    * boolean result comes back as an int.
    */
   boolean cancelTask(ApkDownloadTask task) throws RemoteException;

   /**
    * Sent as transaction 17: the task with its presence marker, then the flag as an int of 1 or 0.
    * The one-argument overload is a separate call, transaction 8, and returns an int instead.
    */
   boolean enqueueTask(ApkDownloadTask task, boolean flag) throws RemoteException;

   /**
    * Sent as transaction 8. The int reply is returned unchanged from the remote implementation.
    */
   int enqueueTask(ApkDownloadTask task) throws RemoteException;

   /**
    * Transaction 5, with no arguments beyond the token; the reply is a typed list rebuilt into new
    * task objects on the calling side.
    */
   List<ApkDownloadTask> getDownloadingTasks() throws RemoteException;

   /**
    * Transaction 1 with the package name as a string; the int reply is passed back without change.
    */
   int getInstalledVersion(String packageName) throws RemoteException;

   /**
    * Transaction 3 with no arguments; the list reply is rebuilt the same way as
    * getDownloadingTasks.
    */
   List<ApkDownloadTask> getPendingTasks() throws RemoteException;

   /**
    * Transaction 7 with the id as an int; the reply carries a presence marker, so a null task from
    * the service arrives as null here too.
    */
   ApkDownloadTask getTask(int taskId) throws RemoteException;

   /**
    * Transaction 6 with the url as a string; like getTask, it returns null when the service wrote
    * a 0 marker.
    */
   ApkDownloadTask getTaskByUrl(String url) throws RemoteException;

   /**
    * Transaction 9; the task goes with a presence marker and an int status comes back.
    */
   int getTaskStatus(ApkDownloadTask task) throws RemoteException;

   /**
    * Transaction 4 with no arguments; it replies with a typed list like the other list queries.
    */
   List<ApkDownloadTask> getTaskList() throws RemoteException;

   /**
    * Transaction 13, sent as the string and then the int; the boolean reply is an int read as
    * nonzero for true.
    */
   boolean hasStatus(String packageName, int status) throws RemoteException;

   /**
    * Transaction 14 with the package name as a string and a boolean reply.
    */
   boolean isInstalled(String packageName) throws RemoteException;

   /**
    * Transaction 11 with the id as an int and a boolean reply.
    */
   boolean isTaskFinished(int taskId) throws RemoteException;

   /**
    * Transaction 12, sent with the same layout as isTaskFinished.
    */
   boolean isTaskPaused(int taskId) throws RemoteException;

   /**
    * Transaction 15; the task is sent with a presence marker and a boolean comes back.
    */
   boolean launchTask(ApkDownloadTask task) throws RemoteException;

   /**
    * Transaction 2 with a string argument and an int reply.
    */
   int queryStatus(String packageName) throws RemoteException;

   /**
    * Transaction 10, sent as the string followed by the int, the order the stub reads them in.
    */
   int queryStatusWithCode(String packageName, int code) throws RemoteException;

   /**
    * Sent as transaction 18 with the arguments written as int, int, long in this order. The stub
    * reads them back in the same order, so the parameter order cannot change on one side only.
    */
   boolean updateTask(int taskId, int status, long value) throws RemoteException;

   /**
    * Server-side base. A service subclasses this, implements the IApkDownloadService methods and returns it as
    * its binder. The codes 1 to 18 handled in onTransact must match the codes each Proxy method
    * passes to transact.
    */
   public abstract static class Stub extends Binder implements IApkDownloadService {
      public Stub() {
         // Registers this object under the interface descriptor, so that queryLocalInterface with
         // the same descriptor returns it in-process. The descriptor must be identical here, in
         // asInterface, in onTransact and in every Proxy method, or enforceInterface rejects the
         // call.
         this.attachInterface(this, decrypt_string.decrypt(new int[]{17061, 198, 202, 200, 139, 212, 212, 139, 192, 139, 198, 202, 200, 200, 139, 213, 201, 208, 194, 204, 203, 139, 196, 213, 206, 200, 196, 203, 196, 194, 192, 215, 139, 236, 225, 202, 210, 203, 201, 202, 196, 193, 246, 192, 215, 211, 204, 198, 192}));
      }

      /**
       * Turns a received binder into an IApkDownloadService. A null binder gives null. When the binder lives in
       * this process its local object is returned directly and calls skip parceling; otherwise a
       * Proxy wraps it.
       */
      public static IApkDownloadService asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            // Finds the object that a Stub constructor attached under this descriptor, but only
            // when the binder belongs to this process; a remote binder yields null here.
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{58955, 40, 36, 38, 101, 58, 58, 101, 46, 101, 40, 36, 38, 38, 101, 59, 39, 62, 44, 34, 37, 101, 42, 59, 32, 38, 42, 37, 42, 44, 46, 57, 101, 2, 15, 36, 60, 37, 39, 36, 42, 47, 24, 46, 57, 61, 34, 40, 46}));
            // The type check keeps an object registered under the same descriptor but of another
            // interface from being cast; in that case, or when the lookup gives null, every call
            // goes through a Proxy and is parceled.
            return localInterface != null && localInterface instanceof IApkDownloadService?(IApkDownloadService)localInterface:new IApkDownloadService.Stub.Proxy(binder);
         }
      }

      /**
       * Fallback that every Proxy method uses only when transact returns false, which means the
       * remote side did not handle the code. It stays null unless something assigns
       * Proxy.sDefaultImpl.
       */
      public static IApkDownloadService getDefaultImpl() {
         // Reads the Proxy's static field, so the value is shared by every proxy in the process,
         // not held per binder.
         return IApkDownloadService.Stub.Proxy.sDefaultImpl;
      }

      @Override
      public IBinder asBinder() {
         // The Stub is itself the Binder, so it returns itself; a Proxy instead returns the remote
         // binder it wraps.
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Built on every incoming call; the token each proxy writes first is checked against this
         // value in every case.
         String descriptor = decrypt_string.decrypt(new int[]{48693, 86, 90, 88, 27, 68, 68, 27, 80, 27, 86, 90, 88, 88, 27, 69, 89, 64, 82, 92, 91, 27, 84, 69, 94, 88, 84, 91, 84, 82, 80, 71, 27, 124, 113, 90, 66, 91, 89, 90, 84, 81, 102, 80, 71, 67, 92, 86, 80});
         // The interface transaction is answered with the descriptor
         if(code != IBinder.INTERFACE_TRANSACTION) {
            // These start as null so that a 0 presence marker from the caller passes null to the
            // implementation.
            ApkDownloadTask task = null;
            // Each of these three holders takes the task of certain cases; in every case they
            // start as null, so a 0 marker passes null on.
            ApkDownloadTask queuedTask = null;
            ApkDownloadTask targetTask = null;
            boolean result;
            int value;
            List list;
            int status;
            // Each case checks the token, reads the arguments in the order the matching Proxy
            // method wrote them, calls the service, and then writes the no-exception header
            // followed by the result.
            switch(code) {
            case 1:
               // enforceInterface consumes the token the proxy wrote first; when the token does
               // not match it throws a SecurityException, and no argument is read.
               data.enforceInterface(descriptor);
               // readString may give null when the caller sent a null name, and the service
               // receives it as null.
               value = this.getInstalledVersion(data.readString());
               // The header goes into the reply only after the service method has returned, so the
               // proxy's readException always finds it ahead of the result.
               reply.writeNoException();
               reply.writeInt(value);
               return true;
            case 2:
               data.enforceInterface(descriptor);
               value = this.queryStatus(data.readString());
               reply.writeNoException();
               reply.writeInt(value);
               return true;
            case 3:
               data.enforceInterface(descriptor);
               // A null list from the service is written by writeTypedList as a length of -1,
               // which createTypedArrayList on the proxy side turns back into null.
               list = this.getPendingTasks();
               reply.writeNoException();
               reply.writeTypedList(list);
               return true;
            case 4:
               data.enforceInterface(descriptor);
               list = this.getTaskList();
               reply.writeNoException();
               reply.writeTypedList(list);
               return true;
            case 5:
               data.enforceInterface(descriptor);
               list = this.getDownloadingTasks();
               reply.writeNoException();
               reply.writeTypedList(list);
               return true;
            case 6:
               data.enforceInterface(descriptor);
               task = this.getTaskByUrl(data.readString());
               reply.writeNoException();
               // A nullable Parcelable result is written as a 1 marker followed by the object, or
               // as a lone 0. The proxy reads the marker before deciding whether to build a task.
               // Flag 1 is the return-value flag for writeToParcel.
               if(task != null) {
                  reply.writeInt(1);
                  task.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 7:
               data.enforceInterface(descriptor);
               // The id is read as a plain int with no marker, matching the writeInt in
               // Proxy.getTask.
               task = this.getTask(data.readInt());
               reply.writeNoException();
               if(task != null) {
                  reply.writeInt(1);
                  task.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            case 8:
               data.enforceInterface(descriptor);
               // The caller writes 1 before a non-null task and 0 for null. The task body is
               // present only after a 1.
               if(data.readInt() != 0) {
                  // The task body follows the marker directly, so it must be read before anything
                  // else the caller wrote after it.
                  queuedTask = ApkDownloadTask.CREATOR.createFromParcel(data);
               }

               // The int from the service goes into the reply as it is, and
               // Proxy.enqueueTask(task) returns that same number.
               status = this.enqueueTask(queuedTask);
               reply.writeNoException();
               reply.writeInt(status);
               return true;
            case 9:
               data.enforceInterface(descriptor);
               if(data.readInt() != 0) {
                  task = ApkDownloadTask.CREATOR.createFromParcel(data);
               }

               // code is reused as a result holder from here on. The switch has already chosen the
               // case, so its original value is no longer read.
               code = this.getTaskStatus(task);
               reply.writeNoException();
               reply.writeInt(code);
               return true;
            case 10:
               data.enforceInterface(descriptor);
               // Java evaluates arguments from left to right, so the string is read before the
               // int, which matches the order the proxy wrote them in.
               code = this.queryStatusWithCode(data.readString(), data.readInt());
               reply.writeNoException();
               reply.writeInt(code);
               return true;
            case 11:
               data.enforceInterface(descriptor);
               result = this.isTaskFinished(data.readInt());
               reply.writeNoException();
               // Booleans cross the binder as ints, 1 for true and 0 for false. The proxy treats
               // any nonzero value as true.
               if(result) {
                  code = 1;
               } else {
                  code = 0;
               }

               reply.writeInt(code);
               return true;
            case 12:
               data.enforceInterface(descriptor);
               result = this.isTaskPaused(data.readInt());
               reply.writeNoException();
               if(result) {
                  code = 1;
               } else {
                  code = 0;
               }

               reply.writeInt(code);
               return true;
            case 13:
               data.enforceInterface(descriptor);
               // Left-to-right evaluation again reads the package name first and the status
               // second, as Proxy.hasStatus writes them.
               result = this.hasStatus(data.readString(), data.readInt());
               reply.writeNoException();
               if(result) {
                  code = 1;
               } else {
                  code = 0;
               }

               reply.writeInt(code);
               return true;
            case 14:
               data.enforceInterface(descriptor);
               result = this.isInstalled(data.readString());
               reply.writeNoException();
               if(result) {
                  code = 1;
               } else {
                  code = 0;
               }

               reply.writeInt(code);
               return true;
            case 15:
               data.enforceInterface(descriptor);
               if(data.readInt() != 0) {
                  targetTask = ApkDownloadTask.CREATOR.createFromParcel(data);
               }

               result = this.launchTask(targetTask);
               reply.writeNoException();
               if(result) {
                  code = 1;
               } else {
                  code = 0;
               }

               reply.writeInt(code);
               return true;
            case 16:
               data.enforceInterface(descriptor);
               if(data.readInt() != 0) {
                  targetTask = ApkDownloadTask.CREATOR.createFromParcel(data);
               }

               result = this.cancelTask(targetTask);
               reply.writeNoException();
               if(result) {
                  code = 1;
               } else {
                  code = 0;
               }

               reply.writeInt(code);
               return true;
            case 17:
               data.enforceInterface(descriptor);
               // The task and its marker come first and the flag second, matching
               // Proxy.enqueueTask(task, flag). Reading the flag first would consume the marker
               // instead.
               if(data.readInt() != 0) {
                  targetTask = ApkDownloadTask.CREATOR.createFromParcel(data);
               }

               // result takes the flag here and, a few steps later, the service's answer; any
               // nonzero int from the caller counts as true.
               result = false;
               if(data.readInt() != 0) {
                  result = true;
               }

               // The flag that was read is passed on first and then overwritten by the return
               // value, which the reply then encodes as 1 or 0.
               result = this.enqueueTask(targetTask, result);
               reply.writeNoException();
               if(result) {
                  code = 1;
               } else {
                  code = 0;
               }

               reply.writeInt(code);
               return true;
            case 18:
               data.enforceInterface(descriptor);
               // Arguments arrive as taskId, status, then a long. For example, updateTask(7, 3,
               // 1024L) arrives as readInt 7, readInt 3, readLong 1024.
               code = data.readInt();
               // value holds the status and code holds the task id, both taken from the parcel in
               // the order they were written.
               value = data.readInt();
               long longValue = data.readLong();
               result = this.updateTask(code, value, longValue);
               reply.writeNoException();
               // code is set back to 0 before the result is encoded, because it still holds the
               // task id read above.
               code = 0;
               if(result) {
                  code = 1;
               }

               reply.writeInt(code);
               return true;
            default:
               // Unknown codes go to Binder's own handling, which returns false for codes it does
               // not recognise. The caller's transact then returns false, and a proxy may fall
               // back to the default implementation.
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            // The interface query is answered with the descriptor alone, with no exception header.
            reply.writeString(descriptor);
            // Returning true tells the binder runtime that the interface query was handled.
            return true;
         }
      }

      /**
       * Client side of the interface: every method parcels its arguments, sends them through the
       * wrapped binder, waits for the reply and unpacks it, and falls back to the static default
       * when the remote leaves the code unhandled.
       */
      private static class Proxy implements IApkDownloadService {
         /**
          * Shared by all proxies in the process; read through Stub.getDefaultImpl.
          */
         public static IApkDownloadService sDefaultImpl;
         /**
          * The binder this proxy talks to; only the constructor sets it, and asBinder hands it
          * out.
          */
         private IBinder remote;

         /**
          * Created only by asInterface, and only when the binder has no local interface in this
          * process.
          */
         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public boolean cancelTask(ApkDownloadTask task) throws RemoteException {
            // Both parcels come from the system pool and go back to it in the finally block,
            // whether the call returns, delegates or throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{52737, 98, 110, 108, 47, 112, 112, 47, 100, 47, 98, 110, 108, 108, 47, 113, 109, 116, 102, 104, 111, 47, 96, 113, 106, 108, 96, 111, 96, 102, 100, 115, 47, 72, 69, 110, 118, 111, 109, 110, 96, 101, 82, 100, 115, 119, 104, 98, 100});

            boolean success;
            boolean result;
            try {
               // The token must be written first, because the stub's enforceInterface reads it
               // before any argument.
               data.writeInterfaceToken(descriptor);
               // The 1 or 0 marker lets the stub tell a null task from a present one before it
               // tries to read any task fields.
               if(task != null) {
                  data.writeInt(1);
                  // Flag 0 marks a request argument, unlike the return-value flag the stub uses in
                  // replies.
                  task.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 makes this a two-way call that waits for the reply. A false result means
               // the remote did not handle code 16. The call then goes to the default
               // implementation if one is set; otherwise the reply is read as usual.
               if(!this.remote.transact(16, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  // The fallback receives the same task object the caller gave, not a parceled
                  // copy; the return inside try still runs the finally block.
                  result = IApkDownloadService.Stub.getDefaultImpl().cancelTask(task);
                  return result;
               }

               // Rethrows an exception recorded by the remote side. It must run before readInt
               // because the stub writes the exception header ahead of the result.
               reply.readException();
               if(reply.readInt() != 0) {
                  success = true;
               } else {
                  success = false;
               }

               result = success;
            } finally {
               // Recycling in finally releases the parcels even when transact or readException
               // throws a RemoteException.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean enqueueTask(ApkDownloadTask task, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // This method writes the same token that the stub later checks in case 17.
            String descriptor = decrypt_string.decrypt(new int[]{25441, 2, 14, 12, 79, 16, 16, 79, 4, 79, 2, 14, 12, 12, 79, 17, 13, 20, 6, 8, 15, 79, 0, 17, 10, 12, 0, 15, 0, 6, 4, 19, 79, 40, 37, 14, 22, 15, 13, 14, 0, 5, 50, 4, 19, 23, 8, 2, 4});

            boolean success;
            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               if(task != null) {
                  data.writeInt(1);
                  task.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               int intValue;
               // The flag is sent as 1 or 0 after the task, giving the layout the stub reads for
               // code 17.
               if(flag) {
                  intValue = 1;
               } else {
                  intValue = 0;
               }

               data.writeInt(intValue);
               // The fallback receives both original arguments; its answer is returned directly,
               // without reading the reply.
               if(!this.remote.transact(17, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().enqueueTask(task, flag);
                  return result;
               }

               reply.readException();
               // intValue is reused for the reply because the flag has already been written.
               intValue = reply.readInt();
               if(intValue != 0) {
                  success = true;
               } else {
                  success = false;
               }

               result = success;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int enqueueTask(ApkDownloadTask task) throws RemoteException {
            // The one-argument enqueue also holds two pooled parcels, released in finally like
            // every other proxy method.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{26298, 217, 213, 215, 148, 203, 203, 148, 223, 148, 217, 213, 215, 215, 148, 202, 214, 207, 221, 211, 212, 148, 219, 202, 209, 215, 219, 212, 219, 221, 223, 200, 148, 243, 254, 213, 205, 212, 214, 213, 219, 222, 233, 223, 200, 204, 211, 217, 223});

            int result;
            try {
               data.writeInterfaceToken(descriptor);
               if(task != null) {
                  data.writeInt(1);
                  task.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // When the remote has no case for code 8 and a default exists, the default's int is
               // returned in place of a reply.
               if(!this.remote.transact(8, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().enqueueTask(task);
                  return result;
               }

               reply.readException();
               // No conversion is done: the int the service wrote, whatever it means, reaches the
               // caller unchanged.
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IBinder asBinder() {
            // Returning the wrapped binder lets a caller pass this proxy to another process, and
            // the target receives the original service binder.
            return this.remote;
         }

         @Override
         public List<ApkDownloadTask> getDownloadingTasks() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{46627, 64, 76, 78, 13, 82, 82, 13, 70, 13, 64, 76, 78, 78, 13, 83, 79, 86, 68, 74, 77, 13, 66, 83, 72, 78, 66, 77, 66, 68, 70, 81, 13, 106, 103, 76, 84, 77, 79, 76, 66, 71, 112, 70, 81, 85, 74, 64, 70});

            List result;
            try {
               data.writeInterfaceToken(descriptor);
               // No arguments follow the token; the stub's case 5 reads none either.
               if(!this.remote.transact(5, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().getDownloadingTasks();
                  return result;
               }

               reply.readException();
               // Rebuilds the list from the reply as new task objects. The result is null if the
               // remote wrote a null list.
               result = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int getInstalledVersion(String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{14071, 148, 152, 154, 217, 134, 134, 217, 146, 217, 148, 152, 154, 154, 217, 135, 155, 130, 144, 158, 153, 217, 150, 135, 156, 154, 150, 153, 150, 144, 146, 133, 217, 190, 179, 152, 128, 153, 155, 152, 150, 147, 164, 146, 133, 129, 158, 148, 146});

            int result;
            try {
               data.writeInterfaceToken(descriptor);
               // A null package name is written as a null string and arrives as null on the stub
               // side.
               data.writeString(packageName);
               // Same rule as the other methods, written the other way round. The reply is read
               // when the call was handled or no default exists; only otherwise does the call
               // delegate.
               if(this.remote.transact(1, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  // On this path either the remote handled code 1 or no default exists; in both
                  // cases the reply is read, and readException throws if the remote recorded an
                  // exception.
                  reply.readException();
                  result = reply.readInt();
                  return result;
               }

               // Reached only when transact returned false and a default exists, so the default
               // answers in place of the remote.
               result = IApkDownloadService.Stub.getDefaultImpl().getInstalledVersion(packageName);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<ApkDownloadTask> getPendingTasks() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{16934, 69, 73, 75, 8, 87, 87, 8, 67, 8, 69, 73, 75, 75, 8, 86, 74, 83, 65, 79, 72, 8, 71, 86, 77, 75, 71, 72, 71, 65, 67, 84, 8, 111, 98, 73, 81, 72, 74, 73, 71, 66, 117, 67, 84, 80, 79, 69, 67});

            List result;
            try {
               data.writeInterfaceToken(descriptor);
               if(!this.remote.transact(3, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().getPendingTasks();
                  return result;
               }

               reply.readException();
               result = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public ApkDownloadTask getTask(int taskId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{1437, 254, 242, 240, 179, 236, 236, 179, 248, 179, 254, 242, 240, 240, 179, 237, 241, 232, 250, 244, 243, 179, 252, 237, 246, 240, 252, 243, 252, 250, 248, 239, 179, 212, 217, 242, 234, 243, 241, 242, 252, 249, 206, 248, 239, 235, 244, 254, 248});

            ApkDownloadTask result;
            try {
               data.writeInterfaceToken(descriptor);
               // The id goes as a plain int, the only argument, which the stub's case 7 reads with
               // readInt.
               data.writeInt(taskId);
               if(this.remote.transact(7, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  // A 0 marker means the remote returned null, so no task is read from the reply.
                  if(reply.readInt() != 0) {
                     result = ApkDownloadTask.CREATOR.createFromParcel(reply);
                     return result;
                  }

                  // A 0 marker returns null without touching the rest of the reply, which then
                  // holds nothing more to read.
                  result = null;
                  return result;
               }

               // Delegation only happens when the remote has no case for code 7 and a default is
               // set.
               result = IApkDownloadService.Stub.getDefaultImpl().getTask(taskId);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public ApkDownloadTask getTaskByUrl(String url) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{50023, 4, 8, 10, 73, 22, 22, 73, 2, 73, 4, 8, 10, 10, 73, 23, 11, 18, 0, 14, 9, 73, 6, 23, 12, 10, 6, 9, 6, 0, 2, 21, 73, 46, 35, 8, 16, 9, 11, 8, 6, 3, 52, 2, 21, 17, 14, 4, 2});

            ApkDownloadTask result;
            try {
               data.writeInterfaceToken(descriptor);
               // The url is the only argument; the stub's case 6 reads it with one readString.
               data.writeString(url);
               if(this.remote.transact(6, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  if(reply.readInt() != 0) {
                     result = ApkDownloadTask.CREATOR.createFromParcel(reply);
                     return result;
                  }

                  result = null;
                  return result;
               }

               result = IApkDownloadService.Stub.getDefaultImpl().getTaskByUrl(url);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public List<ApkDownloadTask> getTaskList() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{25277, 222, 210, 208, 147, 204, 204, 147, 216, 147, 222, 210, 208, 208, 147, 205, 209, 200, 218, 212, 211, 147, 220, 205, 214, 208, 220, 211, 220, 218, 216, 207, 147, 244, 249, 210, 202, 211, 209, 210, 220, 217, 238, 216, 207, 203, 212, 222, 216});

            List result;
            try {
               data.writeInterfaceToken(descriptor);
               // Same rule as the other methods: the reply is read unless the code went unhandled
               // and a default exists.
               if(!this.remote.transact(4, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().getTaskList();
                  return result;
               }

               reply.readException();
               result = reply.createTypedArrayList(ApkDownloadTask.CREATOR);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int getTaskStatus(ApkDownloadTask task) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{8793, 58, 54, 52, 119, 40, 40, 119, 60, 119, 58, 54, 52, 52, 119, 41, 53, 44, 62, 48, 55, 119, 56, 41, 50, 52, 56, 55, 56, 62, 60, 43, 119, 16, 29, 54, 46, 55, 53, 54, 56, 61, 10, 60, 43, 47, 48, 58, 60});

            int result;
            try {
               // The task goes behind a presence marker, the layout the stub's case 9 reads before
               // calling getTaskStatus.
               data.writeInterfaceToken(descriptor);
               if(task != null) {
                  data.writeInt(1);
                  task.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if(!this.remote.transact(9, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().getTaskStatus(task);
                  return result;
               }

               reply.readException();
               // The status int is returned as the service wrote it, with no check of its range.
               result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean hasStatus(String packageName, int status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{63400, 203, 199, 197, 134, 217, 217, 134, 205, 134, 203, 199, 197, 197, 134, 216, 196, 221, 207, 193, 198, 134, 201, 216, 195, 197, 201, 198, 201, 207, 205, 218, 134, 225, 236, 199, 223, 198, 196, 199, 201, 204, 251, 205, 218, 222, 193, 203, 205});

            boolean success;
            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(packageName);
               // The string must go before the int: case 13 reads readString and then readInt, and
               // swapping them here would make it misread both.
               data.writeInt(status);
               if(this.remote.transact(13, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  // status is overwritten with the reply only on the path that returns, so the
                  // fallback below still receives the caller's original status.
                  status = reply.readInt();
                  if(status != 0) {
                     success = true;
                  } else {
                     success = false;
                  }

                  result = success;
                  return result;
               }

               result = IApkDownloadService.Stub.getDefaultImpl().hasStatus(packageName, status);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isInstalled(String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{2694, 229, 233, 235, 168, 247, 247, 168, 227, 168, 229, 233, 235, 235, 168, 246, 234, 243, 225, 239, 232, 168, 231, 246, 237, 235, 231, 232, 231, 225, 227, 244, 168, 207, 194, 233, 241, 232, 234, 233, 231, 226, 213, 227, 244, 240, 239, 229, 227});

            boolean success;
            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(packageName);
               // If the remote left code 14 unhandled and a default exists, the default answers;
               // otherwise the reply is read, even when it is empty.
               if(!this.remote.transact(14, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().isInstalled(packageName);
                  return result;
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  success = true;
               } else {
                  success = false;
               }

               result = success;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isTaskFinished(int taskId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{34095, 76, 64, 66, 1, 94, 94, 1, 74, 1, 76, 64, 66, 66, 1, 95, 67, 90, 72, 70, 65, 1, 78, 95, 68, 66, 78, 65, 78, 72, 74, 93, 1, 102, 107, 64, 88, 65, 67, 64, 78, 75, 124, 74, 93, 89, 70, 76, 74});

            boolean success;
            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               // The id goes as an int and is the only value that case 11 reads.
               data.writeInt(taskId);
               if(this.remote.transact(11, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  if(reply.readInt() != 0) {
                     success = true;
                  } else {
                     success = false;
                  }

                  result = success;
                  return result;
               }

               result = IApkDownloadService.Stub.getDefaultImpl().isTaskFinished(taskId);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isTaskPaused(int taskId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{28630, 181, 185, 187, 248, 167, 167, 248, 179, 248, 181, 185, 187, 187, 248, 166, 186, 163, 177, 191, 184, 248, 183, 166, 189, 187, 183, 184, 183, 177, 179, 164, 248, 159, 146, 185, 161, 184, 186, 185, 183, 178, 133, 179, 164, 160, 191, 181, 179});

            boolean success;
            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeInt(taskId);
               // Same layout as isTaskFinished, under code 12 instead of 11.
               if(!this.remote.transact(12, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().isTaskPaused(taskId);
                  return result;
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  success = true;
               } else {
                  success = false;
               }

               result = success;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean launchTask(ApkDownloadTask task) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{44661, 22, 26, 24, 91, 4, 4, 91, 16, 91, 22, 26, 24, 24, 91, 5, 25, 0, 18, 28, 27, 91, 20, 5, 30, 24, 20, 27, 20, 18, 16, 7, 91, 60, 49, 26, 2, 27, 25, 26, 20, 17, 38, 16, 7, 3, 28, 22, 16});

            boolean success;
            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               // With a null task only the 0 marker is written, and the stub passes null to
               // launchTask.
               if(task != null) {
                  data.writeInt(1);
                  task.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               if(!this.remote.transact(15, data, reply, 0) && IApkDownloadService.Stub.getDefaultImpl() != null) {
                  result = IApkDownloadService.Stub.getDefaultImpl().launchTask(task);
                  return result;
               }

               reply.readException();
               if(reply.readInt() != 0) {
                  success = true;
               } else {
                  success = false;
               }

               result = success;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int queryStatus(String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{40252, 95, 83, 81, 18, 77, 77, 18, 89, 18, 95, 83, 81, 81, 18, 76, 80, 73, 91, 85, 82, 18, 93, 76, 87, 81, 93, 82, 93, 91, 89, 78, 18, 117, 120, 83, 75, 82, 80, 83, 93, 88, 111, 89, 78, 74, 85, 95, 89});

            int result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(packageName);
               // Code 2 carries just the package name, as does code 1, but the stub sends it to
               // queryStatus, so the two codes cannot be swapped.
               if(this.remote.transact(2, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  result = reply.readInt();
                  return result;
               }

               result = IApkDownloadService.Stub.getDefaultImpl().queryStatus(packageName);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public int queryStatusWithCode(String packageName, int code) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{32686, 205, 193, 195, 128, 223, 223, 128, 203, 128, 205, 193, 195, 195, 128, 222, 194, 219, 201, 199, 192, 128, 207, 222, 197, 195, 207, 192, 207, 201, 203, 220, 128, 231, 234, 193, 217, 192, 194, 193, 207, 202, 253, 203, 220, 216, 199, 205, 203});

            int result;
            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(packageName);
               // Written as the string and then the int, matching the left-to-right reads in case
               // 10.
               data.writeInt(code);
               if(this.remote.transact(10, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  result = reply.readInt();
                  return result;
               }

               result = IApkDownloadService.Stub.getDefaultImpl().queryStatusWithCode(packageName, code);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean updateTask(int taskId, int status, long value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String descriptor = decrypt_string.decrypt(new int[]{2656, 3, 15, 13, 78, 17, 17, 78, 5, 78, 3, 15, 13, 13, 78, 16, 12, 21, 7, 9, 14, 78, 1, 16, 11, 13, 1, 14, 1, 7, 5, 18, 78, 41, 36, 15, 23, 14, 12, 15, 1, 4, 51, 5, 18, 22, 9, 3, 5});

            boolean success;
            boolean result;
            try {
               data.writeInterfaceToken(descriptor);
               // The three values go in as int, int and long; for example updateTask(7, 3, 1024L)
               // writes 7, 3 and then the 8-byte 1024, which case 18 reads back in that order.
               data.writeInt(taskId);
               data.writeInt(status);
               data.writeLong(value);
               if(this.remote.transact(18, data, reply, 0) || IApkDownloadService.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  // status is overwritten only on the returning path, so the fallback below still
                  // gets the caller's taskId, status and value unchanged.
                  status = reply.readInt();
                  if(status != 0) {
                     success = true;
                  } else {
                     success = false;
                  }

                  result = success;
                  return result;
               }

               // The fallback gets the caller's original three arguments, because status is
               // overwritten only on the path that returns from the reply.
               result = IApkDownloadService.Stub.getDefaultImpl().updateTask(taskId, status, value);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
