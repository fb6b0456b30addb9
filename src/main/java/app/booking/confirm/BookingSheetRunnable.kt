/*
 * Runs deferred work for the confirm-ride fragment, chosen by kind. Kind 0 acts on the fragment's
 * bottom sheet behavior only when it is non-null, and any other kind starts the radar animation.
 */
package app.booking.confirm

import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment

class BookingSheetRunnable(
    val fragment: RTConfirmYourRideFragment,
    val kind: Int,
) : Runnable {

    override fun run() {
        val f = fragment
        when (kind) {
            0 -> {
                val bottomSheetBehavior = f.bottomSheetBehavior
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.state = 3
                }
            }

            else -> {
                f.showRadarAnimation()
            }

        }
    }
}
