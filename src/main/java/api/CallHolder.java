/*
 * Keeps a shared pending Call and a SynchronizedLazy built from AppStateProvider.stateLocation.
 */
package api;

import lazy.SynchronizedLazy;
import retrofit2.Call;

public abstract class CallHolder {

    public static Call pendingCall;

    public static final SynchronizedLazy instance =
            new SynchronizedLazy<>(AppStateProvider.stateLocation);

}
