package app.place.db

/** Receives a resolved "latitude[,longitude]" with its address details, or a failure. */
interface ResultCallback {
    fun onSuccess(location: String, addressDetails: List<*>?)
    fun onFailure()
}
