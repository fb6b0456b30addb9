/*
 * Holds a remote IBinder and returns it from asBinder. ReceiverServiceStub.asInterface sets the
 * binder field right after construction.
 */
package app.receiver;

import android.os.IBinder;

public final class ReceiverServiceProxy implements ReceiverService {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
