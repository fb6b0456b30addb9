/*
 * Resolves lazily from a ViewModelStoreOwner. The listed modes return its viewModelStore; every
 * other mode returns its default creation extras, or CreationExtras.Empty if it has no default
 * factory.
 */
package contacts

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ViewModelStoreLambda(
		val image: Lazy<ViewModelStoreOwner>,
		val mode: Int)
	: Function0<Any?> {

	override fun invoke(): Any? {
		return when (mode) {
			12, 16, 20, 18, 10, 6, 22, 2, 4, 8, 0, 28, 26, 24, 14 ->
				image.value.viewModelStore
			else -> (image.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
				?: CreationExtras.Empty
		}
	}

}
