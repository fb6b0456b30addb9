package app.booking.callbacks

data class LocationDetails constructor(
    var addressFetchedFrom: String? = null,
    var placeSelectionMethod: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var address: Pair<String?, String?>? = null,
    var placeName: String? = null,
    var description: String? = null,
    var addressComponents: List<Any>? = null,
    var suburbId: Int? = null
)
