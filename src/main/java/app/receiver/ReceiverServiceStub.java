/*
 * Turns an IBinder into a ReceiverService. A null binder gives null. A binder that supplies a
 * local ReceiverService under the descriptor is returned as that object. Any other binder is
 * wrapped in a ReceiverServiceProxy.
 */
package app.receiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ReceiverServiceStub extends Binder implements ReceiverService {
    public static ReceiverService asInterface(IBinder binder) {
        if (binder == null) return null;

        IInterface iface = binder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
        // Both conditions are needed because a local interface registered under this descriptor
        // might not implement ReceiverService. Such a binder falls through to the proxy.
        if (iface != null && iface instanceof ReceiverService) {
            return (ReceiverService) iface;
        }

        ReceiverServiceProxy proxy = new ReceiverServiceProxy();
        proxy.binder = binder;
        return proxy;
    }
}
