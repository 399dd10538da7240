/*
 * Forwards a request carrying two longs and a completion callback to another process and returns
 * whether it was accepted. Stub.asInterface chooses between the local object and a Proxy. The
 * Proxy writes the token, both longs and the callback's binder, then sends code 1. Stub.onTransact
 * reads the values back in that order, turns the binder back into an ISpaceReserveCallback through
 * asInterface, and calls the concrete reserveSpace. The boolean result travels back as an int
 * after the exception status.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface ISpaceReserver extends IInterface {
	boolean reserveSpace(long first, long second, ISpaceReserveCallback callback) throws RemoteException;

	public static abstract class Stub extends Binder implements ISpaceReserver {
		private static class Proxy implements ISpaceReserver {
			/**
			 * A static fallback shared by all Proxy instances, reached only when transact returns
			 * false.
			 */
			public static ISpaceReserver sDefaultImpl;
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
			public boolean reserveSpace(long first, long second, ISpaceReserveCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// false unless the reply carries a nonzero int.
				boolean result = false;
				try {
					// The token must match the descriptor that onTransact enforces, or the
					// receiver rejects the call before reading the longs.
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{5466, 57, 53, 55, 116, 41, 41, 116, 59, 52, 62, 40, 53, 51, 62, 116, 41, 53, 57, 51, 59, 54, 56, 59, 41, 63, 116, 62, 53, 45, 52, 54, 53, 59, 62, 63, 40, 116, 62, 63, 42, 63, 52, 62, 116, 19, 30, 53, 45, 52, 54, 53, 59, 62, 30, 51, 41, 49, 9, 42, 59, 57, 63, 27, 51, 62, 54, 18, 59, 52, 62, 54, 63, 40}));
					data.writeLong(first);
					data.writeLong(second);
					// The callback travels as a binder reference, not a copy, so the receiver can
					// call back into this process. A null callback writes a null binder, which
					// readStrongBinder and asInterface on the other side turn back into null.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// When the remote side does not handle code 1, the fallback receives the
					// original arguments, including the local callback object, and its answer is
					// returned directly.
					if(this.remote.transact(1, data, reply, 0)) {
					}
					else if(Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().reserveSpace(first, second, callback);
					}

					reply.readException();
					// Any nonzero value counts as true; onTransact writes 1 for true and 0 for
					// false.
					if(reply.readInt() != 0) {
						result = true;
					}

					return result;
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			super();
			// The descriptor attached here is what asInterface queries, so same-process callers
			// receive this object without a Proxy.
			this.attachInterface(((IInterface)this), decrypt_string.decrypt(new int[]{44670, 29, 17, 19, 80, 13, 13, 80, 31, 16, 26, 12, 17, 23, 26, 80, 13, 17, 29, 23, 31, 18, 28, 31, 13, 27, 80, 26, 17, 9, 16, 18, 17, 31, 26, 27, 12, 80, 26, 27, 14, 27, 16, 26, 80, 55, 58, 17, 9, 16, 18, 17, 31, 26, 58, 23, 13, 21, 45, 14, 31, 29, 27, 63, 23, 26, 18, 54, 31, 16, 26, 18, 27, 12}));
		}

		@Override
		public IBinder asBinder() {
			return ((IBinder)this);
		}

		/**
		 * A null binder yields null; a local implementation is returned directly; any other binder
		 * becomes a Proxy.
		 */
		public static ISpaceReserver asInterface(IBinder binder) {
			if(binder == null) {
				return null;
			}

			IInterface iin = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{27360, 131, 143, 141, 206, 147, 147, 206, 129, 142, 132, 146, 143, 137, 132, 206, 147, 143, 131, 137, 129, 140, 130, 129, 147, 133, 206, 132, 143, 151, 142, 140, 143, 129, 132, 133, 146, 206, 132, 133, 144, 133, 142, 132, 206, 169, 164, 143, 151, 142, 140, 143, 129, 132, 164, 137, 147, 139, 179, 144, 129, 131, 133, 161, 137, 132, 140, 168, 129, 142, 132, 140, 133, 146}));
			if(iin != null && iin instanceof ISpaceReserver) {
				return ((ISpaceReserver)iin);
			}

			return new Proxy(binder);
		}

		public static ISpaceReserver getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = decrypt_string.decrypt(new int[]{62456, 155, 151, 149, 214, 139, 139, 214, 153, 150, 156, 138, 151, 145, 156, 214, 139, 151, 155, 145, 153, 148, 154, 153, 139, 157, 214, 156, 151, 143, 150, 148, 151, 153, 156, 157, 138, 214, 156, 157, 136, 157, 150, 156, 214, 177, 188, 151, 143, 150, 148, 151, 153, 156, 188, 145, 139, 147, 171, 136, 153, 155, 157, 185, 145, 156, 148, 176, 153, 150, 156, 148, 157, 138});
			if(code != 1) {
				// INTERFACE_TRANSACTION is answered with the descriptor.
				if(code != IBinder.INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				}

				reply.writeString(descriptor);
				return true;
			}

			// The token is checked before the two longs are read, in the order the Proxy wrote
			// them.
			data.enforceInterface(descriptor);
			long first = data.readLong();
			long second = data.readLong();
			// A callback from a remote caller becomes a Proxy, while one from this process comes
			// back as the original object, so both can be invoked the same way.
			ISpaceReserveCallback callback = ISpaceReserveCallback.Stub.asInterface(data.readStrongBinder());
			boolean result = this.reserveSpace(first, second, callback);
			reply.writeNoException();
			// The result follows writeNoException, mirroring the Proxy's readException followed by
			// readInt.
			reply.writeInt(result ? 1 : 0);
			return true;
		}
	}

}
