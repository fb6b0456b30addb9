/*
 * Resolves app-wide objects for Kotlin lazy delegates. Each instance is a no-argument function
 * whose index decides what invoke returns, and callers pass the companion instances to lazy(...),
 * so each lookup runs once on first access.
 */
package api

import com.prinorel.sytenor.common.RTApplication

class AppStateProvider(@JvmField val index: Int) : Function0<Any?> {
  companion object {
    @JvmField
    val stateDefault = AppStateProvider(0)
    @JvmField
    val stateCabs = AppStateProvider(1)
    @JvmField
    val stateRideNow = AppStateProvider(2)
    @JvmField
    val stateBooking = AppStateProvider(3)
    @JvmField
    val stateProfile = AppStateProvider(4)
    @JvmField
    val stateLocation = AppStateProvider(5)
    @JvmField
    val stateRoute = AppStateProvider(6)
    @JvmField
    val stateInvoice = AppStateProvider(7)
    @JvmField
    val stateRating = AppStateProvider(8)
    @JvmField
    val stateSupport = AppStateProvider(9)
    @JvmField
    val stateCoupons = AppStateProvider(10)
    @JvmField
    val stateSos = AppStateProvider(11)
    @JvmField
    val stateFallback = AppStateProvider(12)
  }
  
  override operator fun invoke(): Any {
    // Only indices 0 and 1 differ. Every other instance, such as stateRideNow (2) or stateSos
    // (11), returns apiManager just like stateDefault.
    when (this.index) {
      0 -> return RTApplication.getInstance().apiManager
      1 -> return RTApplication.getInstance().preferences
      else -> return RTApplication.getInstance().apiManager
    }
  }
}
