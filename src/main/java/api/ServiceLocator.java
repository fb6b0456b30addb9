/*
 * Gives @NonNull-annotated access to a NetworkState held in a SynchronizedLazy built from
 * AppStateProvider.stateRating, with getClient casting the lazy value.
 */
package api;

import androidx.annotation.NonNull;

import lazy.SynchronizedLazy;
import app.network2.NetworkState;

public abstract class ServiceLocator {

    @NonNull
    public static NetworkState getClient() {
        return (NetworkState) instance.getValue();
    }

    public static final SynchronizedLazy instance =
            new SynchronizedLazy<>(AppStateProvider.stateRating);
}
