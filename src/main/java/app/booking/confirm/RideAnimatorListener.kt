/*
 * Restarts the booking countdown each time the observed animation starts. Any running timer is
 * cancelled and cleared, then a new BookingCountdownTimer is built from the view model's cache
 * expiry, started and stored on the fragment. End, repeat and cancel events do nothing.
 */
package app.booking.confirm

import android.animation.Animator
import app.booking.otp.BookingCountdownTimer
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment

class RideAnimatorListener(
    val fragment: RTConfirmYourRideFragment,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        val fragment = fragment
        val countDownTimer = fragment.countDownTimer
        if (countDownTimer != null) {
            countDownTimer.cancel()
        }
        fragment.countDownTimer = null
        val cacheExpiryMillis = fragment.viewModel.cacheExpiryMillis
        fragment.countDownTimer = BookingCountdownTimer(fragment, cacheExpiryMillis).start()
    }

    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
}
