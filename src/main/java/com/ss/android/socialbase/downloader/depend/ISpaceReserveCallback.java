/*
 * Signals completion back to a caller across Binder, with no arguments and no return value.
 * ISpaceReserver passes an object of this type as a binder. The receiving side turns that binder
 * back into a callback through asInterface, and calling notifyCompleted on the Proxy it gets sends
 * code 1 back to the object that created it. Stub.onTransact checks the token, runs the concrete
 * notifyCompleted, and replies with only an exception status.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface ISpaceReserveCallback extends IInterface {
	void notifyCompleted() throws RemoteException;

	public static abstract class Stub extends Binder implements ISpaceReserveCallback {
		private static class Proxy implements ISpaceReserveCallback {
			/**
			 * A static fallback shared by all Proxy instances, used when transact reports code 1
			 * as unhandled.
			 */
			public static ISpaceReserveCallback sDefaultImpl;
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
			public void notifyCompleted() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// Only the token is written, because the method has no parameters; it must
					// equal the descriptor the Stub enforces, or the call is rejected.
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{61475, 64, 76, 78, 13, 80, 80, 13, 66, 77, 71, 81, 76, 74, 71, 13, 80, 76, 64, 74, 66, 79, 65, 66, 80, 70, 13, 71, 76, 84, 77, 79, 76, 66, 71, 70, 81, 13, 71, 70, 83, 70, 77, 71, 13, 106, 103, 76, 84, 77, 79, 76, 66, 71, 103, 74, 80, 72, 112, 83, 66, 64, 70, 98, 74, 71, 79, 96, 66, 79, 79, 65, 66, 64, 72}));
					// Flag 0 makes the call synchronous, so the caller waits until the remote
					// notifyCompleted has run and its status has been written.
					if(this.remote.transact(1, data, reply, 0)) {
					}
					else if(Stub.getDefaultImpl() != null) {
						// The fallback receives the call when the remote side does not handle code
						// 1; returning at once skips reading a reply that was never filled.
						Stub.getDefaultImpl().notifyCompleted();
						return;
					}
					// Nothing follows the status because the method is void; an exception thrown
					// remotely surfaces here as a thrown exception.
					reply.readException();
				}
				finally {
					// Both parcels go back to the pool on every path out of the try block.
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			super();
			// With the descriptor attached, asInterface can hand same-process callers this object
			// directly.
			this.attachInterface(((IInterface)this), decrypt_string.decrypt(new int[]{1408, 227, 239, 237, 174, 243, 243, 174, 225, 238, 228, 242, 239, 233, 228, 174, 243, 239, 227, 233, 225, 236, 226, 225, 243, 229, 174, 228, 239, 247, 238, 236, 239, 225, 228, 229, 242, 174, 228, 229, 240, 229, 238, 228, 174, 201, 196, 239, 247, 238, 236, 239, 225, 228, 196, 233, 243, 235, 211, 240, 225, 227, 229, 193, 233, 228, 236, 195, 225, 236, 236, 226, 225, 227, 235}));
		}

		@Override
		public IBinder asBinder() {
			return ((IBinder)this);
		}

		/**
		 * A null binder maps to null, so a caller that passed no callback gets none back; a local
		 * implementation is returned without a Proxy.
		 */
		public static ISpaceReserveCallback asInterface(IBinder binder) {
			if(binder == null) {
				return null;
			}

			IInterface iin = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{29200, 115, 127, 125, 62, 99, 99, 62, 113, 126, 116, 98, 127, 121, 116, 62, 99, 127, 115, 121, 113, 124, 114, 113, 99, 117, 62, 116, 127, 103, 126, 124, 127, 113, 116, 117, 98, 62, 116, 117, 96, 117, 126, 116, 62, 89, 84, 127, 103, 126, 124, 127, 113, 116, 84, 121, 99, 123, 67, 96, 113, 115, 117, 81, 121, 116, 124, 83, 113, 124, 124, 114, 113, 115, 123}));
			if(iin != null && iin instanceof ISpaceReserveCallback) {
				return ((ISpaceReserveCallback)iin);
			}

			return new Proxy(binder);
		}

		/**
		 * Null unless Proxy.sDefaultImpl has been assigned.
		 */
		public static ISpaceReserveCallback getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = decrypt_string.decrypt(new int[]{37786, 249, 245, 247, 180, 233, 233, 180, 251, 244, 254, 232, 245, 243, 254, 180, 233, 245, 249, 243, 251, 246, 248, 251, 233, 255, 180, 254, 245, 237, 244, 246, 245, 251, 254, 255, 232, 180, 254, 255, 234, 255, 244, 254, 180, 211, 222, 245, 237, 244, 246, 245, 251, 254, 222, 243, 233, 241, 201, 234, 251, 249, 255, 219, 243, 254, 246, 217, 251, 246, 246, 248, 251, 249, 241});
			if(code != 1) {
				// IBinder.INTERFACE_TRANSACTION is answered with the descriptor string. Any other
				// unknown code falls back to Binder's own handling.
				if(code != IBinder.INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				}

				reply.writeString(descriptor);
				return true;
			}

			// The token is validated before the callback runs, so a mismatched caller cannot
			// trigger notifyCompleted.
			data.enforceInterface(descriptor);
			this.notifyCompleted();
			// The status is written only after notifyCompleted returns, which is when a
			// synchronous caller unblocks.
			reply.writeNoException();
			return true;
		}
	}

}
