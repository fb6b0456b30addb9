package app.booking

/** The host of a PolygonAddressAdapter hears here which pickup point of a special area was chosen. */
interface PolygonAddressCallback {
    fun onSpecialAddressSelected(latitude: Double?, longitude: Double?)

    /** A row click of the adapter (ClickListener kind 2) reports the point here. */
    fun onLocationSelected(latitude: Double?, longitude: Double?) = onSpecialAddressSelected(latitude, longitude)
}
