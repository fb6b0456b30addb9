/*
 * Receives the asynchronous Geocoder result on API 33 and above and applies the same checks as
 * AddressResolver's blocking path, handing the first address line to onSuccess or a reason to
 * onFailure.
 */
package app.booking.callbacks

import android.location.Address
import android.location.Geocoder
import app.analytics.isNonEmptyList
import app.location.GeoCoderCallback
import kotlin.jvm.internal.Ref

class GeocodeResultListener(
    val addresses: Ref.ObjectRef<Any?>,
    val callback: GeoCoderCallback
) : Geocoder.GeocodeListener {

    override fun onGeocode(results: MutableList<Address>) {
        // Stores the list in the holder shared with AddressResolver before any callback runs.
        addresses.element = results
        if (results.isNonEmptyList()) {
            val address: Address? = results[0]
            if (address != null) {
                val line = address.getAddressLine(0)
                // Blank lines fail with the Address itself in the message.
                if (line != null && !line.isBlank()) {
                    callback.onSuccess(line)
                } else {
                    callback.onFailure("onFailure: $address")
                }
            } else {
                callback.onFailure("onFailure: Location address is empty ")
            }
        } else {
            callback.onFailure("onFailure: An empty list if there no backend service in the platform")
        }
    }
}
