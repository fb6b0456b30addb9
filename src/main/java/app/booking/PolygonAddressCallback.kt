package app.booking

/** The host of a PolygonAddressAdapter hears here which pickup point of a special area was chosen. */
interface PolygonAddressCallback {
    fun onSpecialAddressSelected(latitude: Double?, longitude: Double?)
}
