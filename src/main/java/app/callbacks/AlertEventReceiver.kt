package app.callbacks

import android.os.Bundle

/** A screen that opens the booking rating and hears when it is closed. */
interface AlertEventReceiver {
    fun openBookingRating(bundle: Bundle?)
    fun onBookingRatingDismissed(bundle: Bundle?)
}
