/*
 * Sends two calls over a binder interface identified by the descriptor string: one reads a single
 * int from the reply Parcel, and the other writes an event's source, name, Bundle and timestamp
 * into an outgoing Parcel.
 */
package com.google.android.gms.internal.g;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ij extends a implements ii {
    ij(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final int a() throws RemoteException {
        Parcel reply = a(2, f_());
        int readInt = reply.readInt();
        // The reply is recycled only after its int has been read, returning the Parcel to the
        // pool.
        reply.recycle();
        return readInt;
    }

    @Override
    public final void a(String source, String eventName, Bundle params, long timestamp) throws RemoteException {
        Parcel data = f_();
        // The write order (two strings, the Bundle, then the long) must match the order the
        // receiving side reads the Parcel.
        data.writeString(source);
        data.writeString(eventName);
        as.a(data, params);
        data.writeLong(timestamp);
        b(1, data);
    }
}
