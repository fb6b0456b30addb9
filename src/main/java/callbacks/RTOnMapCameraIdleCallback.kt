package callbacks

/** The parent of an RTMapFragment hears here that the camera stopped moving. */
interface RTOnMapCameraIdleCallback {
    fun onCameraIdle()
}
