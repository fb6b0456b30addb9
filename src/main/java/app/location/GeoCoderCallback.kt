package app.location

/** The outcome of looking up an address line for a point with Android's Geocoder (see AddressResolver). */
interface GeoCoderCallback {
    fun onSuccess(address: String)

    fun onFailure(message: String)
}
