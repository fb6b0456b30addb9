/*
 * Owns the LoaderInfo entries in a SparseObjectArray and tears them down when the ViewModel is
 * cleared. onCleared cancels and abandons each loader, detaches its observer, unregisters the info
 * as listener and resets the loader's flags, then nulls every slot and sets size to zero.
 */
package loader;

import androidx.fragment.app.s0_2;
import androidx.lifecycle.ViewModel;

import collection.SparseObjectArray;
import app.callbacks.Loader;

/**
 * ViewModel that stores the {@link LoaderInfo} objects.
 */
public final class LoaderViewModel extends ViewModel {
    public static final s0_2 FACTORY =
            new s0_2(1);

    public final SparseObjectArray loaders =
            new SparseObjectArray();

    public boolean resetting = false;

    @Override
    public final void onCleared() {
        // Destroy every stored loader, then empty the array
        int size = loaders.size;
        for (int index = 0; index < size; index++) {
            LoaderInfo info = (LoaderInfo) loaders.values[index];
            Loader loader = info.loader;
            loader.cancelLoad();
            loader.abandoned = true;
            SignInObserver observer = info.observer;
            if (observer != null) {
                // Besides removing the observer, info.h clears the info's owner and observer
                // fields.
                info.h(observer);
            }
            LoaderInfo listener = loader.listener;
            // The loader must still point back at this exact info; a missing or different listener
            // throws rather than being cleared.
            if (listener == null) {
                throw new IllegalStateException("No listener register");
            }
            if (listener != info) {
                throw new IllegalArgumentException("Attempting to unregister the wrong listener");
            }
            loader.listener = null;
            if (observer != null) {
                boolean delivered = observer.delivered;
            }
            loader.reset = true;
            loader.started = false;
            loader.abandoned = false;
            loader.contentChanged = false;
        }
        // Slots are nulled after the loop so the array keeps its storage but drops its references.
        int count = loaders.size;
        Object[] values = loaders.values;
        for (int index = 0; index < count; index++) {
            values[index] = null;
        }
        loaders.size = 0;
    }


}
