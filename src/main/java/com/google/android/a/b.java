package com.google.android.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class b extends Binder implements IInterface {
	@Override
	public final IBinder asBinder()
	{
		return this;
	}
	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		if(code>0x00FFFFFF)
		{
			if(super.onTransact(code, data, reply, flags))
			{
				return true;
			}
		}
		else {
			data.enforceInterface(getInterfaceDescriptor());
		}
		return a(code, data, reply);
	}
	
	protected b()
	{
		this.attachInterface(this, decrypt_string.decrypt(new int[] 
				{ 25078, 149, 153, 155, 216, 145, 153, 153, 145, 154, 147, 216, 151, 152, 146, 132, 153, 159, 146, 216, 144, 159, 152, 133, 157, 143, 216, 147, 142, 130, 147, 132, 152, 151, 154, 132, 147, 144, 147, 132, 132, 147, 132, 216, 191, 177, 147, 130, 191, 152, 133, 130, 151, 154, 154, 164, 147, 144, 147, 132, 132, 147, 132, 165, 147, 132, 128, 159, 149, 147 }));
	}
	
	// Subclasses handle the transaction; the base has no handler.
	protected boolean a(int code, Parcel data, Parcel reply)
			throws RemoteException {
		throw null;
	}
}
