package app.callbacks

/** A screen that can cover itself with a loading overlay. */
interface BookingAlertReceiver {
    fun showLoadingOverlay()
    fun hideLoadingOverlay()
}
