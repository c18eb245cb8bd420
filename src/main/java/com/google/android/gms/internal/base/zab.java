/*
 * Binder base that is its own IInterface: the constructor attaches the descriptor, asBinder
 * returns this, and onTransact routes calls to dispatchTransaction, which subclasses override and
 * which declines with false here.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface
{
	private static zad zac = null;
	
	protected zab(String ifStr)
	{
		attachInterface(this, ifStr);
	}
	
	@Override
	public IBinder asBinder()
	{
		return this;
	}
	
	protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		return false;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		boolean successful = false;

		// codes up to IBinder.LAST_CALL_TRANSACTION belong to this interface
		if (code <= IBinder.LAST_CALL_TRANSACTION)
		{
			// Throws SecurityException on a mismatched token; otherwise successful stays false and
			// the call goes on to dispatchTransaction.
			data.enforceInterface(getInterfaceDescriptor());
		}
		else
		{
			successful = super.onTransact(code, data, reply, flags);
		}
		
		if (!successful)
		{
			return this.dispatchTransaction(code,  data,  reply,  flags);
		}
		
		return true; 
	}
}
