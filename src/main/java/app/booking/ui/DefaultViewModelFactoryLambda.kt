/*
 * Supplies a ViewModelProvider.Factory through a zero-argument function object, so it can be
 * handed to anything expecting a Function0 producer. The store owner is resolved from the Lazy
 * only when invoke runs.
 */
package app.booking.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DefaultViewModelFactoryLambda(
    val fragment: Fragment,
    val storeOwnerLazy: Lazy<ViewModelStoreOwner>,
    val caseIndex: Int
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // Mọi nhánh đều dùng factory mặc định của owner nếu có, nếu không thì của fragment
        return when (caseIndex) {
            // When the owner lacks HasDefaultViewModelProviderFactory, the safe cast yields null,
            // so the fragment's own default factory is returned instead.
            0,
            1,
            2,
            3,
            4 -> (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory

            else -> (storeOwnerLazy.value as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }
}
