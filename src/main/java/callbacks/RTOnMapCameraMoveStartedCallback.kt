package callbacks

/** The parent of an RTMapFragment hears here that the camera started moving (reason as GoogleMap gives it). */
interface RTOnMapCameraMoveStartedCallback {
    fun onCameraMoveStarted(reason: Int)
}
