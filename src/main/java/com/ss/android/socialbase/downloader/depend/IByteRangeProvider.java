/*
 * Answers a query that takes two ints and returns a long, across a Binder boundary. Callers get an
 * instance from Stub.asInterface. A binder in the same process hands back its own object; any
 * other binder is wrapped in a Proxy that marshals each call into parcels. The Proxy writes the
 * interface token and both ints, sends transaction code 1, then reads an exception status and a
 * long. Stub.onTransact reads the same fields in the same order and calls the concrete
 * getSegmentLength, so the two sides must change together.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IByteRangeProvider extends IInterface {
	long getSegmentLength(int first, int second) throws RemoteException;

	public static abstract class Stub extends Binder implements IByteRangeProvider {
		private static class Proxy implements IByteRangeProvider {
			/**
			 * Static, so one fallback serves every Proxy of this interface; it is consulted only
			 * when transact returns false.
			 */
			public static IByteRangeProvider sDefaultImpl;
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
			public long getSegmentLength(int first, int second) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must match the descriptor that the receiving Stub passes to
					// enforceInterface, or that call throws and the transaction is rejected.
					data.writeInterfaceToken(decrypt_string.decrypt(new int[]{25963, 8, 4, 6, 69, 24, 24, 69, 10, 5, 15, 25, 4, 2, 15, 69, 24, 4, 8, 2, 10, 7, 9, 10, 24, 14, 69, 15, 4, 28, 5, 7, 4, 10, 15, 14, 25, 69, 15, 14, 27, 14, 5, 15, 69, 34, 57, 14, 31, 25, 18, 47, 14, 7, 10, 18, 63, 2, 6, 14, 42, 2, 15, 7, 40, 10, 7, 8, 30, 7, 10, 31, 4, 25}));
					data.writeInt(first);
					data.writeInt(second);
					// A false result means code 1 was not handled remotely, and the default
					// implementation answers if one is set; with none set, execution falls through
					// to reading the reply.
					if(this.remote.transact(1, data, reply, 0)) {
					}
					else if(Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getSegmentLength(first, second);
					}

					// The status is read before the long because onTransact writes
					// writeNoException ahead of writeLong, and a remote exception is rethrown
					// here.
					reply.readException();
					return reply.readLong();
				}
				finally {
					// Both parcels are recycled on every exit path, including the early return
					// through the default implementation and a thrown RemoteException.
					reply.recycle();
					data.recycle();
				}
			}
		}

		public Stub() {
			super();
			// Registering under the descriptor is what lets queryLocalInterface in asInterface
			// return this object directly to same-process callers.
			this.attachInterface(((IInterface)this), decrypt_string.decrypt(new int[]{6984, 43, 39, 37, 102, 59, 59, 102, 41, 38, 44, 58, 39, 33, 44, 102, 59, 39, 43, 33, 41, 36, 42, 41, 59, 45, 102, 44, 39, 63, 38, 36, 39, 41, 44, 45, 58, 102, 44, 45, 56, 45, 38, 44, 102, 1, 26, 45, 60, 58, 49, 12, 45, 36, 41, 49, 28, 33, 37, 45, 9, 33, 44, 36, 11, 41, 36, 43, 61, 36, 41, 60, 39, 58}));
		}

		@Override
		public IBinder asBinder() {
			return ((IBinder)this);
		}

		/**
		 * A null binder gives null. A local object that implements this interface is returned as
		 * is, which skips parcelling entirely; any other binder gets a fresh Proxy.
		 */
		public static IByteRangeProvider asInterface(IBinder binder) {
			if(binder == null) {
				return null;
			}

			IInterface iin = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{65205, 214, 218, 216, 155, 198, 198, 155, 212, 219, 209, 199, 218, 220, 209, 155, 198, 218, 214, 220, 212, 217, 215, 212, 198, 208, 155, 209, 218, 194, 219, 217, 218, 212, 209, 208, 199, 155, 209, 208, 197, 208, 219, 209, 155, 252, 231, 208, 193, 199, 204, 241, 208, 217, 212, 204, 225, 220, 216, 208, 244, 220, 209, 217, 246, 212, 217, 214, 192, 217, 212, 193, 218, 199}));
			if(iin != null && iin instanceof IByteRangeProvider) {
				return ((IByteRangeProvider)iin);
			}

			return new Proxy(binder);
		}

		public static IByteRangeProvider getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = decrypt_string.decrypt(new int[]{11523, 96, 108, 110, 45, 112, 112, 45, 98, 109, 103, 113, 108, 106, 103, 45, 112, 108, 96, 106, 98, 111, 97, 98, 112, 102, 45, 103, 108, 116, 109, 111, 108, 98, 103, 102, 113, 45, 103, 102, 115, 102, 109, 103, 45, 74, 81, 102, 119, 113, 122, 71, 102, 111, 98, 122, 87, 106, 110, 102, 66, 106, 103, 111, 64, 98, 111, 96, 118, 111, 98, 119, 108, 113});
			// Code 1 is the only method code; other codes go to the interface query or to Binder's
			// default handling.
			if(code != 1) {
				// INTERFACE_TRANSACTION is answered with the descriptor.
				if(code != IBinder.INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				}

				reply.writeString(descriptor);
				return true;
			}

			// This throws on a token mismatch before any argument is read; the arguments are then
			// taken in the Proxy's write order: first, then second.
			data.enforceInterface(descriptor);
			int first = data.readInt();
			int second = data.readInt();
			long result = this.getSegmentLength(first, second);
			reply.writeNoException();
			reply.writeLong(result);
			return true;
		}
	}

}
