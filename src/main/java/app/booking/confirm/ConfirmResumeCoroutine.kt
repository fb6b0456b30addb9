package app.booking.confirm

import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import kotlinx.coroutines.CoroutineScope

/** Main-thread step that lets the fragment re-check the ride-now booking status. */
fun confirmResumeBlock(fragment: RTConfirmYourRideFragment): suspend CoroutineScope.() -> Unit = {
    fragment.checkRideNowStatus()
}
