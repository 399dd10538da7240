/*
 * Delivers a failure notification (a DownloadInfo, a BaseException and an int) to a listener in
 * another process over Binder. Stub.asInterface picks the local listener object or a Proxy. The
 * Proxy flattens the arguments into a parcel, putting a 1/0 presence flag before each Parcelable
 * so that null survives the trip, and sends code 1 with flag 0, so the caller blocks until the
 * reply arrives. Stub.onTransact reverses the steps in the same order, rebuilds the objects
 * through their CREATOR fields, calls onFailed, and replies with only an exception status.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadFailedListener extends IInterface {
	void onFailed(DownloadInfo info, BaseException exception, int value) throws RemoteException;

	public static abstract class Stub extends Binder implements IDownloadFailedListener {
		private static class Proxy implements IDownloadFailedListener {
			/**
			 * Static fallback shared by every Proxy of this interface, used only when transact
			 * returns false.
			 */
			public static IDownloadFailedListener sDefaultImpl;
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
			public void onFailed(DownloadInfo info, BaseException exception, int value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must match the descriptor that onTransact enforces on the
					// receiving side, or the call is rejected before any argument is read.
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{26353, 146, 158, 156, 223, 130, 130, 223, 144, 159, 149, 131, 158, 152, 149, 223, 130, 158, 146, 152, 144, 157, 147, 144, 130, 148, 223, 149, 158, 134, 159, 157, 158, 144, 149, 148, 131, 223, 149, 148, 129, 148, 159, 149, 223, 184, 181, 158, 134, 159, 157, 158, 144, 149, 176, 152, 149, 157, 181, 148, 129, 148, 159, 149}));
					// A present object is written as flag 1 followed by its own parcel form, and
					// null as 0 alone. For example, a null info and a non-null exception produce
					// 0, then 1 and the exception fields, then value.
					if(info != null) {
						data.writeInt(1);
						info.writeToParcel(data, 0);
					}
					else {
						data.writeInt(0);
					}

					if(exception != null) {
						data.writeInt(1);
						exception.writeToParcel(data, 0);
					}
					else {
						data.writeInt(0);
					}

					// value goes last, after both optional objects, matching the read order in
					// onTransact.
					data.writeInt(value);
					// When transact reports the code as unhandled and a fallback exists, the
					// fallback receives the same original arguments, and the return skips
					// readException because nothing filled the reply.
					if(this.remote.transact(1, data, reply, 0)) {
					}
					else if(Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().onFailed(info, exception, value);
						return;
					}

					// Only the status is read, since onFailed returns void; an exception raised
					// remotely is rethrown here in the caller.
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			super();
			// Attaching under the descriptor lets asInterface return this object directly to
			// same-process callers instead of building a Proxy.
			this.attachInterface(((IInterface)this), decrypt_string.decrypt(new int[]{39950, 109, 97, 99, 32, 125, 125, 32, 111, 96, 106, 124, 97, 103, 106, 32, 125, 97, 109, 103, 111, 98, 108, 111, 125, 107, 32, 106, 97, 121, 96, 98, 97, 111, 106, 107, 124, 32, 106, 107, 126, 107, 96, 106, 32, 71, 74, 97, 121, 96, 98, 97, 111, 106, 79, 103, 106, 98, 74, 107, 126, 107, 96, 106}));
		}

		@Override
		public IBinder asBinder() {
			return ((IBinder)this);
		}

		/**
		 * A null binder gives null; a local implementation is returned without parcelling; any
		 * other binder is wrapped in a new Proxy.
		 */
		public static IDownloadFailedListener asInterface(IBinder binder) {
			if(binder == null) {
				return null;
			}

			IInterface iin = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{8912, 179, 191, 189, 254, 163, 163, 254, 177, 190, 180, 162, 191, 185, 180, 254, 163, 191, 179, 185, 177, 188, 178, 177, 163, 181, 254, 180, 191, 167, 190, 188, 191, 177, 180, 181, 162, 254, 180, 181, 160, 181, 190, 180, 254, 153, 148, 191, 167, 190, 188, 191, 177, 180, 145, 185, 180, 188, 148, 181, 160, 181, 190, 180}));
			if(iin != null && iin instanceof IDownloadFailedListener) {
				return ((IDownloadFailedListener)iin);
			}

			return new Proxy(binder);
		}

		public static IDownloadFailedListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = decrypt_string.decrypt(new int[]{12951, 244, 248, 250, 185, 228, 228, 185, 246, 249, 243, 229, 248, 254, 243, 185, 228, 248, 244, 254, 246, 251, 245, 246, 228, 242, 185, 243, 248, 224, 249, 251, 248, 246, 243, 242, 229, 185, 243, 242, 231, 242, 249, 243, 185, 222, 211, 248, 224, 249, 251, 248, 246, 243, 214, 254, 243, 251, 211, 242, 231, 242, 249, 243});
			if(code != 1) {
				// IBinder.INTERFACE_TRANSACTION replies with the descriptor.
				if(code != IBinder.INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				}

				reply.writeString(descriptor);
				return true;
			}

			data.enforceInterface(descriptor);
			// A zero flag yields null without consuming more of the parcel, so the next readInt
			// lands on the exception's flag.
			DownloadInfo info = data.readInt() == 0 ? null : DownloadInfo.CREATOR.createFromParcel(data);
			BaseException exception = data.readInt() == 0 ? null : BaseException.CREATOR.createFromParcel(data);
			int value = data.readInt();
			// The listener runs before the reply is written, so a blocking onFailed also blocks
			// the remote caller, which waits on the synchronous transact.
			this.onFailed(info, exception, value);
			reply.writeNoException();
			return true;
		}
	}

}
