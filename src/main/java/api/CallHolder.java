package api;

import kotlin.LazyKt;
import lazy.SynchronizedLazy;
import retrofit2.Call;

public abstract class CallHolder {

    public static Call pendingCall;

    public static final SynchronizedLazy instance =
            LazyKt.b(AppStateProvider.stateLocation);

}
