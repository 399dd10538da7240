package com.google.android.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class a implements IInterface{
	protected a(IBinder remote)
	{
		this.a = remote;
		this.b = decrypt_string.decrypt(new int[] 
				{ 58688, 35, 47, 45, 110, 39, 47, 47, 39, 44, 37, 110, 33, 46, 36, 50, 47, 41, 36, 110, 38, 41, 46, 51, 43, 57, 110, 37, 56, 52, 37, 50, 46, 33, 44, 50, 37, 38, 37, 50, 50, 37, 50, 110, 9, 7, 37, 52, 9, 46, 51, 52, 33, 44, 44, 18, 37, 38, 37, 50, 50, 37, 50, 19, 37, 50, 54, 41, 35, 37 });
	}
	protected final Parcel a()
	{
		Parcel localParcel = Parcel.obtain();
		localParcel.writeInterfaceToken(this.b);
		return localParcel;
	}
	@Override
	public final IBinder asBinder() {
		return this.a;
	}
	
	protected final Parcel b(Parcel paramParcel)
		    throws RemoteException
		  {
		    Parcel reply = Parcel.obtain();
		    try
		    {
		      this.a.transact(1, paramParcel, reply, 0);
		      reply.readException();
		      return reply;
		    }
		    catch (RuntimeException localRuntimeException)
		    {
		      reply.recycle();
		      throw localRuntimeException;
		    }
		    finally
		    {
		      paramParcel.recycle();
		    }
		  }
	private final IBinder a;
	private final String b;
}
