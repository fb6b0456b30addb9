/*
 * Exposes a SynchronizedLazy created from AppStateProvider.stateProfile through a static field.
 */
package api;

import lazy.SynchronizedLazy;

public abstract class LazyServiceHolder {

    public static final SynchronizedLazy instance =
            new SynchronizedLazy<>(AppStateProvider.stateProfile);

}
