/*
 * Turns a latitude and longitude into one English address line for a GeoCoderCallback, calling
 * onSuccess with the first address line or onFailure with a reason. On API 33 and above the lookup
 * goes through Geocoder's listener call and GeocodeResultListener reports later; below that the
 * blocking call runs on the caller's thread and the same checks run inline.
 */
package app.booking.callbacks

import android.content.Context
import android.location.Geocoder
import android.os.Build
import android.util.Log
import app.analytics.isNonEmptyList
import app.booking3.BookingConfig
import app.location.GeoCoderCallback
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.util.Locale

object AddressResolver {
    @JvmStatic
    fun resolveAddress(
        context: Context,
        latitude: Double,
        longitude: Double,
        callback: GeoCoderCallback
    ) {
        try {
            // With no geocoding backend nothing is attempted and onFailure comes at once.
            if (Geocoder.isPresent()) {
                val addresses = Ref.ObjectRef<Any?>()
                if (Build.VERSION.SDK_INT >= 33) {
                    val geocoder = Geocoder(context, Locale.ENGLISH)
                    val listener = GeocodeResultListener(addresses, callback)
                    // Requests at most one result and returns before it arrives, so the callback
                    // fires later from the listener.
                    geocoder.getFromLocation(latitude, longitude, 1, listener)
                } else {
                    val result = Geocoder(context, Locale.ENGLISH).getFromLocation(latitude, longitude, 1)
                    addresses.element = result
                    
                    if (result.isNonEmptyList()) {
                        val address = result?.get(0)
                        if (address != null) {
                            val line = address.getAddressLine(0)
                            // A null or blank line counts as failure, with the whole Address put
                            // in the message.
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
            } else {
                callback.onFailure("onFailure: Geocoder is not present in the device")
            }
        } catch (e: IOException) {
            callback.onFailure("Geo coder IOException : ${e.localizedMessage}")
            Log.e("Location Address From GeoCoder IO Exception caught : ", "${e.message} in device: ${BookingConfig.deviceInfo}")
        } catch (e: Exception) {
            callback.onFailure("Geo coder Exception caught : ${e.localizedMessage}")
            Log.e("Location Address From GeoCoder Exception caught : ", "${e.message} in device: ${BookingConfig.deviceInfo}")
        }
    }
}
