/*
 * Handles taps on the two confirm-booking buttons of a RideFragment's sheet, with actionType
 * choosing the button. Type 0 logs the book tap, sets bookingStep to 1 on the confirm screen's
 * view model and calls onNoBookingInfo. Every other value logs the cancel tap and calls
 * restoreSelectedCab and startTimeoutHandlers. Both paths call closeRideSheet last.
 */
package app.booking.confirm

import android.view.View
import app.analytics.trackFragmentClick
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment

class ConfirmBookingClickListener3(
    private val fragment: RideFragment,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                fragment.trackFragmentClick( "PinkTaxiConfirmBookingScreen", "BookPinkTaxiButton")
                val listener = fragment.confirmBookingListener
                if (listener != null) {
                    val confirmRideFragment = listener as RTConfirmYourRideFragment
                    val viewModel = confirmRideFragment.getViewModel()
                    viewModel.bookingStep = 1
                    confirmRideFragment.onNoBookingInfo()
                }
                // Runs even when no confirm-booking listener is set, so the sheet closes on either
                // button.
                fragment.closeRideSheet()
            }
            else -> {
                fragment.trackFragmentClick( "PinkTaxiConfirmBookingScreen", "CancelPinKTaxiSelected")
                val listener = fragment.confirmBookingListener
                if (listener != null) {
                    val confirmRideFragment = listener as RTConfirmYourRideFragment
                    confirmRideFragment.getViewModel().restoreSelectedCab()
                   confirmRideFragment.startTimeoutHandlers()
                }
                fragment.closeRideSheet()
            }
        }
    }
}
