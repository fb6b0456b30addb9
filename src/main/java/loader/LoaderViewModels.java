package loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Creates {@link LoaderManagerImpl} instances for a LifecycleOwner.
 */
public abstract class LoaderViewModels {
    /**
     * Creates a new {@link LoaderManagerImpl} bound to the owner's ViewModelStore.
     */
    public static LoaderManagerImpl create(LifecycleOwner lifecycleOwner) {
        return new LoaderManagerImpl(lifecycleOwner, ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }
}
