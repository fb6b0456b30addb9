/*
 * Binder proxy that passes the remote binder, interface descriptor and invocation mode unchanged
 * to RemoteMapCreator. It adds no behaviour of its own.
 */
package app.location2;

import android.os.IBinder;

import app.ipc.RemoteMapCreator;

public final class LocationApiClientProxy extends RemoteMapCreator {
    public LocationApiClientProxy(IBinder remote, String interfaceDescriptor, int invocationMode) {
        super(remote, interfaceDescriptor, invocationMode);
    }
}
