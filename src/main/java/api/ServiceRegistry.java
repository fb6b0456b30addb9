/*
 * Shares one SynchronizedLazy created from AppStateProvider.stateCoupons through a static field.
 */
package api;

import lazy.SynchronizedLazy;

public abstract class ServiceRegistry {

    public static final SynchronizedLazy instance =
            new SynchronizedLazy<>(AppStateProvider.stateCoupons);

}
