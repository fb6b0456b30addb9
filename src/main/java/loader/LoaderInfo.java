package loader;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.C_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.callbacks.Loader;

/**
 * Holds the state of a single loader and passes its results on to an observer.
 */
public final class LoaderInfo extends C_2 {
    public final Bundle args;
    public final int loaderId;
    public final Loader loader; // The Loader used to load the data.
    public Loader pendingLoader; // Non-null when we have a pending loader


    public SignInObserver observer;
    public LifecycleOwner viewModelOwner;

    {
        this.loaderId = 0;
        this.args = null;
    }

    public LoaderInfo(@NonNull Loader loader) {
        this.loader = loader;
        this.pendingLoader = null;
        // Register this object as the loader's only listener
        if (loader.listener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        loader.listener = this;
        loader.id = 0;
    }

    @Override
    public final void f() {
        // Mark the loader as started and begin loading
        loader.started = true;
        loader.reset = false;
        loader.abandoned = false;
        loader.semaphore.drainPermits();
        loader.load();
    }

    @Override
    public final void g() {
        loader.started = false;
    }

    @Override
    public final void h(Observer observer) {
        super.h(observer);
        viewModelOwner = null;
        this.observer = null;
    }

    @Override
    public final void i(Object data) {
        super.i(data);
        if (pendingLoader != null) {
            pendingLoader.reset = true;
            pendingLoader.started = false;
            pendingLoader.abandoned = false;
            pendingLoader.contentChanged = false;
            pendingLoader = null;
        }
    }

    public final void redeliverResult() {
        LifecycleOwner owner = viewModelOwner;
        SignInObserver o = observer;
        if (owner != null && o != null) {
            // Remove the current observer
            super.h(o);
            // And re-register it with the owner
            e(owner, o);
        }
    }

    @NonNull
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(loaderId);
        sb.append(" : ");
        Class<?> clazz = loader.getClass();
        sb.append(clazz.getSimpleName());
        sb.append("{");
        sb.append(Integer.toHexString(System.identityHashCode(clazz)));
        sb.append("}}");
        return sb.toString();
    }
}
