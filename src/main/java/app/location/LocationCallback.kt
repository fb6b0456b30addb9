package app.location

/**
 * The answers of a reverse-geocoding lookup for a booking address (PlaceResultCallback):
 * no recent place is stored for the point, the device geocoder failed, or it found an address line.
 */
interface LocationCallback {
    fun onLocationReady()

    fun onError(errorMessage: String)

    fun onFailure(str: String?)

    /** The same answers as the device geocoder (AddressResolver) gives them. */
    fun geoCoderCallback(): GeoCoderCallback = object : GeoCoderCallback {
        override fun onSuccess(address: String) = this@LocationCallback.onFailure(address)

        override fun onFailure(message: String) = onError(message)
    }
}
