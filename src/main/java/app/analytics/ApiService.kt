package app.analytics

import app.booking.callbacks.PlaceResultCallback
import com.prinorel.sytenor.repository.network.responses.RTPlace

/**
 * Hands a place found among the recent places to the booking's place callback.
 */
object ApiService {

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun loadRecentPlace(name: String?, description: String?, addressComponents: List<Any>?, callback: PlaceResultCallback) =
        callback.onPlacesResult(name, addressComponents as List<RTPlace>?)
}
