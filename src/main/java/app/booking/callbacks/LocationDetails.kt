/*
 * Mutable holder for one chosen location; every field is nullable and defaults to null, and
 * @JvmField ones are plain fields to Java.
 */
package app.booking.callbacks

data class LocationDetails constructor(
    @JvmField
    var addressFetchedFrom: String? = null,
    var placeSelectionMethod: String? = null,
    @JvmField
    var latitude: String? = null,
    @JvmField
    var longitude: String? = null,
    @JvmField
    var address: Pair<String?, String?>? = null,
    var placeName: String? = null,
    var description: String? = null,
    var addressComponents: List<Any>? = null,
    var suburbId: Int? = null
)
