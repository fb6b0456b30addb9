package app.callbacks

/** A screen that shows a short message to the user. */
interface CabClearReceiver {
    fun showMessage(message: String?, isLong: Boolean)
}
