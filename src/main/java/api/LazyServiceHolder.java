package api;

import kotlin.LazyKt;
import lazy.SynchronizedLazy;

public abstract class LazyServiceHolder {

    public static final SynchronizedLazy instance =
            LazyKt.b(AppStateProvider.stateProfile);

}
