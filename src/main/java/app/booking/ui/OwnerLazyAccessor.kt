/*
 * Returns, on demand, either the ViewModelStore or the default CreationExtras of a lazily obtained
 * ViewModelStoreOwner, with an integer fixed at construction choosing which one. The owner is
 * resolved only when invoke reads the Lazy, so building the accessor does not produce the owner;
 * it only has to be available once invoke runs.
 */
package app.booking.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerLazyAccessor(private val ownerLazy: Lazy<ViewModelStoreOwner>, private val kind: Int) :
  () -> Any? {
  /**
   * Even kinds from 0 through 28 yield the store, while odd kinds and any kind outside 0..28 go to
   * the extras branches. For example, 4 gives the store and 7 gives extras, while 30 and -2 fall
   * to else and also give extras.
   */
  override fun invoke(): Any? =
    when (kind) {
      // Reading value resolves the lazy owner here, so any failure in producing it surfaces from
      // invoke.
      0 -> ownerLazy.value.viewModelStore
      // An owner without a default factory yields CreationExtras.Empty rather than null, so the
      // extras branches never return null.
      1 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      2 -> ownerLazy.value.viewModelStore
      3 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      4 -> ownerLazy.value.viewModelStore
      5 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      6 -> ownerLazy.value.viewModelStore
      7 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      8 -> ownerLazy.value.viewModelStore
      9 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      10 -> ownerLazy.value.viewModelStore
      11 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      12 -> ownerLazy.value.viewModelStore
      13 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      14 -> ownerLazy.value.viewModelStore
      15 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      16 -> ownerLazy.value.viewModelStore
      17 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      18 -> ownerLazy.value.viewModelStore
      19 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      20 -> ownerLazy.value.viewModelStore
      21 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      22 -> ownerLazy.value.viewModelStore
      23 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      24 -> ownerLazy.value.viewModelStore
      25 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      26 -> ownerLazy.value.viewModelStore
      27 -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
      28 -> ownerLazy.value.viewModelStore
      else -> (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
