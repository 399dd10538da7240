/*
 * Answers a yes/no running query across Binder. Stub.asInterface returns the local object for
 * same-process binders and a Proxy otherwise. The Proxy sends code 1 carrying only the interface
 * token. Stub.onTransact calls the concrete isRunning and writes the answer as an int, 1 for true
 * and 0 for false. The Proxy reads the status first and then that int.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadStatus extends IInterface {
	boolean isRunning() throws RemoteException;

	public static abstract class Stub extends Binder implements IDownloadStatus {
		private static class Proxy implements IDownloadStatus {
			/**
			 * One static fallback shared by every Proxy, reached only when transact returns false.
			 */
			public static IDownloadStatus sDefaultImpl;
			private IBinder remote;

			Proxy(IBinder remote) {
				super();
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public boolean isRunning() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// false is the default result, which holds unless a nonzero int is read.
				boolean result = false;
				try {
					// The call sends no arguments, only this token; it must match the descriptor
					// the Stub enforces, or the transaction is rejected.
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{35544, 187, 183, 181, 246, 171, 171, 246, 185, 182, 188, 170, 183, 177, 188, 246, 171, 183, 187, 177, 185, 180, 186, 185, 171, 189, 246, 188, 183, 175, 182, 180, 183, 185, 188, 189, 170, 246, 188, 189, 168, 189, 182, 188, 246, 145, 156, 183, 175, 182, 180, 183, 185, 188, 153, 177, 188, 180, 145, 182, 172, 189, 170, 187, 189, 168, 172, 183, 170}));
					// A false return means the remote side did not handle code 1, and the fallback
					// answers if one is set; otherwise the reply is read as usual.
					if(this.remote.transact(1, data, reply, 0)) {
					}
					else if(Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isRunning();
					}

					reply.readException();
					// Any nonzero int counts as true, so a reply of 2 also gives true; only 0
					// gives false.
					int flag = reply.readInt() != 0 ? 1 : 0;
					if(flag != 0) {
						result = true;
					}

					return result;
				}
				finally {
					// Recycling in finally covers the fallback return and any thrown exception as
					// well as the normal path.
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			super();
			// Registration under the descriptor makes queryLocalInterface in asInterface find this
			// object for same-process callers.
			this.attachInterface(((IInterface)this), decrypt_string.decrypt(new int[]{36157, 94, 82, 80, 19, 78, 78, 19, 92, 83, 89, 79, 82, 84, 89, 19, 78, 82, 94, 84, 92, 81, 95, 92, 78, 88, 19, 89, 82, 74, 83, 81, 82, 92, 89, 88, 79, 19, 89, 88, 77, 88, 83, 89, 19, 116, 121, 82, 74, 83, 81, 82, 92, 89, 124, 84, 89, 81, 116, 83, 73, 88, 79, 94, 88, 77, 73, 82, 79}));
		}

		@Override
		public IBinder asBinder() {
			return ((IBinder)this);
		}

		/**
		 * Null in gives null out; a local implementation skips marshalling; any other binder is
		 * wrapped in a Proxy.
		 */
		public static IDownloadStatus asInterface(IBinder binder) {
			if(binder == null) {
				return null;
			}

			IInterface iin = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{60373, 182, 186, 184, 251, 166, 166, 251, 180, 187, 177, 167, 186, 188, 177, 251, 166, 186, 182, 188, 180, 185, 183, 180, 166, 176, 251, 177, 186, 162, 187, 185, 186, 180, 177, 176, 167, 251, 177, 176, 165, 176, 187, 177, 251, 156, 145, 186, 162, 187, 185, 186, 180, 177, 148, 188, 177, 185, 156, 187, 161, 176, 167, 182, 176, 165, 161, 186, 167}));
			if(iin != null && iin instanceof IDownloadStatus) {
				return ((IDownloadStatus)iin);
			}

			return new Proxy(binder);
		}

		public static IDownloadStatus getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = decrypt_string.decrypt(new int[]{23690, 233, 229, 231, 164, 249, 249, 164, 235, 228, 238, 248, 229, 227, 238, 164, 249, 229, 233, 227, 235, 230, 232, 235, 249, 239, 164, 238, 229, 253, 228, 230, 229, 235, 238, 239, 248, 164, 238, 239, 250, 239, 228, 238, 164, 195, 206, 229, 253, 228, 230, 229, 235, 238, 203, 227, 238, 230, 195, 228, 254, 239, 248, 233, 239, 250, 254, 229, 248});
			if(code != 1) {
				// INTERFACE_TRANSACTION is answered with the descriptor.
				if(code != IBinder.INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				}

				reply.writeString(descriptor);
				return true;
			}

			// The token check runs before isRunning is called, so a caller with a mismatched
			// descriptor never triggers the query.
			data.enforceInterface(descriptor);
			boolean running = this.isRunning();
			reply.writeNoException();
			// The status goes first and the int second, the same order in which the Proxy calls
			// readException and readInt.
			reply.writeInt(running ? 1 : 0);
			return true;
		}
	}

}
