package api;

import kotlin.LazyKt;
import lazy.SynchronizedLazy;

public abstract class ServiceRegistry {

    public static final SynchronizedLazy instance =
            LazyKt.b(AppStateProvider.stateCoupons);

}
