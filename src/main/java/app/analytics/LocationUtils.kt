package app.analytics

import app.booking.callbacks.LocationDetails

/**
 * Checks on the places a booking is made for.
 */
object LocationUtils {

    /** Whether [details] has both a latitude and a longitude. */
    @JvmStatic
    fun hasCoordinates(details: LocationDetails?): Boolean =
        !details?.latitude.isNullOrBlank() && !details?.longitude.isNullOrBlank()

    @JvmStatic
    fun isValid(details: LocationDetails?): Boolean = hasCoordinates(details)

    @JvmStatic
    fun isValidAddress(details: LocationDetails?): Boolean = hasCoordinates(details)

    /** Whether a place of [locationType] is chosen inside a special polygon (the pickup). */
    @JvmStatic
    fun isSpecialLocationType(locationType: String?): Boolean = isPickupStop(AppUtils.parseStopType(locationType))
}
