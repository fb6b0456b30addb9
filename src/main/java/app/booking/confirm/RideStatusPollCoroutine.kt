package app.booking.confirm

import app.booking.confirm.LocalBookingViewModel as ConfirmRideViewModel
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Waits briefly, then re-checks the ride-now status on the main thread when both view model flags are set. */
fun rideStatusPollBlock(
    viewModel: ConfirmRideViewModel,
    fragment: RTConfirmYourRideFragment,
): suspend CoroutineScope.() -> Unit = {
    if (viewModel.isResumeCheckEnabled && viewModel.isRideNowActive) {
        delay(50L)
        withContext(Dispatchers.Main, confirmResumeBlock(fragment))
    }
}
