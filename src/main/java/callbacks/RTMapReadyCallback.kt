package callbacks

/** The parent of an RTMapFragment hears here that the map is ready. */
interface RTMapReadyCallback {
    fun onMapReady()
}
