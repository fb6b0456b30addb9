package api;

import androidx.annotation.NonNull;

import kotlin.LazyKt;
import lazy.SynchronizedLazy;
import app.network2.NetworkState;

public abstract class ServiceLocator {

    @NonNull
    public static NetworkState getClient() {
        return (NetworkState) instance.getValue();
    }

    public static final SynchronizedLazy instance =
            LazyKt.b(AppStateProvider.stateRating);
}
