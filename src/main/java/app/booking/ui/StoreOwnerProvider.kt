/*
 * Adapts an owner-producing function to a function type, calling the producer again on each
 * invoke.
 */
package app.booking.ui

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
  () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
