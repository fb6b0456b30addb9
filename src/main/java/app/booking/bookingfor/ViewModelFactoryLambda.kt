/*
 * Builds a ViewModelProvider.Factory on demand as a function object, so the store owner is only
 * resolved when a factory is first requested.
 */
package app.booking.bookingfor

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Every caseIndex value, negatives included, reaches the same lookup.
 */
class ViewModelFactoryLambda(
    val fragment: Fragment,
    val storeOwnerLazy: Lazy<ViewModelStoreOwner>,
    val caseIndex: Int
) : () -> ViewModelProvider.Factory {

    // Prefer the owner's default factory, falling back to the fragment's own.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading storeOwnerLazy.value forces the lazy owner here; an owner lacking
        // HasDefaultViewModelProviderFactory casts to null and falls through to the fragment.
        return when (caseIndex) {
            in 0..28 -> (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
            else -> (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }
}
